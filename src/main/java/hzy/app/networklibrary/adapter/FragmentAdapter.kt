/*
 * Serves ViewPager pages from a fixed fragment list, so the list order fixes the page positions.
 */
package hzy.app.networklibrary.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，titles 为 TabLayout 的标题（可不传）。
 */
class FragmentAdapter @JvmOverloads constructor(
    fm: FragmentManager,
    private val list: List<Fragment>,
    private val titles: List<String>? = null
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A missing title list, or one shorter than the pages, gives a null title instead of
        // throwing.
        return titles?.getOrNull(position)
    }
}
