package hik.common.isms.facedetect.remote;

import g.w;

import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import j.b;
import j.s.e_2;
import j.s.h_2;
import j.s.j_2;
import j.s.m;
import j.s.o;
import j.s.s;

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
  @e_2("api/personService/v1/getPersonFacePicById")
  b<ApiResponse<FaceDetectInfo>> getFacePictureById(
      @h_2("Token") String clientToken,
      @s Map<String, Object> params);

  /**
   * 指定人员人脸图片上传
   *
   * @param clientToken client token
   * @param body        request params
   * @return result
   */
  @m("api/personService/v1/uploadPersonFacePicture")
  @j_2
  b<ApiResponse<FaceDetectInfo>> uploadFacePictureV1(
      @h_2("Token") String clientToken,
      @o List<w.b> body);

  /**
   * 指定人员人脸图片上传
   *
   * @param clientToken client token
   * @param body        request params
   * @return result
   */
  @m("api/personService/v2/uploadPersonFacePicture")
  @j_2
  b<ApiResponse<FaceDetectInfo>> uploadFacePictureV2(
      @h_2("Token") String clientToken,
      @o List<w.b> body);

  /**
   * 获取加密公钥
   *
   * @param clientToken client token
   * @return encrypted key
   */
  @e_2("api/v1/personSync/getPublicKey")
  b<ApiResponse<EncryptedParam>> getPublicKey(
      @h_2("Token") String clientToken);

}
