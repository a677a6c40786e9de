/*
 * Loads, uploads and displays face pictures from a server whose base URL comes from
 * getWebUrl("isfd", "isfd"). Each public method runs a Single chain: blocking Retrofit calls
 * inside map, results on the Android main thread, and failures converted by ErrorConsumer into the
 * ApiException passed to onError. The server version cached under "isfd" picks the protocol. From
 * 1.3.0, uploads are RSA-encrypted when a key is available and go to the v2 endpoint as Base64
 * text. From 1.4.100, display URLs use v2 with a Base64-encoded path.
 */
package hik.common.isms.facedetect.remote;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.gxlog.GLog;


import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.net.RetrofitManager;
import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.corewrapper.network.ServiceHelper;
import hik.common.isms.facedetect.RsaEncryptor;
import hik.common.isms.facedetect.data.bean.EncryptedParam;
import hik.common.isms.facedetect.data.bean.FaceDetectInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

class RemoteFaceDetectDataSource extends ServiceHelper implements FaceDetectDataSource {

  private RemoteFaceDetectDataSource() {}

  /**
   * Fetches the public key synchronously only when the server is at least 1.3.0. A failed key
   * response throws ApiException out of the caller's map step, so the upload never starts.
   */
  private byte[] encryptPicture(String base, byte[] picture) throws Exception {
    byte[] encryptData = null;
    String version = getCachedVersion("isfd");
    if (VersionCompareUtils.compareVersion(version, "1.3.0") >= 0) {
      EncryptedParam param = unwrapResult(
          ApiResponse.parseResponse(createApi(base).getPublicKey(getClientToken()).execute()));
      if (param != null && !TextUtils.isEmpty(param.getPublicKey())) {
        // Backslashes are stripped before decoding, so an escaped key such as one containing "\/"
        // decodes as "/".
        String key = param.getPublicKey().replace("\\", "");
        GLog.d("RemoteFaceDetectDataSource", "getEncryptData() publicKey:" + key);
        encryptData = RsaEncryptor.encryptRsa(picture, Base64.decode(key, Base64.DEFAULT));
      }
    }
    // Falls back to the unencrypted bytes when the version is too old, the key is missing or
    // empty, or encryption yields nothing.
    return encryptData == null || encryptData.length == 0 ? picture : encryptData;
  }

  /**
   * Uses the same 1.3.0 threshold as encryptPicture, so encrypted bytes always go to v2. A new
   * server without a key sends plain bytes through v2 as Base64.
   */
  private ApiResponse<FaceDetectInfo> executeUpload(String base, byte[] picture, String personId,
      String phone, String token) throws IOException {
    String version = getCachedVersion("isfd");
    if (VersionCompareUtils.compareVersion(version, "1.3.0") >= 0) {
      //uploadPersonFacePictureV2
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      String base64 = Base64.encodeToString(picture, Base64.DEFAULT);
      builder.addFormDataPart("picFile", base64);
      builder.addFormDataPart("personId", personId);
      builder.addFormDataPart("phone", phone);
      return ApiResponse.parseResponse(
          createApi(base).uploadFacePictureV2(token, builder.build().parts()).execute());
    } else {
      //uploadPersonFacePictureV1
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      // v1 sends the raw bytes as a JPEG file part named picFile.jpg instead of a text field.
      RequestBody body = RequestBody.create(MediaType.get("image/jpeg"), picture);
      builder.addFormDataPart("picFile", "picFile.jpg", body);
      builder.addFormDataPart("personId", personId);
      builder.addFormDataPart("phone", phone);
      return ApiResponse.parseResponse(
          createApi(base).uploadFacePictureV1(token, builder.build().parts()).execute());
    }
  }

  private FaceDetectApi createApi(String base) {
    return RetrofitManager.getInstance().createService(FaceDetectApi.class , base);
  }

