// Stand-in for the phone's face hardware under Robolectric: the front camera and the preview surfaces a device opens.
package hik.common.isms.facedetect.standin;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Shadows for {@code @Config(shadows = ...)}: ShadowFrameCamera, ShadowFrameYuvImage and
 * ShadowFrameFaceDetector always; with legacy graphics also ShadowFrameBitmap and
 * ShadowFrameBitmapFactory (native graphics already rotate and down-sample bitmaps). The
 * native face library is found through -Djava.library.path (the build puts it in build.dir/native).
 * FaceCamera needs a surface at least 480 px wide (robolectric.properties sets such a screen), and
 * Robolectric never creates a SurfaceView's surface: {@link #openSurfaces} does, as a device does
 * after layout.
 */
public final class FaceDeviceStandIns {
    private FaceDeviceStandIns() {
    }

    /** Registers a front camera (id 0, sensor orientation 270) with Robolectric's camera. */
    public static void installFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Tells the callbacks of every SurfaceView in the activity that its surface was created. */
    public static void openSurfaces(Activity activity) {
        openSurfaces(activity.getWindow().getDecorView());
    }

    private static void openSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder =
                    ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                openSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
