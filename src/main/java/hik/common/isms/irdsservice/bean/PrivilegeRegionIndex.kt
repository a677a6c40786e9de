/*
 * Carries a total count and an array of strings read from JSON, with equality defined by array
 * content.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionIndex(
        @SerializedName("total") val total: Int,
        @SerializedName("list") val list: Array<String>
) {
    /*数组按内容比较*/
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrivilegeRegionIndex

        if (total != other.total) return false
        // Arrays are compared element by element, since the generated data class equality would
        // compare only array references.
        if (!list.contentEquals(other.list)) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes contents to stay consistent with equals: for example, a total of 2 gives 62 plus
        // the array's content hash.
        return total * 31 + list.contentHashCode()
    }
}
