/*
 * Singleton wrapper around a native face-detection library and the platform FaceDetector. initLib
 * loads the native libraries and copies the "face" model assets on a background executor, setting
 * modelPath when it finishes. initFaceHandler then opens the native handle through
 * createFaceHandler, detectFace converts a bitmap to YUV and calls the native detector, and
 * destroyFaceHandler closes the handle. The initialized, handlerReleased and handlerCreated flags
 * gate these calls, and detectFace retries handle creation while no handle exists.
 */
package hik.common.isms.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.text.TextUtils;

import com.gxlog.GLog;

import hik.common.isms.facedetect.data.bean.FaceData;
import hik.common.isms.facedetect.data.bean.FaceInformation;

import java.io.File;

public class DetectionFaceSDK {
    private static final String TAG = "DetectionFaceSDK";
    /**
     * volatile because the background task started in initLib writes it and the calling thread
     * reads it.
     */
    private volatile String modelPath;
    /**
     * Set as soon as the load task is queued, before the libraries or the model are ready.
     */
    private boolean initialized;
    /**
     * True only after the native create call returned 1, until destroyFaceHandler clears it.
     */
    private boolean handlerCreated;
    /**
     * Starts true so createFaceHandler does nothing until initFaceHandler clears it;
     * destroyFaceHandler sets it back.
     */
    private boolean handlerReleased = true;

    public static DetectionFaceSDK getInstance() {
        return DetectionFaceSDK.SingletonHolder.instance;
    }

    private native int detectFaceByHikFaceLib(byte[] picData, FaceInformation faceInformation, int bmpWidth, int bmpHeight);

    private native int createFaceDetectHandler(String modelDir);

    private native int destroyFaceDetectHandler();

    /**
     * 计算检测到的人脸经过UI映射后在图片上的位置
     *
     * @param face             人脸
     * @param previewSize      图片尺寸
     * @param surFaceViewWidth surfaceview宽度
     * @param surFaceViewHeigh surfaceview高度
     * @return 人脸位置
     */
    public RectF computeMappingFaceRect(FaceDetector.Face face, Camera.Size previewSize, int surFaceViewWidth, int surFaceViewHeigh) {
        if (previewSize == null) {
            return null;

        } else {
            RectF mappingRect = new RectF();
            // 计算原图上人脸的位置，眼距乘以2
            float eyeDistance = face.eyesDistance() * 2.0F;
            GLog.d(TAG, "computeMappingFaceRect.eyesDistance=" + eyeDistance);
            android.graphics.PointF midPoint = new android.graphics.PointF();
            face.getMidPoint(midPoint);
            float midPointX = midPoint.x * 2.0F;
            float midPointY = midPoint.y * 2.0F;
            GLog.d(TAG, "computeMappingFaceRect.midPointX=" + midPointX);
            GLog.d(TAG, "computeMappingFaceRect.midPointY=" + midPointY);
            // 映射时预览尺寸的宽高互换
            mappingRect.left = surFaceViewWidth * (midPointX - eyeDistance) / (float) previewSize.height;
            mappingRect.right = surFaceViewWidth * (midPointX + eyeDistance) / (float) previewSize.height;
            mappingRect.top = surFaceViewHeigh * (midPointY - eyeDistance) / (float) previewSize.width;
            mappingRect.bottom = surFaceViewHeigh * (midPointY + eyeDistance * 3.0F / 2.0F) / (float) previewSize.width;
            return mappingRect;
        }
    }

    /**
     * Only acts between initFaceHandler and destroyFaceHandler, and only once modelPath is set.
     * The native call returns 1 on success.
     */
    void createFaceHandler() {
        if (handlerReleased) {
            return;
        }
        if (handlerCreated) {
            return;
        }
        if (!TextUtils.isEmpty(modelPath)) {
            int result = createFaceDetectHandler(modelPath);
            // Any result other than 1 leaves handlerCreated false, so a later detectFace call
            // tries again.
            if (result != 1) {
                GLog.e(TAG, "createFaceDetectHandler fail:" + result);

            } else {
                GLog.d(TAG, "createFaceDetectHandler success");
                handlerCreated = true;
            }
        }
    }

