// Stand-in for Huawei Mobile Services game services: the float window (buoy); it only keeps
// whether the window shows.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    private boolean floatWindowShown;

    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }

    /** For tests: whether the float window shows. */
    public boolean isFloatWindowShown() {
        return floatWindowShown;
    }
}
