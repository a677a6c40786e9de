package hik.common.isms.facedetect;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.gxlog.GLog;

import hik.common.isms.facedetect.data.bean.FaceData;
import hik.common.isms.facedetect.data.bean.FaceInformation;
import hik.common.isms.facedetect.remote.CameraType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Drives one camera through preview, face finding, centring, optional pose scoring and a single
 * JPEG capture. Public calls are synchronized; frame work runs on DetectFaceExecutor threads and
 * listener callbacks on the main thread.
 */
public class FaceCamera {
    private static final String TAG = "c";
    private CameraConfigBuilder config = new CameraConfigBuilder();
    private boolean cameraOpened;
    private Camera camera;
    private boolean previewRunning;
    private SurfaceHolder surfaceHolder;
    private int displayOrientation;
    private PoseResultListener poseListener;
    private FaceDetectListener faceListener;
    private long lastFrameTime;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastPoseNotifyTime;
    private Runnable noFaceRunnable = new Runnable() {

        @Override
        public void run() {
            if (faceListener != null) {
                faceListener.onNoFace();
            }
        }
    };
    private CameraType cameraFacing = CameraType.BACK;
    private boolean noFaceNotified;
    private boolean faceFound;
    private FaceDataTask faceDataTask;
    private int validFrameCount;
    private boolean detectingFrame = false;
    private PointF centerPoint = new PointF();
    private FaceInfoChecker faceInfoChecker;

    private FaceCamera() {
    }

