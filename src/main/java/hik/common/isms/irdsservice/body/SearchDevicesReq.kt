/*
 * Describes a paged search request built for Gson that filters by user, name, region index codes,
 * resource type and optional ExpressionBean terms. Optional fields default to null, and only
 * pageNo, pageSize, resourceType and cascadeFlag must be given. Equals and hashCode are written by
 * hand so that the regionIndexCodes array compares by content.
 */
package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchDevicesReq(
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("regionIndexCodes") val regionIndexCodes: Array<String>? = null,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("resourceType") val resourceType: String,
    @SerializedName("cascadeFlag") val cascadeFlag: Int,
    @SerializedName("expressions") val expressions: List<ExpressionBean>? = null
) {
    // cascadeFlag is not part of equality or the hash code
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SearchDevicesReq

        if (userId != other.userId) return false
        if (name != other.name) return false
        // If both arrays are null they match, and if only one is null they differ; otherwise the
        // elements are compared in order.
        if (regionIndexCodes != null) {
            if (other.regionIndexCodes == null) return false
            if (!regionIndexCodes.contentEquals(other.regionIndexCodes)) return false
        } else if (other.regionIndexCodes != null) return false
        if (pageNo != other.pageNo) return false
        if (pageSize != other.pageSize) return false
        if (resourceType != other.resourceType) return false
        // List equality calls ExpressionBean.equals on each element, so terms whose values arrays
        // hold the same strings still match.
        if (expressions != other.expressions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        // A null array adds 0, which agrees with the null branch in equals.
        result = 31 * result + (regionIndexCodes?.contentHashCode() ?: 0)
        result = 31 * result + pageNo
        result = 31 * result + pageSize
        result = 31 * result + resourceType.hashCode()
        // Two requests that differ only in cascadeFlag are equal and hash alike, so as a set
        // element or map key one replaces the other.
        result = 31 * result + (expressions?.hashCode() ?: 0)
        return result
    }
}
