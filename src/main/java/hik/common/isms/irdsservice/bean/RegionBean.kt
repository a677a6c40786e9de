/*
 * Describes one region node read from JSON by Gson, as a subtype of Resource. The JSON key
 * indexCode fills regionIndexCode, and every other annotated field uses its own name as the key.
 * regionPath, regionPathName and regionPathAvailableList are var, so they can be reassigned after
 * parsing. The last two have no SerializedName, so Gson matches them by field name.
 */
package hik.common.isms.irdsservice.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RegionBean(
        /*目录类型*/
        @SerializedName("catalogType") val catalogType: Int,
        @SerializedName("externalIndexCode") val externalIndexCode: String? = null,
        /*是否可用*/
        @SerializedName("available") val available: Boolean = false,
        /*是否为叶子节点*/
        @SerializedName("leaf") val leaf: Boolean = false,
        /*级联类型*/
        @SerializedName("cascadeType") val cascadeType: Int,
        /*级联编号*/
        @SerializedName("cascadeCode") val cascadeCode: String? = null,
        /*获取名称*/
        @SerializedName("name") val name: String? = null,
        /*获取顺序索引*/
        @SerializedName("sort") val sort: Int,
        /*获取父区域索引编号*/
        @SerializedName("parentIndexCode") val parentIndexCode: String? = null,
        /*获取区域索引编号*/
        @SerializedName("indexCode") val regionIndexCode: String? = null,
        /*获取区域代码*/
        @SerializedName("regionCode") val regionCode: String? = null,
        /*获取区域路径*/
        @SerializedName("regionPath") var regionPath: String? = null,
        /*父区域外部索引编号*/
        @SerializedName("parentExternalIndexCode") val parentExternalIndexCode: String? = null,
        /*本域资源数*/
        @SerializedName("localQuantity") val localQuantity: Int,
        /*总资源数*/
        @SerializedName("totalQuantity") val totalQuantity: Int,
        /*创建时间*/
        @SerializedName("createTime") val createTime: String? = null,
        /*修改时间*/
        @SerializedName("updateTime") val updateTime: String? = null,
        /*区域路径名称列表*/
        var regionPathName: String? = null,
        /*区域路径可用列表*/
        var regionPathAvailableList: String? = null) : Resource()
