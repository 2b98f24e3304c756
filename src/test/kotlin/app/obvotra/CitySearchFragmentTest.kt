/*
 * Drives the city search screen of a launched MainActivity with taps and typed text. It checks the
 * rows the list shows, which screen is current, and the comma-separated recent ids stored in the
 * "User" prefs. openSearch, search and pick wrap the steps each test repeats: open the tab, type
 * and wait 300 ms, then tap a row and poll until the main screen shows that city. launchApp seeds
 * the prefs before the activity starts, so the recent list is there on first opening.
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
import weather.forecast.radar.alert.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class CitySearchFragmentTest {
    private fun openSearch(activity: MainActivity): CitySearchFragment {
        tap(activity.findViewById(R.id.btnTabSearch))
        assertEquals(Screen.CITY_SEARCH, activity.currentPage)
        return activity.citySearchFragment
    }

    /**
     * Each row comes back as the texts it shows, so row[0] is the city name and row[1] its parent
     * area when there is one.
     */
    private fun search(fragment: CitySearchFragment, text: String): List<List<String>> {
        fragment.editTxtSearch.setText(text)
        AppRun.pump(300)
        return rows(fragment.rvCitySearch)
    }

    /** Taps a row and waits for the main screen to show the page of [cityId] with its weather. */
    private fun pick(activity: MainActivity, fragment: CitySearchFragment, row: Int, cityId: Int) {
        // A wait of 0 leaves the switch to the main screen to the polling below instead of a fixed
        // pause.
        tap(fragment.rvCitySearch.getChildAt(row), 0)
        assertTrue(AppRun.pump { activity.currentPage == Screen.MAIN && currentPage(activity).cityWeatherData?.cityId == cityId })
        assertFalse(fragment.isAdded)
    }

    @Test
    fun recentListThenBestMatchesThenRecentListAgain() = AppRun.withServers {
        val search = openSearch(launchApp("PREF_SEARCH_RESULT" to "100030,100014"))
        assertEquals(listOf(listOf("花蓮市", "花蓮縣"), listOf("西屯區", "臺中市")), rows(search.rvCitySearch))
        assertEquals(listOf("東區", "東區", "臺東市"), search(search, "東").map { it[0] })
        assertEquals(AppRun.app.getString(R.string.search_result), search.txtRvTitle.text.toString())
        assertEquals(emptyList<List<String>>(), search(search, "xyz"))
        // Clearing the text brings the recent list back in its stored order.
        assertEquals(listOf("花蓮市", "西屯區"), search(search, "").map { it[0] })
        assertEquals(AppRun.app.getString(R.string.search_record), search.txtRvTitle.text.toString())
    }

    @Test
    fun pickedMatchBecomesTheSearchedCityPageAndTopsTheFiveRecent() = AppRun.withServers {
        val activity = launchApp("PREF_SEARCH_RESULT" to "100001,100002,100003,100004,100005", "PREF_CITY_ID_TRACKED" to "100030")
        val search = openSearch(activity)
        assertEquals(listOf(listOf("中區", "臺中市")), search(search, "中區"))
        pick(activity, search, 0, 100015)
        // The picked city is added to the pager after the location page (-1) and the tracked city.
        assertEquals(listOf(-1, 100030, 100015), activity.mainFragment.mainAdapter.cityIds)
        assertEquals("\uD83D\uDD0D  中區", activity.mainFragment.cityTabViews[2].text.toString())
        // There were five recent ids already, so 100015 goes first and the last one, 100005, is
        // dropped. The list stays at five.
        assertEquals("100015,100001,100002,100003,100004", pref("PREF_SEARCH_RESULT"))
    }

    @Test
    fun pickedRecentCityShowsItsPage() = AppRun.withServers {
        val activity = launchApp("PREF_SEARCH_RESULT" to "100015,100030")
        pick(activity, openSearch(activity), 1, 100030)
        // Picking a recent city moves it to the front, giving 100030,100015.
        assertEquals("100030,100015", pref("PREF_SEARCH_RESULT"))
    }

    @Test
    fun gpsEntryReturnsToTheLocationPageAndBackClosesTheSearch() = AppRun.withServers {
        val activity = launchApp("PREF_CITY_ID_TRACKED" to "100030")
        // Starting on the tracked city's page lets the check below see that the GPS entry changed
        // pages.
        activity.mainFragment.viewPager.currentItem = 1
        tap(openSearch(activity).boxGpsLocation, 0)
        assertTrue(AppRun.pump { activity.currentPage == Screen.MAIN && currentPage(activity).cityId == -1 })
        val search = openSearch(activity)
        activity.onBackPressed()
        AppRun.pump(300)
        assertEquals(Screen.MAIN, activity.currentPage)
        assertFalse(search.isAdded)
    }
}
