/*
 * Checks the clothing, heat and PM2.5 info screens that open from the cards at the end of a city
 * page. open() scrolls the page's list to its last item so the cards get laid out. It then taps
 * card 0, 1 or 2 and returns the one visible InfoFragment; the index picks both the card id and
 * the expected Screen. levels() computes the level text each screen should show from the same JSON
 * the local weather server serves. The tests therefore compare the app's reading of the data with
 * a separate one.
 */
package app.obvotra

import android.view.View
import app.ui.screen.Screen
import app.weather.data.ClothingIndexTexts
import com.google.gson.JsonObject
import com.mixerbox.weather.R
import localserver.LocalServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppRun
import unnamed.WeatherTimeFormatter
import weather.forecast.radar.alert.activity.MainActivity
import java.util.Calendar
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class InfoFragmentTest {
    /**
     * Indexed by info type 0 to 2, in the same order as the card ids in open().
     */
    private val screens = listOf(Screen.INFORMATION_CLOTH, Screen.INFORMATION_HEAT, Screen.INFORMATION_PM25)

    /** Taps the info card of [type] on the shown city page. */
    private fun open(activity: MainActivity, type: Int): InfoFragment {
        // The cards only appear once the page has its weather.
        AppRun.pump { currentPage(activity).cityWeatherData != null }
        val list = currentPage(activity).recyclerView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppRun.pump(300)
        tap(list.findViewById(listOf(R.id.cardViewInfoBg0, R.id.cardViewInfoBg1, R.id.cardViewInfoBg2)[type]))
        assertEquals(screens[type], activity.currentPage)
        // single() fails if no info screen, or more than one, is visible, so a screen left open by
        // an earlier step is caught.
        return activity.supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single { it.isVisible }
    }

    private fun ints(weather: JsonObject, block: String, key: String) = weather.getAsJsonObject(block).getAsJsonArray(key).map { it.asInt }

    /** The level texts of a city's data now: clothes of the first period (hours up to the next 6-hour mark), heat and PM2.5 of the first hour. */
    private fun levels(servers: LocalServers, cityId: Int): List<String> {
        val weather = servers.weather.cityWeather(cityId)
        // dt is in seconds; the hour is read in the default time zone.
        val hour = Calendar.getInstance().apply { timeInMillis = ints(weather, "hourly", "dt")[0] * 1000L }.get(Calendar.HOUR_OF_DAY)
        // For example, a first hour of 14 gives 6 - 2 = 4 entries, the hours up to 18:00. A first
        // hour of 0 takes all 6.
        val period = ints(weather, "hourly", "clothes_index").take(6 - hour % 6)
        // If any hour of the period has level 1, 2 or 0, the first of those in that order wins.
        // Otherwise the rounded mean is used, so [3, 4, 4] gives 4.
        val cloth = listOf(1, 2, 0).firstOrNull { it in period } ?: period.average().roundToInt()
        return listOf(ClothingIndexTexts.clothedDescribeIds[cloth], ClothingIndexTexts.heatDescribeIds[ints(weather, "hourly", "heat_index")[0]],
            ClothingIndexTexts.pm25DescribeIds[ints(weather, "air_hourly", "pm2_5_index")[0]]).map { AppRun.app.getString(it) }
    }

    @Test
    fun eachCardShowsItsLevelForTheLocation() = AppRun.withServers { servers ->
        val activity = launchApp()
        // The id of the city nearest the launch position, which the location page shows.
        val expected = levels(servers, servers.weather.nearest(25.04, 121.51).get("id").asInt)
        for (type in 0..2) {
            val info = open(activity, type)
            assertEquals(activity.mainFragment.getNowLocationTitle(), info.txtInfoCityName.text.toString())
            assertEquals(expected[type], info.txtInfoNow.text.toString())
            activity.onBackPressed()
            AppRun.pump(300)
            assertEquals(Screen.MAIN, activity.currentPage)
            assertFalse(info.isAdded)
        }
    }

    @Test
    fun rangeTabsFillTheListAndTheLegendOpensAndCloses() = AppRun.withServers {
        val activity = launchApp()
        val info = open(activity, 0)
        assertEquals(8, info.rvInfoMain.adapter!!.itemCount)
        tap(info.boxBtnRight)
        assertEquals(7, info.rvInfoMain.adapter!!.itemCount)
        tap(info.boxBtnInfoDetail)
        assertEquals(View.VISIBLE, info.cardViewInfoDetailDialogBg.visibility)
        assertEquals(AppRun.app.getString(R.string.clothed_describe_0), rows(info.rvInfoDetail)[0][0])
        tap(info.cardViewBtnClose)
        assertEquals(View.INVISIBLE, info.cardViewInfoDetailDialogBg.visibility)
        tap(info.btnBack)
        assertEquals(Screen.MAIN, activity.currentPage)
        assertFalse(info.isAdded)
    }

    @Test
    fun anotherCityShowsItsOwnData() = AppRun.withServers { servers ->
        val activity = launchApp("PREF_CITY_ID_TRACKED" to "100030")
        tap(open(activity, 1).btnBack)
        activity.mainFragment.viewPager.currentItem = 1
        val info = open(activity, 1)
        assertEquals("花蓮市", info.txtInfoCityName.text.toString())
        assertEquals(levels(servers, 100030)[1], info.txtInfoNow.text.toString())
        assertEquals(100030, info.rvAdapter.cityWeather!!.cityId)
    }

    @Test
    fun dataWithNoDailyDatesShowsTodaysDate() = AppRun.withServers { servers ->
        val activity = launchApp()
        AppRun.pump { currentPage(activity).cityWeatherData != null }
        // Only the daily dates of the location data are emptied, before the screen opens, so the
        // date line has to fall back to the current time.
        activity.viewModel.locationWeather = activity.viewModel.locationWeather!!.run { copy(daily = daily.copy(dt = emptyList())) }
        val info = open(activity, 1)
        val now = (System.currentTimeMillis() / 1000).toInt()
        assertEquals(WeatherTimeFormatter.formatTimestamp(now, 5) + " (" + WeatherTimeFormatter.getDayOfWeekName(activity, now) + ")",
            info.txtInfoTodayDate.text.toString())
        assertEquals(levels(servers, servers.weather.nearest(25.04, 121.51).get("id").asInt)[1], info.txtInfoNow.text.toString())
    }
}
