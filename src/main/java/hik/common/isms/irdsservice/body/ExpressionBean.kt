/*
 * Carries one filter term of a key, an integer operator and an array of values, and overrides
 * equals and hashCode because a data class compares Array fields by reference.
 */
package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExpressionBean(
    @SerializedName("key") val key: String,
    @SerializedName("operator") val operator: Int,
    @SerializedName("values") val values: Array<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ExpressionBean

        if (key != other.key) return false
        if (operator != other.operator) return false
        // contentEquals checks elements in order, so two separate arrays both holding a and b
        // count as equal.
        if (!values.contentEquals(other.values)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + operator
        // contentHashCode keeps the hash in step with the element-wise equals above.
        result = 31 * result + values.contentHashCode()
        return result
    }
}
