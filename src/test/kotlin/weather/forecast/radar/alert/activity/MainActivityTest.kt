/*
 * Drives MainActivity end to end under Robolectric, with AppRun launching it against the local
 * servers and pumping the main looper until the expected state appears. Most tests go through
 * launch, which answers the location explanation dialog and the permission request, then waits for
 * the loading view to hide and for the tab count to match. Expected values are computed from the
 * same server data the app fetched (servers.weather), so the weather itself is never hardcoded.
 * The "User" shared preferences are written before launch to seed tracked cities or gem state.
 */
package weather.forecast.radar.alert.activity

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.obvotra.LocalWeatherFragment
import app.obvotra.MainFragment
import app.obvotra.SwipeRefreshListener
import app.obvotra.launchApp
import app.ui.screen.Screen
import app.weather.data.ClothingIndexTexts
import com.angcyo.tablayout.DslTabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mixerbox.weather.R
import localserver.LocalServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.AppRun
import unnamed.WeatherTimeFormatter
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.viewModel.WeatherViewModel
import java.time.Duration
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun tabLayout(a: MainActivity) = a.findViewById<DslTabLayout>(R.id.tabLocalPos)
    /**
     * Tab labels are read from the tab layout's children, and every child is cast to TextView.
     */
    private fun tabs(a: MainActivity) = tabLayout(a).let { t -> (0 until t.childCount).map { (t.getChildAt(it) as TextView).text.toString() } }
    /**
     * The view of the fragment at [index] in the main pager's adapter; requireView throws if that
     * fragment has no view yet.
     */
    private fun page(a: MainActivity, index: Int): View = a.mainFragment.mainAdapter.items[index].requireView()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Formats the current temperature the way the page shows it, e.g. 21.6 becomes "22℃".
     */
    private fun temp(weather: JsonObject) = weather.getAsJsonObject("current").get("temp").asDouble.roundToInt().toString() + "℃"
    /**
     * Throws if the view model has no data, city or name for [cityId].
     */
    private fun name(a: MainActivity, cityId: Int) = a.viewModel.getCityDataByCityId(cityId)!!.city!!.name!!

    /** Picks [cityId] on the search screen and waits for the main screen to show its page [page]. */
    private fun searchAndPick(activity: MainActivity, cityId: Int, page: Int) {
        activity.findViewById<View>(R.id.btnTabSearch).performClick()
        AppRun.pump(300)
        // Typing the exact city name is expected to put that city in the first result row, which
        // is the row clicked next.
        activity.citySearchFragment.editTxtSearch.setText(name(activity, cityId))
        AppRun.pump(300)
        activity.citySearchFragment.rvCitySearch.getChildAt(0).performClick()
        // Fails unless, within the default eight seconds of pumping, the main screen is current
        // and the pager stands on [page].
        assertTrue(AppRun.pump { activity.currentPage == Screen.MAIN && activity.findViewById<ViewPager2>(R.id.viewPagerMain).currentItem == page })
    }

    /** Launches, answers the explanation and the permission request, and waits for the pages. */
    private fun launch(granted: Boolean, pages: Int = 1): MainActivity {
        val activity = AppRun.launch().get()
        // The first-launch explanation is an AlertDialog, and its message must be the
        // fine-location text before any button is pressed.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.ask_for_location_fine_permission), shadowOf(dialog).message)
        // Either button is expected to lead on to a permission request, since the request is read
        // next in both cases.
        dialog.getButton(if (granted) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.pump(200)
        val request = shadowOf(activity).lastRequestedPermission
        // The activity must ask with code 1453, and the result below is delivered with that same
        // code.
        assertEquals(1453, request.requestCode)
        // The shadow grant comes before the result so that a permission check made while handling
        // the result agrees with it.
        if (granted) AppRun.grantLocation()
        // Robolectric shows no system dialog, so the permission result is handed to the activity
        // directly.
        activity.onRequestPermissionsResult(1453, request.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // Done when the start progress view is no longer visible and the tab count equals [pages];
        // the extra pump after it lets the pages finish drawing.
        assertTrue(AppRun.pump { activity.pgStartApp.visibility != View.VISIBLE && tabs(activity).size == pages })
        AppRun.pump(300)
        return activity
    }

    @Test
    fun firstLaunchShowsTheLocationPageNamedByTheServerFirst() = AppRun.withServers { servers ->
        AppRun.giveLocation(25.04, 121.51)
        // giveLocation also grants the permission, so it is revoked again and the launch's own
        // request becomes the step that grants it.
        shadowOf(AppRun.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch(granted = true)
        // The expected name is the server's nearest city to the same coordinates the device was
        // given.
        val city = servers.weather.nearest(25.04, 121.51)
        // The first tab reads the now_location label, a line break, then that city's name.
        assertTrue(AppRun.pump { tabs(activity)[0] == activity.getString(R.string.now_location) + "\n" + city.getAsJsonObject("city").get("name").asString })
        assertEquals(temp(servers.weather.cityWeather(city.get("id").asInt)), text(page(activity, 0), R.id.txtTempNow))
    }

    @Test
    fun refusedPermissionLeavesTheDefaultCityPage() = AppRun.withServers { servers ->
        val activity = launch(granted = false)
        // Without permission the only tab is city 100000's page, named from the view model's data.
        assertEquals(listOf(name(activity, 100000)), tabs(activity))
        assertEquals(temp(servers.weather.cityWeather(100000)), text(page(activity, 0), R.id.txtTempNow))
    }

    @Test
    fun addTheSearchedCityThenDeleteATrackedOne() = AppRun.withServers { servers ->
        AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("PREF_CITY_ID_TRACKED", "100003,100014").commit()
        AppRun.giveLocation(25.04, 121.51)
        shadowOf(AppRun.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch(granted = true, pages = 3)
        // The searched city lands on a fourth page, at index 3.
        searchAndPick(activity, 100025, page = 3)
        // The location tab is dropped from the list; a searched, untracked city's tab carries a
        // prefix before its name.
        assertEquals(listOf(name(activity, 100003), name(activity, 100014), "\uD83D\uDD0D  " + name(activity, 100025)), tabs(activity).drop(1))
        // the page reached by the pager's smooth scroll shows the server's weather for the picked city
        assertTrue(AppRun.pump { text(page(activity, 3), R.id.txtTempNow) == temp(servers.weather.cityWeather(100025)) })
        val add = page(activity, 3).findViewById<View>(R.id.cardViewBtnAddToTrack)
        assertEquals(View.VISIBLE, add.visibility)
        // Tracking hides the add button, drops the prefix from the tab and appends the id to the
        // comma-separated tracked list.
        add.performClick()
        AppRun.pump(200)
        assertEquals(View.GONE, add.visibility)
        assertEquals(name(activity, 100025), tabs(activity)[3])
        assertEquals("100003,100014,100025", AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).getString("PREF_CITY_ID_TRACKED", ""))

        // The delete confirmation is a box inside the layout, not a Dialog, so only its visibility
        // changes.
        val dialog = activity.findViewById<View>(R.id.boxDialogBg)
        // Long-pressing tab 1, the first tracked city, opens the confirmation titled with that
        // city's name.
        tabLayout(activity).getChildAt(1).performLongClick()
        assertEquals(View.VISIBLE, dialog.visibility)
        assertTrue(text(activity.window.decorView, R.id.txtDialogTitle).contains(name(activity, 100003)))
        // No closes the box and leaves all four tabs in place.
        activity.findViewById<View>(R.id.boxBtnNo).performClick()
        assertEquals(View.GONE, dialog.visibility)
        assertEquals(4, tabs(activity).size)
        tabLayout(activity).getChildAt(1).performLongClick()
        // Yes removes 100003, leaving the location tab, 100014 and 100025, and the adapter shrinks
        // to three pages to match.
        activity.findViewById<View>(R.id.boxBtnYes).performClick()
        AppRun.pump(300)
        assertEquals(View.GONE, dialog.visibility)
        assertEquals(listOf(name(activity, 100014), name(activity, 100025)), tabs(activity).drop(1))
        assertEquals(3, activity.mainFragment.mainAdapter.itemCount)
    }

    @Test
    fun cityPageShowsTheForecastAndRefreshesAtMostEveryFiveMinutes() = AppRun.withServers { servers ->
        val activity = launch(granted = false)
        val weather = servers.weather.cityWeather(100000)
        val daily = weather.getAsJsonObject("daily")
        val view = page(activity, 0)
        // The date row shows the first daily entry's time in format 1.
        assertEquals(WeatherTimeFormatter.formatTimestamp(daily.getAsJsonArray("dt")[0].asInt, 1), text(view, R.id.txtDate0))
        // btnRight shifts the day row to the next day, and btnLeft shifts it back.
        view.findViewById<View>(R.id.btnRight).performClick()
        assertEquals(activity.getString(R.string.tomorrow), text(view, R.id.txtDayDesc0))
        view.findViewById<View>(R.id.btnLeft).performClick()
        assertEquals(activity.getString(R.string.today), text(view, R.id.txtDayDesc0))

        val hours = view.findViewById<RecyclerView>(R.id.rvNextFortyEight)
        val hourly = hours.adapter as app.weather.adapter.HourlyWeatherAdapter
        // Exactly 48 hourly cells have a first value below 48, and alongside them there is a
        // sunrise cell keyed 80.
        assertEquals(48, hourly.cells.count { it.first < 48 })
        assertTrue(hourly.cells.any { it.first == 80 && it.second == "sunrise" })
        val row = hours.parent as View
        val density = activity.resources.displayMetrics.density
        // Expanding sets the row to 272 dp and collapsing sets it back to 156 dp; at density 1.0
        // those are 272 and 156 pixels.
        view.findViewById<View>(R.id.btnExpand).performClick()
        assertEquals((272 * density).toInt(), row.layoutParams.height)
        // 310 ms of real time pass before the second click, while the looper clock is not
        // advanced.
        Thread.sleep(310)
        view.findViewById<View>(R.id.btnExpand).performClick()
        assertEquals((156 * density).toInt(), row.layoutParams.height)

        val rows = view.findViewById<RecyclerView>(R.id.rvMain)
        // Scrolling to row 4 makes the list lay out row 3, whose holder is read next; a row never
        // laid out has no holder, and the !! would throw.
        rows.scrollToPosition(4)
        AppRun.pump(300)
        val week = rows.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<RecyclerView>(R.id.rvNextWeek)
        assertEquals(6, week.adapter!!.itemCount)
        // The nested list is measured unbounded and laid out by hand so that its first child
        // exists.
        week.measure(0, 0); week.layout(0, 0, 2000, 400)
        // The week list's first item shows the daily max at index 2, so the list starts two
        // entries into the daily arrays.
        assertEquals(daily.getAsJsonObject("temp").getAsJsonArray("max")[2].asDouble.roundToInt().toString(),
            text(week.getChildAt(0), R.id.txtTempMax))
        val pm25 = weather.getAsJsonObject("air_hourly").getAsJsonArray("pm2_5_index")[0].asInt
        // The first hourly PM2.5 index picks the description string by its position in
        // pm25DescribeIds.
        assertEquals(activity.getString(ClothingIndexTexts.pm25DescribeIds[pm25]), text(view, R.id.txtInfoDesc2))

        val fragment = activity.mainFragment.mainAdapter.items[0]
        // Counts the requests the server logged for city 100000's weather, and is read again after
        // each refresh.
        val requests = { servers.received.count { it.path() == "/api/v1/weather/city/100000" } }
        val before = requests()
        // A refresh right after launch falls within five minutes of the last update, so no request
        // goes out and the spinner still stops.
        SwipeRefreshListener(fragment).onRefresh()
        AppRun.pump(500)
        assertEquals(before, requests())
        assertFalse(fragment.swipeRefresh.isRefreshing)
        // Moving the last update back 300001 ms, one millisecond past five minutes, makes the next
        // refresh fetch exactly once.
        fragment.lastUpdateTime -= 5 * 60 * 1000 + 1
        SwipeRefreshListener(fragment).onRefresh()
        assertTrue(AppRun.pump { requests() == before + 1 && !fragment.swipeRefresh.isRefreshing })
    }

    @Test
    fun tabsFollowPagesButtonsOpenScreensAndResumeReloadsWidgets() = AppRun.withServers {
        AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("PREF_CITY_ID_TRACKED", "100003,100014").commit()
        val activity = launch(granted = false, pages = 2)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPagerMain)
        // Clicking tab 1 moves the pager to page 1; setting the pager back to 0 must select tab 0
        // and clear tab 1.
        tabLayout(activity).getChildAt(1).performClick()
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        AppRun.pump(100)
        assertTrue(tabLayout(activity).getChildAt(0).isSelected)
        assertFalse(tabLayout(activity).getChildAt(1).isSelected)
        pager.currentItem = 1
        // btnBottom0 returns the pager to the first page.
        activity.findViewById<View>(R.id.btnBottom0).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(5, shadowOf(activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)

        // Each button opens its screen, whose fragment view must be shown, and back returns to the
        // main screen before the next button is tried.
        for ((button, screen) in listOf(R.id.btnBottom3 to Screen.SETTING, R.id.btnTabSearch to Screen.CITY_SEARCH,
                R.id.btnTabNation to Screen.NATIONWIDE, R.id.btnTabCloud to Screen.CLOUD_RAIN_MAP)) {
            activity.findViewById<View>(button).performClick()
            AppRun.pump(300)
            assertEquals(screen, activity.currentPage)
            assertTrue(activity.getFragment(screen, 0).requireView().isShown)
            activity.onBackPressed()
            AppRun.pump(300)
            assertEquals(Screen.MAIN, activity.currentPage)
        }

        // Resuming is expected to broadcast the reload action to each of the five widget classes,
        // matched by simple class name; repeated broadcasts collapse in the set.
        val reloads = shadowOf(AppRun.app).broadcastIntents.filter { it.action == "INTENT_RELOAD_WIDGETS_IMMEDIATELY" }
        assertEquals(setOf("TwoDaysWeatherWidget", "FourDaysWeatherWidget", "NowLightWeatherWidget", "NowWeatherWidget", "NowClockWeatherWidget"),
            reloads.map { it.component!!.className.substringAfterLast('.') }.toSet())
    }

    @Test
    fun aSearchedCityPickedAfterTheAppIsReopenedReachesOnlyTheNewMainScreen() = AppRun.withServers {
        launchApp()
        // Relies on launchApp leaving its controller in AppRun.controller, which lets the first
        // activity be fully destroyed before the second launch.
        AppRun.controller.pause().stop().destroy()
        val activity = launchApp()
        // With only one page before it, the searched city must become page 1 of the second
        // activity.
        searchAndPick(activity, 100025, page = 1)
        assertEquals("\uD83D\uDD0D  " + name(activity, 100025), tabs(activity)[1])
    }

    @Test
    fun gemCountdownTicksOnceASecondAfterResumesAndStopsWithTheScreen() = AppRun.withServers {
        // Seeds the gem state read at launch: a token and a last-get time of now.
        AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("GC_TOKEN", "token")
            .putLong("LAST_GET_GEM_TIME", System.currentTimeMillis()).commit()
        val activity = launch(granted = false)
        // Three pause-and-resume cycles must not leave extra timers: 3500 ms of looper time then
        // gives exactly 3 text changes, one per second.
        repeat(3) { AppRun.controller.pause().resume() }
        var ticks = 0
        activity.mainFragment.gemCountDownText.doAfterTextChanged { ticks++ }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertEquals(3, ticks)
        // After the screen is destroyed, three more seconds of looper time run, so anything still
        // ticking would run against the destroyed screen.
        AppRun.controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
    }

    @Test
    fun clothingPeriodsNeedFullHourlyLists() = AppRun.withServers { servers ->
        val weather = servers.weather.cityWeather(100000)
        val clothes = weather.getAsJsonObject("hourly").getAsJsonArray("clothes_index")
        // Cutting clothes_index down to 40 entries makes the hourly list too short, and the period
        // computation must then return no cloth indexes.
        while (clothes.size() > 40) clothes.remove(clothes.size() - 1)
        // The JSON is parsed with Gson into CityWeatherData and handed straight to a new view
        // model, with no activity involved.
        val data = WeatherViewModel().computeHourlyClothPeriod(Gson().fromJson(weather, CityWeatherData::class.java))
        assertEquals(emptyList<Int>(), data.hourly.clothIndexList)
    }

    @Test
    fun withoutTheWeatherServerTheLoadingStillEnds() = AppRun.withServers {
        // Points the weather API at port 1 on localhost, which the local servers don't serve, so
        // weather requests fail and the loading must still end on the default city tab.
        System.setProperty("weather.api.url", "http://127.0.0.1:1/api/v1/")
        val activity = launch(granted = false)
        assertEquals(listOf(name(activity, 100000)), tabs(activity))
    }

    @Test
    fun failedLookupsReachTheirOwnObserversAndClearNothingElse() = AppRun.withServers { servers ->
        AppRun.giveLocation(25.04, 121.51)
        shadowOf(AppRun.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch(granted = true)
        val vm = activity.viewModel
        // Waits for one successful location lookup, after which the first tab carries a city name
        // after the label.
        assertTrue(AppRun.pump { tabs(activity)[0] != activity.getString(R.string.now_location) })
        activity.findViewById<View>(R.id.btnTabNation).performClick()
        // Opening the nationwide screen loads the primary city weather; the city list read next is
        // kept for the identity check below.
        assertTrue(AppRun.pump { vm.liveDataPrimaryCityWeatherList.value != null })
        val cities = vm.liveDataOfCityList.value
        // Stopping the servers and pointing the API at their address makes both lookups fail.
        servers.stop()
        System.setProperty("weather.api.url", servers.url + "/api/v1/")
        vm.callApiLocationCity(activity)
        vm.callApiPrimaryCityWeather()
        AppRun.pump(1000)
        // the location page keeps its weather, and its tab drops the name of the earlier position
        assertNotNull(vm.liveDataLocationWeather.value)
        assertEquals(listOf(activity.getString(R.string.now_location)), tabs(activity))
        // the failed primary request leaves the city list, and the nationwide screen, as they were
        assertSame(cities, vm.liveDataOfCityList.value)
        assertTrue(activity.nationwideFragment.isVisible)
    }

    @Test
    fun recreatedActivityHasOneSetOfScreensAndAloneShowsInfo() = AppRun.withServers {
        AppRun.giveLocation(25.04, 121.51)
        AppRun.skipLocationExplanation()
        val controller = AppRun.launch()
        val old = controller.get()
        assertTrue(AppRun.pump { old.pgStartApp.visibility != View.VISIBLE })
        // recreate replaces the activity on the same controller, so get() now returns the new
        // instance.
        controller.recreate()
        // LocalBroadcastManager keeps one instance per process, so a broadcast sent through the
        // old activity's manager reaches receivers the new one registered.
        val broadcasts = LocalBroadcastManager.getInstance(old)
        val activity = controller.get()
        assertTrue(AppRun.pump { activity.pgStartApp.visibility != View.VISIBLE })
        // The new activity must hold one MainFragment and one back stack entry, not copies carried
        // over by the restore.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is MainFragment })
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        broadcasts.sendBroadcast(Intent("LOCAL_SHOW_INFO_FRAGMENT").putExtra("PARA_INFO_TYPE", 1).putExtra("PARA_CITY_ID", 100000))
        AppRun.pump(300)
        // Info type 1 for city 100000 opens the heat information screen in the new activity only,
        // while the old one stays on MAIN.
        assertEquals(Screen.INFORMATION_HEAT, activity.currentPage)
        assertEquals(Screen.MAIN, old.currentPage)
    }
}
