// Stand-in for the platform's down-sampling JPEG decoder (BitmapFactory with inSampleSize) under Robolectric's legacy graphics.
package hik.common.isms.facedetect.standin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Robolectric's legacy decoder gives a down-sampled bitmap the pixels of the top-left corner of
 * the picture. This one keeps every inSampleSize-th pixel of the whole picture, as a device does.
 */
@Implements(BitmapFactory.class)
public class ShadowFrameBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeByteArray(byte[] data, int offset, int length,
            BitmapFactory.Options opts) {
        if (opts == null || opts.inSampleSize <= 1 || opts.inJustDecodeBounds) {
            return ShadowBitmapFactory.decodeByteArray(data, offset, length, opts);
        }
        int sample = opts.inSampleSize;
        opts.inSampleSize = 1;
        Bitmap full = ShadowBitmapFactory.decodeByteArray(data, offset, length, opts);
        opts.inSampleSize = sample;
        if (full == null) {
            return null;
        }
        int w = full.getWidth();
        int h = full.getHeight();
        int outW = w / sample;
        int outH = h / sample;
        int[] pixels = new int[w * h];
        full.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[outW * outH];
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                out[y * outW + x] = pixels[y * sample * w + x * sample];
            }
        }
        Bitmap.Config config = opts.inPreferredConfig != null ? opts.inPreferredConfig : full.getConfig();
        opts.outWidth = outW;
        opts.outHeight = outH;
        return Bitmap.createBitmap(out, outW, outH, config);
    }
}
