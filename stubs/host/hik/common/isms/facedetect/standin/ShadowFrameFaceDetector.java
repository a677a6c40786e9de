// Stand-in for Android's face detector (android.media.FaceDetector, native on a device) under Robolectric.
package hik.common.isms.facedetect.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Finds at most one face: the area whose brightness stands out from the picture's border. The
 * face's midpoint is the centre of that area and its eye distance 0.4 of its width. A picture
 * without such an area (blank) has no face.
 */
@Implements(FaceDetector.class)
public class ShadowFrameFaceDetector {
    /** Brightness difference from the border that counts as part of a face. */
    private static final int CONTRAST = 24;

    @RealObject
    private FaceDetector realDetector;

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        long borderSum = 0;
        for (int x = 0; x < w; x++) {
            borderSum += luma(pixels[x]) + luma(pixels[(h - 1) * w + x]);
        }
        int border = (int) (borderSum / (2L * w));
        int left = w;
        int top = h;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(luma(pixels[y * w + x]) - border) > CONTRAST) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0 || faces.length == 0) {
            return 0;
        }
        FaceDetector.Face face = faces[0];
        if (face == null) {
            face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ClassParameter.from(FaceDetector.class, realDetector));
            faces[0] = face;
        }
        ReflectionHelpers.setField(face, "mConfidence", 0.6f);
        ReflectionHelpers.setField(face, "mMidPointX", (left + right) / 2f);
        ReflectionHelpers.setField(face, "mMidPointY", (top + bottom) / 2f);
        ReflectionHelpers.setField(face, "mEyesDist", (right - left + 1) * 0.4f);
        return 1;
    }

    private static int luma(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
