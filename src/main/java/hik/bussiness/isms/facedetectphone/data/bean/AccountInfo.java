/*
 * Holds the login account fields as strings so they can be written into an Android Parcel and
 * rebuilt from it, for example inside a saved-instance Bundle. writeToParcel writes all nine
 * fields in a fixed order. The Parcel constructor reads them back in the same order. The framework
 * uses CREATOR to call that constructor when a Bundle or Parcel is unpacked. The setters and
 * getters copy values to and from the platform's own account object.
 */
package hik.bussiness.isms.facedetectphone.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfo implements Parcelable {

    /**
     * accountName and platformAddress start as null, while the other seven fields start as empty
     * strings. A fresh instance from the no-arg constructor therefore returns null only from those
     * two getters until they are set.
     */
    private String accountName;
    private String platformAddress;
    private String userIndexCode = "";
    private String multiRouteId = "";
    private String CTGT = "";
    private String coreAddress = "";
    private String casAddress = "";
    private String personId = "";
    private String personName = "";

    public String getAccountName() {
        return accountName;
    }

    public String getCTGT() {
        return CTGT;
    }

    public String getCasAddress() {
        return casAddress;
    }

    public String getCoreAddress() {
        return coreAddress;
    }

    public String getMultiRouteId() {
        return multiRouteId;
    }

    public String getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPlatformAddress() {
        return platformAddress;
    }

    public String getUserIndexCode() {
        return userIndexCode;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCTGT(String CTGT) {
        this.CTGT = CTGT;
    }

    public void setCasAddress(String casAddress) {
        this.casAddress = casAddress;
    }

    public void setCoreAddress(String coreAddress) {
        this.coreAddress = coreAddress;
    }

    public void setMultiRouteId(String multiRouteId) {
        this.multiRouteId = multiRouteId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPlatformAddress(String platformAddress) {
        this.platformAddress = platformAddress;
    }

    public void setUserIndexCode(String userIndexCode) {
        this.userIndexCode = userIndexCode;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, and the Parcel constructor must read in exactly this
        // order. Adding, removing or moving a field means changing both places together, or every
        // later field is read into the wrong member.
        dest.writeString(this.accountName);
        dest.writeString(this.platformAddress);
        dest.writeString(this.userIndexCode);
        dest.writeString(this.multiRouteId);
        dest.writeString(this.CTGT);
        dest.writeString(this.coreAddress);
        dest.writeString(this.casAddress);
        dest.writeString(this.personId);
        dest.writeString(this.personName);
    }

    public AccountInfo() {
    }

    /**
     * Reads the strings back in writeToParcel's order. A null that was written comes back as null,
     * so the empty-string defaults of the fields are replaced by whatever was written.
     */
    protected AccountInfo(Parcel in) {
        this.accountName = in.readString();
        this.platformAddress = in.readString();
        this.userIndexCode = in.readString();
        this.multiRouteId = in.readString();
        this.CTGT = in.readString();
        this.coreAddress = in.readString();
        this.casAddress = in.readString();
        this.personId = in.readString();
        this.personName = in.readString();
    }

    /**
     * Parcelable needs this creator so that Bundle.getParcelable can rebuild an AccountInfo.
     * newArray only allocates an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
