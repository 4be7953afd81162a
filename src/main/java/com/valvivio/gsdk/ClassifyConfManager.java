package com.valvivio.gsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the ad conf from the login reply. Each section (banner, feed, ad, interstitial) maps a loc
 * to its platforms, and each platform entry holds "ad_id". BasicAPI calls initConf by reflection.
 */
public class ClassifyConfManager {
    private static final ClassifyConfManager ourInstance = new ClassifyConfManager();

    /**
     * Volatile, so a conf set on one thread is seen by readers on others. initConf replaces it
     * whole.
     */
    private volatile JSONObject conf = null;

    public static ClassifyConfManager getInstance() {
        return ourInstance;
    }

    /**
     * Invalid text throws before the assignment and leaves the earlier conf in place.
     */
    public void initConf(String confText) throws JSONException {
        conf = new JSONObject(confText);
    }

    public JSONObject getBannerConfig(String loc, String platform) {
        return getConfig("banner", loc, platform);
    }

    public JSONObject getFeedConfig(String loc, String platform) {
        return getConfig("feed", loc, platform);
    }

    public JSONObject getADConfig(String loc, String platform) {
        return getConfig("ad", loc, platform);
    }

    public JSONObject getInterstitialAdConfig(String loc, String platform) {
        return getConfig("interstitial", loc, platform);
    }

    /**
     * Null before initConf, or when the section, the loc or the platform is absent.
     */
    private JSONObject getConfig(String section, String loc, String platform) {
        // A missing level yields null rather than an exception, since optJSONObject returns null
        // for absent or non-object values.
        JSONObject sectionConf = conf == null ? null : conf.optJSONObject(section);
        JSONObject locConf = sectionConf == null ? null : sectionConf.optJSONObject(loc);
        return locConf == null ? null : locConf.optJSONObject(platform);
    }
}
