// Stand-in for Huawei Mobile Services ads: the video of a native ad (the stand-in ads have none).
package com.huawei.hms.ads;

public interface VideoOperator {
    boolean hasVideo();

    void setVideoLifecycleListener(VideoLifecycleListener listener);

    abstract class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }
}
