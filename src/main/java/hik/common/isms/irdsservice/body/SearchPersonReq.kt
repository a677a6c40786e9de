package hik.common.isms.irdsservice.body

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Body of the person keyword search; the keyword is matched against the person name, as
 * SearchOrgReq's is against the org name.
 */
@Keep
data class SearchPersonReq(
    @SerializedName("userId") val userId: String,
    @SerializedName("personName") val personName: String,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    @SerializedName("expressions") val expressions: List<ExpressionBean>
)
