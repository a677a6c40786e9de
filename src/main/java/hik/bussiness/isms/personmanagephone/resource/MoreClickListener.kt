/*
 * Shared click handler that posts a fixed string event on the default EventBus for subscribers
 * elsewhere to handle.
 */
package hik.bussiness.isms.personmanagephone.resource

import android.view.View

import org.greenrobot.eventbus.EventBus

internal object MoreClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        EventBus.getDefault().post("personmanage_more_set_click")
    }
}
