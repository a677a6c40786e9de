/*
 * Gson-mapped holder for the user information a login returns, which is also filled in and passed
 * along after login. LoginInfoMerger hands one instance to RemoteUPMDataSource.mergeLoginInfo and
 * returns that same object. Most fields carry @SerializedName keys matching the server JSON, while
 * the login address and user type have none. Those two are set through setters, or by JSON keys
 * equal to their field names. Keys absent from the response leave strings null and numbers 0.
 */
package hik.common.isms.upmservice.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回的用户信息
 */
@Keep
public class LoginInfo {
    @SerializedName("autoLoginTicket")
    private String mAutoLoginTicket;
    @SerializedName("CTGT")
    private String mCTGT;
    @SerializedName("casAddr")
    private String mCasAddr;
    @SerializedName("coreAddr")
    private String mCoreAddr;
    private String mLoginAddress;
    @SerializedName("multiRouteId")
    private int mMultiRouteId;
    @SerializedName("personId")
    private String mPersonId;
    @SerializedName("personName")
    private String mPersonName;
    @SerializedName("userId")
    private String mUserId;

    /**
     * 用户类型 0:普通用户, 1:域用户
     */
    private int mUserType;

    /**
     * This field, timeToUnlock, loginFailTimes and verifyCodeThreshold are taken from the server
     * as sent. They are not computed or checked against each other here.
     */
    @SerializedName("numToLock")
    private int numToLock;

    /**
     * A long, unlike the int counters; Gson fails to parse an int field that receives a number
     * beyond int range, so this field has wider room.
     */
    @SerializedName("timeToUnlock")
    private long timeToUnlock;

    @SerializedName("modifyPswId")
    private String modifyPswId;

    @SerializedName("globalPswStrength")
    private int globalPswStrength;

    @SerializedName("verifyCodeThreshold")
    private int verifyCodeThreshold;

    @SerializedName("loginFailTimes")
    private int loginFailTimes;

    public String getAutoLoginTicket() {
        return mAutoLoginTicket;
    }

    public String getCTGT() {
        return mCTGT;
    }

    public String getCasAddr() {
        return mCasAddr;
    }

    public String getCoreAddr() {
        return mCoreAddr;
    }

    public int getGlobalPswStrength() {
        return globalPswStrength;
    }

    public String getLoginAddress() {
        return mLoginAddress;
    }

    public int getLoginFailTimes() {
        return loginFailTimes;
    }

    public String getModifyPswId() {
        return modifyPswId;
    }

    public int getMultiRouteId() {
        return mMultiRouteId;
    }

    public int getNumToLock() {
        return numToLock;
    }

    public String getPersonId() {
        return mPersonId;
    }

    public String getPersonName() {
        return mPersonName;
    }

    public long getTimeToUnlock() {
        return timeToUnlock;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getUserType() {
        return mUserType;
    }

    public int getVerifyCodeThreshold() {
        return verifyCodeThreshold;
    }

    public void setAutoLoginTicket(String mAutoLoginTicket) {
        this.mAutoLoginTicket = mAutoLoginTicket;
    }

    public void setCTGT(String mCTGT) {
        this.mCTGT = mCTGT;
    }

    public void setCasAddr(String mCasAddr) {
        this.mCasAddr = mCasAddr;
    }

    public void setCoreAddr(String mCoreAddr) {
        this.mCoreAddr = mCoreAddr;
    }

    public void setGlobalPswStrength(int globalPswStrength) {
        this.globalPswStrength = globalPswStrength;
    }

    public void setLoginAddress(String mLoginAddress) {
        this.mLoginAddress = mLoginAddress;
    }

    public void setLoginFailTimes(int loginFailTimes) {
        this.loginFailTimes = loginFailTimes;
    }

    public void setModifyPswId(String modifyPswId) {
        this.modifyPswId = modifyPswId;
    }

    public void setMultiRouteId(int mMultiRouteId) {
        this.mMultiRouteId = mMultiRouteId;
    }

    public void setNumToLock(int numToLock) {
        this.numToLock = numToLock;
    }

    public void setPersonId(String mPersonId) {
        this.mPersonId = mPersonId;
    }

    public void setPersonName(String mPersonName) {
        this.mPersonName = mPersonName;
    }

    public void setTimeToUnlock(long timeToUnlock) {
        this.timeToUnlock = timeToUnlock;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    /**
     * Values follow UserAttr.USERTYPE_ORDINARY (0) and USERTYPE_AD (1), though nothing here
     * rejects other values.
     */
    public void setUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    public void setVerifyCodeThreshold(int verifyCodeThreshold) {
        this.verifyCodeThreshold = verifyCodeThreshold;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields, in a different order from their declarations. A field added to
        // the class must also be added here to appear in the output.
        return "LoginInfo{" +
                "mUserType=" + mUserType +
                ", mLoginAddress='" + mLoginAddress + '\'' +
                ", mCTGT='" + mCTGT + '\'' +
                ", mCasAddr='" + mCasAddr + '\'' +
                ", mCoreAddr='" + mCoreAddr + '\'' +
                ", mMultiRouteId=" + mMultiRouteId +
                ", mUserId='" + mUserId + '\'' +
                ", mPersonId='" + mPersonId + '\'' +
                ", mPersonName='" + mPersonName + '\'' +
                ", mAutoLoginTicket='" + mAutoLoginTicket + '\'' +
                ", numToLock='" + numToLock + '\'' +
                ", timeToUnlock='" + timeToUnlock + '\'' +
                ", modifyPswId='" + modifyPswId + '\'' +
                ", globalPswStrength=" + globalPswStrength +
                ", verifyCodeThreshold=" + verifyCodeThreshold +
                ", loginFailTimes=" + loginFailTimes +
                '}';
    }
}
