package app.obvotra

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import testsupport.AppRun
import weather.forecast.radar.alert.activity.MainActivity

/** Launches the app ([located]: in Taipei, else the location is refused) with [prefs] stored first in "User", and waits for the main screen. */
fun launchApp(vararg prefs: Pair<String, Any>, located: Boolean = true): MainActivity {
    // Without a location the app is left to ask, and the request is refused below.
    if (located) AppRun.giveLocation(25.04, 121.51)
    AppRun.skipLocationExplanation()
    val edit = AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).edit()
    // Int values are stored as ints and all others as strings; any other type fails the cast.
    prefs.forEach { (key, value) -> if (value is Int) edit.putInt(key, value) else edit.putString(key, value as String) }
    // Written synchronously before launch so the app reads them at start.
    edit.commit()
    val activity = AppRun.launch().get()
    // Feeds a denial through the activity's permission callback.
    if (!located) activity.onRequestPermissionsResult(1453, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
    // Allows up to 20 s for the start-up progress view to go.
    AppRun.pump(20000) { activity.pgStartApp.visibility != View.VISIBLE }
    return activity
}

/**
 * The raw stored value, Int or String depending on how it was written; null if absent.
 */
fun pref(key: String): Any? = AppRun.app.getSharedPreferences("User", Context.MODE_PRIVATE).all[key]

/**
 * Waits ms after the click; 0 skips the wait.
 */
fun tap(view: View, ms: Long = 500) {
    view.performClick()
    AppRun.pump(ms)
}

fun currentPage(activity: MainActivity): LocalWeatherFragment =
    activity.mainFragment.mainAdapter.items[activity.mainFragment.viewPager.currentItem]

/** The shown texts of each row of a list. */
fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { AppRun.texts(list.getChildAt(it)) }