    /**
     * One-shot: faceFound stays true until resetDetectState, so later frames cannot deliver a
     * second image. Pending rect and no-face posts are dropped so none can arrive after the image.
     */
    private void onFaceCaptured(final byte[] jpegData) {
        if (faceFound) {
            return;
        }
        faceFound = true;
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (faceListener != null) {
                    faceListener.onFaceImage(jpegData);
                    // Clearing the listener makes onPreviewFrame stop scheduling detection.
                    faceListener = null;
                }
            }
        });
    }

    /**
     * postFaceData clears noFaceNotified, so onNoFace fires once per change from face to no face,
     * not once per empty frame.
     */
    private void notifyNoFace() {
        if (!noFaceNotified) {
            noFaceNotified = true;
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.post(noFaceRunnable);
        }
    }

    private void configureParameters() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(80);
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        Camera.Size bestPreviewSize = chooseBestPreviewSize();
        if (bestPreviewSize != null) {
            parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            parameters.setPictureSize(bestPreviewSize.width, bestPreviewSize.height);
        }
        // If setParameters rejects the size, the size actually in use is read back only for the
        // log.
        Camera.Size finalPreviewSize = bestPreviewSize;
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            finalPreviewSize = camera.getParameters().getPreviewSize();
        }
        if (finalPreviewSize != null) {
            GLog.v(TAG, "Camera Final PreviewSize:previewWidth:" + finalPreviewSize.width
                    + ",previewHeight:" + finalPreviewSize.height);
        }
    }

    /**
     * noFaceNotified starts true so onNoFace is not sent before any face has been seen.
     */
    private void resetDetectState() {
        validFrameCount = 0;
        detectingFrame = false;
        faceFound = false;
        noFaceNotified = true;
    }

    /**
     * Worked example: back camera with orientation 90 at ROTATION_90 gives (90 - 90 + 360) % 360 =
     * 0; front camera with orientation 270 gives (360 - 270) % 360 = 90. displayRotation is
     * ignored for the front camera.
     */
    private void setCameraOrientation(Camera.CameraInfo info, Camera camera) {
        int preViewDeg = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            preViewDeg = (info.orientation % 360 + 360) % 360;
            preViewDeg = (360 - preViewDeg) % 360;
        } else {
            int rotation = this.config.displayRotation;
            int degrees = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            preViewDeg = (info.orientation - degrees + 360) % 360;
        }
        // For the front camera the stored value is the raw sensor orientation, not the preview
        // degree. yuvToJpeg rotates the captured image by this value.
        displayOrientation = (cameraFacing == CameraType.FRONT ? info.orientation : preViewDeg);
        camera.setDisplayOrientation(preViewDeg);
        GLog.v(TAG, "the camera final setDisplayOrientation is " + preViewDeg);
    }

    private void setConfig(CameraConfigBuilder config) {
        this.config = config;
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
        this.faceListener = listener;
    }

    public void setPoseResultListener(PoseResultListener listener) {
        this.poseListener = listener;
    }

    private void notifyPoseResult(@FaceNeedPoseType int type) {
        if (poseListener != null) {
            // 控制poseListener触发频率
            if (System.currentTimeMillis() - lastPoseNotifyTime < 1000) {
                return;
            }
            lastPoseNotifyTime = System.currentTimeMillis();
            poseListener.onPoseResult(type);
        }
    }

    /**
     * 停止采集视频预览，并进行相应的处理，停止预览，释放资源
     *
     */
    private void releaseCamera() {
        cameraOpened = false;
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                if (previewRunning) {
                    camera.stopPreview();
                    previewRunning = false;
                }
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
    }

    /**
     * 检测人脸是否在取景框中间
     *
     * @param faces        人脸检测结果
     * @param previewSize  预览尺寸
     * @return @FaceNeedPoseType,-1,表示检测不通过,0,表示检测通过
     */
    @FaceNeedPoseType
    private int validateFacesInCenter(FaceDetector.Face[] faces, Camera.Size previewSize) {
        if (faces == null || faces.length <= 0) {
            GLog.e(TAG, "validFaceRoundInCenter fail,FaceDetector.Face[] is null");
            return -1;
        } else {
            if (previewSize == null) {
                GLog.e(TAG, "validFaceRoundInCenter fail,previewSize is null");
                return -1;
            }
            for (FaceDetector.Face face : faces) {
                if (face == null) {
                    continue;
                }
                // Example: eyesDistance 60 becomes 120 and passes the default threshold of 110.
                float eyesDistance = face.eyesDistance() * 2;
                GLog.v(TAG,"validFaceRoundInCenter.eyesDistance=" + eyesDistance);
                if (eyesDistance <= config.eyeDistanceThreshold) {
                    return -6;
                }
                PointF pointF = computeFaceCenter(face, previewSize, config.surfaceWidth, config.surfaceHeight);
                if (pointF == null) {
                    return -1;
                }
                // Distance in surface pixels between the face centre and (roiX, roiY).
                int distance = (int) Math.sqrt(
                        Math.pow(pointF.x - config.roiX, 2) + Math.pow(pointF.y - config.roiY, 2));
                if (distance > config.centerTolerance) {
                    return -8;
                } else {
                    return 0;
                }
            }
        }
        return -1;
    }

    private void reportFaceRects(FaceData facesData) {
        if (faceListener != null && facesData != null) {
            FaceDetector.Face[] faces = facesData.getFaces();
            for (FaceDetector.Face face : faces) {
                if (face == null) {
                    continue;
                }
                Camera.Size previewSize = getPreviewSize();
                if (previewSize == null) {
                    GLog.e(TAG, "validFaceRoundInCenter fail,previewSize is null");
                    return;
                }
                RectF rect = DetectionFaceSDK.getInstance().computeMappingFaceRect(face, previewSize,
                        config.surfaceWidth, config.surfaceHeight);
                faceListener.onFaceRect(rect);
            }
        }
    }

    /**
     * Passes only when visible score >= 0.8, yaw within [-30, 30], pitch within [-25, 25] and
     * landmark confidence >= 0.8. Checks run in this order, so the first failure decides the code.
     * Success is 1, not 0.
     */
    private int checkHikLibResult(FaceInformation faceInformation) {
        if (faceInformation.getVisibleScore() < 0.8f) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face visible score is lower");
            return -7;
        }
        if (faceInformation.getPoseYaw() > 30) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too right");
            return -2;
        }
        if (faceInformation.getPoseYaw() < -30) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too left");
            return -3;
        }
        if (faceInformation.getPosePitch() > 25) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too top");
            return -5;
        }
        if (faceInformation.getPosePitch() < -25) {
            GLog.e(TAG, "detectFaceByHikLib fail ,face pose too bottom");
            return -4;
        }
        if (faceInformation.getLandmarkConfidence() < 0.8f) {
            GLog.e(TAG, "detectFaceByHikLib fail ,landmark config is lower");
            return -10;
        }
        GLog.d(TAG, "********************end detect face by HikLib success*******************");
        return 1;
    }

    /**
     * Returns the shared centerPoint, which is overwritten on every call, so callers must copy it
     * to keep it.
     */
    private PointF computeFaceCenter(FaceDetector.Face face, Camera.Size previewSize, int surfaceWidth, int surfaceHeight) {
        if (previewSize == null) {
            return null;
        }
        float eyesDistance = face.eyesDistance() * 2;
        GLog.d(TAG,"validFaceRoundInCenter.eyesDistance=" + eyesDistance);
        PointF point = this.centerPoint;
        if (point == null) {
            point = new PointF();
        }
        face.getMidPoint(point);
        // The midpoint is doubled before mapping. x is scaled by preview height and y by preview
        // width because the preview is landscape and the surface portrait. Example: preview
        // 1280x720, surface 720x1280, midpoint (180, 320) maps to (360, 640).
        float tmpX = point.x * 2;
        float tmpY = point.y * 2;
        // 注意预览的宽高是反的
        point.x = tmpX * surfaceWidth / previewSize.height;
        point.y = tmpY * surfaceHeight / previewSize.width;
        GLog.d(TAG,"validFaceRoundInCenter.FaceCenterY()=" + point.y);
        GLog.d(TAG,"validFaceRoundInCenter.FaceCenterX()=" + point.x);
        return point;
    }

    /**
     * Expects NV21 data laid out at the camera's current preview size; the recompressed JPEG is
     * rotated and, for the front camera, mirrored.
     */
    private byte[] yuvToJpeg(byte[] data) {
        Camera.Size previewSize = getPreviewSize();
        if (previewSize == null) {
            return null;
        }
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, previewSize.width, previewSize.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0,
                previewSize.width, previewSize.height), 85, out);
        byte[] originData = out.toByteArray();
        out.reset();
        if (originData == null || originData.length == 0) {
            GLog.e(TAG, "detectFaceByPhoneSystem success,but byteArray is null");
            return null;
        }
        Bitmap bitmap = BitmapUtils.decodeRotatedBitmap(displayOrientation, originData,
                cameraFacing == CameraType.FRONT);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        try {
            baos.reset();
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return byteArray;
    }

    private void releaseSdk() {
        DetectFaceExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DetectionFaceSDK.getInstance().destroyFaceHandler();
            }
        });
    }

    @FaceNeedPoseType
    private int detectWithHikLib(Bitmap bitmap) {
        if (!config.hikLibEnabled) {
            return 1;
        }
        GLog.d(TAG, "********************start detect face by HikLib*******************");
        FaceInformation faceInformation = new FaceInformation();
        int detectResult = DetectionFaceSDK.getInstance().detectFace(bitmap,faceInformation);
        bitmap.recycle();
        if (detectResult != 1) {
            GLog.e(TAG, "detectFaceByHikLib fail,error code is "+detectResult);
            // Error 4 recreates the face handler, but only while the camera is still open, so a
            // stop is not undone.
            if (detectResult == 4 && cameraOpened) {
                DetectionFaceSDK.getInstance().createFaceHandler();
            }
            return -1;
        }
        if (faceInfoChecker != null) {
            return faceInfoChecker.check(faceInformation);
        }
        return checkHikLibResult(faceInformation);
    }

    /**
     * A face must be centred on 3 consecutive frames before the costlier pose check runs. Any
     * empty or off-centre frame restarts the count.
     */
    private void detectFrame(byte[] data) {
        byte[] jpegData = yuvToJpeg(data);
        if (jpegData == null) {
            return;
        }
        FaceData faceData = DetectionFaceSDK.getInstance().detectFacesInImage(jpegData);
        if (faceData == null || faceData.getFaceNumber() == 0) {
            notifyPoseResult(-1);
            validFrameCount = 0;
            notifyNoFace();
            return;
        }
        postFaceData(faceData);
        // While a pose check is pending or a face was captured, frames only update the face
        // rectangle.
        if (detectingFrame) {
            return;
        }
        int centerResult = validateFacesInCenter(faceData.getFaces(), getPreviewSize());
        if (centerResult != 0) {
            notifyPoseResult(centerResult);
            validFrameCount = 0;
            return;
        }
        // Only the first centred frame of a run reports 0, so it is not repeated for every frame.
        if (validFrameCount < 1) {
            notifyPoseResult(centerResult);
        }
        validFrameCount++;
        if (validFrameCount < 3) {
            return;
        }
        detectingFrame = true;
        @FaceNeedPoseType
        int hikResult = detectWithHikLib(faceData.getBitmap());
        notifyPoseResult(hikResult);
        if (hikResult != 1) {
            // Reopens the gate after a failed pose check. A success leaves it closed.
            detectingFrame = false;
            return;
        }
        onFaceCaptured(jpegData);
    }

    private synchronized Camera.Size getPreviewSize() {
        if (camera != null && cameraOpened) {
            return camera.getParameters().getPreviewSize();
        }
        return null;
    }

    /**
     * Preview sizes are landscape, so size.width is compared to the surface height. First pass:
     * sizes within 0.1 of the surface aspect ratio and closest in height to targetHeight. Example:
     * surface 720x1280 gives 1.778; 1280x720 matches. Second pass drops the ratio rule. Returns
     * null when no size meets the minimum.
     */
    private Camera.Size chooseBestPreviewSize() {
        float minRatio = 1.0f * config.surfaceHeight / config.surfaceWidth;
        int target = config.targetHeight;

        Camera.Size targetSize = null;
        if (camera == null) {
            return null;
        }
        List<Camera.Size> sizeList = camera.getParameters().getSupportedPreviewSizes();
        double diff = Double.MAX_VALUE;
        if (sizeList == null || sizeList.isEmpty()) {
            return targetSize;
        }
        for (Camera.Size size : sizeList) {
            // 预览尺寸为横向，宽对应视图的高
            if (size.width < config.minSupportHeight || size.height < config.minSupportWidth) {
                continue;
            }
            // 保证整个寻找过程一直使用设置的同一比例
            if (Math.abs((double) size.width / size.height - minRatio) > 0.1) {
                continue;
            }
            if (Math.abs(size.height - target) < diff) {
                targetSize = size;
                diff = Math.abs(size.height - target);
            }
        }
        if (targetSize == null) {
            for (Camera.Size size : sizeList) {
                if (size.width < config.minSupportHeight || size.height < config.minSupportWidth) {
                    continue;
                }
                if (Math.abs(size.height - target) < diff) {
                    targetSize = size;
                    diff = Math.abs(size.height - target);
                }
            }
        }
        return targetSize;
    }

    private void initSdk() {
        DetectFaceExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DetectionFaceSDK.getInstance().initFaceHandler();
            }
        });
    }

    private Camera openCameraById(int cameraId) {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
        } catch (Exception e) {
            camera = null;
        }
        return camera;
    }

    /**
     * 根据前后摄像头类型，获取对应的摄像头ID，并打开摄像头
     *
     * @param cameraType CameraType
     * @throws IOException IOException
     */
    private void openCameraFacing(CameraType cameraType) throws IOException {
        cameraFacing = cameraType;
        int cameraCount;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();
        int cameraId = -1;
        int cameraFrontId = -1;
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    && cameraType == CameraType.FRONT) {
                cameraId = i;
                break;
            }
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    && cameraType == CameraType.BACK) {
                cameraFrontId = i;
                break;
            }
        }
        if (cameraType == CameraType.FRONT && cameraId != -1) {
            camera = openCameraById(cameraId);
        } else if (cameraType == CameraType.BACK && cameraFrontId != -1) {
            camera = openCameraById(cameraFrontId);
        }

        if (camera == null) {
            throw new RuntimeException("Camera Open Fail,maybe you don't have camera permission");
        }
        cameraOpened = true;
        configureParameters();
        setCameraOrientation(cameraInfo, camera);
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
    }

    private void postFaceData(FaceData bean) {
        noFaceNotified = false;
        if (faceFound) {
            return;
        }
        if (faceDataTask == null) {
            faceDataTask = new FaceDataTask();
        }
        mainHandler.removeCallbacksAndMessages(null);
        faceDataTask.setFaceData(bean);
        mainHandler.post(faceDataTask);
    }

    public synchronized void switchCamera() throws IOException {
        if (!cameraOpened) {
            GLog.e(TAG, "closeCamera fail,Camera not open");
            return;
        }
        releaseCamera();
        resetDetectState();
        // Forces one onNoFace so the UI clears its face box while the other camera opens.
        noFaceNotified = false;
        notifyNoFace();
        if (cameraFacing == CameraType.FRONT) {
            openCameraFacing(CameraType.BACK);
        } else if (cameraFacing == CameraType.BACK) {
            openCameraFacing(CameraType.FRONT);
        }
        previewRunning = true;
        camera.setPreviewCallback(new FramePreviewCallback());
    }

    public synchronized void stopCamera() {
        if (!cameraOpened) {
            GLog.e(TAG, "closeCamera fail,Camera not open");
            return;
        }
        // Queued callbacks are dropped and the listener cleared before release, so no callback
        // follows a stop.
        mainHandler.removeCallbacksAndMessages(null);
        faceListener = null;
        releaseCamera();
        if (config.hikLibEnabled) {
            releaseSdk();
        }
    }


    public synchronized void startCamera(SurfaceHolder holder, CameraType cameraType)
            throws IOException, RuntimeException {
        if (cameraOpened) {
            GLog.e(TAG, "Camera is alright open...");
            return;
        }
        surfaceHolder = holder;
        resetDetectState();
        // SDK init runs on the executor, so it returns before the handler exists.
        if (config.hikLibEnabled) {
            initSdk();
        }
        openCameraFacing(cameraType);
        previewRunning = true;
        camera.setPreviewCallback(new FramePreviewCallback());
    }

    public interface FaceInfoChecker {
        @FaceNeedPoseType int check(FaceInformation faceInformation);
    }

    private class FaceDataTask implements Runnable {
        private FaceData faceData;

        void setFaceData(FaceData faceData) {
            this.faceData = faceData;
        }

        @Override
        public void run() {
            FaceCamera.this.reportFaceRects(this.faceData);
        }
    }

    private class FramePreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            if (faceListener == null) {
                GLog.e(TAG, "onPreviewFrame findFaceListener is null");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // Throttles detection to one frame per frameIntervalMs; the default of 200 ms gives
            // about 5 per second. Frames in between are dropped.
            if (currentTimeMillis - lastFrameTime <= config.frameIntervalMs || !cameraOpened) {
                return;
            }
            lastFrameTime = System.currentTimeMillis();
            DetectFaceExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the task can start after stopCamera.
                    if (!cameraOpened) {
                        return;
                    }
                    detectFrame(data);
                }
            });
        }
    }

    /**
     * 配置类
     */
    public static class CameraConfigBuilder {
        private int targetHeight;
        // 默认不做摄像头角度的校正（0度）
        private int displayRotation;
        private boolean hikLibEnabled;
        // 参考值 110
        private int eyeDistanceThreshold;
        // 画面宽度中间的容忍度 pixle 标准中默认为50
        private int centerTolerance;
        //帧率，默认5fps
        private long frameIntervalMs;
        // 预览的宽度，需要设置为view的宽度
        private int surfaceWidth;
        // 预览的高度，需要设置view的高度,全面屏如果不做处理的话，会是实际的高度
        private int surfaceHeight;
        // 预览的最小支持高度，一般小于640*480不支持，不清晰
        private int minSupportHeight;
        // 预览的最小支持宽度，一般小于640*480不支持，不清晰
        private int minSupportWidth;
        private int roiX;
        private int roiY;

        public CameraConfigBuilder() {
            this.targetHeight = 720;
            this.frameIntervalMs = 200L;
            this.surfaceWidth = 0;
            this.surfaceHeight = 0;
            this.minSupportWidth = 480;
            this.minSupportHeight = 640;
            this.eyeDistanceThreshold = 110;
            this.centerTolerance = 50;
        }


        public FaceCamera build() {
            // setSurfaceSize is mandatory: with the default size of 0x0, build always throws.
            if (surfaceWidth < minSupportWidth || surfaceHeight < minSupportHeight) {
                GLog.e(TAG, "you don't call setSurfaceSize method," +
                        "or surfaceWidth、surfaceHeight is lower than minSupportWidth、minSupportHeight");
                throw new RuntimeException();
            }
            FaceCamera c = new FaceCamera();
            c.setConfig(this);
            return c;
        }

        /**
         * 设置预览目标高度
         * 设置该高度，SDK会在支持的预览分辨率中，找到最接近该值的那个作为预览分辨率
         *
         * @param targetHeight targetHeight
         * @return this
         */
        public CameraConfigBuilder setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        public CameraConfigBuilder setDisplayRotation(int rotation) {
            this.displayRotation = rotation;
            return this;
        }

        public CameraConfigBuilder setHikLibEnabled(boolean hikLibEnabled) {
            this.hikLibEnabled = hikLibEnabled;
            return this;
        }

        public CameraConfigBuilder setCenterTolerance(int centerTolerance) {
            this.centerTolerance = centerTolerance;
            return this;
        }

        public CameraConfigBuilder setEyeDistanceThreshold(int eyeDistanceThreshold) {
            this.eyeDistanceThreshold = eyeDistanceThreshold;
            return this;
        }


        // 每秒钟检测次数
        public CameraConfigBuilder setFps(int fps) {
            // fps must be positive; 0 throws ArithmeticException. Example: 3 fps gives 333 ms.
            this.frameIntervalMs = 1000L / fps;
            return this;
        }

        public CameraConfigBuilder setSurfaceSize(int surfaceWidth, int surfaceHeight) {
            this.surfaceWidth = surfaceWidth;
            this.surfaceHeight = surfaceHeight;
            return this;
        }

        public CameraConfigBuilder setRoiOffset(int roiX, int roiY) {
            this.roiX = roiX;
            this.roiY = roiY;
            return this;
        }
    }

    public interface FaceDetectListener {
        void onFaceRect(RectF rect);

        void onNoFace();

        void onFaceImage(byte[] jpegData);
    }

    public interface PoseResultListener {
        /**
         * 人脸位置、正脸检测完成回调，需要监听该回调做人脸位置指导
         *
         * @param poseResult 根据{@code FaceNeedPoseType}判断当前姿态是否合适
         */
        void onPoseResult(@FaceNeedPoseType int poseResult);
    }
}
