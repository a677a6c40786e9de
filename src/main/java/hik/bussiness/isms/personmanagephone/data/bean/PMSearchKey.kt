/*
 * Holds a search keyword tied to a service address and user name, saved as a LitePal database row.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import androidx.annotation.Keep
import org.litepal.crud.LitePalSupport

@Keep
data class PMSearchKey(
        var serviceAddress: String? = null,
        var userName: String? = null,
        var keyword: String? = null
) : LitePalSupport()
