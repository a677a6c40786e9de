/*
 * Gson bean for a user's attributes: a public key string and a user type. The constants give the
 * two type values, which are the same codes LoginInfo documents for its user type.
 */
package hik.common.isms.upmservice.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 用户属性
 */
@Keep
public class UserAttr {

    public static final int USERTYPE_ORDINARY = 0; //普通用户
    public static final int USERTYPE_AD = 1; //域用户

    @SerializedName("publicKey")
    private String mPublicKey;
    @SerializedName("userType")
    private int mUserType;

    public String getPublicKey() {
        return mPublicKey;
    }

    public int getUserType() {
        return mUserType;
    }

    public void setPublicKey(String mPublicKey) {
        this.mPublicKey = mPublicKey;
    }

    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }

}
