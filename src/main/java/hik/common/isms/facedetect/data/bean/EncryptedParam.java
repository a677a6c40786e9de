package hik.common.isms.facedetect.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 加密参数: the "data" of the public key request, a Base64 X.509 RSA public key.
 */
public class EncryptedParam {
    @SerializedName("publicKey")
    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }
}
