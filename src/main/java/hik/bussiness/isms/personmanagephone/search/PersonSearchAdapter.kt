/*
 * Binds PersonBean rows for the search list. It shows the person's name, their organisation path,
 * and a tag that appears only when the person has no picture. The first case-insensitive match of
 * searchKey inside the name is wrapped in a brand-coloured font tag and rendered through
 * HtmlUtils.fromHtml. searchKey must be set before items are added or rebound, because it is read
 * at bind time.
 */
package hik.bussiness.isms.personmanagephone.search

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalsabex.hui.view.huitagview.HuiTagView
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.hasPicUri
import hik.common.isms.irdsservice.bean.PersonBean

/**
 * 人员名称和所属分组匹配的搜索列表
 */
class PersonSearchAdapter(context: Context) : com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<PersonBean>(context) {

    /**
     * This is read each time a row is bound. Changing it later does not restyle rows that are
     * already bound until they are rebound.
     */
    var searchKey: String = ""

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): com.jude.easyrecyclerview.adapter.BaseViewHolder<PersonBean> {
        return PersonSearchViewHolder(parent)
    }

    inner class PersonSearchViewHolder(parent: ViewGroup) :
        com.jude.easyrecyclerview.adapter.BaseViewHolder<PersonBean>(parent, R.layout.pmphone_item_search_person) {

        override fun setData(data: PersonBean?) {
            if (data == null) return
            //人员名称
            var textAfter = ""
            val personName = data.personName
            // Example: name "Zhang Wei" with key "wei" gives startIndex 6, before "Zhang ",
            // matched "Wei" in the name's own case, and after "". With an empty key, contains is
            // true and startIndex is 0, so the whole name ends up in textAfter and the font tag is
            // empty.
            if (personName != null && personName.contains(searchKey, true)) {
                val startIndex = personName.indexOf(searchKey, 0, true)
                val textBefore = personName.substring(0, startIndex)
                val brandColor = ContextCompat.getColor(context, R.color.hui_brand)
                val matchedText = personName.substring(startIndex, startIndex + searchKey.length)
                textAfter = personName.substring(startIndex + searchKey.length, personName.length)
                // Each piece is HTML-escaped, so characters such as < or & in a name show up
                // literally instead of being read as markup.
                val source = "${TextUtils.htmlEncode(textBefore)}<font color=$brandColor>${TextUtils.htmlEncode(matchedText)}</font>${TextUtils.htmlEncode(textAfter)}"
                itemView.findViewById<TextView>(R.id.person_name_text).text = HtmlUtils.fromHtml(source)
            } else {
                //不高亮
                itemView.findViewById<TextView>(R.id.person_name_text).text = personName
            }
            //所属组织
            itemView.findViewById<TextView>(R.id.person_path_text).text = data.orgPathName
            //照片采集状态
            itemView.findViewById<HuiTagView>(R.id.gather_status_text).visibility =
                if(hasPicUri(data.personPhoto)) View.GONE else View.VISIBLE
        }
    }
}
