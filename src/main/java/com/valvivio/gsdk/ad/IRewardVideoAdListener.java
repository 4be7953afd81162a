/*
 * Reward video events; HuaweiRewardVideoAd calls onReward apart from onAdClose, when the user
 * earns the reward.
 */
package com.valvivio.gsdk.ad;

public interface IRewardVideoAdListener {
    void onAdLoaded(RewardVideoAd ad);

    void onError(RewardVideoAd ad, int errCode, String errMsg);

    void onAdShow(RewardVideoAd ad);

    void onAdClick(RewardVideoAd ad);

    void onReward(RewardVideoAd ad);

    void onAdClose(RewardVideoAd ad);
}
