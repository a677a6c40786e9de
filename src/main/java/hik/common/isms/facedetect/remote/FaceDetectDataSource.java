package hik.common.isms.facedetect.remote;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Results come back only through FaceDetectCallback; the remote implementation calls it on the
 * main thread. queryPictureUrl may report success with null.
 */
public interface FaceDetectDataSource {

  /**
   * 上传人脸照片
   *
   * @param personId  person id
   * @param phone phone
   * @param picture image bytes
   * @param callback callback
   */
  void uploadFacePicture(String personId, String phone, byte[] picture, FaceDetectCallback<String> callback);

  /**
   * 查询人脸照片地址
   *
   * @param personId  person id
   * @param phone phone
   * @param callback callback
   */
  void queryPictureUrl(String personId, String phone, FaceDetectCallback<String> callback);

  /**
   * 图片地址，包含请求token
   *
   * @param callback callback
   */
  void getGlideUrl(String url, FaceDetectCallback<GlideUrl> callback);
}
