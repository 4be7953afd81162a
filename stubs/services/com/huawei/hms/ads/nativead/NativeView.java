// Stand-in for Huawei Mobile Services ads: the view group of a native ad. After setNativeAd, a tap
// on it or on its call-to-action view tells the loader's AdListener.onAdClicked, and a long press
// the ad's DislikeAdListener, posted to the main looper. No stand-in ad supports the app download
// button.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AppDownloadButton;

public class NativeView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View titleView;
    private MediaView mediaView;
    private View adSourceView;
    private View callToActionView;
    private View descriptionView;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getDescriptionView() {
        return descriptionView;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public void setNativeAd(NativeAd nativeAd) {
        OnClickListener click = v -> handler.post(() -> {
            if (nativeAd.adListener != null) {
                nativeAd.adListener.onAdClicked();
            }
        });
        setOnClickListener(click);
        setOnLongClickListener(v -> handler.post(() -> {
            if (nativeAd.dislikeAdListener != null) {
                nativeAd.dislikeAdListener.onAdDisliked();
            }
        }));
        if (callToActionView != null) {
            callToActionView.setOnClickListener(click);
        }
    }

    public boolean register(AppDownloadButton button) {
        return false;
    }
}
