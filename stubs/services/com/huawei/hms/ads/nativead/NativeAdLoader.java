// Stand-in for Huawei Mobile Services ads: loads a made-up native ad. A load with a non-empty ad id
// succeeds, an empty or null one fails with 204; results are posted to the main looper. Each ad
// has three images: a solid ColorDrawable and a small solid PNG written to the cache dir.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.Image;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class NativeAdLoader {
    private static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};
    private static final int PNG_SIZE = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        context = builder.context;
        adId = builder.adId;
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    /**
     * The AdParam is ignored in this stub, unlike HMS, which sends its options with the ad
     * request.
     */
    public void loadAd(AdParam adParam) {
        handler.post(() -> {
            if (adId == null || adId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailed(204);
                }
                return;
            }
            List<Image> images = new ArrayList<>();
            for (int i = 0; i < COLORS.length; i++) {
                Uri uri = writePng(new File(context.getCacheDir(), "hms_native_ad_" + i + ".png"), COLORS[i]);
                images.add(new Image(new ColorDrawable(COLORS[i]), uri));
            }
            if (loadedListener != null) {
                loadedListener.onNativeAdLoaded(new NativeAd(adId, images, adListener));
            }
        });
    }

    /**
     * Writes the PNG bytes by hand (an RGB image of one colour), so the file is a real PNG under
     * every Robolectric graphics mode and on every machine.
     */
    private static Uri writePng(File file, int color) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < PNG_SIZE; y++) {
                // Each row starts with its filter type, 0 (none).
                zip.write(0);
                for (int x = 0; x < PNG_SIZE; x++) {
                    zip.write(color >> 16);
                    zip.write(color >> 8);
                    zip.write(color);
                }
            }
        } catch (IOException e) {
            Log.w("NativeAdLoader", "png", e);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream headerOut = new DataOutputStream(header);
            headerOut.writeInt(PNG_SIZE);
            headerOut.writeInt(PNG_SIZE);
            // Bit depth 8, colour type 2 (RGB), default compression, filter and no interlace.
            headerOut.write(new byte[] {8, 2, 0, 0, 0});
            writeChunk(out, "IHDR", header.toByteArray());
            writeChunk(out, "IDAT", pixels.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            Log.w("NativeAdLoader", "png", e);
        }
        return Uri.fromFile(file);
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    public static class Builder {
        private final Context context;
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** The stand-in ads look the same whatever the options. */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
