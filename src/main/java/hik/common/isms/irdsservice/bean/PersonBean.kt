/*
 * Describes one person parsed by Gson, with organization path, certificate, contact details,
 * timestamps and an array of photos, and extends Resource. A data class compares array properties
 * by reference, so equals and hashCode are written by hand. With them, two persons whose photo
 * arrays hold equal elements are equal and hash alike.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonBean(
    @SerializedName("orgIndexCode")
    val orgIndexCode: String? = null,
    @SerializedName("personId")
    val personId: String? = null,
    @SerializedName("orgPathName")
    var orgPathName: String? = null,
    @SerializedName("orgPath")
    val orgPath: String? = null,
    @SerializedName("personName")
    val personName: String? = null,
    @SerializedName("certificateType")
    val certificateType: Int,
    @SerializedName("certificateNo")
    val certificateNo: String? = null,
    @SerializedName("personPhoto")
    var personPhoto: Array<PersonPhoto>,
    @SerializedName("phoneNo")
    val phoneNo: String? = null,
    @SerializedName("updateTime")
    val updateTime: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null
) : Resource() {

    // personPhoto is compared by content, not by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null, other?.javaClass is null, so a null argument returns false here.
        if (javaClass != other?.javaClass) return false

        // The class check above guarantees this cast succeeds.
        other as PersonBean

        if (orgIndexCode != other.orgIndexCode) return false
        if (personId != other.personId) return false
        if (orgPathName != other.orgPathName) return false
        if (orgPath != other.orgPath) return false
        if (personName != other.personName) return false
        if (certificateType != other.certificateType) return false
        if (certificateNo != other.certificateNo) return false
        // contentEquals compares photos one by one with PersonPhoto's generated equals, so both
        // arrays need the same length, order and fields.
        if (!personPhoto.contentEquals(other.personPhoto)) return false
        if (phoneNo != other.phoneNo) return false
        if (updateTime != other.updateTime) return false
        if (createTime != other.createTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, and a null
        // field adds 0; e.g. null orgIndexCode then a personId hashing to 5 gives 31*0+5 = 5.
        var result = orgIndexCode?.hashCode() ?: 0
        result = 31 * result + (personId?.hashCode() ?: 0)
        result = 31 * result + (orgPathName?.hashCode() ?: 0)
        result = 31 * result + (orgPath?.hashCode() ?: 0)
        result = 31 * result + (personName?.hashCode() ?: 0)
        // certificateType is a non-null Int, so its value is added directly as its own hash.
        result = 31 * result + certificateType
        result = 31 * result + (certificateNo?.hashCode() ?: 0)
        // contentHashCode matches the element-wise equals above; the Int arithmetic can overflow
        // and wrap silently.
        result = 31 * result + personPhoto.contentHashCode()
        result = 31 * result + (phoneNo?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        result = 31 * result + (createTime?.hashCode() ?: 0)
        return result
    }
}
