package app.common

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import com.mixerbox.weather.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConfigResponseHandlerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun respond(checkUpdate: Boolean, checkRateApp: Boolean, vararg keyValues: Pair<Int, Any>) {
        val json = JSONObject()
        keyValues.forEach { (key, value) -> json.put(activity.getString(key), value) }
        ConfigResponseHandler(ConfigActivityHolder(ConfigParams(checkUpdate, activity, null, checkRateApp))).onResponse(json)
    }

    @Test
    fun forcedUpdateAboveTheAppVersionShowsAnUncancellableDialogWhoseOkOpensTheStore() {
        respond(true, false, R.string.sys_info_forcedUpdateVersion to 100, R.string.sys_info_forcedUpdateAppId to "com.example.app")

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.commonlib_forced_update_text), shadowOf(dialog).message.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Uri.parse("market://details?id=com.example.app"), shadowOf(activity).nextStartedActivity.data)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun optionalUpdateAboveTheAppVersionShowsTheOptionalDialog() {
        respond(true, false, R.string.sys_info_optionalUpdateVersion to 100)

        assertEquals(activity.getString(R.string.commonlib_optional_update_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun updateVersionsBelowTheAppVersionShowNothing() {
        respond(true, false, R.string.sys_info_forcedUpdateVersion to 0, R.string.sys_info_optionalUpdateVersion to 0)

        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun rateAppThresholdsAreStored() {
        respond(false, true, R.string.sys_info_firstRateAppCount to 5, R.string.sys_info_clickNoRateAppCount to 10)

        val prefs = activity.getSharedPreferences(activity.getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
        assertEquals(5, prefs.getInt(activity.getString(R.string.pref_key_FirstRateAppCounter), 0))
        assertEquals(10, prefs.getInt(activity.getString(R.string.pref_key_RetryRateAppCounterClickNo), 0))
        // a threshold missing from the answer is stored as -1 (never prompt)
        assertEquals(-1, prefs.getInt(activity.getString(R.string.pref_key_RetryRateAppCounterClickYes), 0))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
