// Stand-in for the platform's bitmap transform (Bitmap.createBitmap with a Matrix) under Robolectric's legacy graphics.
package hik.common.isms.facedetect.standin;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Robolectric's legacy bitmap keeps the pixels of a bitmap but not those of one rotated or
 * mirrored by a Matrix. This one maps each pixel through the matrix (nearest pixel).
 */
@Implements(Bitmap.class)
public class ShadowFrameBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height,
            Matrix matrix, boolean filter) {
        if (matrix == null || matrix.isIdentity()) {
            return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
        }
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        int outW = Math.round(bounds.width());
        int outH = Math.round(bounds.height());
        Matrix inverse = new Matrix();
        if (outW <= 0 || outH <= 0 || !matrix.invert(inverse)) {
            return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
        }
        int[] srcPixels = new int[width * height];
        src.getPixels(srcPixels, 0, width, x, y, width, height);
        int[] out = new int[outW * outH];
        float[] point = new float[2];
        for (int oy = 0; oy < outH; oy++) {
            for (int ox = 0; ox < outW; ox++) {
                point[0] = bounds.left + ox + 0.5f;
                point[1] = bounds.top + oy + 0.5f;
                inverse.mapPoints(point);
                int sx = (int) Math.floor(point[0]);
                int sy = (int) Math.floor(point[1]);
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    out[oy * outW + ox] = srcPixels[sy * width + sx];
                }
            }
        }
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        return Bitmap.createBitmap(out, outW, outH, config);
    }
}
