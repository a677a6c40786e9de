/*
 * Answer to the key negotiation: data holds the server's public key, its AES parameters and an
 * expiry time, and @SerializedName maps each one to its JSON name.
 */
package hik.common.hi.core.server.client.main.entity.response;

import com.google.gson.annotations.SerializedName;

public class NegotiationResponse extends BaseResponse {
    public ResponseData data;

    public static class ResponseData {
        @SerializedName("publicKey")
        public String mPublicKey;
        @SerializedName("AESParam")
        public String mAESParam;
        @SerializedName("expireTime")
        public long mExpireTime;
    }
}