    public void destroyFaceHandler() {
        if (handlerCreated) {
            // The flags are reset whatever the native destroy returns, and handlerReleased is set
            // even when no handle existed, so initFaceHandler can start over.
            destroyFaceDetectHandler();
            handlerCreated = false;
        }
        handlerReleased = true;
    }

    /**
     * Returns -2 before initLib or while no handler exists, and -1 until the background task has
     * set modelPath. Otherwise it returns the native result.
     */
    public int detectFace(Bitmap bitmap, FaceInformation info) {
        if (!initialized) {
            GLog.e(TAG, "You should call initLib method,before call detectFaceByHikLib");
            return -2;

        } else if (TextUtils.isEmpty(modelPath)) {
            GLog.e(TAG, "face model is not exit");
            return -1;

        } else if (!handlerCreated) {
            GLog.e(TAG, "createFaceDetectHandler fail");
            // This tries to create the handle for later calls, but this call still returns -2.
            // While handlerReleased is true the attempt does nothing until initFaceHandler runs.
            this.createFaceHandler();
            return -2;

        } else {
            //把图片转成图片数据
            byte[] arrPic = BitmapUtils.bitmapToYuv(bitmap);
            return detectFaceByHikFaceLib(arrPic, info, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    // 调用系统自带的人脸检测提取人脸
    public FaceData detectFacesInImage(byte[] bgrImageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The platform FaceDetector requires RGB_565 bitmaps, and inSampleSize 2 halves each
        // dimension before detection.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 2;
        options.inPurgeable = true;
        //从bgrImageBytes数组中创建位图
        Bitmap bitmap = BitmapFactory.decodeByteArray(bgrImageBytes, 0, bgrImageBytes.length, options);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // At most 10 faces are found; unused array slots stay null, and number tells how many are
        // filled.
        FaceDetector faceDetector = new FaceDetector(width, height, 10);
        FaceDetector.Face[] faces = new FaceDetector.Face[10];
        int number = faceDetector.findFaces(bitmap, faces);
        FaceData faceData = new FaceData();
        faceData.setFaceNumber(number);
        faceData.setFaces(faces);
        // The decoded half-size bitmap is handed out inside FaceData, so the caller owns it.
        faceData.setBitmap(bitmap);
        return faceData;
    }

    /**
     * @brief 初始化人脸算法操作句柄
     */
    public void initFaceHandler() {
        // Requires initLib first. A second call without destroyFaceHandler only logs.
        if (!initialized) {
            GLog.e(TAG, "You should call initLib method,before initFaceHandler");
        } else if (!handlerReleased) {
            GLog.d(TAG, "you don't call destroyFaceHandler()");
        } else {
            handlerReleased = false;
            createFaceHandler();
        }
    }


    /**
     * @brief 初始化依赖库
     */
    public void initLib(final Context context) {
        // initialized is set when the task is queued, so a second call is ignored even if the
        // first task has not finished.
        if (initialized) {
            GLog.d(TAG, "initLib() is called early");
        } else {
            //通过DetectFaceExecutor加载so库并复制模型文件
            DetectFaceExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    System.loadLibrary("dfr_android_new");
                    System.loadLibrary("FaceEngine");
                    System.loadLibrary("c++_shared");
                    System.loadLibrary("FaceDetectSDK");
                    // If getExternalFilesDir returns null, modelPath stays unset and detectFace
                    // keeps returning -1.
                    File filesDir = context.getExternalFilesDir(null);
                    if (filesDir != null) {
                        String modelPathTemp = filesDir.getAbsolutePath();
                        // 把assets中的模型文件复制到外部文件目录
                        AssetCopier.copyAssets(context, "face", modelPathTemp);
                        // This matches the directory copyAssets creates for the "face" asset
                        // folder under filesDir.
                        modelPath = modelPathTemp + "/face";
                    }
                }
            });
            initialized = true;
        }
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * runs once, so exactly one instance is created.
     */
    private static class SingletonHolder {
        private static final DetectionFaceSDK instance = new DetectionFaceSDK();

        private SingletonHolder() {
        }
    }
}
