package hik.common.isms.facedetect.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 人脸图片信息: the "data" of the face picture query and of the face picture upload.
 */
public class FaceDetectInfo {
    @SerializedName("pictureUrl")
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
