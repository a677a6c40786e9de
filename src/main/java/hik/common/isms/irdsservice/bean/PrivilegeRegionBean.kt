/*
 * Holds one region the user holds privileges on, filled from JSON by Gson through the serialized
 * keys, and is the element type of PrivilegeRegionList's list. Of its fields, only cascadeCode has
 * no default value.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PrivilegeRegionBean(
        /*区域名称*/
        @SerializedName("regionName") val regionName: String? = null,
        /*区域父节点编号*/
        @SerializedName("parentIndexCode") val parentIndexCode: String? = null,
        /*区域编号*/
        @SerializedName("regionIndexCode") val regionIndexCode: String? = null,
        /*区域路径*/
        @SerializedName("regionPath") val regionPath: String? = null,
        /*级联编号*/
        @SerializedName("cascadeCode") val cascadeCode: Int,
        /*区域状态*/
        @SerializedName("regionStatus") val regionStatus: Int = 0,
        /*子区域区域状态*/
        @SerializedName("childRegionStatus") val childRegionStatus: Int = 0
)
