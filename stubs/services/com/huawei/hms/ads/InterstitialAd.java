// Stand-in for Huawei Mobile Services ads: an interstitial ad shown as a plain dialog. A load
// with a non-empty ad id succeeds, an empty or null one fails with 204; results are posted to the
// main looper.
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.function.Consumer;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        final String id = adId;
        handler.post(() -> {
            if (id == null || id.isEmpty()) {
                tell(listener -> listener.onAdFailed(204));
            } else {
                loaded = true;
                tell(AdListener::onAdLoaded);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        TextView body = new TextView(activity);
        body.setText("广告 " + adId);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(0xFFFF9800);
        body.setGravity(Gravity.CENTER);
        body.setPadding(48, 160, 48, 160);
        body.setOnClickListener(v -> tellLater(AdListener::onAdClicked));
        new AlertDialog.Builder(activity)
                .setView(body)
                .setPositiveButton("关闭", (dialog, which) -> tellLater(AdListener::onAdClosed))
                .setCancelable(false)
                .show();
        tellLater(listener -> {
            listener.onAdOpened();
            listener.onAdImpression();
        });
    }

    private void tellLater(Consumer<AdListener> event) {
        handler.post(() -> tell(event));
    }

    private void tell(Consumer<AdListener> event) {
        if (adListener != null) {
            event.accept(adListener);
        }
    }
}
