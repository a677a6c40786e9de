package hik.common.isms.facedetect.remote;

import okhttp3.MultipartBody;

import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * V1 and V2 upload share one signature. RemoteFaceDetectDataSource picks one by the cached server
 * version, and getPublicKey is called only from 1.3.0 on.
 */
interface FaceDetectApi {

  /**
   * 获取人员人脸图片
   *
   * @param clientToken client token
   * @param params      params
   * @return result
   */
  @GET("api/personService/v1/getPersonFacePicById")
  Call<ApiResponse<FaceDetectInfo>> getFacePictureById(
      @Header("Token") String clientToken,
      @QueryMap Map<String, Object> params);

  /**
   * 指定人员人脸图片上传
   *
   * @param clientToken client token
   * @param body        request params
   * @return result
   */
  @POST("api/personService/v1/uploadPersonFacePicture")
  @Multipart
  Call<ApiResponse<FaceDetectInfo>> uploadFacePictureV1(
      @Header("Token") String clientToken,
      @Part List<MultipartBody.Part> body);

  /**
   * 指定人员人脸图片上传
   *
   * @param clientToken client token
   * @param body        request params
   * @return result
   */
  @POST("api/personService/v2/uploadPersonFacePicture")
  @Multipart
  Call<ApiResponse<FaceDetectInfo>> uploadFacePictureV2(
      @Header("Token") String clientToken,
      @Part List<MultipartBody.Part> body);

  /**
   * 获取加密公钥
   *
   * @param clientToken client token
   * @return encrypted key
   */
  @GET("api/v1/personSync/getPublicKey")
  Call<ApiResponse<EncryptedParam>> getPublicKey(
      @Header("Token") String clientToken);

}