  /**
   * Returns "" when either the base or the picture path is empty. The base must end with a slash,
   * because the template appends "api/..." directly to it.
   */
  private String buildPictureUrl(String base, String pictureUrl, String personId) {
    if (TextUtils.isEmpty(base) || TextUtils.isEmpty(pictureUrl)) {
      return "";
    }
    String version = getCachedVersion("isfd");
    if (VersionCompareUtils.compareVersion(version, "1.4.100") >= 0) {
      //非空字符需要 base64加密
      String url = Base64.encodeToString(pictureUrl.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
      return MessageFormat.format("{0}api/personService/v2/showPersonFacePicture?"
          + "picUrl={1}&personId={2}", base, url, personId);
    }
    return MessageFormat.format("{0}api/personService/v1/showPersonFacePicture?"
        + "picUrl={1}&personId={2}", base, pictureUrl, personId);
  }

  private Single<String> getServerUrl() {
    return getWebUrl("isfd", "isfd");
  }

  static RemoteFaceDetectDataSource newInstance() {
    return new RemoteFaceDetectDataSource();
  }

  /**
   * Returns the response data, or throws if the response reports a failure.
   */
  private static <T> T unwrapResult(ApiResponse<T> response) {
    if (!response.isOk()) {
      throw new ApiException(response.getCodeValue(), response.getMsg());
    }
    return response.getData();
  }

  @SuppressLint("CheckResult")
  @Override
  public void queryPictureUrl(String personId, String phone,FaceDetectCallback<String> callback) {
    // A one-element array lets the map step record the resolved base URL for the later success
    // consumer, which needs it to build the display URL.
    String[] base = new String[1];
    getServerUrl()
        .map(new Function<String, FaceDetectInfo[]>() {
          @Override
          public FaceDetectInfo[] apply(String s) throws Exception {
            base[0] = s;
            Map<String, Object> params = new HashMap<>();
            params.put("personId", personId);
            params.put("phone", phone);
            // The result is wrapped in an array because RxJava 2 rejects a null from map. A
            // response with null data would otherwise fail with NullPointerException instead of
            // reaching the success path.
            return new FaceDetectInfo[] {unwrapResult(ApiResponse.parseResponse(
                createApi(s).getFacePictureById(getClientToken(), params).execute())
            )};
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<FaceDetectInfo[]>() {
          @Override
          public void accept(FaceDetectInfo[] result) throws Exception {
            FaceDetectInfo faceDetectInfo = result[0];
            // A missing record or empty path counts as success with a null URL, not as an error.
            if (faceDetectInfo == null || TextUtils.isEmpty(faceDetectInfo.getPictureUrl())) {
              callback.onSuccess(null);
              return;
            }
            String pictureUrl = buildPictureUrl(base[0], faceDetectInfo.getPictureUrl(), personId);
            callback.onSuccess(pictureUrl);
          }
        }, new ErrorConsumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // super.accept fills this.exception from the throwable, so it must run before the
            // exception is read.
            super.accept(throwable);
            callback.onError(this.exception);
          }
        });
  }

  @SuppressLint("CheckResult")
  @Override
  public void uploadFacePicture(String personId, String phone, byte[] picture,
      FaceDetectCallback<String> callback) {
    getServerUrl()
        .map(new Function<String, FaceDetectInfo[]>() {
          @Override
          public FaceDetectInfo[] apply(String s) throws Exception {
            // Key fetch, encryption and upload run in sequence in one map step, so a failure at
            // any stage skips the rest and reaches onError.
            return new FaceDetectInfo[] {unwrapResult(
                executeUpload(s, encryptPicture(s, picture), personId, phone, getClientToken()))};
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<FaceDetectInfo[]>() {
          @Override
          public void accept(FaceDetectInfo[] result) throws Exception {
            FaceDetectInfo faceDetectInfo = result[0];
            // Unlike queryPictureUrl, a missing record here reports "" rather than null.
            callback.onSuccess(faceDetectInfo == null ? "" : faceDetectInfo.getPictureUrl());
          }
        }, new ErrorConsumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            super.accept(throwable);
            callback.onError(this.exception);
          }
        });
  }

  @SuppressLint("CheckResult")
  @Override
  public void getGlideUrl(String url, FaceDetectCallback<GlideUrl> callback) {
    // The token is read inside subscribe, which runs on the io scheduler. The GlideUrl is
    // delivered on the main thread and carries the same Token header the API calls use.
    Single.create(new SingleOnSubscribe<GlideUrl>() {
          @Override
          public void subscribe(SingleEmitter<GlideUrl> emitter) throws Exception {
            String pictureUrl = url;
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            builder.addHeader("Token", getClientToken());
            LazyHeaders headers = builder.build();
            GlideUrl glideUrl = new GlideUrl(pictureUrl, headers);
            emitter.onSuccess(glideUrl);
          }
        }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<GlideUrl>() {
        @Override
        public void accept(GlideUrl glideUrl) throws Exception {
          callback.onSuccess(glideUrl);
        }
      }, new ErrorConsumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          super.accept(throwable);
          callback.onError(this.exception);
        }
      });
  }
}
