// Stand-in for Huawei Mobile Services ads: a splash ad shown as a placeholder, a solid colour with
// "广告 <adId>". A load with a non-empty ad id succeeds and shows at once, then is dismissed after
// 3000 ms; an empty or null one fails with 204. Every event is posted to the main looper.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    private static final long DISPLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /** The placeholder plays no sound. */
    public void setAudioFocusType(int type) {
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        handler.post(() -> {
            if (adId == null || adId.isEmpty()) {
                listener.onAdFailedToLoad(204);
                return;
            }
            removeAllViews();
            setBackgroundColor(0xFF009688);
            TextView label = new TextView(getContext());
            label.setText("广告 " + adId);
            label.setTextColor(Color.WHITE);
            label.setTextSize(24);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> handler.post(() -> {
                if (displayListener != null) {
                    displayListener.onAdClick();
                }
            }));
            listener.onAdLoaded();
            if (displayListener != null) {
                displayListener.onAdShowed();
            }
            handler.postDelayed(listener::onAdDismissed, DISPLAY_MS);
        });
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
