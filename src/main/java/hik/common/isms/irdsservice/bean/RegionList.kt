/*
 * Holds one page of RegionBean entries read through Gson, with total, page number and size, and a
 * parentIndexCode defaulting to empty.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RegionList(
    @SerializedName("list") var list: List<RegionBean>? = null,
    @SerializedName("total") val total: Int,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("pageSize") val pageSize: Int,
    var parentIndexCode: String = ""
)
