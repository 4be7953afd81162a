// Stand-in for Huawei Mobile Services ads: a banner shown as a placeholder, a solid colour with
// "广告 <adId>" and the close word "关闭". A load with a non-empty ad id succeeds, an empty or null
// one fails with 204; every event is posted to the main looper.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

import java.util.function.Consumer;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView label;
    private String adId;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(0xFF3F51B5);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(48, 32, 48, 32);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(v -> tellLater(AdListener::onAdClosed));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> tellLater(AdListener::onAdClicked));
    }

    public void setAdId(String adId) {
        this.adId = adId;
        label.setText("广告 " + adId);
    }

    /**
     * The size is ignored in this stub, unlike the HMS banner, which takes it as the size of the
     * ad it loads.
     */
    public void setBannerAdSize(BannerAdSize size) {
    }

    /** The placeholder never refreshes. */
    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        final String id = adId;
        handler.post(() -> {
            if (id == null || id.isEmpty()) {
                tell(listener -> listener.onAdFailed(204));
                return;
            }
            // attached before the load: opened now; attached later: onAttachedToWindow tells it
            boolean attached = isAttachedToWindow();
            loaded = true;
            tell(AdListener::onAdLoaded);
            if (attached) {
                tell(AdListener::onAdOpened);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            tellLater(AdListener::onAdOpened);
        }
    }

    private void tellLater(Consumer<AdListener> event) {
        handler.post(() -> tell(event));
    }

    private void tell(Consumer<AdListener> event) {
        if (!destroyed && adListener != null) {
            event.accept(adListener);
        }
    }
}
