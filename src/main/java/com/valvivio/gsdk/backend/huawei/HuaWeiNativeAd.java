/*
 * Requests one Huawei native ad through NativeAdLoader, builds a view for it in one of two styles,
 * places that view in the SDK's express container, and removes it again, reporting each step to
 * the backend through BasicAPI. The expected order is init to set the style options, loadAd to
 * request the ad (the loaded callback stores it in nativeAd), showAd to build the containers and
 * attach the view, and hideAd to remove the containers, fire onAdClose, destroy the ad and send
 * the finish report. The fields applyTime, mStartTime, mClick, mError and server_eid carry state
 * from the load callbacks and clicks through to hideAd, so each report has the request time,
 * display time, click flag and server id. createNativeView chooses only the medium or banner
 * layout; the static create* builders fill other templates for the same NativeAd type.
 */
package com.valvivio.gsdk.backend.huawei;

import a.c.a.a.color;
import a.c.a.a.drawable;
import a.c.a.a.id;
import a.c.a.a.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.valvivio.gsdk.LWSDK;
import com.valvivio.gsdk.ad.AdManager;
import com.valvivio.gsdk.ad.mNativeAd;
import com.valvivio.gsdk.api.APIResponse;
import com.valvivio.gsdk.api.BasicAPI;
import com.valvivio.gsdk.api.IAPICallListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiNativeAd extends mNativeAd {

    private static final String TAG = "LWSDK";

    /**
     * Set by loadAd and nulled by hideAd; hideAd treats a non-null loader as the sign that an ad
     * from the latest load still has to be closed and reported.
     */
    private NativeAdLoader nativeAdLoader = null;
    /**
     * Full-screen dim layer, created only for viewStyle 0 with isShowCover; hideAd removes it from
     * the express container and nulls it.
     */
    public FrameLayout coverContainer  = null;
    /**
     * Holds the ad view. showAd replaces it on every call, and hideAd removes it and nulls it.
     */
    public FrameLayout splashContainer = null;
    /**
     * Set only by the loaded callback in loadAd. showAd does nothing while it is null, and hideAd
     * and releaseAd destroy it and null it.
     */
    private NativeAd nativeAd = null;
    /**
     * Request time in whole seconds since the epoch, set by loadAd and sent with both the success
     * and the failure apply result.
     */
    private long applyTime = 0;
    /**
     * Backend id taken from the apply-result response and passed on to every finish report. loadAd
     * does not clear it, so until the new response arrives it keeps the previous load's value, or
     * "" at first.
     */
    private String server_eid = "";
    /**
     * Display start in whole seconds, set by showAd; hideAd subtracts it from the close time.
     */
    private long mStartTime = 0;
    private boolean mClick = false;
    /**
     * Set by onAdFailed and read by hideAd; loadAd resets both this flag and mClick to false.
     */
    private boolean mError = false;

    /**
     * 0 selects the medium layout and 1 the banner layout. Any other value gives a null view from
     * createNativeView, so showAd attaches no ad view and onAdShow does not fire.
     */
    private int viewStyle = 0;
    private boolean isShowCover = true;
    private boolean isCloseButtonInLeft = true;
    private boolean isCloseButtonClickToWatchAd = false;
    /**
     * Milliseconds before a close button is revealed, used by both timer-based layouts.
     */
    private int delay = 1000;
    /**
     * Used only by showAd for viewStyle 0: MATCH_PARENT height in portrait, WRAP_CONTENT size in
     * landscape.
     */
    private boolean isFullScreenClick = false;

    // 带有下载按钮的广告view
    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parent) {
        // Inflates with the manager's activity, not with parent; parent supplies only the context
        // for the download button style. The title, media, source and call-to-action views are
        // bound to the NativeView before their content is filled in.
        View rootView = View.inflate(AdManager.getInstance().getActivity(), layout.native_ad_with_app_download_btn_template, null);

        NativeView nativeAdView = rootView.findViewById(id.native_app_download_button_view);

        nativeAdView.setTitleView(rootView.findViewById(id.ad_title));
        nativeAdView.setMediaView(rootView.findViewById(id.ad_media));
        nativeAdView.setAdSourceView(rootView.findViewById(id.ad_source));
        nativeAdView.setCallToActionView(rootView.findViewById(id.ad_call_to_action));

        // The cast assumes the template's title view is a TextView; the same holds for the source
        // and call-to-action casts below.
        TextView textView = (TextView) nativeAdView.getTitleView();
        textView.setText(nativeAd.getTitle());
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getAdSource()) {
            TextView textSource = (TextView) nativeAdView.getAdSourceView();
            textSource.setText(nativeAd.getAdSource());
        }

        // INVISIBLE rather than GONE, so the source slot keeps its space in the layout when the ad
        // has no source text.
        nativeAdView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);
        if (null != nativeAd.getCallToAction()) {
            //按钮
            Button button = (Button) nativeAdView.getCallToActionView();
            button.setText(nativeAd.getCallToAction());
        }
        nativeAdView.setNativeAd(nativeAd);

        // custom your app download button appearance
        AppDownloadButton appDownloadButton = nativeAdView.findViewById(id.app_download_btn);
        appDownloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
        // When register returns true the download button is shown and the plain call-to-action
        // button is hidden; otherwise the call-to-action button stays visible and the download
        // button is hidden. refreshAppStatus is called only in the registered case.
        if (nativeAdView.register(appDownloadButton)) {
            appDownloadButton.setVisibility(View.VISIBLE);
            appDownloadButton.refreshAppStatus();
            nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            appDownloadButton.setVisibility(View.GONE);
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
        }
        return nativeAdView;
    }

    // 仅大图广告
    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parent) {
        // Image-only template: only the media and call-to-action views are bound, so no title or
        // source is shown.
        View rootView = View.inflate(AdManager.getInstance().getActivity(), layout.native_image_only_template, null);

        NativeView nativeAdView = rootView.findViewById(id.native_image_only_view);

        nativeAdView.setMediaView(rootView.findViewById(id.ad_media));
        nativeAdView.setCallToActionView(rootView.findViewById(id.ad_call_to_action));

        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getCallToAction()) {
            Button button = (Button) nativeAdView.getCallToActionView();
            button.setText(nativeAd.getCallToAction());
        }

        // As with the source view elsewhere, a missing call-to-action leaves an invisible slot
        // rather than collapsing it.
        nativeAdView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }

    // 小图广告
    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parent) {
        // Small-image template: the same steps as the download-button builder without the download
        // button. The media view is bound just before its content is set.
        View rootView = View.inflate(AdManager.getInstance().getActivity(), layout.native_small_image_template, null);

        NativeView nativeAdView = rootView.findViewById(id.native_small_view);

        nativeAdView.setTitleView(rootView.findViewById(id.ad_title));
        nativeAdView.setCallToActionView(rootView.findViewById(id.ad_call_to_action));

        TextView textView = (TextView) nativeAdView.getTitleView();
        textView.setText(nativeAd.getTitle());

        nativeAdView.setMediaView(rootView.findViewById(id.ad_media));
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        nativeAdView.setAdSourceView(rootView.findViewById(id.ad_source));

        if (null != nativeAd.getAdSource()) {
            TextView textSource = (TextView) nativeAdView.getAdSourceView();
            textSource.setText(nativeAd.getAdSource());
        }
        nativeAdView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);
        //加载按钮
        if (null != nativeAd.getCallToAction()) {
            //按钮
            Button button = (Button) nativeAdView.getCallToActionView();
            button.setText(nativeAd.getCallToAction());
        }
        nativeAdView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }

    // 三图广告
    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parent) {
        View rootView = View.inflate(AdManager.getInstance().getActivity(), layout.native_three_images_template, null);
        // The three image views are not registered with the NativeView; they only receive
        // drawables.
        NativeView nativeAdView = rootView.findViewById(id.native_three_images);

        nativeAdView.setTitleView(rootView.findViewById(id.ad_title));
        nativeAdView.setAdSourceView(rootView.findViewById(id.ad_source));
        nativeAdView.setCallToActionView(rootView.findViewById(id.ad_call_to_action));

        ImageView imageViewOne = rootView.findViewById(id.image_view_1);
        ImageView imageViewTwo = rootView.findViewById(id.image_view_2);
        ImageView imageViewThree = rootView.findViewById(id.image_view_3);

        TextView textView = (TextView) nativeAdView.getTitleView();
        textView.setText(nativeAd.getTitle());

        if (null != nativeAd.getAdSource()) {
            TextView textSource = (TextView) nativeAdView.getAdSourceView();
            textSource.setText(nativeAd.getAdSource());
        }
        nativeAdView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);
        //加载按钮
        if (null != nativeAd.getCallToAction()) {
            //按钮
            Button button = (Button) nativeAdView.getCallToActionView();
            button.setText(nativeAd.getCallToAction());
        }
        nativeAdView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Needs at least three images, which the loader asks for with setRequestMultiImages. With
        // fewer than three, all three image views keep their layout content; with more, only the
        // first three are used.
        if (nativeAd.getImages() != null && nativeAd.getImages().size() >= 3) {
            imageViewOne.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            imageViewTwo.setImageDrawable(nativeAd.getImages().get(1).getDrawable());
            imageViewThree.setImageDrawable(nativeAd.getImages().get(2).getDrawable());
        }
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }

    /**
     * White text on the rounded button shape in the normal state, and black text while the
     * download is processing.
     */
    private static class MyAppDownloadStyle extends AppDownloadButtonStyle {
        public MyAppDownloadStyle(Context context) {
            super(context);
            normalStyle.setTextColor(context.getResources().getColor(color.white));
            normalStyle.setBackground(context.getResources().getDrawable(drawable.native_button_rounded_corners_shape));
            processingStyle.setTextColor(context.getResources().getColor(color.black));
        }
    }

    /**
     * Dispatches on viewStyle: 0 goes to createMediumAdView, 1 to createBannerNativeView, and any
     * other value returns null, which showAd checks before attaching anything.
     */
    private View createNativeView(NativeAd nativeAd, ViewGroup parent) {
        Log.i(TAG, "Native ad createType is " + nativeAd.getCreativeType());

        if (viewStyle == 0) {
            return createMediumAdView(nativeAd, parent);
        } else if (viewStyle == 1) {
            return createBannerNativeView(nativeAd, parent);
        }

        return null;
    }

    /**
     * Banner layout: title, description, call-to-action and one image. Unlike the medium layout it
     * has no media view; the image is loaded from the first image's URI, and a single close button
     * appears after delay.
     */
    public View createBannerNativeView(NativeAd nativeAd, ViewGroup parent) {
        Activity activity = AdManager.getInstance().getActivity();
        View rootView = View.inflate(activity, layout.activity_native_ad_third_style, null);
        NativeView nativeAdView = rootView.findViewById(id.third_native_medium_view);
        nativeAdView.setTitleView(rootView.findViewById(id.third_title));
        nativeAdView.setDescriptionView(rootView.findViewById(id.third_desc));
        nativeAdView.setCallToActionView(rootView.findViewById(id.third_ad_call_to_action));
        ImageView adImageView = rootView.findViewById(id.third_ad_media);
        ((TextView) nativeAdView.getTitleView()).setText(nativeAd.getTitle());
        // When the description is null or empty, the title is shown in both text views, so the
        // description line is never blank.
        if(null != nativeAd.getDescription()
                && !nativeAd.getDescription().isEmpty()) {
            ((TextView)nativeAdView.getDescriptionView()).setText(nativeAd.getDescription());
        }else{
            ((TextView)nativeAdView.getDescriptionView()).setText(nativeAd.getTitle());
        }

        // Skipped when the image list is null or empty, which leaves the image view as the layout
        // defines it.
        if (nativeAd.getImages() != null && nativeAd.getImages().size() != 0) {
            final Uri uri = nativeAd.getImages().get(0).getUri();

            // The image load is posted to the UI thread because it touches adImageView.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    a.d.a.c.a(activity).a(uri).a(adImageView);
                }
            });
        }

        ImageView closeButton = rootView.findViewById(id.third_close);

        // The close button stays hidden for delay ms, 1000 by default. When
        // isCloseButtonClickToWatchAd is set it becomes visible but gets no click handler here, so
        // tapping it does not call hideAd. The timer is cancelled once its one task has run, so
        // its thread ends.
        Timer timer = new Timer();
        // TimerTask runs on the timer's own thread, so the visibility and listener changes are
        // posted to the UI thread through runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isCloseButtonClickToWatchAd) {
                            closeButton.setVisibility(View.VISIBLE);
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hideAd();
                                }
                            });
                        }else{
                            closeButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
                timer.cancel();
            }
        }, delay);

        // The ad is attached to the view last, after the text and image are set; the close button
        // is still hidden at this point and is revealed later by the timer.
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }

    /**
     * Medium layout: title, description, media view and call-to-action, with a close button on the
     * left or the right revealed after delay milliseconds, and a video listener when the ad has
     * video.
     */
    public View createMediumAdView(NativeAd nativeAd, ViewGroup parent) {
        Activity activity = AdManager.getInstance().getActivity();
        View rootView = View.inflate(activity, layout.activity_native_ad_second_style, null);
        NativeView nativeAdView = rootView.findViewById(id.second_native_medium_view);
        nativeAdView.setTitleView(rootView.findViewById(id.second_title));
        nativeAdView.setDescriptionView(rootView.findViewById(id.second_desc));
        nativeAdView.setMediaView(rootView.findViewById(id.second_ad_media));
        nativeAdView.setCallToActionView(rootView.findViewById(id.second_ad_call_to_action));

        ((TextView) nativeAdView.getTitleView()).setText(nativeAd.getTitle());
        if(null != nativeAd.getDescription()
                && !nativeAd.getDescription().isEmpty()) {
            ((TextView)nativeAdView.getDescriptionView()).setText(nativeAd.getDescription());
        }else{
            ((TextView)nativeAdView.getDescriptionView()).setText(nativeAd.getTitle());
        }

        // The media view shows the ad's media content (image or video); a video ad is then driven
        // through the VideoOperator below.
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        ImageView closeButtonLeft = rootView.findViewById(id.second_left_close);
        ImageView closeButtonRight = rootView.findViewById(id.second_right_close);
        Timer timer = new Timer();

        // Only one of the two close buttons is ever revealed, chosen by isCloseButtonInLeft. The
        // other keeps its layout visibility. The timer is cancelled once its task has run.
        if(isCloseButtonInLeft) {
            // With the default delay of 1000, the left button appears about one second after this
            // method returns, and it closes the ad unless isCloseButtonClickToWatchAd is set.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isCloseButtonClickToWatchAd) {
                                closeButtonLeft.setVisibility(View.VISIBLE);
                                closeButtonLeft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hideAd();
                                    }
                                });
                            }else{
                                closeButtonLeft.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    timer.cancel();
                }
            }, delay);
        }else{
            // Same steps as the left branch, applied to the right close button.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isCloseButtonClickToWatchAd) {
                                closeButtonRight.setVisibility(View.VISIBLE);
                                closeButtonRight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        hideAd();
                                    }
                                });
                            }else{
                                closeButtonRight.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    timer.cancel();
                }
            }, delay);
        }

        // Only the text is set here; the button's visibility is left as the layout defines it,
        // unlike the static builders, which hide it when there is no call-to-action.
        if (null != nativeAd.getCallToAction()) {
            //按钮
            Button button = (Button) nativeAdView.getCallToActionView();
            button.setText(nativeAd.getCallToAction());
        }


        // The listener only logs start, play and end; it does not affect closing or reporting.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoEnd() {
                    Log.i(TAG, "NativeAd video play end.");
                }

                @Override
                public void onVideoPlay() {
                    Log.i(TAG, "NativeAd video playing.");
                }

                @Override
                public void onVideoStart() {
                    Log.i(TAG, "NativeAd video play start.");
                }
            });
        }
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }

    /**
     * Removes both containers and, if an ad from the latest load is still held, fires onAdClose,
     * destroys the ad and sends a finish report. It is called by the close buttons, by a dislike
     * and from outside through mNativeAd.
     */
    @Override
    public void hideAd() {
        // The containers are removed even when no ad is held, so a view left on screen is always
        // taken down.
        if (splashContainer != null) {
            AdManager.getInstance().getExpressContainer().removeView(splashContainer);
            splashContainer = null;
        }

        if (coverContainer != null) {
            AdManager.getInstance().getExpressContainer().removeView(coverContainer);
            coverContainer = null;
        }

        if (nativeAdLoader != null) {
            // If nativeAd is already null, for example after releaseAd, the method returns here
            // and neither onAdClose nor the finish report is sent.
            if(nativeAd == null) {
                return;
            }
            if(listener != null) {
                listener.onAdClose(this);
            }
            // Nulling the loader makes any later hideAd call skip this block, so onAdClose and the
            // report fire at most once per load.
            nativeAdLoader = null;
            nativeAd.destroy();
            nativeAd = null;

            if(!mError) {
                // Whole seconds on screen: shown at 100 and closed at 115 gives 15, which is sent
                // as both duration arguments.
                long endTime = System.currentTimeMillis() / 1000;
                long adTime = (endTime - mStartTime);

                JSONObject extra = new JSONObject();
                // The click flag is sent as 1 or 0, depending on whether onAdClicked fired since
                // the last loadAd.
                BasicAPI.reportFinishAdVideo(loc, "huawei_adnet", adId, "native", mClick ? 1 : 0, adTime, adTime, server_eid, extra, new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse responses) {
                        Log.i(TAG, "广告结果上报成功");
                    }

                    @Override
                    public void onFail(int code, String message) {

                    }
                });
            }
        }
    }

    /**
     * Only stores the options; they take effect at the next showAd and in the views it builds, so
     * call init before showAd.
     */
    @Override
    public void init(int viewStyle, boolean isShowCover, boolean isCloseButtonInLeft, boolean isCloseButtonClickToWatchAd, int delay, boolean isFullScreenClick) {
        this.viewStyle = viewStyle;
        this.isShowCover = isShowCover;
        this.isCloseButtonInLeft = isCloseButtonInLeft;
        this.isCloseButtonClickToWatchAd = isCloseButtonClickToWatchAd;
        this.delay = delay;
        this.isFullScreenClick = isFullScreenClick;
    }

    @Override
    public void loadAd(float width, float height) {
        // Stored in the inherited fields; the layouts here do not read them.
        this.width = width;
        this.height = height;

        // The flags are reset before the request, so a click or failure from the previous load
        // does not leak into this one's reports.
        applyTime = System.currentTimeMillis() / 1000;
        mClick = false;
        mError = false;
        // adId and loc are inherited from mNativeAd and are reused in every report for this ad.
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(AdManager.getInstance().getActivity(), adId);
        /**
         * 开发者调用该接口时，指定当广告加载完成时的监听器回调，在调用 build() 接口前调用该接口。
         */
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The ad is stored and onAdLoaded fires before the apply result is sent, so showAd
                // and even hideAd may run before server_eid has been updated from this load's
                // response.
                HuaWeiNativeAd.this.nativeAd = nativeAd;
                if(listener != null)
                    listener.onAdLoaded(HuaWeiNativeAd.this);

                JSONObject extra = new JSONObject();
                // Status 1 marks a successful load; the response's server_eid is kept for the
                // finish report sent from hideAd.
                BasicAPI.reportApplyResult(loc, "huawei_adnet", adId, "native", 1, applyTime, extra, new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        JSONObject data = response.data;
                        if(data != null) {
                            server_eid = data.optString("server_eid", "");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {

                    }
                });
            }
        }).setAdListener(new AdListener() {
            /**
             * 广告被点击时调用。
             */
            @Override
            public void onAdClicked() {
                Log.i(TAG, "原生广告被点击");
                // Recorded for the finish report; the click itself is handled by the HMS SDK
                // through the registered views.
                mClick = true;
                if(listener != null)
                    listener.onAdClick(HuaWeiNativeAd.this);
            }

            /**
             * 广告加载失败时调用。
             * @param errorCode 错误码
             */
            @Override
            public void onAdFailed(int errorCode) {
                Log.i(TAG, "errCode" + errorCode);
                // Setting mError stops hideAd from sending a second finish report for this load.
                // The next loadAd clears it.
                mError = true;
                if (listener != null) {
                    listener.onError(HuaWeiNativeAd.this, errorCode, "原生广告加载失败");
                }else{
                    Log.e(TAG, "listener为空");
                }

                // The error code goes into the extra JSON, which is sent with the failure apply
                // result and again with the chained finish report.
                JSONObject extra = new JSONObject();
                try {
                    extra.put("error_code", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 0 marks the failure. The finish report is sent only from this success
                // callback, so it carries this response's server_eid; it uses 1000 in the click
                // argument and zero for both durations.
                BasicAPI.reportApplyResult(loc, "huawei_adnet", adId, "native", 0, applyTime, extra, new IAPICallListener() {
                    @Override
                    public void onSuccess(APIResponse response) {
                        JSONObject data = response.data;
                        if(data != null) {
                            server_eid = data.optString("server_eid", "");
                        }
                        Log.i(TAG, "server_eid:" + server_eid);


                        BasicAPI.reportFinishAdVideo(loc, "huawei_adnet", adId, "native", 1000, 0, 0, server_eid, extra, new IAPICallListener() {
                            @Override
                            public void onSuccess(APIResponse responses) {

                            }

                            @Override
                            public void onFail(int i, String s) {

                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String message) {

                    }
                });
            }
        });
        /**
         * 视频配置
         */
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();

        /**
         * 原生配置
         */
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        // Both listeners are set on the builder before build(), as the loader requires; the result
        // is kept so hideAd can tell that a load is outstanding.
        nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        /**
         * 加载广告。
         */
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Destroys the ad still held; the views are torn down in hideAd.
     */
    @Override
    public void releaseAd() {
        // Leaves nativeAdLoader set and the containers attached; a later hideAd then removes the
        // containers but returns before onAdClose and the report.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Does nothing until the loaded callback has stored nativeAd. It replaces any previous
     * containers, builds and positions splashContainer for the current viewStyle and orientation,
     * then attaches the ad view and fires onAdShow.
     */
    @Override
    public void showAd(float showX, float showY) {
        if(nativeAd == null)
            return;

        Activity activity = AdManager.getInstance().getActivity();
        // Start time for the duration that hideAd reports.
        mStartTime = System.currentTimeMillis() / 1000;

        int layoutWidth = FrameLayout.LayoutParams.MATCH_PARENT;
        int layoutHeight = FrameLayout.LayoutParams.MATCH_PARENT;

        // Old containers are taken off screen before new ones are made, so repeated showAd calls
        // do not stack views; the fields are overwritten just below.
        if(splashContainer != null) {
            AdManager.getInstance().getExpressContainer().removeView(splashContainer);
        }

        if(coverContainer != null) {
            AdManager.getInstance().getExpressContainer().removeView(coverContainer);
        }

        // The containers use the application context, while the dim layer and the ad views use the
        // activity.
        splashContainer = new FrameLayout(activity.getApplicationContext());
        if (viewStyle == 0) {
            if(isShowCover) {
                coverContainer = new FrameLayout(activity.getApplicationContext());

                RelativeLayout shadowLayout = new RelativeLayout(activity);
                // Alpha 204 of 255 is 80 percent opaque black behind the ad.
                shadowLayout.setBackgroundColor(Color.argb(204,0,0,0));

                ViewGroup.LayoutParams shadowLayoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
                coverContainer.addView(shadowLayout, shadowLayoutParams);

                ViewGroup.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
                AdManager.getInstance().getExpressContainer().addView(coverContainer, coverLayoutParams);
            }

            // Screen size comes from LWSDK.getGameActivity, while orientation is read from the
            // AdManager activity.
            DisplayMetrics dm = LWSDK.getGameActivity().getResources().getDisplayMetrics();
            // Portrait: the container is the screen width less 100 px and is shifted 50 px right,
            // leaving 50 px on each side; on a 1080 px wide screen it spans 980 px, from x 50 to
            // 1030, at y showY.
            if (AdManager.getInstance().getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                if(isFullScreenClick) {
                    AdManager.getInstance().getExpressContainer().addView(splashContainer, new FrameLayout.LayoutParams(dm.widthPixels - 100, FrameLayout.LayoutParams.MATCH_PARENT));
                }else{
                    AdManager.getInstance().getExpressContainer().addView(splashContainer, new FrameLayout.LayoutParams(dm.widthPixels - 100, FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                splashContainer.setX(50);
                splashContainer.setY(showY);
            } else {
                // Landscape: centered by gravity, with wrapped width when isFullScreenClick is set
                // and 350 dp converted to pixels otherwise.
                if(isFullScreenClick) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;

                    splashContainer.setLayoutParams(params);
                }else{
                    int width = LWSDK.dip2px(activity, 350);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;

                    splashContainer.setLayoutParams(params);
                }
                AdManager.getInstance().getExpressContainer().addView(splashContainer);
            }
        }else if(viewStyle == 1) {
            // Banner style is pinned to the bottom center: 1200 px wide in landscape and wrapped
            // in portrait. It never gets a dim layer.
            FrameLayout.LayoutParams params;
            if (AdManager.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params = new FrameLayout.LayoutParams(1200, FrameLayout.LayoutParams.WRAP_CONTENT);
            }else{
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            splashContainer.setLayoutParams(params);

            AdManager.getInstance().getExpressContainer().addView(splashContainer);
        }

        // The view is built after splashContainer has been placed, and it is attached only when
        // createNativeView returns a view, so onAdShow fires only for viewStyle 0 or 1.
        View view = createNativeView(nativeAd, splashContainer);
        if(view != null) {
            // Dislike closes the ad as hideAd does: both containers go, onAdClose fires and the
            // finish report is sent.
            nativeAd.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {
                    hideAd();
                }
            });
            splashContainer.addView(view);
            if (listener != null) {
                listener.onAdShow(this);
            }
        }
    }
}
