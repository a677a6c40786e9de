/*
 * Shows a mixed list of organization and person resources, choosing a row layout from each item's
 * runtime type and passing row taps to one optional callback. getViewType maps OrgBean to 0 and
 * every other item to 1, OnCreateViewHolder builds the matching holder, and each holder casts its
 * bound item back to its concrete bean. The callback's Boolean is always false for organizations;
 * for persons it is whether hasPicUri accepts the person's photo.
 */
package hik.bussiness.isms.personmanagephone.resource.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.hasPicUri
import hik.common.isms.irdsservice.bean.OrgBean
import hik.common.isms.irdsservice.bean.PersonBean
import hik.common.isms.irdsservice.bean.Resource
import kotlinx.android.synthetic.main.pmphone_resource_item_org.view.*
import kotlinx.android.synthetic.main.pmphone_resource_item_person.view.*

class ResourceAdapter(
    context: Context,
    private val itemClickListener: ((Resource, Boolean) -> Unit)?
) : RecyclerArrayAdapter<Resource>(context) {

    // View type 0 is an organization row, 1 a person row
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Resource> = if (viewType == 0) {
        OrgViewHolder(parent)
    } else {
        PersonViewHolder(parent)
    }

    // Every item that is not an OrgBean maps to 1 and is bound by PersonViewHolder.
    override fun getViewType(position: Int): Int {
        return if (getItem(position) is OrgBean) {
            0
        } else {
            1
        }
    }

    inner class OrgViewHolder(parent: ViewGroup) : BaseViewHolder<Resource>(parent, R.layout.pmphone_resource_item_org) {

        init {
            itemView.setOnClickListener {
                // A negative position means the holder is not currently bound to an adapter item,
                // so the tap is dropped instead of reading an invalid index.
                if (adapterPosition < 0) {
                    return@setOnClickListener
                }
                val item = this@ResourceAdapter.getItem(adapterPosition)
                // Organization taps always report false as the flag.
                itemClickListener?.invoke(item, false)
            }
        }

        override fun setData(data: Resource) {
            // The cast relies on getViewType sending only OrgBean items to this holder.
            data as OrgBean
            itemView.item_name_view.text = data.orgName
        }
    }

    inner class PersonViewHolder(parent: ViewGroup) : BaseViewHolder<Resource>(parent, R.layout.pmphone_resource_item_person) {

        init {
            itemView.setOnClickListener {
                if (adapterPosition < 0) {
                    return@setOnClickListener
                }
                val resource = this@ResourceAdapter.getItem(adapterPosition)

                // The type check guards the read of personPhoto; the flag tells the receiver
                // whether a photo already exists.
                if (resource is PersonBean) {
                    itemClickListener?.invoke(resource, hasPicUri(resource.personPhoto))
                }
            }
        }

        override fun setData(data: Resource) {
            data as PersonBean
            itemView.resource_name_text.text = data.personName
            // The gather-status label shows only for persons without a photo that hasPicUri
            // accepts; updatePersonPhoto in the list view relies on this rebinding to hide it.
            itemView.gather_status_text.visibility = if (hasPicUri(data.personPhoto)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
