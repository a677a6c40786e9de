package hik.common.isms.zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import hik.common.isms.basic.base.BaseActivity;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR code scanner screen. A subclass sets the views from its layout, sets startCapture once the
 * camera may be used and calls prepareCapture(). The back camera then previews on surfaceView, each
 * preview frame is decoded with ZXing off the main thread, and the decoded text is handed to
 * handleDecodeResult on the main thread. Scanning stops when that returns true.
 */
public class CaptureActivity extends BaseActivity {

  /**
   * After a code that handleDecodeResult refuses, frames are ignored for this long so that the same
   * code does not repeat its message at once.
   */
  private static final long REFUSED_PAUSE_MS = 2000;

  /**
   * True while the camera may be used; a subclass sets it once the permission is held.
   */
  protected boolean startCapture;
  protected ImageView scanLineImage;
  protected View scanCaptureLayout;
  protected SurfaceView surfaceView;
  protected View scanContainer;

  private Camera camera;
  private boolean hasSurface;
  private boolean callbackAdded;
  private volatile boolean decoding;
  private long pausedUntil;
  private ExecutorService decodeExecutor;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final MultiFormatReader reader = new MultiFormatReader();

  private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      hasSurface = true;
      if (startCapture) {
        initCamera(holder);
      }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      hasSurface = false;
      closeCamera();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
    hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    reader.setHints(hints);
    decodeExecutor = Executors.newSingleThreadExecutor();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (startCapture) {
      prepareCapture();
    }
  }

  @Override
  protected void onPause() {
    closeCamera();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    closeCamera();
    decodeExecutor.shutdownNow();
    super.onDestroy();
  }

  /**
   * Opens the camera on the surface now if it exists, or as soon as it is created.
   */
  public void prepareCapture() {
    SurfaceHolder holder = surfaceView.getHolder();
    if (hasSurface) {
      initCamera(holder);
    } else if (!callbackAdded) {
      holder.addCallback(surfaceCallback);
      callbackAdded = true;
    }
  }

  /**
   * Opens the back camera, previews on the holder and decodes each preview frame. Does nothing
   * while the camera is open or when the device has no back camera.
   */
  public void initCamera(SurfaceHolder surfaceHolder) {
    if (camera != null || !startCapture) {
      return;
    }
    Camera.CameraInfo info = new Camera.CameraInfo();
    int backId = -1;
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        backId = i;
        break;
      }
    }
    if (backId < 0) {
      return;
    }
    try {
      camera = Camera.open(backId);
      if (camera == null) {
        return;
      }
      Camera.Parameters parameters = camera.getParameters();
      if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
          .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
      }
      // The screen is portrait: the preview turns by the sensor's orientation.
      camera.setDisplayOrientation(info.orientation);
      camera.setPreviewDisplay(surfaceHolder);
      camera.setPreviewCallback(previewCallback);
      camera.startPreview();
    } catch (Exception e) {
      e.printStackTrace();
      closeCamera();
    }
  }

  private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
      if (!startCapture || decoding || data == null || System.currentTimeMillis() < pausedUntil) {
        return;
      }
      Camera.Size size = previewCamera.getParameters().getPreviewSize();
      final int width = size.width;
      final int height = size.height;
      final byte[] frame = data.clone();
      decoding = true;
      decodeExecutor.execute(new Runnable() {
        @Override
        public void run() {
          final String text = decode(frame, width, height);
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (text != null && startCapture && !isFinishing()) {
                if (handleDecodeResult(text)) {
                  stopCapture();
                } else {
                  pausedUntil = System.currentTimeMillis() + REFUSED_PAUSE_MS;
                }
              }
              decoding = false;
            }
          });
        }
      });
    }
  };

  /**
   * The text of the QR code in an NV21 frame, or null when none is found.
   */
  private String decode(byte[] frame, int width, int height) {
    if (frame.length < width * height) {
      return null;
    }
    PlanarYUVLuminanceSource source =
        new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
    try {
      Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
      return result.getText();
    } catch (ReaderException e) {
      return null;
    } finally {
      reader.reset();
    }
  }

  /**
   * Moves the scan line from the top to the bottom of its parent, over and over.
   */
  public void startScanAnimation() {
    TranslateAnimation animation = new TranslateAnimation(
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
        Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
    animation.setDuration(2500);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setRepeatMode(Animation.RESTART);
    animation.setInterpolator(new LinearInterpolator());
    scanLineImage.startAnimation(animation);
  }

  /**
   * Stops scanning and closes the camera.
   */
  public void stopCapture() {
    startCapture = false;
    closeCamera();
  }

  /**
   * Receives the text of a scanned code on the main thread.
   *
   * @return true when the text was taken and scanning ends
   */
  public boolean handleDecodeResult(String resultString) {
    return false;
  }

  private void closeCamera() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }
}
