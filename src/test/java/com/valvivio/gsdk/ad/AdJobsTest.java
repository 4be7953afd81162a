/*
 * Exercises the ad module end to end with the Huawei backend. Each test logs in, asks AdManager
 * for an ad by platform and location, and attaches a Rec proxy that records which listener
 * callbacks fire. It then drives load, show, click and close through the views or dialogs and
 * checks three things: the apply report sent when a load starts, the finish report sent when the
 * ad ends, and the recorded callback order. The @Before hook adds a "broken" location with an
 * empty ad_id, which the failure tests rely on. Report bodies are read by their 1-based order at
 * each server path, so a test's request counts run across all its ads.
 */
package com.valvivio.gsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.splash.SplashView;
import com.valvivio.gsdk.AdInitParam;
import com.valvivio.gsdk.ClassifyConfManager;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.R;
import com.valvivio.gsdk.SdkTestSupport;
import com.valvivio.gsdk.backend.huawei.HuaWeiNativeAd;
import com.valvivio.gsdk.backend.huawei.HuaweiBackend;
import com.valvivio.gsdk.backend.huawei.HuaweiSplashActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class AdJobsTest extends SdkTestSupport {
    /**
     * Platform key used in the settings sections, in login's ad_platforms list and as the first
     * argument to every create call.
     */
    private static final String HW = "huawei_adnet";
    /**
     * Location whose config has an empty ad_id. Loading it ends in error 204, a failed apply
     * report and a finish report with result 1000.
     */
    private static final String BROKEN = "broken";
    /**
     * Path of the report sent when a load is applied. Its answer supplies the server_eid that
     * later finish reports must echo.
     */
    private static final String APPLY = "/api/effect/report_apply_result";
    /**
     * Path of the report sent when an ad stops showing, or when a load fails.
     */
    private static final String FINISH = "/api/effect/report_result";

    @Before
    public void addBrokenLocs() throws Exception {
        // Runs before each test, so the "broken" location exists in all four sections by the time
        // login fetches the conf. getJSONObject throws if any of these sections is missing from
        // the settings.
        for (String section : new String[]{"banner", "feed", "ad", "interstitial"}) {
            server.settings.getJSONObject(section).put(BROKEN, new JSONObject("{\"huawei_adnet\":{\"ad_id\":\"\"}}"));
        }
    }

    @Test
    public void adModuleStart() throws Exception {
        initAndLogin();
        assertTrue(Arrays.asList(AdManager.getSupportAdPlatforms()).contains(HW));
        assertTrue(AdManager.getInstance().getAdBackend(HW) instanceof HuaweiBackend);
        // The login request itself must list the Huawei platform, not just the local registry.
        assertTrue(received("/api/auth/client/login_v2", 1).getJSONArray("ad_platforms").toString().contains("\"huawei_adnet\""));
        Context app = activity.getApplicationContext();
        AdManager.getInstance().onApplicationInit(app);
        // onApplicationInit must pass the application context through to HwAds. The test reads it
        // from that class's static field "context".
        assertSame(app, ReflectionHelpers.getStaticField(HwAds.class, "context"));
        // names and types are parallel arrays. "popup" and null both map to UNKNOWN, so an
        // unrecognised or missing name does not throw.
        String[] names = {"banner", "video", "reward_video", "splash", "feed", "interstitial", "native", "popup", null};
        AdType[] types = {AdType.BANNER, AdType.FULLSCREEN_VIDEO, AdType.REWARD_VIDEO, AdType.SPLASH, AdType.FEED,
                AdType.INTERACTION, AdType.NATIVE, AdType.UNKNOWN, AdType.UNKNOWN};
        for (int i = 0; i < names.length; i++) {
            assertEquals(types[i], AdManager.transformAdType(names[i]));
        }
    }

    @Test
    public void bannerAd() throws Exception {
        initAndLogin();
        AdManager ads = AdManager.getInstance();
        // An unknown location gives null, and so does an unknown platform on a known location. No
        // ad object is created in either case.
        assertNull(ads.createBannerAd(HW, "nowhere"));
        assertNull(ads.createBannerAd("other", "bottom"));
        Rec rec = new Rec();
        BannerAd ad = ads.createBannerAd(HW, "bottom");
        ad.setListener(rec.as(IBannerAdListener.class));
        // Whole seconds, like apply_timestamp. The delta of 1 in the next assertion allows for a
        // second boundary between the two readings.
        long began = System.currentTimeMillis() / 1000;
        ad.loadAd(0, 0);
        // First apply report of the test: location "bottom", the banner ad id configured for that
        // location, and apply_result 1.
        assertEquals(began, applied(1, "bottom", "testw6vs28auh3", "banner", 1).getLong("apply_timestamp"), 1);
        String eid = eid(ad);
        ad.showAd(0, 0);
        FrameLayout box = ads.getExpressContainer();
        BannerView view = (BannerView) box.getChildAt(0);
        // The "bottom" location pins the banner to bottom centre of the shared express container.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        view.performClick();
        // A real sleep, not idleFor, because stay_time is checked against wall-clock time. After
        // one second it must be at least 1.
        idleFor(0);
        Thread.sleep(1000);
        ad.hideAd();
        assertEquals(0, box.getChildCount());
        // Closing after a click gives result 1. Compare the "top" banner below, closed without a
        // click, which reports result 0.
        JSONObject finish = finished(1, "banner", 1, eid);
        assertTrue(finish.getDouble("stay_time") >= 1);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClose"), rec.ev);

        Rec topRec = new Rec();
        BannerAd top = ads.createBannerAd(HW, "top");
        top.setListener(topRec.as(IBannerAdListener.class));
        // Negative coordinates are accepted. The gravity checked below still follows the "top"
        // location.
        top.loadAd(-1, -1);
        String topEid = eid(top);
        top.showAd(0, -1);
        BannerView topView = (BannerView) box.getChildAt(0);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) topView.getLayoutParams()).gravity);
        idleFor(0);
        // Child 1 of the BannerView is the close control. Clicking it removes the banner and sends
        // the test's second finish report.
        topView.getChildAt(1).performClick();
        idleFor(0);
        assertEquals("top", finished(2, "banner", 0, topEid).getString("loc"));
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClose"), topRec.ev);
        top.releaseAd();
    }

    @Test
    public void interstitialAd() throws Exception {
        initAndLogin();
        Rec rec = new Rec();
        InteractionAd ad = AdManager.getInstance().createInteractionAd(HW, "pause");
        ad.setListener(rec.as(IInteractionAdListener.class));
        ad.loadAd(0, 0);
        applied(1, "pause", "testb4znbuh3n2", "interstitial", 1);
        String eid = eid(ad);
        ad.showAd();
        // The interstitial is shown as an AlertDialog. A click on its content view counts as an ad
        // click, and the positive button closes it.
        AlertDialog dialog = latestDialog();
        idleFor(0);
        shadowOf(dialog).getView().performClick();
        idleFor(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertFalse(dialog.isShowing());
        finished(1, "interstitial", 1, eid);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClick", "onAdClose"), rec.ev);
        // After releaseAd, showAd opens no new dialog, so the latest dialog is still the one
        // closed above.
        ad.releaseAd();
        ad.showAd();
        assertSame(dialog, latestDialog());
    }

    @Test
    public void nativeAd() throws Exception {
        initAndLogin();
        AdManager ads = AdManager.getInstance();
        Rec rec = new Rec();
        mNativeAd ad = ads.createNativeAd(HW, "main");
        ad.setListener(rec.as(INativeAdListener.class));
        ad.init(0, true, true, false, 10, false);
        ad.loadAd(0, 0);
        applied(1, "main", "testy63txaom86", "native", 1);
        String eid = eid(ad);
        // This layout adds two children to the container, the ad view and a second view. Both are
        // removed when the ad closes.
        ad.showAd(0, 300);
        FrameLayout box = ads.getExpressContainer();
        assertEquals(2, box.getChildCount());
        View left = box.findViewById(R.id.second_left_close);
        // The left close control becomes visible only after a delay, so the test polls for it. The
        // right one stays GONE for this init.
        await(() -> left.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, box.findViewById(R.id.second_right_close).getVisibility());
        box.findViewById(R.id.second_native_medium_view).performClick();
        idleFor(0);
        // Closing after the click on the medium view gives finish result 1.
        left.performClick();
        assertEquals(0, box.getChildCount());
        finished(1, "native", 1, eid);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClick", "onAdClose"), rec.ev);

        Rec barRec = new Rec();
        mNativeAd bar = ads.createNativeAd(HW, "settle");
        bar.setListener(barRec.as(INativeAdListener.class));
        // With 1 as the first init argument, the ad uses the third_* layout as a single
        // bottom-centred child.
        bar.init(1, true, false, false, 10, false);
        bar.loadAd(0, 0);
        String barEid = eid(bar);
        bar.showAd(0, 0);
        assertEquals(1, box.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) box.getChildAt(0).getLayoutParams()).gravity);
        assertTrue(box.findViewById(R.id.third_native_medium_view).isShown());
        View close = box.findViewById(R.id.third_close);
        await(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        assertEquals(0, box.getChildCount());
        // Second finish report of the test, result 0 because the ad was closed without a click.
        finished(2, "native", 0, barEid);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClose"), barRec.ev);
    }

    @Test
    public void nativeAdTemplates() {
        // No login here. Only AdManager.init runs, which is enough to load a Huawei native ad
        // directly with the id "tpl".
        AdManager.getInstance().init(new AdInitParam(), activity);
        List<NativeAd> got = new ArrayList<>();
        new NativeAdLoader.Builder(activity, "tpl").setNativeAdLoadedListener(got::add).build().loadAd(new AdParam.Builder().build());
        idleFor(0);
        NativeAd ad = got.get(0);
        FrameLayout parent = new FrameLayout(activity);

        // Each template fills title, source and call-to-action text from the ad's fields. The
        // expected strings contain the ad id "tpl".
        View download = HuaWeiNativeAd.createAppDownloadButtonAdView(ad, parent);
        assertEquals("广告 tpl", text(download, R.id.ad_title));
        assertEquals("广告来源 tpl", text(download, R.id.ad_source));
        assertEquals("查看 tpl", text(download, R.id.ad_call_to_action));
        // The download template hides its app download button for this ad.
        assertEquals(View.GONE, download.findViewById(R.id.app_download_btn).getVisibility());
        // The first child of each template's ad_media container must show the same drawable object
        // as the ad's main image.
        assertSame(ad.getMediaContent().getImage(), media(download));

        View imageOnly = HuaWeiNativeAd.createImageOnlyAdView(ad, parent);
        assertEquals("查看 tpl", text(imageOnly, R.id.ad_call_to_action));
        assertSame(ad.getMediaContent().getImage(), media(imageOnly));

        View small = HuaWeiNativeAd.createSmallImageAdView(ad, parent);
        assertEquals("广告 tpl", text(small, R.id.ad_title));
        assertEquals("广告来源 tpl", text(small, R.id.ad_source));
        assertEquals("查看 tpl", text(small, R.id.ad_call_to_action));
        assertSame(ad.getMediaContent().getImage(), media(small));

        View three = HuaWeiNativeAd.createThreeImagesAdView(ad, parent);
        assertEquals("广告 tpl", text(three, R.id.ad_title));
        assertEquals("广告来源 tpl", text(three, R.id.ad_source));
        assertEquals("查看 tpl", text(three, R.id.ad_call_to_action));
        int[] images = {R.id.image_view_1, R.id.image_view_2, R.id.image_view_3};
        for (int i = 0; i < 3; i++) {
            // The three-images template shows the ad's first three images in order.
            assertSame(ad.getImages().get(i).getDrawable(), ((ImageView) three.findViewById(images[i])).getDrawable());
        }
    }

    @Test
    public void rewardVideoAd() throws Exception {
        initAndLogin();
        Rec rec = new Rec();
        RewardVideoAd ad = AdManager.getInstance().createRewardVideoAd(HW, "reward");
        ad.setListener(rec.as(IRewardVideoAdListener.class));
        ad.loadAd();
        applied(1, "reward", "testx9dtjwj8hp", "reward_video", 1);
        String eid = eid(ad);
        ad.showAd();
        AlertDialog dialog = latestDialog();
        idleFor(0);
        shadowOf(dialog).getView().performClick();
        // Idling 3000 ms before closing lets onReward fire while the dialog is still open, ahead
        // of onAdClose.
        idleFor(3000);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        finished(1, "reward_video", 1, eid);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClick", "onReward", "onAdClose"), rec.ev);
    }

    @Test
    public void splashAdInTheGame() {
        initAndLogin();
        FrameLayout box = AdManager.getInstance().getExpressContainer();
        // The express container sits directly in the activity's content view.
        assertSame(activity.findViewById(android.R.id.content), box.getParent());
        Rec rec = new Rec();
        SplashAd ad = AdManager.getInstance().createSplashAd(HW, "splash");
        ad.setListener(rec.as(ISplashAdListener.class));
        ad.loadAd();
        idleFor(0);
        SplashView view = (SplashView) box.getChildAt(0);
        // The SplashView's first child carries text built from the configured splash ad id.
        assertEquals("广告 testq6zq98hecj", ((TextView) view.getChildAt(0)).getText().toString());
        // After 3000 ms of idle time the splash removes itself and reports onAdClose.
        idleFor(3000);
        assertEquals(0, box.getChildCount());
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClose"), rec.ev);

        Rec brokenRec = new Rec();
        SplashAd broken = AdManager.getInstance().createSplashAd(HW, BROKEN);
        broken.setListener(brokenRec.as(ISplashAdListener.class));
        broken.loadAd();
        idleFor(0);
        // A failed splash load adds no view. Its only callback is onError 204, with no onAdLoaded
        // first.
        assertEquals(0, box.getChildCount());
        assertEquals(List.of("onError 204"), brokenRec.ev);
    }

    @Test
    public void splashActivity() {
        // HuaweiSplashActivity takes its ad id from LWSDK.setSplashID and finishes itself once the
        // splash ends.
        LWSDK.setSplashID("spl-1");
        HuaweiSplashActivity shown = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        SplashView view = shown.findViewById(R.id.splash_ad_view);
        idleFor(0);
        assertEquals("广告 spl-1", ((TextView) view.getChildAt(0)).getText().toString());
        assertFalse(shown.isFinishing());
        idleFor(3000);
        assertTrue(shown.isFinishing());

        // With an empty id, the activity finishes right after the first idle, without waiting 3000
        // ms.
        LWSDK.setSplashID("");
        HuaweiSplashActivity failed = Robolectric.buildActivity(HuaweiSplashActivity.class).setup().get();
        idleFor(0);
        assertTrue(failed.isFinishing());
    }

    @Test
    public void feedAndFullScreenVideo() {
        initAndLogin();
        // The Huawei backend gives null for the feed and full-screen video types, even at
        // configured locations.
        assertNull(AdManager.getInstance().createFeedAd(HW, "main"));
        assertNull(AdManager.getInstance().createFullScreenVideoAd(HW, "video"));
    }

    @Test
    public void failedLoadReportsOnceAndCloseSendsNoSecondFinish() throws Exception {
        initAndLogin();
        AdManager ads = AdManager.getInstance();
        // One Rec serves all four ads, so the nth failure's event sits at index n-1, as failed()
        // expects.
        Rec rec = new Rec();
        BannerAd banner = ads.createBannerAd(HW, BROKEN);
        banner.setListener(rec.as(IBannerAdListener.class));
        banner.loadAd(0, 0);
        failed(1, "banner", banner, rec);
        // show and hide after a failed load must add no view and send no further finish report.
        // The totals of 4 checked below prove this.
        banner.showAd(0, 0);
        banner.hideAd();

        mNativeAd nativeAd = ads.createNativeAd(HW, BROKEN);
        nativeAd.setListener(rec.as(INativeAdListener.class));
        nativeAd.loadAd(0, 0);
        failed(2, "native", nativeAd, rec);
        nativeAd.showAd(0, 0);
        nativeAd.hideAd();

        InteractionAd interstitial = ads.createInteractionAd(HW, BROKEN);
        interstitial.setListener(rec.as(IInteractionAdListener.class));
        interstitial.loadAd(0, 0);
        failed(3, "interstitial", interstitial, rec);
        interstitial.showAd();

        RewardVideoAd reward = ads.createRewardVideoAd(HW, BROKEN);
        reward.setListener(rec.as(IRewardVideoAdListener.class));
        reward.loadAd();
        failed(4, "reward_video", reward, rec);
        reward.showAd();
        idleFor(0);

        assertEquals(0, ads.getExpressContainer().getChildCount());
        assertEquals(4, server.requests(FINISH).size());
        assertEquals(4, rec.ev.size());
    }

    @Test
    public void adsLoadAgainAfterAFailedLoad() throws Exception {
        initAndLogin();
        AdManager ads = AdManager.getInstance();
        BannerAd banner = ads.createBannerAd(HW, BROKEN);
        banner.loadAd(0, 0);
        received(FINISH, 1);
        // setAdId replaces the empty id, so the same object loads successfully on its second try.
        // Reports still name the "broken" location.
        banner.setAdId("again");
        banner.loadAd(0, 0);
        // Apply reports alternate. The odd-numbered one is each failed load, and the even-numbered
        // one is the successful reload.
        applied(2, BROKEN, "again", "banner", 1);
        banner.showAd(0, 0);
        banner.hideAd();
        assertEquals(0, ads.getExpressContainer().getChildCount());
        // Closed without a click, so result 0.
        assertEquals(0, received(FINISH, 2).getInt("result"));

        InteractionAd interstitial = ads.createInteractionAd(HW, BROKEN);
        interstitial.loadAd(0, 0);
        received(FINISH, 3);
        interstitial.setAdId("again");
        interstitial.loadAd(0, 0);
        applied(4, BROKEN, "again", "interstitial", 1);
        interstitial.showAd();
        idleFor(0);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(0, received(FINISH, 4).getInt("result"));

        RewardVideoAd reward = ads.createRewardVideoAd(HW, BROKEN);
        reward.loadAd();
        received(FINISH, 5);
        reward.setAdId("again");
        reward.loadAd();
        applied(6, BROKEN, "again", "reward_video", 1);
        reward.showAd();
        idleFor(0);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(0, received(FINISH, 6).getInt("result"));
    }

    @Test
    public void dislikedNativeAdClosesWithItsCover() throws Exception {
        initAndLogin();
        FrameLayout box = AdManager.getInstance().getExpressContainer();
        Rec rec = new Rec();
        mNativeAd ad = AdManager.getInstance().createNativeAd(HW, "main");
        ad.setListener(rec.as(INativeAdListener.class));
        ad.init(0, true, true, false, 10, false);
        ad.loadAd(0, 0);
        String eid = eid(ad);
        ad.showAd(0, 300);
        assertEquals(2, box.getChildCount());
        // A long click on the medium view dislikes the ad. Both container children go, and the
        // finish report gives result 0 with no onAdClick.
        box.findViewById(R.id.second_native_medium_view).performLongClick();
        idleFor(0);
        assertEquals(0, box.getChildCount());
        finished(1, "native", 0, eid);
        assertEquals(List.of("onAdLoaded", "onAdShow", "onAdClose"), rec.ev);
    }

    @Test
    public void confLookupsAnswerNullForMissingLocPlatformOrConf() throws Exception {
        ClassifyConfManager conf = ClassifyConfManager.getInstance();
        // With conf cleared by reflection, every getter must answer null rather than throw.
        ReflectionHelpers.setField(conf, "conf", null);
        assertNull(conf.getBannerConfig("bottom", HW));
        assertNull(conf.getFeedConfig("main", HW));
        assertNull(conf.getADConfig("reward", HW));
        assertNull(conf.getInterstitialAdConfig("pause", HW));
        // Only banner/bottom is configured, so a different location, platform or section each
        // gives null.
        conf.initConf("{\"banner\":{\"bottom\":{\"huawei_adnet\":{\"ad_id\":\"b1\"}}}}");
        assertEquals("b1", conf.getBannerConfig("bottom", HW).getString("ad_id"));
        assertNull(conf.getBannerConfig("top", HW));
        assertNull(conf.getBannerConfig("bottom", "other"));
        assertNull(conf.getFeedConfig("bottom", HW));
    }

    /**
     * Checks the nth apply report (1-based) and only the first entry of its apply_ad_list. It
     * returns that entry for further checks.
     */
    private JSONObject applied(int n, String loc, String adId, String type, int result) throws Exception {
        JSONObject body = received(APPLY, n);
        JSONObject item = body.getJSONArray("apply_ad_list").getJSONObject(0);
        assertEquals(loc, body.getString("loc"));
        assertEquals(adId, item.getString("ad_id"));
        assertEquals(type, item.getString("ad_type"));
        assertEquals(result, item.getInt("apply_result"));
        return item;
    }

    /**
     * Checks the nth finish report. stay_time and display_time must be exactly equal, and
     * server_eid must match the apply answer.
     */
    private JSONObject finished(int n, String type, int result, String eid) throws Exception {
        JSONObject body = received(FINISH, n);
        assertEquals(type, body.getString("ad_type"));
        assertEquals(result, body.getInt("result"));
        assertEquals(body.getDouble("stay_time"), body.getDouble("display_time"), 0);
        assertEquals(eid, body.getString("server_eid"));
        return body;
    }

    /**
     * A failed load gives apply_result 0 with error_code 204 in ext, a finish report with result
     * 1000, and onError 204 as the nth recorded event.
     */
    private void failed(int n, String type, Object ad, Rec rec) throws Exception {
        assertEquals(204, applied(n, BROKEN, "", type, 0).getJSONObject("ext").getInt("error_code"));
        finished(n, type, 1000, eid(ad));
        assertEquals("onError 204", rec.ev.get(n - 1));
    }

    /** Waits for the server_eid the apply report answered, then checks it is the server's form. */
    private static String eid(Object ad) {
        await(() -> !ReflectionHelpers.<String>getField(ad, "server_eid").isEmpty());
        String eid = ReflectionHelpers.getField(ad, "server_eid");
        assertTrue(eid.matches("[0-9a-f]{32}"));
        return eid;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Object media(View root) {
        // The media view is taken to be the first child of the ad_media container, and it must be
        // an ImageView.
        return ((ImageView) ((ViewGroup) root.findViewById(R.id.ad_media)).getChildAt(0)).getDrawable();
    }

    /** Any of the ad listener interfaces, recording the callback names ("onError <code>"). */
    private static class Rec {
        final List<String> ev = new ArrayList<>();

        <T> T as(Class<T> type) {
            // Builds a dynamic proxy for the given listener interface. Every call on it is routed
            // to the lambda below.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                // equals, hashCode and toString run on the Rec itself, so they work normally and
                // are not recorded as callbacks.
                if (m.getDeclaringClass() == Object.class) {
                    return m.invoke(this, a);
                }
                // onError is recorded with its second argument, which is the error code. With code
                // 204, for example, the entry is "onError 204".
                ev.add(m.getName().equals("onError") ? "onError " + a[1] : m.getName());
                return null;
            }));
        }
    }
}
