// Stand-in for DslTabLayout (com.angcyo.tablayout, not served here): a horizontal strip of tab views
// with a selected tab, an indicator under it, and a pager binding; written from the app's calls.
package com.angcyo.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.tabs.TabSyncTarget

/**
 * This indicator only holds a drawable, a flow flag and a height, and dispatchDraw below always
 * draws it as a strip along the bottom of the tabs; the library's own indicator also offers top,
 * centre and background styles.
 */
class DslTabIndicator {
    var indicatorDrawable: Drawable? = null
    /** The indicator moves with the pager's scroll instead of jumping on selection. */
    var indicatorEnableFlow = false
    /** In pixels, drawn along the bottom of the selected tab. */
    var indicatorHeight = 0
}

class DslTabLayoutConfig {
    var tabEnableTextColor = false
    var tabSelectColor = Color.WHITE
    var tabDeselectColor = Color.GRAY
    var tabEnableTextSize = false
    /** Text sizes in pixels: deselected, selected. */
    var tabTextMinSize = 0f
    var tabTextMaxSize = 0f
}

class DslTabLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    val tabIndicator = DslTabIndicator()
    val tabLayoutConfig = DslTabLayoutConfig()
    val dslSelector = DslSelector()
    var viewPagerScrollState = ViewPager2.SCROLL_STATE_IDLE
    private var currentItemIndex = -1
    private var viewPager: TabSyncTarget? = null
    private var scrollPosition = 0
    private var scrollPositionOffset = 0f

    inner class DslSelector {
        /** Applies the selected / deselected text style of [tabLayoutConfig] to every tab. */
        fun updateStyle() {
            for (i in 0 until childCount) {
                val tab = getChildAt(i)
                val selected = i == currentItemIndex
                tab.isSelected = selected
                if (tab !is TextView) continue
                if (tabLayoutConfig.tabEnableTextColor) {
                    tab.setTextColor(if (selected) tabLayoutConfig.tabSelectColor else tabLayoutConfig.tabDeselectColor)
                }
                if (tabLayoutConfig.tabEnableTextSize) {
                    tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        if (selected) tabLayoutConfig.tabTextMaxSize else tabLayoutConfig.tabTextMinSize)
                }
            }
        }
    }

    fun setupViewPager(viewPager: TabSyncTarget) {
        this.viewPager = viewPager
        setCurrentItem(viewPager.currentPosition, false)
    }

    /** Selects the tab at [index]; with [notify] the bound pager is moved to it too. */
    fun setCurrentItem(index: Int, notify: Boolean) {
        val from = currentItemIndex
        currentItemIndex = index
        scrollPosition = index
        scrollPositionOffset = 0f
        dslSelector.updateStyle()
        invalidate()
        if (notify && from != index) viewPager?.moveToPage(from, index)
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        scrollPosition = position
        scrollPositionOffset = positionOffset
        if (tabIndicator.indicatorEnableFlow) invalidate()
    }

    fun onPageSelected(position: Int) = setCurrentItem(position, false)

    /** Scrolls the strip so the selected tab is centred as far as the tabs reach. */
    fun scrollToCurrentItem() {
        val tab = getChildAt(currentItemIndex) ?: return
        val contentWidth = getChildAt(childCount - 1).right + paddingRight
        val x = (tab.left + tab.right - width) / 2
        scrollTo(x.coerceAtMost(contentWidth - width).coerceAtLeast(0), 0)
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener { setCurrentItem(indexOfChild(it), true) }
    }

    override fun generateDefaultLayoutParams() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contentWidth = paddingLeft + paddingRight
        var maxHeight = 0
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            tab.measure(
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, tab.layoutParams.width),
                getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, tab.layoutParams.height))
            contentWidth += tab.measuredWidth
            maxHeight = maxOf(maxHeight, tab.measuredHeight)
        }
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
            resolveSize(maxHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = paddingLeft
        for (i in 0 until childCount) {
            val tab = getChildAt(i)
            tab.layout(left, paddingTop, left + tab.measuredWidth, paddingTop + tab.measuredHeight)
            left += tab.measuredWidth
        }
        scrollToCurrentItem()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val drawable = tabIndicator.indicatorDrawable ?: return
        val flowing = tabIndicator.indicatorEnableFlow && viewPagerScrollState != ViewPager2.SCROLL_STATE_IDLE
        val from = getChildAt(if (flowing) scrollPosition else currentItemIndex) ?: return
        val to = if (flowing) getChildAt(scrollPosition + 1) ?: from else from
        val offset = if (flowing) scrollPositionOffset else 0f
        drawable.setBounds((from.left + (to.left - from.left) * offset).toInt(), height - tabIndicator.indicatorHeight,
            (from.right + (to.right - from.right) * offset).toInt(), height)
        drawable.draw(canvas)
    }
}
