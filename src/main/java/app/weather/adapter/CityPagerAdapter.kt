/*
 * Backs a ViewPager2 with LocalWeatherFragment pages that callers build and store ahead of time.
 * Callers must keep cityIds, itemsById and items in step by position and id, because paging,
 * identity checks and page creation each read a different one.
 */
package app.weather.adapter

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.obvotra.LocalWeatherFragment

@Suppress("KDocUnresolvedReference")
class CityPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    // For getItemId
    var cityIds: List<Int> = emptyList()
    // For containsItem
    var itemsById: MutableMap<Int, LocalWeatherFragment> = mutableMapOf()
    // For createFragment
    var items: MutableList<LocalWeatherFragment> = mutableListOf()
    var searchedCityId: Int = -1

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = cityIds[position].toLong()

    /**
     * An id that is missing from itemsById gives null, which a list of non-null fragments never
     * contains, so that page counts as removed.
     */
    override fun containsItem(itemId: Long) = items.contains(itemsById[itemId.toInt()])

    override fun createFragment(position: Int): LocalWeatherFragment {
        return items[position]
    }
}
