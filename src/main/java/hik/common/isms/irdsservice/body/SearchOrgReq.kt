/*
 * Holds a paged organization-name search for a user, with a required list of ExpressionBean terms
 * that the generated equals compares element by element.
 */
package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchOrgReq(
    @SerializedName("userId") val userId: String,
    @SerializedName("orgName") val orgName: String,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("expressions") val expressions: List<ExpressionBean>
)
