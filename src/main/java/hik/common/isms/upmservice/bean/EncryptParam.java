/*
 * Gson bean for the encryption-parameter response. Each @SerializedName ties a field to its JSON
 * key, so the Java fields can be renamed freely but the annotation strings must match the server.
 */
package hik.common.isms.upmservice.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 获取加密时需要用的盐，vCode, codeId, pwEncrypt
 * <p>
 * api：api/userService/v1/encryptParam
 */
@Keep
public class EncryptParam {
    @SerializedName("codeId")
    private String mCodeId;
    /**
     * Kept as an int; a missing key leaves it at 0, while missing string keys leave their fields
     * null.
     */
    @SerializedName("pwEncrypt")
    private int mPwEncrypt;
    @SerializedName("salt")
    private String mSalt;
    @SerializedName("vCode")
    private String mVCode;

    public String getCodeId() {
        return mCodeId;
    }

    public int getPwEncrypt() {
        return mPwEncrypt;
    }

    public String getSalt() {
        return mSalt;
    }

    public String getVCode() {
        return mVCode;
    }

    public void setCodeId(String mCodeId) {
        this.mCodeId = mCodeId;
    }

    public void setPwEncrypt(int mPwEncrypt) {
        this.mPwEncrypt = mPwEncrypt;
    }

    public void setSalt(String mSalt) {
        this.mSalt = mSalt;
    }

    public void setVCode(String mVCode) {
        this.mVCode = mVCode;
    }

}
