// Stand-in for the platform's native YUV-to-JPEG encoder (YuvImage.compressToJpeg) under Robolectric.
package hik.common.isms.facedetect.standin;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Encodes an NV21 image to JPEG through a Bitmap, which Robolectric can compress. */
@Implements(YuvImage.class)
public class ShadowFrameYuvImage {
    @RealObject
    private YuvImage realImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Only NV21 is encoded here; the platform's YuvImage also encodes YUY2 frames, which this
        // stub answers with false.
        if (realImage.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        int[] argb = FacePictures.toArgb(realImage.getYuvData(), realImage.getWidth(),
                realImage.getHeight(), rectangle.left, rectangle.top, rectangle.width(),
                rectangle.height());
        Bitmap bitmap = Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(),
                Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
