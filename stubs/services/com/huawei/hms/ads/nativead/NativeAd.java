// Stand-in for Huawei Mobile Services ads: a made-up native ad whose texts come from the ad id,
// with three solid images and no video. A long press on its NativeView dislikes it; once
// destroyed, it tells no listener.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;

import java.util.List;

public class NativeAd {
    private final String adId;
    private final List<Image> images;
    private final MediaContent mediaContent;
    /** The loader's listener, told by NativeView when the ad is tapped. */
    AdListener adListener;
    /** Told by NativeView when the ad is long-pressed. */
    DislikeAdListener dislikeAdListener;

    NativeAd(String adId, List<Image> images, AdListener adListener) {
        this.adId = adId;
        this.images = images;
        this.adListener = adListener;
        mediaContent = new MediaContent(images.get(0).getDrawable());
    }

    public String getTitle() {
        return "广告 " + adId;
    }

    public String getDescription() {
        return "广告描述 " + adId;
    }

    public String getAdSource() {
        return "广告来源 " + adId;
    }

    public String getCallToAction() {
        return "查看 " + adId;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public List<Image> getImages() {
        return images;
    }

    public int getCreativeType() {
        return 103;
    }

    public VideoOperator getVideoOperator() {
        return new VideoOperator() {
            @Override
            public boolean hasVideo() {
                return false;
            }

            @Override
            public void setVideoLifecycleListener(VideoLifecycleListener listener) {
            }
        };
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeAdListener = listener;
    }

    public void destroy() {
        adListener = null;
        dislikeAdListener = null;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
