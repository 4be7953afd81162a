/*
 * Ad kinds the SDK names; UNKNOWN comes first, with ordinal 0.
 */
package com.valvivio.gsdk.ad;

public enum AdType {
    UNKNOWN,
    BANNER,
    FULLSCREEN_VIDEO,
    REWARD_VIDEO,
    SPLASH,
    FEED,
    INTERACTION,
    NATIVE
}
