/*
 * Walks the city select screen, opened from the search screen, level by level: regions, then
 * administrative areas, then cities. shown() reads the top-bar title plus the first text of each
 * row, so each assertion pins down one whole level. Picking a city closes both screens and stores
 * it as the only recent search.
 */
package app.obvotra

import app.ui.screen.Screen
import com.mixerbox.weather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppRun

@RunWith(RobolectricTestRunner::class)
class CitySelectFragmentTest {
    @Test
    fun regionThenAdminThenCityWithBackUpALevel() = AppRun.withServers {
        val activity = launchApp()
        tap(activity.findViewById(R.id.btnTabSearch))
        tap(activity.citySearchFragment.boxCitySelect)
        val select = activity.citySelectFragment
        fun shown() = listOf(select.txtTopBarTitle.text.toString()) + rows(select.rvCitySelect).map { it[0] }
        assertEquals(listOf(AppRun.app.getString(R.string.city_select_top_level_title), "北部地區", "中部地區", "南部地區", "東部地區", "非本島行政區"), shown())
        tap(select.rvCitySelect.getChildAt(0))
        assertEquals(listOf("北部地區", "臺北市", "新北市", "基隆市", "桃園市", "新竹市", "新竹縣", "宜蘭縣"), shown())
        tap(select.rvCitySelect.getChildAt(1))
        assertEquals(listOf("新北市", "板橋區", "三重區", "淡水區"), shown())
        // Back goes up one level, to the region's list, and does not leave the screen.
        tap(select.btnBack)
        assertEquals("北部地區", shown()[0])
        tap(select.rvCitySelect.getChildAt(0))
        assertEquals(listOf("臺北市", "中正區", "信義區", "士林區"), shown())
        // Row 1 under 臺北市 is 信義區, which the poll below expects to be city 100001.
        tap(select.rvCitySelect.getChildAt(1), 0)
        assertTrue(AppRun.pump { activity.currentPage == Screen.MAIN && currentPage(activity).cityWeatherData?.cityId == 100001 })
        assertFalse(select.isAdded || activity.citySearchFragment.isAdded)
        assertEquals("100001", pref("PREF_SEARCH_RESULT"))
    }

    @Test
    fun backAtTheTopLevelReturnsToTheSearch() = AppRun.withServers {
        val activity = launchApp()
        tap(activity.findViewById(R.id.btnTabSearch))
        tap(activity.citySearchFragment.boxCitySelect)
        // At the top level, back closes the select screen and shows the search screen again.
        tap(activity.citySelectFragment.btnBack)
        assertEquals(Screen.CITY_SEARCH, activity.currentPage)
        assertFalse(activity.citySelectFragment.isAdded)
        assertTrue(activity.citySearchFragment.isVisible)
    }
}
