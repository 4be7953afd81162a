// Stand-in for Huawei Mobile Services ads: video options of a native ad. The stand-in ads have no
// video, so the options are not used.
package com.huawei.hms.ads;

public class VideoConfiguration {
    private VideoConfiguration() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
