/*
 * Feeds a view pager a fixed list of fragments, one page per fragment, with each page's title
 * taken from the titles list at the same index.
 */
package hik.bussiness.isms.personmanagephone.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * tab的适配器
 */

class FragmentTabAdapter(
    fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentStatePagerAdapter(fragmentManager, 1) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A position past the end of the titles list gets an empty title, so a titles list shorter
        // than the fragment list does not throw.
        return if (position >= titles.size) "" else titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    //adapter刷新时强制刷新instantiateItem -> -2 是迫使所有fragment重新显示
    override fun getItemPosition(any: Any): Int {
        return -2
    }
}
