/*
 * Tests the widget configure activity by playing the home screen's part. WidgetHost.prepare seeds
 * a tracked and a searched city. WidgetHost.add registers a provider from its manifest xml, binds
 * a fresh id and starts the configure activity, and click and tap drive lists, idling the main
 * looper after each. Results are read from the activity's result, from the "User" preferences
 * keyed by widget id, and from the texts of the view the AppWidgetManager shadow holds for that
 * id.
 */
package weather.forecast.radar.alert.activity

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mixerbox.weather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.xmlpull.v1.XmlPullParser
import testsupport.AppRun
import weather.forecast.radar.alert.widget.FourDaysWeatherWidget
import weather.forecast.radar.alert.widget.NowWeatherWidget
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class WidgetSettingActivityTest {
    @Test
    fun addNewLocationThroughRegionSelectThenConfirm() = AppRun.withServers { servers ->
        WidgetHost.prepare(location = true)
        val (id, a) = WidgetHost.add(FourDaysWeatherWidget::class.java)
        WidgetHost.click(a.findViewById(R.id.boxCityNameContent))
        val choices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvSelect)
        // The city list offers the location, the tracked city, the searched city and an add entry,
        // in that order, using each row's first text.
        assertEquals(listOf("目前位置", "信義區", "板橋區", "新增地區"), WidgetHost.rows(choices))
        WidgetHost.tap(choices, "新增地區")
        WidgetHost.click(a.findViewById(R.id.boxCitySelect))
        // Walks the region list three levels deep; each tap replaces the rows, so the next name is
        // looked up in the same list after the idle.
        for (row in listOf("北部地區", "臺北市", "中正區")) WidgetHost.tap(a.findViewById(R.id.rvWidgetSetting), row)
        assertEquals("中正區", a.findViewById<TextView>(R.id.txtCityName).text.toString())
        WidgetHost.tap(a.findViewById(R.id.rvWidgetStyle), "半透明")
        // Confirm saves the choices under keys ending in the widget id, then finishes with
        // RESULT_OK and that id.
        a.findViewById<View>(R.id.cardViewBtnConfirm).performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(id, shadowOf(a).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertTrue(a.isFinishing)
        val prefs = a.getSharedPreferences("User", Context.MODE_PRIVATE)
        // Style 半透明 is stored as 3, and the picked 中正區 is stored as city id 100000 together with
        // the name as chosen.
        assertEquals(3, prefs.getInt("PREF_WIDGET_STYLE$id", -1))
        assertEquals(100000, prefs.getInt("PREF_CITY_ID_IN_WIDGET$id", -1))
        assertEquals("中正區", prefs.getString("PREF_CITY_NAME_IN_WIDGET$id", null))
        // The expected text is day 0's maximum, rounded and followed by ℃, e.g. 24.4 gives "24℃".
        val max = "${servers.weather.cityWeather(100000).getAsJsonObject("daily").getAsJsonObject("temp")
            .getAsJsonArray("max")[0].asDouble.roundToInt()}℃"
        // The widget draws asynchronously, so its texts are polled until both the name and that
        // maximum appear.
        assertTrue(AppRun.pump { WidgetHost.texts(id).containsAll(listOf("中正區", max)) })
    }

    @Test
    fun cityListDialogIsRestoredWhenTheActivityIsRecreated() = AppRun.withServers {
        WidgetHost.prepare(location = true)
        val (_, a) = WidgetHost.add(FourDaysWeatherWidget::class.java)
        WidgetHost.click(a.findViewById(R.id.boxCityNameContent))
        val shown = ShadowDialog.getLatestDialog()
        a.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate and an idle, the latest dialog must be a new instance, and it must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() !== shown && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun locationChosenWithoutPermissionShowsLocationNotSelected() = AppRun.withServers {
        WidgetHost.prepare(location = false)
        val (_, a) = WidgetHost.add(NowWeatherWidget::class.java)
        // Without the permission, confirming with no city picked raises the location_not_selected
        // alert, and the activity stays open.
        a.findViewById<View>(R.id.cardViewBtnConfirm).performClick()
        assertEquals(a.getString(R.string.location_not_selected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(a.isFinishing)
    }
}

/** The home screen's part in adding a widget, and a finger on lists. */
object WidgetHost {
    /**
     * The android namespace, under which the provider xml's attributes are read.
     */
    private const val NS = "http://schemas.android.com/apk/res/android"
    /**
     * Counts up for the whole run and never resets between tests, so each add gets a new id
     * starting at 1.
     */
    private var lastId = 0
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(AppRun.app)

    /**
     * Tracked city 信義區 and searched city 板橋區; [location] grants the location permission.
     */
    fun prepare(location: Boolean) {
        AppRun.installProviders()
        if (location) AppRun.giveLocation(25.04, 121.51)
        // Ids 100001 and 100003 are the tracked and searched cities named in the doc comment.
        AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).edit()
            .putString("PREF_CITY_ID_TRACKED", "100001").putInt("PREF_CITY_ID_IN_SEARCH", 100003).commit()
    }

    /** Binds a widget of [provider] as its appwidget-provider xml says and starts its configure activity. */
    fun add(provider: Class<*>): Pair<Int, WidgetSettingActivity> {
        val pm = AppRun.app.packageManager
        val cn = ComponentName(AppRun.app, provider)
        // The provider receiver's meta-data points at its appwidget-provider xml.
        val xml = pm.getReceiverInfo(cn, PackageManager.GET_META_DATA).loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)
        // Advances to the first start tag, the root element whose attributes are read next.
        while (xml.next() != XmlPullParser.START_TAG) Unit
        val info = AppWidgetProviderInfo().apply {
            this.provider = cn
            initialLayout = xml.getAttributeResourceValue(NS, "initialLayout", 0)
            // Only initialLayout and configure are copied into the info; the configure class name
            // is used exactly as written in the xml.
            configure = ComponentName(AppRun.app.packageName, xml.getAttributeValue(NS, "configure"))
        }
        shadowOf(manager).addInstalledProvider(info)
        val id = ++lastId
        shadowOf(manager).bindAppWidgetId(id, cn)
        val start = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.configure.className) as Class<Activity>, start).setup().get()
        return id to activity as WidgetSettingActivity
    }

    /** Adds a widget, picks [city] from the city list and the style named [style], and confirms. */
    fun configure(provider: Class<*>, city: String, style: String): Int {
        val (id, a) = add(provider)
        // The city is picked from the dialog list, not by search, so [city] must be one of its
        // rows.
        click(a.findViewById(R.id.boxCityNameContent))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rvSelect), city)
        tap(a.findViewById(R.id.rvWidgetStyle), style)
        a.findViewById<View>(R.id.cardViewBtnConfirm).performClick()
        return id
    }

    fun view(id: Int): View? = shadowOf(manager).getViewFor(id)

    /** The visible texts of a widget's view (which no window holds, so AppRun.texts sees none). */
    fun texts(id: Int) = view(id)?.let(::texts).orEmpty()

    /**
     * Same walk as AppRun.texts, in child order and skipping blank texts, but any view not VISIBLE
     * is skipped along with its subtree.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rowViews(list: RecyclerView): List<View> {
        // An exact 1000 by 20000 pixel measure and layout makes the list bind rows for every item
        // that fits; rows beyond 20000 px are never created and can't be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The first text of each row. */
    fun rows(list: RecyclerView) = rowViews(list).map { AppRun.texts(it).first() }

    /**
     * Clicks the first laid-out row whose shown texts include [text]; if no row matches, first
     * throws NoSuchElementException.
     */
    fun tap(list: RecyclerView, text: String) = click(rowViews(list).first { text in AppRun.texts(it) })

    fun click(view: View) {
        view.performClick()
        // Idling runs whatever the click posted, so the dialog or list it opens is ready for the
        // next step.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
