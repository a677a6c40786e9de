// Stand-in for the phone's front camera (android.hardware.Camera) under Robolectric: preview frames come from FacePictures.
package hik.common.isms.facedetect.standin;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's camera, plus: the camera whose preview callback is set is the one frames go to,
 * by {@link #feed(byte[])}; and the display orientation no longer overwrites the camera's sensor
 * orientation, so every camera screen of a run sees the camera as registered.
 */
@Implements(Camera.class)
public class ShadowFrameCamera extends ShadowCamera {
    private static volatile ShadowFrameCamera previewingCamera;

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        previewingCamera = cb != null ? this : null;
    }

    @Implementation
    @Override
    protected void setDisplayOrientation(int degrees) {
        // Robolectric's would also write the degrees into the camera's info
        ReflectionHelpers.setField(this, "displayOrientation", degrees);
    }

    @Implementation
    @Override
    protected void release() {
        if (previewingCamera == this) {
            previewingCamera = null;
        }
        super.release();
    }

    /** Hands one NV21 frame to the camera that is previewing; false when none is. */
    public static boolean feed(byte[] nv21) {
        ShadowFrameCamera camera = previewingCamera;
        if (camera == null || !camera.isPreviewing()) {
            return false;
        }
        camera.invokePreviewCallback(nv21);
        return true;
    }

    @Resetter
    public static void reset() {
        previewingCamera = null;
        clearCameraInfo();
    }
}
