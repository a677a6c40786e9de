/*
 * Describes a paged search request with the same fields, defaults and hand-written equality as
 * SearchDevicesReq, but as its own type. Gson maps each field to the name given in its annotation,
 * and the array of region index codes is compared and hashed by content.
 */
package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchDoorReq(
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
        // The javaClass check means a SearchDoorReq never equals a SearchDevicesReq, even when
        // every field matches.
        if (javaClass != other?.javaClass) return false

        other as SearchDoorReq

        if (userId != other.userId) return false
        if (name != other.name) return false
        // Null on both sides counts as a match, null on one side does not, and otherwise the
        // arrays must hold the same codes in the same order.
        if (regionIndexCodes != null) {
            if (other.regionIndexCodes == null) return false
            if (!regionIndexCodes.contentEquals(other.regionIndexCodes)) return false
        } else if (other.regionIndexCodes != null) return false
        if (pageNo != other.pageNo) return false
        if (pageSize != other.pageSize) return false
        if (resourceType != other.resourceType) return false
        // Lists of ExpressionBean compare element by element through its content-based equals.
        if (expressions != other.expressions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (regionIndexCodes?.contentHashCode() ?: 0)
        result = 31 * result + pageNo
        result = 31 * result + pageSize
        result = 31 * result + resourceType.hashCode()
        // Leaving cascadeFlag out here keeps the hash consistent with equals, which also skips it.
        result = 31 * result + (expressions?.hashCode() ?: 0)
        return result
    }
}
