/* Stand-in for the native face library libFaceDetectSDK.so: the JNI side of hik.common.isms.facedetect.DetectionFaceSDK. */
#include <jni.h>

/* 1 while a handler exists (createFaceDetectHandler .. destroyFaceDetectHandler). */
static volatile int handler_created = 0;

/* A Y (luma) plane whose values spread less than this is taken as a blank picture: no face. */
#define BLANK_LUMA_SPREAD 24

JNIEXPORT jint JNICALL
Java_hik_common_isms_facedetect_DetectionFaceSDK_createFaceDetectHandler(JNIEnv *env, jobject thiz, jstring model_dir)
{
    if (model_dir == NULL) {
        return 0;
    }
    handler_created = 1;
    return 1;
}

JNIEXPORT jint JNICALL
Java_hik_common_isms_facedetect_DetectionFaceSDK_destroyFaceDetectHandler(JNIEnv *env, jobject thiz)
{
    handler_created = 0;
    return 1;
}

static void set_float(JNIEnv *env, jobject info, jclass cls, const char *setter, float value)
{
    jmethodID m = (*env)->GetMethodID(env, cls, setter, "(F)V");
    if (m != NULL) {
        (*env)->CallVoidMethod(env, info, m, value);
    }
}

/*
 * pic_data: w*h luma bytes followed by the interleaved chroma (BitmapUtils.bitmapToYuv).
 * Returns 1 and fills info for a picture with contrast; 0 for a blank one; 4 when no handler
 * exists (the caller recreates it).
 */
JNIEXPORT jint JNICALL
Java_hik_common_isms_facedetect_DetectionFaceSDK_detectFaceByHikFaceLib(JNIEnv *env, jobject thiz,
        jbyteArray pic_data, jobject info, jint width, jint height)
{
    if (!handler_created) {
        return 4;
    }
    if (pic_data == NULL || info == NULL || width <= 0 || height <= 0) {
        return 0;
    }
    jsize len = (*env)->GetArrayLength(env, pic_data);
    jlong pixels = (jlong) width * height;
    if (len < pixels) {
        return 0;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, pic_data, NULL);
    if (data == NULL) {
        return 0;
    }
    int min = 255, max = 0;
    for (jlong i = 0; i < pixels; i++) {
        int y = (unsigned char) data[i];
        if (y < min) min = y;
        if (y > max) max = y;
    }
    (*env)->ReleaseByteArrayElements(env, pic_data, data, JNI_ABORT);
    if (max - min < BLANK_LUMA_SPREAD) {
        return 0;
    }

    /* One frontal face, centred, half the picture wide. */
    jclass cls = (*env)->GetObjectClass(env, info);
    jmethodID set_number = (*env)->GetMethodID(env, cls, "setFaceNumber", "(I)V");
    if (set_number != NULL) {
        (*env)->CallVoidMethod(env, info, set_number, 1);
    }
    float face_w = width / 2.0f;
    float face_h = height / 2.0f;
    set_float(env, info, cls, "setFaceRectLeftTopPointX", (width - face_w) / 2.0f);
    set_float(env, info, cls, "setFaceRectLeftTopPointY", (height - face_h) / 2.0f);
    set_float(env, info, cls, "setFaceRectWidth", face_w);
    set_float(env, info, cls, "setFaceRectHeight", face_h);
    set_float(env, info, cls, "setEyeDistance", face_w / 2.0f);
    set_float(env, info, cls, "setVisibleScore", 0.95f);
    set_float(env, info, cls, "setLandmarkConfidence", 0.95f);
    set_float(env, info, cls, "setPoseYaw", 0.0f);
    set_float(env, info, cls, "setPosePitch", 0.0f);
    set_float(env, info, cls, "setLifeConfig", 0.95f);
    return 1;
}
