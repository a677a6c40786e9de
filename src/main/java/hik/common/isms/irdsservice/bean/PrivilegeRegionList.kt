/*
 * One page of PrivilegeRegionBean records parsed by Gson, with the total count, pageNo and
 * pageSize alongside that page's list.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionList(
        @SerializedName("total") val total: Int,
        @SerializedName("pageNo") val pageNo: Int,
        @SerializedName("pageSize") val pageSize: Int,
        @SerializedName("list") val list: List<PrivilegeRegionBean>
)
