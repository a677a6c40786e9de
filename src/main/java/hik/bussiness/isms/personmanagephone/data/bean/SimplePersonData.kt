/*
 * Holds one person's id, name, organization code, picture URL, optional face image bytes and a
 * DCIM flag, and writes them to and rebuilds them from a Parcel. The Parcel constructor must read
 * the fields in the same order that writeToParcel writes them, so any added field needs matching
 * changes in both.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
internal data class SimplePersonData(
        var personId: String = "",
        var personName: String = "",
        var personOrgIndexCode: String = "",
        var personPicUrl: String = "",
        var facePicData: ByteArray? = null,
        var picFromDCIM: Boolean = false): Parcelable {
    /**
     * Reads the fields back in write order; any nonzero flag byte becomes true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createByteArray(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(personId)
        parcel.writeString(personName)
        parcel.writeString(personOrgIndexCode)
        parcel.writeString(personPicUrl)
        parcel.writeByteArray(facePicData)
        // The flag is stored as one byte: 1 for true, 0 for false.
        parcel.writeByte(if (picFromDCIM) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimplePersonData> {
        override fun createFromParcel(parcel: Parcel): SimplePersonData {
            return SimplePersonData(parcel)
        }

        override fun newArray(size: Int): Array<SimplePersonData?> {
            return arrayOfNulls(size)
        }
    }


}
