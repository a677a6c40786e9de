/*
 * Person photo helpers and the photo-source picker. getFirstPicUri and hasPicUri copy the photo
 * array into a list and drop entries whose picUri is null or empty. They then return the first
 * remaining URI or whether any remain, and an absent or empty array gives "" or false.
 * showPhotoSourceSheet builds an ActionSheetDialog with take-picture and select-from-system items,
 * each running its optional callback before dismissing the sheet.
 */
package hik.bussiness.isms.personmanagephone

import android.app.Activity
import androidx.core.content.ContextCompat
import com.dalsabex.hui.actionsheetview.ActionSheetDialog
import hik.common.isms.irdsservice.bean.PersonBean
import hik.common.isms.irdsservice.bean.PersonPhoto

fun getFirstPicUri(personBean: PersonBean): String {
    val pics = personBean.personPhoto
    val photoList = ArrayList<PersonPhoto>()
    if (pics == null || pics.isEmpty()) {
        return ""
    }
    pics.mapTo(photoList) { it }
    val picList = photoList.filter { !it.picUri.isNullOrEmpty() }
    if (picList.isEmpty()) return ""
    return picList[0].picUri ?: ""
}

fun hasPicUri(photos: Array<PersonPhoto>?): Boolean {
    if (photos == null || photos.isEmpty()) {
        return false
    }
    val photoList = ArrayList<PersonPhoto>()
    photos.mapTo(photoList) { it }
    val picList = photoList.filter { !it.picUri.isNullOrEmpty() }
    return picList.isNotEmpty()
}

fun showPhotoSourceSheet(activity: Activity, onTakePhoto: (() -> Unit)?, onSelectFromSystem: (() -> Unit)?) {
    val item = ActionSheetDialog(activity)
    item.setTitleVisible(false)
    item.setFirstItemText(activity.getString(R.string.pmphone_take_picture))
    item.setSecondItemText(activity.getString(R.string.pmphone_select_from_sys))
    item.setCancelText(activity.getString(R.string.pmphone_cancel))
    // The color int is ARGB, so the string is alpha followed by RGB; an opaque 0xFF333333 becomes
    // "ff333333" and is then set as "#ff333333".
    val textColor = Integer.toHexString(ContextCompat.getColor(activity, R.color.hui_neutral_70))
    item.setFirstItemTextColor("#$textColor")
    item.setSecondItemTextColor("#$textColor")
    item.setOnFirstItemClickListener(object: ActionSheetDialog.OnFirstItemClickListener {
        override fun onItemClick(text: String?) {
            // The callback runs before the dismiss; a null callback only closes the sheet.
            onTakePhoto?.invoke()
            item.dismiss()
        }
    })
    item.setOnSecondItemClickListener(object: ActionSheetDialog.OnSecondItemClickListener {
        override fun onItemClick(text: String?) {
            onSelectFromSystem?.invoke()
            item.dismiss()
        }

    })

    item.show()
}
