// Stand-in for Huawei Mobile Services ads: a reward ad shown as a plain dialog. A load with a
// non-empty ad id succeeds, an empty or null one fails with 204; the reward comes 3000 ms after
// the dialog shows, unless it was closed before. Every event is posted to the main looper.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private static final long PLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        handler.post(() -> {
            if (adId == null || adId.isEmpty()) {
                listener.onRewardAdFailedToLoad(204);
            } else {
                loaded = true;
                listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            return;
        }
        Runnable reward = () -> listener.onRewarded(new Reward("奖励", 1));
        TextView body = new TextView(activity);
        body.setText("广告 " + adId);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(0xFF8E24AA);
        body.setGravity(Gravity.CENTER);
        body.setPadding(48, 160, 48, 160);
        body.setOnClickListener(v -> handler.post(listener::onRewardAdClicked));
        new AlertDialog.Builder(activity)
                .setView(body)
                .setPositiveButton("关闭", (dialog, which) -> {
                    handler.removeCallbacks(reward);
                    handler.post(listener::onRewardAdClosed);
                })
                .setCancelable(false)
                .show();
        handler.post(listener::onRewardAdOpened);
        handler.postDelayed(reward, PLAY_MS);
    }
}
