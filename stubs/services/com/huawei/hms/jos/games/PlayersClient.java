// Stand-in for Huawei Mobile Services game services: getGamePlayer succeeds with a Player.
package com.huawei.hms.jos.games;

import a.e.d.a.f;

import com.huawei.hms.jos.games.player.Player;

public class PlayersClient {
    PlayersClient() {
    }

    public f<Player> getGamePlayer() {
        f<Player> task = new f<>();
        task.setResult(new Player());
        return task;
    }
}
