// Stand-in for the phone's face hardware under Robolectric: one call sets up the front camera, its frames and the shadows to use.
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
 * Shadows for {@code @Config(shadows = ...)}: {@link #SHADOWS} always; with legacy graphics also
 * {@link #LEGACY_GRAPHICS_SHADOWS} (native graphics already rotate and down-sample bitmaps). The
 * native face library is found through -Djava.library.path (the build puts it in build.dir/native).
 * FaceCamera needs a surface at least 480 px wide (e.g. qualifiers "xxhdpi"), and Robolectric never
 * creates a SurfaceView's surface: {@link #openSurfaces} does, as a device does after layout.
 */
public final class FaceDeviceStandIns {
    public static final Class<?>[] SHADOWS = {
            ShadowFrameCamera.class, ShadowFrameYuvImage.class, ShadowFrameFaceDetector.class};
    public static final Class<?>[] LEGACY_GRAPHICS_SHADOWS = {
            ShadowFrameBitmap.class, ShadowFrameBitmapFactory.class};

    private FaceDeviceStandIns() {
    }

    /** Registers a front camera (id 0, sensor orientation 270) with Robolectric's camera. */
    public static void installFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The start command's one call: a front camera that shows the placeholder face every 250 ms. */
    public static void install() {
        installFrontCamera();
        startFrames(FacePictures.faceFrame());
    }

    /** Feeds the given NV21 frame to the previewing camera every 250 ms, until stopFrames. */
    public static void startFrames(byte[] nv21) {
        ShadowFrameCamera.startFeeder(nv21);
    }

    public static void stopFrames() {
        ShadowFrameCamera.stopFeeder();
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
