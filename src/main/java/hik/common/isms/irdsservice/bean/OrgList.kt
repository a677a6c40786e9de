/*
 * Holds one page of organizations parsed by Gson from list, total, pageNo and pageSize;
 * parentOrgIndexCode carries no SerializedName and defaults to empty.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OrgList(
    @SerializedName("list")
    var list: List<OrgBean>? = null,
    @SerializedName("total")
    var total: Int = 0,
    @SerializedName("pageNo")
    var pageNo: Int = 0,
    @SerializedName("pageSize")
    var pageSize: Int = 0,
    var parentOrgIndexCode: String = ""
)
