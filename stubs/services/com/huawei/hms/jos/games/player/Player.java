// Stand-in for Huawei Mobile Services game services: the signed-in game player.
package com.huawei.hms.jos.games.player;

public class Player {
}
