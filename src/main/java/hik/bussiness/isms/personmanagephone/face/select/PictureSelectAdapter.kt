/*
 * Binds PictureInfo items to square grid cells and reports taps through an optional callback. Cell
 * size comes from the screen width at construction time, and each cell's height is set to that
 * width before Glide loads the picture URL into it, with a placeholder while loading and a
 * fallback image on error.
 */
package hik.bussiness.isms.personmanagephone.face.select

import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import hik.bussiness.isms.personmanagephone.R
import hik.bussiness.isms.personmanagephone.data.bean.PictureInfo
import kotlinx.android.synthetic.main.pmphone_resource_item_picture.view.*

class PictureSelectAdapter(context : Context, private val onItemClick : ((PictureInfo) -> Unit)?) : RecyclerArrayAdapter<PictureInfo>(context) {

    // Four square cells per row
    private var itemWidth : Int = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(3f)) / 4

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PictureInfo> {
        return PictureViewHolder(parent)
    }

    inner class PictureViewHolder(parent: ViewGroup) : BaseViewHolder<PictureInfo>(parent, R.layout.pmphone_resource_item_picture) {
        override fun setData(data: PictureInfo) {
            // The height is set to itemWidth on every bind, so recycled cells keep the square size
            // whatever the layout file says.
            itemView.picture_image.layoutParams.height = itemWidth
            val options = RequestOptions().override(itemView.picture_image.width,itemWidth)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontTransform().placeholder(R.drawable.pmphone_img_placeholder_white_sm)
                    .error(R.drawable.pmphone_default_no_pic_white_sm).centerCrop()
            Glide.with(itemView.picture_image.context).load(data.picUrl).apply(options).into(itemView.picture_image)
        }

        init {
            itemView.setOnClickListener {
                // A position below zero means the holder is no longer bound to an item, so the
                // click is ignored instead of reading an invalid index.
                if (adapterPosition < 0) {
                    return@setOnClickListener
                }
                val item = getItem(adapterPosition)
                onItemClick?.invoke(item)
            }
        }
    }
}
