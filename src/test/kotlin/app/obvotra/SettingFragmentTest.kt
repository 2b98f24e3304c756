/*
 * Checks the settings list: row 0 picks the city for push messages through a dialog, and row 1
 * opens the privacy policy. pickPushCity taps row 0, reads the dialog's choices, taps one and
 * returns row 0's texts afterwards. Each call therefore checks the choice list, the dialog closing
 * and the row's new value together. The pick is stored in the "User" prefs as a city id, with -1
 * for the current location.
 */
package app.obvotra

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.ui.screen.Screen
import com.mixerbox.weather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.AppRun
import weather.forecast.radar.alert.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private fun openSettings(activity: MainActivity): SettingFragment {
        tap(activity.findViewById(R.id.btnBottom3))
        assertEquals(Screen.SETTING, activity.currentPage)
        return activity.settingFragment
    }

    /** Taps the push city row, checks the listed choices and picks one; returns the row's texts after. */
    private fun pickPushCity(setting: SettingFragment, choices: List<String>, pick: Int): List<String> {
        tap(setting.rvSetting.getChildAt(0))
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvSelect)
        assertEquals(choices, rows(list).map { it[0] })
        tap(list.getChildAt(pick))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return rows(setting.rvSetting)[0]
    }

    @Test
    fun pushCityRowListsTheChoicesAndStoresThePick() = AppRun.withServers {
        val setting = openSettings(launchApp("PREF_CITY_ID_TRACKED" to "100005"))
        val here = AppRun.app.getString(R.string.now_location)
        val title = AppRun.app.getString(R.string.setting_city_push)
        // The current location shows its own area in brackets, and the tracked city 100005 is
        // offered after it.
        assertEquals(listOf(title, "$here (中正區)"), rows(setting.rvSetting)[0])
        assertEquals(listOf(title, "淡水區"), pickPushCity(setting, listOf(here, "淡水區"), 1))
        assertEquals(100005, pref("PREF_CITY_ID_FOR_ONESIGNAL"))
        assertEquals(listOf(title, "$here (中正區)"), pickPushCity(setting, listOf(here, "淡水區"), 0))
        assertEquals(-1, pref("PREF_CITY_ID_FOR_ONESIGNAL"))
        // a holder that showed the privacy row shows the push city again when reused for it
        val reused = setting.rvSetting.findViewHolderForAdapterPosition(1)!!
        // Binds row 1's holder as row 0 directly, so any view state left by the privacy row must
        // be reset by the bind.
        setting.rvAdapter.bindViewHolder(reused, 0)
        assertEquals(listOf(title, "$here (中正區)"), AppRun.texts(reused.itemView))
    }

    @Test
    fun unsetPushCityShowsTheDefaultCity() = AppRun.withServers {
        // With location refused and nothing stored, the row still names 中正區.
        val setting = openSettings(launchApp(located = false))
        assertEquals(null, pref("PREF_CITY_ID_FOR_ONESIGNAL"))
        assertEquals("中正區", rows(setting.rvSetting)[0][1])
    }

    @Test
    fun privacyRowOpensThePolicyAndBackReturnsToTheMainScreen() = AppRun.withServers {
        val activity = launchApp()
        val setting = openSettings(activity)
        tap(setting.rvSetting.getChildAt(1))
        // Robolectric records started activities instead of launching them; this reads the one the
        // tap started.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.dataString)
        tap(setting.btnBack)
        assertEquals(Screen.MAIN, activity.currentPage)
        assertFalse(setting.isAdded)
        // Opening the screen a second time checks that system back also leaves it.
        openSettings(activity)
        activity.onBackPressed()
        AppRun.pump(300)
        assertEquals(Screen.MAIN, activity.currentPage)
        assertFalse(setting.isAdded)
    }
}
