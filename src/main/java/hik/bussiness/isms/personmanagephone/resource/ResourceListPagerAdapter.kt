/*
 * Pages through a fixed list of prebuilt ResourceListView instances. Each page's view is added to
 * the container and also serves as its key object, and destroyItem removes it again. That is why
 * isViewFromObject compares by equality.
 */
package hik.bussiness.isms.personmanagephone.resource

import android.view.View
import android.view.ViewGroup

import hik.bussiness.isms.personmanagephone.resource.list.ResourceListView

//资源列表view的pagerAdapter
class ResourceListPagerAdapter(views: List<ResourceListView>) :
    androidx.viewpager.widget.PagerAdapter() {
    private val views = views

    override fun getCount(): Int = views.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        // The same view instance is added on every instantiation, so it must have no parent at
        // that moment or addView throws.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    // 返回POSITION_NONE(-2)，使notifyDataSetChanged()能刷新界面
    override fun getItemPosition(`object`: Any): Int {
        return -2
    }

    /**
     * Matches by equality because instantiateItem returns the view itself as the key.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

}
