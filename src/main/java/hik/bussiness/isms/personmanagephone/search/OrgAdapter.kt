/*
 * Binds organization search results to list rows. Each row shows the org name, with the first
 * case-insensitive match of the current keyword in the brand color, and below it the org's path
 * with the org's own name cut off the end. The caller sets keyword before adding items, and each
 * row uses whatever keyword is set when it is bound.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.R
import hik.common.isms.basic.utils.HuiThemeUtils
import hik.common.isms.irdsservice.bean.OrgBean

class OrgAdapter(context: Context) : RecyclerArrayAdapter<OrgBean>(context) {

    /**
     * Text to highlight. An empty keyword counts as a match at index 0 with length 0, so the whole
     * name ends up in the suffix and the font span is empty.
     */
    var keyword: String = ""

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OrgBean> {
        return OrgViewHolder(parent)
    }

    inner class OrgViewHolder(parent: ViewGroup) : BaseViewHolder<OrgBean>(parent, R.layout.pmphone_item_search_org) {

        override fun setData(data: OrgBean?) {
            data?.apply {
                val name = orgName
                itemView.findViewById<TextView>(R.id.org_name_text).setTextColor(HuiThemeUtils.getNeutral70Color())
                itemView.findViewById<TextView>(R.id.org_path_text).setTextColor(HuiThemeUtils.getNeutral40Color())
                // A null name goes to the else branch, which sets the text to null.
                if (name != null && name.contains(keyword, ignoreCase = true)) {
                    // highlight the first case-insensitive match of the search keyword
                    val start = name.indexOf(keyword, ignoreCase = true)
                    // end is exclusive. For example, name "Head Office" with keyword "off" gives
                    // start 5 and end 8, so the colored part is "Off", keeping the name's own
                    // casing.
                    val end = start + keyword.length

                    // The resolved color int goes into the font tag's color attribute as a decimal
                    // number.
                    val color = ContextCompat.getColor(context, R.color.hui_brand)

                    val prefix = name.substring(0, start)
                    val keyword = name.substring(start, end)
                    val suffix = name.substring(end, name.length)

                    // Each segment is HTML-escaped before it is joined with the tag, so characters
                    // such as < or & in the name show as text instead of being read as markup.
                    val text = HtmlUtils.fromHtml(TextUtils.htmlEncode(prefix) +
                        "<font color=$color>${TextUtils.htmlEncode(keyword)}</font>" +
                        TextUtils.htmlEncode(suffix))

                    itemView.findViewById<TextView>(R.id.org_name_text).text = text
                } else {
                    itemView.findViewById<TextView>(R.id.org_name_text).text = name
                }

                // path without the trailing org name segment and its separator
                itemView.findViewById<TextView>(R.id.org_path_text).text =
                    if (orgPathName.isNullOrEmpty()) {
                        ""
                    } else {
                        // Drops the org name plus one separator character from the end; for
                        // "Root/" and "Root/Branch/" this leaves "" and "Root".
                        val path = orgPathName!!.dropLast((orgName?.length ?: 0) + 1)
                        // When the stored path ends with a separator, the first drop leaves the
                        // separator that came before the name. For example, "Root/Branch/" becomes
                        // "Root/", and this branch trims it to "Root".
                        if (path.endsWith("/")) {
                            path.dropLast(1)
                        } else {
                            path
                        }
                    }
            }
        }
    }
}
