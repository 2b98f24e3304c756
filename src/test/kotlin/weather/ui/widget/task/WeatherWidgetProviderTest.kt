/*
 * Checks what the five widget providers draw and how reload behaves. Widgets are added through
 * WidgetHost, and expected texts are computed from the local server's JSON for the same city.
 * drawn polls the widget view's texts until all expected strings appear, and the request log in
 * servers.received shows how many fetches a reload caused.
 */
package weather.ui.widget.task

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.weather.data.WeatherIconMap
import app.weather.data.WeatherTextMap
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mixerbox.weather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import testsupport.AppRun
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.activity.WidgetHost
import weather.forecast.radar.alert.widget.FourDaysWeatherWidget
import weather.forecast.radar.alert.widget.NowClockWeatherWidget
import weather.forecast.radar.alert.widget.NowLightWeatherWidget
import weather.forecast.radar.alert.widget.NowWeatherWidget
import weather.forecast.radar.alert.widget.TwoDaysWeatherWidget
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class WeatherWidgetProviderTest {
    /**
     * Rounds and appends ℃, e.g. 21.6 gives "22℃".
     */
    private fun deg(v: JsonElement) = "${v.asDouble.roundToInt()}℃"
    private fun now(w: JsonObject, key: String) = w["current"].asJsonObject[key]
    /**
     * Day [i] as max, min and chance of rain in percent, e.g. a pop of 0.35 gives "35%".
     */
    private fun day(w: JsonObject, i: Int) = w["daily"].asJsonObject.let { d ->
        listOf(deg(d["temp"].asJsonObject["max"].asJsonArray[i]), deg(d["temp"].asJsonObject["min"].asJsonArray[i]),
            "${(d["pop"].asJsonArray[i].asDouble * 100).roundToInt()}%")
    }
    private fun drawn(id: Int, expected: List<String>) = AppRun.pump { WidgetHost.texts(id).containsAll(expected) }
    private fun <T : View> find(id: Int, viewId: Int) = WidgetHost.view(id)!!.findViewById<T>(viewId)
    /**
     * The resource id the ImageView's drawable was created from, to compare with the icon map's
     * entry.
     */
    private fun icon(id: Int, viewId: Int) = shadowOf(find<ImageView>(id, viewId).drawable).createdFromResId
    private fun reload(id: Int) = WidgetHost.click(find(id, R.id.btnReload))

    @Test
    fun eachWidgetDrawsTheServersWeatherInItsStyle() = AppRun.withServers { servers ->
        WidgetHost.prepare(location = true)
        val xinyi = servers.weather.cityWeather(100001)
        // Each style name is picked from the style list, and its background color is checked at
        // the end.
        val four = WidgetHost.configure(FourDaysWeatherWidget::class.java, "信義區", "深色")
        assertTrue(drawn(four, listOf("信義區") + (0..3).flatMap { day(xinyi, it) }))
        assertEquals(WeatherIconMap.iconResourceMap[xinyi["daily"].asJsonObject["weather"].asJsonArray[0].asJsonObject["icon"].asString],
            icon(four, R.id.imgWeatherIcon0))
        val clock = WidgetHost.configure(NowClockWeatherWidget::class.java, "信義區", "半透明")
        assertTrue(drawn(clock, listOf(deg(now(xinyi, "temp")))))
        val two = WidgetHost.configure(TwoDaysWeatherWidget::class.java, "板橋區", "透明（白字）")
        val banqiao = servers.weather.cityWeather(100003)
        assertTrue(drawn(two, listOf("板橋區") + day(banqiao, 0) + day(banqiao, 1)))

        val nowW = WidgetHost.configure(NowWeatherWidget::class.java, "目前位置", "白色")
        // After the location widget is configured an alert is shown, and it is answered with its
        // negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The location widget shows the server's nearest city to the coordinates prepare gave the
        // device.
        val here = servers.weather.nearest(25.04, 121.51)
        val hereW = servers.weather.cityWeather(here["id"].asInt)
        val desc = now(hereW, "weather").asJsonObject["description"].asString
        // The description is expected through WeatherTextMap when the map has an entry, and as
        // sent otherwise.
        assertTrue(drawn(nowW, listOf(here["city"].asJsonObject["name"].asString, deg(now(hereW, "temp")),
            WeatherTextMap.descriptionMap[desc] ?: desc)))
        assertEquals(WeatherIconMap.iconResourceMap[now(hereW, "weather").asJsonObject["icon"].asString], icon(nowW, R.id.imgWeatherIcon))
        // One text must match the release-time pattern: number/number, a bracketed word, a time,
        // then 發布.
        assertTrue(WidgetHost.texts(nowW).any { Regex("""\d+/\d+\(\S+\) \d+:\d\d 發布""").matches(it) })

        val (light, a) = WidgetHost.add(NowLightWeatherWidget::class.java)
        WidgetHost.click(a.findViewById(R.id.boxCityNameContent))
        // The add entry opens a search box; typing 士林 lists 士林區, which the assertion below treats
        // as city 100002.
        WidgetHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.rvSelect), "新增地區")
        a.findViewById<EditText>(R.id.editTxtSearch).setText("士林")
        WidgetHost.tap(a.findViewById(R.id.rvCitySearch), "士林區")
        a.findViewById<View>(R.id.cardViewBtnConfirm).performClick()
        assertTrue(drawn(light, listOf("士林區", deg(now(servers.weather.cityWeather(100002), "temp")))))

        val app = AppRun.app
        // Background colors follow the picked styles: 深色 widgetBg1, 半透明 widgetBg3, 透明（白字）
        // widgetBg2, 白色 widgetBg0; the light widget, with no style picked, also expects widgetBg0.
        for ((id, bg) in mapOf(four to R.color.widgetBg1, clock to R.color.widgetBg3, two to R.color.widgetBg2,
                nowW to R.color.widgetBg0, light to R.color.widgetBg0))
            assertEquals(app.getColor(bg), (find<View>(id, R.id.boxWidgetBg).background as ColorDrawable).color)
        // Tapping the widget body starts MainActivity.
        find<View>(four, R.id.btnWidget).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun reloadRefetchesAtMostOncePer5sAndBringsTheReloadImageBack() = AppRun.withServers { servers ->
        WidgetHost.prepare(location = true)
        val id = WidgetHost.configure(TwoDaysWeatherWidget::class.java, "信義區", "白色")
        // Counts fetches of city 100001, matched by path suffix.
        fun calls() = servers.received.count { it.path().endsWith("/weather/city/100001") }
        assertTrue(drawn(id, day(servers.weather.cityWeather(100001), 0)))
        // The first reload falls within five seconds of the configure fetch: it hides the reload
        // image, brings it back within 1.2 s and makes no new request.
        reload(id)
        assertEquals(View.INVISIBLE, find<View>(id, R.id.imgReload).visibility)
        AppRun.pump(1200)
        assertEquals(View.VISIBLE, find<View>(id, R.id.imgReload).visibility)
        assertEquals(1, calls())
        // After five more seconds that window has passed, so the next reload fetches a second
        // time.
        AppRun.pump(5000)
        reload(id)
        assertTrue(AppRun.pump { calls() == 2 })
        AppRun.pump(1200)
        assertEquals(View.VISIBLE, find<View>(id, R.id.imgReload).visibility)
    }

    @Test
    fun failedRequestsRetryToTheLimitThenDrawTheCache() = AppRun.withServers { servers ->
        WidgetHost.prepare(location = true)
        val id = WidgetHost.configure(NowWeatherWidget::class.java, "信義區", "白色")
        val shown = listOf("信義區", deg(now(servers.weather.cityWeather(100001), "temp")))
        assertTrue(drawn(id, shown))
        val prefs = AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE)
        // Points the widget at a city id only this test uses, and the assertion expects the first
        // try plus retryLimit retries, e.g. 1 + 2 = 3 requests for a limit of 2.
        prefs.edit().putInt("PREF_CITY_ID_IN_WIDGET$id", 424242).commit()
        reload(id)
        AppRun.pump(3000)
        assertEquals(1 + WeatherWidgetProvider.CityWeatherTask.retryLimit, servers.received.count { it.path().endsWith("/city/424242") })
        // nothing was ever cached for that city, and the reload image still comes back
        assertEquals(View.VISIBLE, find<View>(id, R.id.imgReload).visibility)

        prefs.edit().putInt("PREF_CITY_ID_IN_WIDGET$id", 100001).commit()
        // With the servers stopped every request fails; after waiting out the five seconds, the
        // reload still leaves the earlier texts for 100001 drawn and the reload image visible.
        servers.stop()
        System.setProperty("weather.api.url", servers.url + "/api/v1/")
        AppRun.pump(5000)
        reload(id)
        AppRun.pump(3000)
        assertTrue(WidgetHost.texts(id).containsAll(shown))
        assertEquals(View.VISIBLE, find<View>(id, R.id.imgReload).visibility)
    }
}
