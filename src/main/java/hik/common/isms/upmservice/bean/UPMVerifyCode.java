/*
 * Gson bean pairing a verify-code image, sent as Base64 text, with its verify-code id.
 */
package hik.common.isms.upmservice.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 用户权限 验证码接口数据
 */
@Keep
public class UPMVerifyCode {
    @SerializedName("base64Image")
    private String mBase64Image;
    @SerializedName("verifyCodeId")
    private String mVerifyCodeId;

    /**
     * Static, so callers pass getBase64Image() themselves. Returns null for null or empty input.
     * Base64.decode throws IllegalArgumentException on malformed text, and BitmapFactory returns
     * null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmap(String base64Image) {
        if (TextUtils.isEmpty(base64Image)) {
            return null;
        }

        byte[] decodeBytes = Base64.decode(base64Image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);
    }

    public String getBase64Image() {
        return mBase64Image;
    }

    public String getVerifyCodeId() {
        return mVerifyCodeId;
    }

    public void setBase64Image(String mBase64Image) {
        this.mBase64Image = mBase64Image;
    }

    public void setVerifyCodeId(String mVerifyCodeId) {
        this.mVerifyCodeId = mVerifyCodeId;
    }

}
