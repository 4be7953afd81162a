/*
 * Keeps one process-wide registry of ad platform adapters keyed by platform name and turns a
 * platform name plus a scene location into an ad object. Each create method looks up the adapter,
 * fetches that location's JSON config from ClassifyConfManager, passes its "ad_id" to the adapter
 * and stamps the platform name on the result, giving null on a miss or exception. init must run
 * first: it stores the Activity that dip2px and getExpressContainer read, and registers the Huawei
 * adapter. onApplicationInit separately starts the Huawei ads SDK.
 */
package com.valvivio.gsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.huawei.hms.ads.HwAds;
import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ClassifyConfManager;
import com.valvivio.gsdk.backend.huawei.HuaweiBackend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AdManager {

    public static final String version = "4.0.1";

    /**
     * Created lazily by getExpressContainer and then reused; null until first requested.
     */
    private FrameLayout expressContainer;

    /**
     * Static list of registered names in call order; unlike the map it keeps duplicates, so
     * registering one name twice lists it twice.
     */
    private static ArrayList<String> supportAdPlatforms = new ArrayList<>();

    /**
     * Built eagerly at class load; the private constructor makes this the only instance.
     */
    private static final AdManager ourInstance = new AdManager();

    private Activity activity;
    private boolean adDebug;

    /**
     * Platform name to adapter; a second put under the same name replaces the earlier adapter.
     */
    private HashMap<String, AdBackend> backendHashMap;

    public static AdManager getInstance() {
        return ourInstance;
    }

    /**
     * Returns a fresh array, so callers changing it leave the stored list untouched.
     */
    public static String[] getSupportAdPlatforms() {
        return supportAdPlatforms.toArray(new String[0]);
    }

    /**
     * Matches exact, case-sensitive strings; null or any other text gives UNKNOWN, e.g. "Banner"
     * with a capital B yields UNKNOWN, while "video" yields FULLSCREEN_VIDEO and "interstitial"
     * yields INTERACTION.
     */
    public static AdType transformAdType(String s) {
        AdType type = AdType.UNKNOWN;
        if (s != null) {
            if (s.equals("banner")) {
                type = AdType.BANNER;
            } else if (s.equals("video")) {
                type = AdType.FULLSCREEN_VIDEO;
            } else if (s.equals("reward_video")) {
                type = AdType.REWARD_VIDEO;
            } else if (s.equals("splash")) {
                type = AdType.SPLASH;
            } else if (s.equals("feed")) {
                type = AdType.FEED;
            } else if (s.equals("interstitial")) {
                type = AdType.INTERACTION;
            }else if (s.equals("native")) {
                type = AdType.NATIVE;
            }
        }
        return type;
    }


    private AdManager() {
        expressContainer = null;
        backendHashMap = new HashMap<>();
    }


    /**
     * Updating both together lets getSupportAdPlatforms report every name that getAdBackend can
     * resolve.
     */
    public void addAdBackend(String name, AdBackend adBackend) {
        // 平台支持
        backendHashMap.put(name, adBackend);
        supportAdPlatforms.add(name);
    }



    /**
     * Unknown platform or missing location config logs an error and returns null; a config lacking
     * "ad_id" throws inside the try, is printed and also yields null, as does an adapter returning
     * null, since setPlatform would then throw.
     */
    public BannerAd createBannerAd(String platform, String defaultLoc) {
        BannerAd bannerAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject jsonObject = ClassifyConfManager.getInstance().getBannerConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    bannerAd = adBackend.createBannerAd(jsonObject.getString("ad_id"), defaultLoc);
                    bannerAd.setPlatform(platform);
                }
                else {
                    Log.e("LWSDK", "Banner Loc配置不存在: " + defaultLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bannerAd = null;
            }
        }
        else {
            Log.e("LWSDK", "Banner平台支持不存在: " + platform);
        }

        return bannerAd;
    }

    /**
     * 创建信息流广告
     * @param platform 平台
     * @param defaultLoc loc
     * @return FeedAd 接口
     */
    public FeedAd createFeedAd(String platform, String defaultLoc) {
        FeedAd feedAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                // Feed ads read the feed config section, the same lookup createNativeAd uses.
                JSONObject jsonObject = ClassifyConfManager.getInstance().getFeedConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    feedAd = adBackend.createFeedAd(jsonObject.getString("ad_id"), defaultLoc);
                    feedAd.setPlatform(platform);
                }
                else {
                    Log.e("LWSDK", "信息流Loc配置不存在: " + defaultLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                feedAd = null;
            }
        }
        else {
            Log.e("LWSDK", "信息流平台支持不存在: " + platform);
        }

        return feedAd;
    }

    /**
     * 创建全屏视频接口
     * @param platform 广告平台
     * @param defaultLoc 缺省位置
     * @return FullSCreenVideoAd
     */
    public FullScreenVideoAd createFullScreenVideoAd(String platform, String defaultLoc) {
        FullScreenVideoAd fullScreenVideoAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                // Reads the general ad config via getADConfig, the same lookup createRewardVideoAd
                // uses, so one location entry can serve both.
                JSONObject jsonObject = ClassifyConfManager.getInstance().getADConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    fullScreenVideoAd = adBackend.createFullScreenVideoAd(jsonObject.getString("ad_id"), defaultLoc);
                    fullScreenVideoAd.setPlatform(platform);
                }
                else {
                    Log.e("LWSDK", "全屏视频配置不存在: " + defaultLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                fullScreenVideoAd = null;
            }
        }
        else {
            Log.e("LWSDK", "全屏视频平台支持不存在: " + platform);
        }

        return fullScreenVideoAd;
    }

    /**
     * Unlike banner, feed and video creation, an unknown platform or missing config here returns
     * null without logging.
     */
    public InteractionAd createInteractionAd(String platform, String defaultLoc) {
        InteractionAd interactionAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject jsonObject = ClassifyConfManager.getInstance().getInterstitialAdConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    interactionAd = adBackend.createInteractionAd(jsonObject.getString("ad_id"), defaultLoc);
                    interactionAd.setPlatform(platform);
                }
            } catch (Exception e) {
                e.printStackTrace();
                interactionAd = null;
            }
        }
        return interactionAd;
    }

    /**
     * Native ads resolve their ad unit from the feed config, so a location needs a feed entry for
     * this to return an ad.
     */
    public mNativeAd createNativeAd(String platform, String defaultLoc) {
        mNativeAd nativeAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject jsonObject = ClassifyConfManager.getInstance().getFeedConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    nativeAd = adBackend.createNativeAd(jsonObject.getString("ad_id"), defaultLoc);
                    nativeAd.setPlatform(platform);
                }
                else {
                    Log.e("LWSDK", "信息流Loc配置不存在: " + defaultLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                nativeAd = null;
            }
        }
        else {
            Log.e("LWSDK", "信息流平台支持不存在: " + platform);
        }

        return nativeAd;
    }

    /**
     * 创建激励视频接口
     * @param platform 广告平台
     * @param defaultLoc 缺省位置
     * @return RewardVideoAd
     */
    public RewardVideoAd createRewardVideoAd(String platform, String defaultLoc) {
        RewardVideoAd rewardVideoAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject jsonObject = ClassifyConfManager.getInstance().getADConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    rewardVideoAd = adBackend.createRewardVideoAd(jsonObject.getString("ad_id"), defaultLoc);
                    rewardVideoAd.setPlatform(platform);
                }
                else {
                    Log.e("LWSDK", "激励视频配置不存在: " + defaultLoc);
                }
            } catch (Exception e) {
                e.printStackTrace();
                rewardVideoAd = null;
            }
        }
        else {
            Log.e("LWSDK", "激励视频平台支持不存在: " + platform);
        }

        return rewardVideoAd;
    }

    /**
     * Takes its ad unit from the interstitial config, like createInteractionAd, and likewise
     * returns null without logging when the platform or config is absent.
     */
    public SplashAd createSplashAd(String platform, String defaultLoc) {
        SplashAd splashAd = null;
        AdBackend adBackend = backendHashMap.get(platform);
        if (adBackend != null) {
            try {
                JSONObject jsonObject = ClassifyConfManager.getInstance().getInterstitialAdConfig(defaultLoc, platform);
                if(jsonObject != null) {
                    splashAd = adBackend.createSplashAd(jsonObject.getString("ad_id"), defaultLoc);
                    splashAd.setPlatform(platform);
                }
            } catch (Exception e) {
                e.printStackTrace();
                splashAd = null;
            }
        }
        return splashAd;

    }


    /**
     * Uses the stored Activity's display density, so init must have run. Adding 0.5 before
     * truncation rounds to the nearest pixel for non-negative input: 9 dp at density 1.5 gives
     * 13.5 + 0.5 = 14.0, hence 14.
     */
    public int dip2px(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** 显示广告的 FrameLayout 容器 */
    public FrameLayout getExpressContainer() {
        // First call creates the container and attaches it to the Activity, so later calls return
        // the same view without adding it again, even if init has since stored a different
        // Activity.
        if (expressContainer == null) {
            expressContainer = new FrameLayout(activity.getApplicationContext());
            //用于显示广告内容，铺满整个 Activity 内容区
            FrameLayout.LayoutParams layoutParamsExpress =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            // addContentView stacks the container above the existing content rather than replacing
            // it.
            activity.addContentView(expressContainer, layoutParamsExpress);
        }
        return expressContainer;
    }

    public Activity getActivity() {
        return activity;
    }


    /**
     * Registers the Huawei adapter under "huawei_adnet", the platform key callers pass to the
     * create methods; calling init again replaces that adapter and appends the name to the
     * supported list once more.
     */
    public void init(AdInitParam adInitParam, Activity context) {
        adDebug = adInitParam.debug;
        activity = context;
        //添加广告后端
        HuaweiBackend huaweiBackend = new HuaweiBackend();
        huaweiBackend.init("", "");
        addAdBackend("huawei_adnet", huaweiBackend);
        Log.i("LWSDK", "AdModule 初始化成功, 版本: " + version);
    }

    /**
     * Holds the flag copied from AdInitParam by init; false until init runs.
     */
    public boolean getAdDebug() {
        return adDebug;
    }


    /**
     * Returns null for a platform never registered.
     */
    public  AdBackend getAdBackend(String platform) {
        return backendHashMap.get(platform);
    }

    /**
     * Needs no prior init and leaves the adapter registry untouched.
     */
    public void onApplicationInit(Context appContext) {
        HwAds.init(appContext);
        Log.i("LWSDK", "华为广告初始化");
    }
}
