/*
 * Robolectric tests that launch the app against local servers and check the register request. The
 * first run must store the install time and send the referrer error tag, and a failed registration
 * must be resent on the next launch.
 */
package app.common

import app.common.iaa.IaaPayloadBuilder
import com.mixerbox.weather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppRun

@RunWith(RobolectricTestRunner::class)
class CommonRegistrarTest {
    private val app = AppRun.app
    private val prefs = IaaPayloadBuilder.getPreferences(app)
    /**
     * Reads the stored success flag, which stays false until a register call succeeds.
     */
    private val registered get() = prefs.getBoolean(app.getString(R.string.pref_key_IsSuccessRegister), false)

    @Before
    fun freshProcess() {
        // The flag lives for the whole process, so it is reset to let each launch try to register
        // again.
        CommonRegistrar.registered = false
        AppRun.skipLocationExplanation()
    }

    @Test
    fun aFirstRunStoresTheInstallTimeAndRegistersWithTheReferrerError() = AppRun.withServers { servers ->
        val start = System.currentTimeMillis()
        AppRun.launch()

        assertTrue(AppRun.pump { registered })
        val installed = prefs.getLong(app.getString(R.string.pref_key_Installed_Time), -1)
        assertTrue(installed in start..System.currentTimeMillis())
        val body = servers.bodies("/prod/client/register").single()
        assertEquals(installed, body["installedTime"].asLong)
        // No referrer is available, so utmString carries an error tag starting with
        // no_play_services_ in its place.
        assertEquals("service", body["utmFrom"].asString)
        assertTrue(body["utmString"].asString.startsWith("no_play_services_"))
    }

    @Test
    fun aFailedRegistrationIsRetriedOnTheNextStartWithTheStoredReferrer() = AppRun.withServers { servers ->
        servers.backend.registerSuccess = false
        AppRun.launch()
        assertTrue(AppRun.pump { servers.bodies("/prod/client/register").isNotEmpty() })
        // The extra 500 ms lets the failed reply be handled before the flag is checked.
        AppRun.pump(500)
        assertFalse(registered)

        servers.backend.registerSuccess = true
        // Clearing the flag stands for a fresh process, so the next launch retries.
        CommonRegistrar.registered = false
        AppRun.launch()
        assertTrue(AppRun.pump { registered })
        val (first, retry) = servers.bodies("/prod/client/register")
        // The retry comes from the app side with the stored utmString unchanged and retryTime 1.
        assertEquals("app", retry["utmFrom"].asString)
        assertEquals(first["utmString"], retry["utmString"])
        assertEquals(1, retry["retryTime"].asInt)
    }
}
