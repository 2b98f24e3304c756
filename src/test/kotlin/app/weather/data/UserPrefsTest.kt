/*
 * Checks that UserPrefs stores id lists as comma-joined strings under "User". It also checks that
 * the lists read back can be changed without affecting what is stored until they are set again.
 */
package app.weather.data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserPrefsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun idListsRoundTripThroughCommaStringsAndStayMutable() {
        // Reading before anything is stored gives an empty list.
        assertEquals(emptyList<Int>(), UserPrefs.getTrackedCityIds(context))
        UserPrefs.setSearchResultIds(context, listOf(7))
        val search = UserPrefs.getSearchResultIds(context)
        search.add(0, 9)
        UserPrefs.setSearchResultIds(context, search)
        assertEquals("9,7", context.getSharedPreferences("User", 0).getString("PREF_SEARCH_RESULT", null))
        UserPrefs.setTrackedCityIds(context, listOf(100003, 100014))
        val tracked = UserPrefs.getTrackedCityIds(context)
        // Removing from the list read back leaves the stored list unchanged.
        tracked.remove(100003)
        assertEquals(listOf(100014), tracked)
        assertEquals(listOf(100003, 100014), UserPrefs.getTrackedCityIds(context))
    }
}
