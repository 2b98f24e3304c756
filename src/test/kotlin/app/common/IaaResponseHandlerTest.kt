/*
 * End-to-end tests of the in-app ad against local servers. They cover the image IAA's countdown
 * cancel and accept buttons, the html IAA's page-load reveal and link handling, and the history
 * and run counts sent with the next request. A direct handler call checks an IAA with neither
 * image nor page.
 */
package app.common

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.common.iaa.ActivityRequest
import app.common.iaa.IaaPayloadBuilder
import com.mixerbox.weather.R
import localserver.Backend
import localserver.LocalServers
import lib.common.core.IaaListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppRun

@RunWith(RobolectricTestRunner::class)
class IaaResponseHandlerTest {
    private val app = AppRun.app
    private val prefs = IaaPayloadBuilder.getPreferences(app)
    private fun key(id: Int) = app.getString(id)

    @Before
    fun freshProcess() {
        // currentDialog is static, so it is cleared so that a dialog from an earlier test is not
        // taken for the new one.
        IaaPayloadBuilder.currentDialog = null
        AppRun.skipLocationExplanation()
    }

    private fun launchWith(servers: LocalServers, iaa: Backend.Iaa): Dialog {
        servers.backend.iaa = iaa
        // minDisplayDuration 1000 makes the cancel button count down from "1" before it turns into
        // the close mark.
        servers.backend.minDisplayDuration = 1000
        AppRun.launch()
        // Waits only until the builder holds a dialog, which may not be showing yet.
        assertTrue(AppRun.pump { IaaPayloadBuilder.currentDialog?.dialog != null })
        return IaaPayloadBuilder.currentDialog!!.dialog
    }

    private fun actions(servers: LocalServers) =
        servers.bodies("/prod/iaastatistics/actionlog").map { it["action"].asString }

    @Test
    fun anImageIaaCountsDownBeforeItsCancelAreaCloses() = AppRun.withServers { servers ->
        val dialog = launchWith(servers, Backend.Iaa.IMAGE)
        assertTrue(AppRun.pump { dialog.isShowing })
        val cancel = dialog.findViewById<TextView>(R.id.cancel_button)

        assertNotNull(dialog.findViewById<ImageView>(R.id.image).drawable)
        assertEquals("1", cancel.text.toString())
        dialog.findViewById<View>(R.id.cancel_button_fl).performClick()
        // While the count still shows, a tap on the cancel area leaves the dialog open.
        assertTrue(dialog.isShowing)
        // Allows up to 3000 ms for the countdown to reach "X", after which a tap closes the
        // dialog.
        assertTrue(AppRun.pump(3000) { cancel.text.toString() == "X" })
        dialog.findViewById<View>(R.id.cancel_button_fl).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun acceptingAnImageIaaOpensItsStoreLinkAndLogsTheActions() = AppRun.withServers { servers ->
        val dialog = launchWith(servers, Backend.Iaa.IMAGE)
        assertTrue(AppRun.pump { dialog.isShowing })

        dialog.findViewById<TextView>(R.id.ok_button).apply { assertEquals("Get it", text.toString()) }.performClick()
        assertEquals(Uri.parse("market://details?id=com.example.offer"), shadowOf(app).nextStartedActivity.data)
        assertFalse(dialog.isShowing)
        assertTrue(AppRun.pump { actions(servers).size == 3 })
        // Loading, showing and the button press are each logged once, in that order.
        assertEquals(listOf("loadIAA", "showIAA", "pressButton"), actions(servers))
    }

    @Test
    fun anHtmlIaaShowsItsPageOnceLoaded() = AppRun.withServers { servers ->
        val dialog = launchWith(servers, Backend.Iaa.HTML)
        val web = dialog.findViewById<WebView>(R.id.iaaWebView)
        assertEquals(servers.url + "/iaa/page.html", shadowOf(web).lastLoadedUrl)
        // The html dialog stays hidden until the WebView reports the page finished.
        assertFalse(dialog.isShowing)

        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertTrue(dialog.isShowing)
        assertEquals("Sample offer", dialog.findViewById<TextView>(R.id.iaaDialogHeaderTextView).text.toString())
        // A store link from the page is handled in the app: the store opens and the dialog closes.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "market://details?id=com.example.offer"))
        assertEquals("com.example.offer", shadowOf(app).nextStartedActivity.data?.getQueryParameter("id"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anHtmlIaaPageOpensStoreLinksAtTheAppsPageAndLinksNoAppOpensLeaveItRunning() = AppRun.withServers { servers ->
        val dialog = launchWith(servers, Backend.Iaa.HTML)
        val web = dialog.findViewById<WebView>(R.id.iaaWebView)
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.offer&hl=zh_TW"))
        assertEquals(Uri.parse("market://details?id=com.example.offer"), shadowOf(app).nextStartedActivity.data)

        // A device with no store, browser or mail app
        shadowOf(app).checkActivities(true)
        // With no activity able to handle them, each link is still reported as handled, so the
        // WebView does not navigate and the test sees no exception.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.offer"))
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.offer"))
        assertTrue(client.shouldOverrideUrlLoading(web, "market://search?q=weather"))
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:support@example.com"))
    }

    @Test
    fun theRunCountAndHistoryAreKeptAndSentWithTheNextRequest() = AppRun.withServers { servers ->
        launchWith(servers, Backend.Iaa.HTML)
        // After one html IAA, the history holds its id as a JSON array, and the id and run count
        // are stored.
        assertEquals("[1]", prefs.getString(key(R.string.iaa_history_json_name), null))
        assertEquals(1, prefs.getInt(key(R.string.pref_key_IAA_id), 0))
        assertEquals(1, prefs.getInt(key(R.string.pref_key_Last_IAA_Run_Count), 0))

        AppRun.launch()
        assertTrue(AppRun.pump { servers.bodies("/prod/client/getiaa").size == 2 })
        val second = servers.bodies("/prod/client/getiaa")[1]
        assertEquals("[1]", second["iaaHistory"].asString)
        // The second request reports run count 2, and 1 as the run count at which an IAA was last
        // shown.
        assertEquals(2, second["runCount"].asInt)
        assertEquals(1, second["lastIAARunCount"].asInt)
    }

    @Test
    fun anIaaWithNeitherImageNorPageGivesNoDialogAndOnlyAPromotionRecordsTheRunCount() {
        // Starting with a non-null value lets assertNull show that the listener was called with
        // null.
        var told: Any? = "not told"
        val listener = object : IaaListener {
            override fun onIaaLoaded(payload: IaaPayload?) {
                told = payload
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Type "other" with no image or url gives the handler nothing to show.
        val iaa = JSONObject().put(key(R.string.iaa_id), 7).put(key(R.string.iaa_type), "other")
        IaaResponseHandler(ActivityHelper(ActivityRequest(activity, listener))).onResponse(JSONObject().put(key(R.string.iaa_json_name), iaa))

        assertNull(told)
        assertEquals(7, prefs.getInt(key(R.string.pref_key_IAA_id), 0))
        // This type stores the id but not the last run count, which only a promotion records.
        assertFalse(prefs.contains(key(R.string.pref_key_Last_IAA_Run_Count)))
    }
}
