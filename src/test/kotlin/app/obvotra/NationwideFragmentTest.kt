/*
 * Checks the nationwide screen, a RecyclerView whose item 0 is a map of city cells and item 1 a
 * week table. Both are filled from the primary-cities weather fetched from the local server.
 * open() clicks the nation tab and polls until the first map cell shows a maximum temperature,
 * which means the data has arrived and been bound. Expected values are read straight from the
 * server's JSON through daily() and maxMin(). idle() drives the main looper by time, and
 * AppRun.pump() by condition.
 */
package app.obvotra

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.weather.adapter.NationwideWeatherAdapter.MapViewHolder
import app.weather.adapter.NationwideWeatherAdapter.TableViewHolder
import app.weather.data.WeatherIconMap
import app.weather.data.WeatherRegions
import com.mixerbox.weather.R
import localserver.LocalServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppRun
import weather.forecast.radar.alert.activity.MainActivity
import java.io.File
import java.time.Duration
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class NationwideFragmentTest {
    /**
     * Runs the main-looper tasks due within ms, so timed work such as the drill-down changes below
     * can finish.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(activity: MainActivity = AppRun.launch().get()): NationwideFragment {
        activity.findViewById<View>(R.id.btnTabNation).performClick()
        val f = activity.nationwideFragment
        AppRun.pump { f.isVisible && (f.recyclerView.findViewHolderForAdapterPosition(0) as? MapViewHolder)?.cityViews?.firstOrNull()?.txtTempMax?.text?.isNotEmpty() == true }
        return f
    }

    private fun mapRow(f: NationwideFragment) = f.recyclerView.findViewHolderForAdapterPosition(0) as MapViewHolder

    private fun shown(map: MapViewHolder) = map.cityViews.filter { it.visibility == View.VISIBLE }.map { it.txtCityName.text.toString() }

    /**
     * getValue throws for an id with no name, so an unknown id fails the test at once.
     */
    private fun names(ids: List<Int>) = ids.map { WeatherRegions.cities.getValue(it) }

    private fun daily(servers: LocalServers, id: Int) = servers.weather.cityWeather(id)!!.getAsJsonObject("daily")

    /**
     * Gives [max, min] as rounded strings for day index day; for example, 27.5 and 19.4 give
     * ["28", "19"].
     */
    private fun maxMin(servers: LocalServers, id: Int, day: Int) = daily(servers, id).getAsJsonObject("temp")
        .let { t -> listOf("max", "min").map { t[it].asJsonArray[day].asDouble.roundToInt().toString() } }

    /** The app's city table without 長野, so the server has no weather for it. */
    private val tableWithoutNagano = File(LocalServers.DEFAULT_TABLE).readLines().filterNot { it.startsWith("{\"id\":836,") }.joinToString("\n")

    @Test
    fun mapShowsPrimaryCitiesDrillsDownAndBackHides() = AppRun.withServers(tableWithoutNagano) { servers ->
        AppRun.giveLocation(25.04, 121.51)
        val f = open()
        val map = mapRow(f)
        // The city list of the region map keyed 20000 fixes both the order and the names of the
        // cells shown.
        val whole = WeatherRegions.regionMaps.getValue(20000).containCityIdList
        assertEquals(names(whole), shown(map))
        whole.forEachIndexed { i, id ->
            val pop = (daily(servers, id)["pop"].asJsonArray[0].asDouble * 100).roundToInt()
            // drop(1) skips the name; the remaining texts must be max, min and pop, in that order.
            assertEquals(maxMin(servers, id, 0) + "$pop%", AppRun.texts(map.cityViews[i]).drop(1))
        }
        // the map image is scaled to fit its box and every cell's centre lies on it
        val img = map.imgMap
        // The image's edges in view pixels: the shift is in bitmap pixels and is scaled together
        // with the bitmap width or height.
        val x = listOf(img.desShiftX, img.bitmap!!.width + img.desShiftX).map { it * img.desScaleSize }
        val y = listOf(img.desShiftY, img.bitmap!!.height + img.desShiftY).map { it * img.desScaleSize }
        assertTrue(x[1] - x[0] <= map.boxMapContainer.width && y[1] - y[0] <= map.boxMapContainer.height * 1.01)
        // Each cell's centre, in its parent's coordinates, must lie within those edges.
        map.cityViews.forEach { assertTrue((it.left + it.right) / 2 in x[0].toInt()..x[1].toInt() && (it.top + it.bottom) / 2 in y[0].toInt()..y[1].toInt()) }

        // Cell 2 opens a region whose two cities are shown next, with 信越 as the first level.
        map.cityViews[2].performClick()
        assertEquals(listOf("長野", "新潟"), shown(map))
        // 長野 has no weather entry: its cell, last 札幌's, shows only the name
        assertEquals(listOf("長野"), AppRun.texts(map.cityViews[0]))
        assertEquals(null, map.cityViews[0].imgWeatherIcon.drawable)
        assertEquals(maxMin(servers, 728, 0), AppRun.texts(map.cityViews[1]).drop(1).take(2))
        assertEquals("信越", map.txtLevel1.text)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(map.cardViewBtn1.visibility, map.cardViewBtn2.visibility))
        map.cityViews[1].performClick()
        idle(600)
        assertEquals(listOf("佐渡", "上越", "長岡", "新潟"), shown(map))
        assertEquals(listOf("信越", "新潟"), listOf(map.txtLevel1.text, map.txtLevel2.text))
        // Button 1 goes back one level to 信越's two cities. Button 0 returns to the whole map and
        // hides button 1.
        map.cardViewBtn1.performClick()
        idle(600)
        assertEquals(listOf("長野", "新潟"), shown(map))
        map.cardViewBtn0.performClick()
        assertEquals(names(whole), shown(map))
        assertEquals(View.INVISIBLE, map.cardViewBtn1.visibility)

        // Back hides the fragment; it stays added.
        f.requireActivity().onBackPressed()
        idle(100)
        assertTrue(f.isHidden)
    }

    @Test
    fun tableSwitchesGroupsAndCityCellShowsItsPage() = AppRun.withServers { servers ->
        AppRun.giveLocation(25.04, 121.51)
        val f = open()
        f.recyclerView.scrollToPosition(1)
        idle(100)
        val table = f.recyclerView.findViewHolderForAdapterPosition(1) as TableViewHolder
        // Child 0 of the table list is skipped. Every other child is a city row, itself a list
        // whose child 0 holds the name and children 1 to 7 the days.
        fun rows() = (1 until table.rvCityWeekTable.childCount).map { table.rvCityWeekTable.getChildAt(it) as RecyclerView }
        fun check(ids: List<Int>) {
            assertEquals(6, rows().size)
            rows().forEachIndexed { r, row ->
                assertEquals(names(ids)[r], AppRun.texts(row.getChildAt(0)).single())
                for (day in 0..6) {
                    val cell = row.getChildAt(day + 1)
                    assertEquals(maxMin(servers, ids[r], day), AppRun.texts(cell))
                    val icon = daily(servers, ids[r])["weather"].asJsonArray[day].asJsonObject["icon"].asString
                    // createdFromResId gives the drawable resource the icon was built from,
                    // matched through that day's icon code.
                    assertEquals(WeatherIconMap.iconResourceMap[icon], shadowOf(cell.findViewById<ImageView>(R.id.imgWeatherIcon).drawable).createdFromResId)
                }
            }
        }
        check(listOf(1118, 1336, 1439, 1474, 1663, 1706))
        // The east tab swaps in another six cities; id 0 is one of them.
        table.boxEast.performClick()
        idle(100)
        check(listOf(633, 990, 258, 728, 773, 0))

        f.recyclerView.scrollToPosition(0)
        idle(100)
        // Cell 12 of the whole map is city 1706. Tapping it hides the nationwide screen and moves
        // the main pager to that city's page.
        mapRow(f).cityViews[12].performClick()
        val main = (f.requireActivity() as MainActivity).mainFragment
        AppRun.pump { f.isHidden }
        assertEquals(1706, main.mainAdapter.cityIds[main.viewPager.currentItem])
        val page = main.mainAdapter.items[main.viewPager.currentItem]
        assertTrue(AppRun.pump { "${maxMin(servers, 1706, 0)[0]} ℃" in AppRun.texts(page.requireView()) })
    }

    @Test
    fun reopeningRefetchesOnlyAfterFiveMinutes() = AppRun.withServers { servers ->
        val f = open()
        val activity = f.requireActivity() as MainActivity
        fun fetches() = servers.received.count { it.path() == "/api/v1/weather/cities/primary" }
        activity.onBackPressed()
        open(activity)
        AppRun.pump(1000)
        // Reopening right after leaving reuses the loaded data, so there is still only one fetch.
        assertEquals(1, fetches())
        // leaving through a back-stack transaction and coming back rebuilds the list from the data
        // already loaded
        activity.supportFragmentManager.beginTransaction().detach(f).addToBackStack(null).commit()
        idle(100)
        activity.supportFragmentManager.popBackStack()
        assertTrue(AppRun.pump(3000) { mapRow(f).cityViews.firstOrNull()?.txtTempMax?.text?.isNotEmpty() == true })
        assertEquals(1, fetches())
        // Moves the load time back by one millisecond more than five minutes, so the next opening
        // counts as stale.
        f.startTime -= 5 * 60 * 1000 + 1
        activity.onBackPressed()
        open(activity)
        assertTrue(AppRun.pump { fetches() == 2 })
    }
}
