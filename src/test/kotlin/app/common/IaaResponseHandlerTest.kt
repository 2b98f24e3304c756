package app.common

import android.app.Activity
import app.common.iaa.ActivityRequest
import app.common.iaa.HtmlIaaDialog
import app.common.iaa.IaaInfo
import app.common.iaa.IaaPayloadBuilder
import app.common.iaa.ImageIaaDialog
import com.mixerbox.weather.R
import lib.common.core.IaaListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IaaResponseHandlerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val prefs = IaaPayloadBuilder.getPreferences(activity)
    private var payload: IaaPayload? = null

    private fun respond(vararg keyValues: Pair<Int, Any>) {
        val iaa = JSONObject()
        keyValues.forEach { (key, value) -> iaa.put(activity.getString(key), value) }
        val listener = object : IaaListener {
            override fun onIaaLoaded(payload: IaaPayload?) {
                this@IaaResponseHandlerTest.payload = payload
            }
        }
        IaaResponseHandler(ActivityHelper(ActivityRequest(activity, listener)))
            .onResponse(JSONObject().put(activity.getString(R.string.iaa_json_name), iaa))
    }

    private val imageIaa = arrayOf(
        R.string.iaa_image_url to "https://cdn.example/iaa.png", R.string.iaa_acceptBtnText to "Get",
        R.string.iaa_acceptBtnTextColor to "#ffffff", R.string.iaa_acceptBtnBgColor to "#000000",
        R.string.iaa_cancelBtnTextColor to "#000000", R.string.iaa_cancelBtnBgColor to "#ffffff",
        R.string.iaa_marketUrl to "market://details?id=com.example.app")

    @Test
    fun aCompleteImageIaaIsChosenAsAnImageDialog() {
        respond(R.string.iaa_id to 7, *imageIaa, R.string.iaa_url to "https://iaa.example/page", R.string.iaa_title to "Title")

        assertTrue(IaaPayloadBuilder.currentDialog is ImageIaaDialog)
        assertEquals(1, (payload as IaaInfo).kind)
        assertEquals(7, (payload as IaaInfo).id)
    }

    @Test
    fun withoutAnImageAnHtmlIaaIsChosenAsAnHtmlDialog() {
        respond(R.string.iaa_url to "https://iaa.example/page", R.string.iaa_title to "Title")

        assertTrue(IaaPayloadBuilder.currentDialog is HtmlIaaDialog)
        val info = payload as IaaInfo
        assertEquals(2, info.kind)
        assertEquals("https://iaa.example/page", info.url)
    }

    @Test
    fun historyAndIdAreStoredAndAPromotionRecordsTheRunCount() {
        prefs.edit().putInt(activity.getString(R.string.pref_key_Run_Count), 4).apply()

        respond(R.string.iaa_id to 7, R.string.iaa_history_json_name to "[3,5]",
            R.string.iaa_type to activity.getString(R.string.iaa_type_promotion))

        assertEquals("[3,5]", prefs.getString(activity.getString(R.string.iaa_history_json_name), null))
        assertEquals(7, prefs.getInt(activity.getString(R.string.pref_key_IAA_id), 0))
        assertEquals(4, prefs.getInt(activity.getString(R.string.pref_key_Last_IAA_Run_Count), 0))
    }
}
