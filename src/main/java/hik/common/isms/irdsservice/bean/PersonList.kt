/*
 * Holds one page of persons parsed by Gson; total, pageNo and pageSize are non-null Ints, and
 * parentOrgIndexCode is unannotated and defaults to empty.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonList(
    @SerializedName("list")
    var list: List<PersonBean>? = null,
    @SerializedName("total")
    val total: Int,
    @SerializedName("pageNo")
    val pageNo: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    var parentOrgIndexCode: String = ""
)
