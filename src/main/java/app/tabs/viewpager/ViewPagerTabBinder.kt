/*
 * Keeps a ViewPager2 and an optional DslTabLayout in step. Pager callbacks forward scrolling and
 * selection to the tab layout, and the binder is handed to the tab layout through setupViewPager
 * so that tab taps can move the pager. With no tab layout, every pager callback does nothing.
 */
package app.tabs.viewpager

import androidx.viewpager2.widget.ViewPager2
import app.tabs.TabSyncTarget
import com.angcyo.tablayout.DslTabLayout
import kotlin.math.abs

open class ViewPagerTabBinder(val viewPager: ViewPager2, val tabLayout: DslTabLayout?) : ViewPager2.OnPageChangeCallback(), TabSyncTarget {

    init {
        // Registers this binder as a page change callback of the pager
        viewPager.registerOnPageChangeCallback(this)
        tabLayout?.setupViewPager(this)
    }

    override val currentPosition: Int
        get() = viewPager.currentItem

    override fun moveToPage(fromPosition: Int, toPosition: Int) {
        // Smooth scrolling is used only between adjacent pages: moving from 2 to 3 animates, while
        // moving from 0 to 4 jumps directly.
        viewPager.setCurrentItem(toPosition, abs(toPosition - fromPosition) <= 1)
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabLayout?.apply {
            viewPagerScrollState = state
            // Once scrolling stops, the tab strip is scrolled to the selected tab and the tab
            // styles are refreshed.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                scrollToCurrentItem()
                dslSelector.updateStyle()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabLayout?.onPageScrolled(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        tabLayout?.onPageSelected(position)
    }
}
