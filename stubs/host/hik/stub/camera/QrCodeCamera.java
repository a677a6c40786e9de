// Stand-in for a phone's back camera pointed at a QR code, under Robolectric: its camera shadow, remembering the camera opened so preview frames showing a code can be fed to it.
package hik.stub.camera;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

/**
 * Use with {@code @Config(shadows = QrCodeCamera.class)}: {@link #addBackCamera()} before the screen
 * opens the camera, then {@link #showQrCode(String)} feeds the open camera one NV21 preview frame
 * holding the text as a QR code.
 */
@Implements(Camera.class)
public class QrCodeCamera extends ShadowCamera {

    private static Camera lastOpened;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpened = ShadowCamera.open(cameraId);
        return lastOpened;
    }

    @Resetter
    public static void resetCameras() {
        lastOpened = null;
        ShadowCamera.clearCameraInfo();
    }

    /** Registers camera 0 as a back camera mounted at 90 degrees, as on a phone. */
    public static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The camera the code under test opened last, or null. */
    public static Camera openedCamera() {
        return lastOpened;
    }

    /** Feeds the opened camera's preview callback one frame of its preview size showing text as a QR code. */
    public static void showQrCode(String text) {
        Camera.Size size = lastOpened.getParameters().getPreviewSize();
        Shadows.shadowOf(lastOpened).invokePreviewCallback(nv21Frame(text, size.width, size.height));
    }

    /** A width x height NV21 frame: the code in black on white in the luminance plane, neutral chroma. */
    public static byte[] nv21Frame(String text, int width, int height) {
        int side = Math.min(width, height);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                        && matrix.get(mx, my);
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        for (int i = width * height; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        return frame;
    }
}
