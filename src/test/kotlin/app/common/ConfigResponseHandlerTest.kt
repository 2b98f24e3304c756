/*
 * Tests of the config reply: forced and optional update dialogs, rate-prompt thresholds, and how a
 * missing threshold is stored. Launch tests read the last dialog Robolectric recorded. The last
 * test feeds ConfigResponseHandler a hand-built JSON object directly.
 */
package app.common

import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import app.common.iaa.IaaPayloadBuilder
import com.mixerbox.weather.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.AppRun
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConfigResponseHandlerTest {
    private val app = AppRun.app
    private val prefs = IaaPayloadBuilder.getPreferences(app)
    /**
     * The default of -9 tells an absent key apart from any stored value, including -1 and 0.
     */
    private fun pref(key: Int) = prefs.getInt(app.getString(key), -9)

    @Before
    fun freshProcess() {
        // Clears any stop time an earlier test left, so only the backdating in restart sets it.
        TimestampHolder.INSTANCE.timestamp = null
        AppRun.skipLocationExplanation()
    }

    private fun AlertDialog.tap(button: Int) {
        getButton(button).performClick()
        // Idling the main looper runs whatever the click posted before the test checks state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun updateDialogOnLaunch(): AlertDialog {
        AppRun.launch()
        assertTrue(AppRun.pump { ShadowAlertDialog.getLatestAlertDialog() != null })
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun aForcedUpdateShowsAnUncancellableDialogWhoseOkOpensTheStore() = AppRun.withServers { servers ->
        servers.backend.forcedUpdateVersion = 2
        val dialog = updateDialogOnLaunch()

        assertEquals(app.getString(R.string.commonlib_forced_update_text), shadowOf(dialog).message)
        // The forced-update dialog cannot be cancelled and stays open after OK, so the user cannot
        // get past it.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), shadowOf(app).nextStartedActivity.data)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun anOptionalUpdateShowsItsDialog() = AppRun.withServers { servers ->
        servers.backend.optionalUpdateVersion = 2
        val dialog = updateDialogOnLaunch()

        assertEquals(app.getString(R.string.commonlib_optional_update_text), shadowOf(dialog).message)
        dialog.tap(AlertDialog.BUTTON_POSITIVE)
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun theStoredThresholdsBringTheRatePromptOnStartsMoreThanThreeMinutesApart() = AppRun.withServers { servers ->
        servers.backend.firstRateAppCount = 1
        servers.backend.clickNoRateAppCount = 1
        val run = AppRun.launch()
        // With firstRateAppCount 1, no prompt appears at the first launch itself.
        assertTrue(AppRun.pump { pref(R.string.pref_key_FirstRateAppCounter) == 1 })
        assertEquals(30, pref(R.string.pref_key_RetryRateAppCounterClickYes))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        fun restart(awayMs: Long): AlertDialog? {
            val before = ShadowAlertDialog.getLatestAlertDialog()
            run.pause().stop()
            // Backdating the timestamp fakes how long the app was away. restart returns a dialog
            // only if a new one appeared.
            TimestampHolder.INSTANCE.timestamp = Date(System.currentTimeMillis() - awayMs)
            run.start().resume()
            return ShadowAlertDialog.getLatestAlertDialog().takeIf { it !== before }
        }

        // 60 s away is under three minutes, so no prompt; 200 s is over, so the prompt shows.
        assertNull(restart(60_000))
        val first = restart(200_000)!!
        assertEquals(app.getString(R.string.commonlib_rate_app_text), shadowOf(first).message)
        first.tap(AlertDialog.BUTTON_NEGATIVE)
        // Declining sets status 2. The next start past three minutes then gives no prompt, and the
        // one after prompts again.
        assertEquals(2, pref(R.string.pref_key_RateAppStatus))
        assertNull(restart(200_000))
        restart(200_000)!!.tap(AlertDialog.BUTTON_POSITIVE)
        // Accepting sets status 3 and records version 1 as the version where yes was given.
        assertEquals(3, pref(R.string.pref_key_RateAppStatus))
        assertEquals(1, pref(R.string.pref_key_RateAppYesVersion))
    }

    @Test
    fun aThresholdMissingFromTheAnswerIsStoredAsNever() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val json = JSONObject().put(app.getString(R.string.sys_info_firstRateAppCount), 5)
        ConfigResponseHandler(ConfigActivityHolder(ConfigParams(false, activity, null, true))).onResponse(json)

        assertEquals(5, pref(R.string.pref_key_FirstRateAppCounter))
        // A threshold absent from the JSON is stored as -1.
        assertEquals(-1, pref(R.string.pref_key_RetryRateAppCounterClickNo))
    }
}
