/*
 * Checks the radar map screen: camera limits, the position marker, the precipitation tile
 * overlays, and the seek bar that steps through forecast slots. tileOverlays is keyed by slot
 * timestamp, and each slot is 10800 s (3 h) after the one before. Playback moves one slot per 1200
 * ms wait and wraps from 7 to 0. Pausing the activity or pressing back stops it where it stands.
 */
package app.obvotra

import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import com.mixerbox.weather.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppRun
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class ObvoTraMapFragmentTest {
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun radarShowsSlotsPlaysZoomsAndStops() = AppRun.withServers {
        AppRun.giveLocation(25.04, 121.51)
        val controller = AppRun.launch()
        val activity = controller.get()
        AppRun.pump { activity.findViewById<View>(R.id.pgStartApp).visibility != View.VISIBLE }
        activity.findViewById<View>(R.id.btnTabCloud).performClick()
        idle(100)
        val f = activity.obvoTraMapFragment
        val map = f.googleMap!!
        for (at in listOf(map.cameraTarget, map.markers.single().position)) {
            assertEquals(25.04, at.latitude, 1e-4)
            assertEquals(121.51, at.longitude, 1e-4)
        }
        assertEquals(listOf(4f, 4f, 7f), listOf(map.cameraZoom, map.minZoomPreference, map.maxZoomPreference))
        assertEquals(21.6901, map.latLngBoundsForCameraTarget.southwest.latitude, 0.0)
        // Asks the provider for the URL of tile x 6, y 3 at zoom 3, reads it from the local server
        // and compares only its first four bytes.
        val tile = (map.tileOverlays.single().tileProvider as PrecipitationTileProvider).getTileUrl(6, 3, 3)!!
        assertArrayEquals(byteArrayOf(-119, 80, 78, 71), tile.openStream().use { it.readBytes() }.copyOf(4))

        val now = System.currentTimeMillis()
        // Slot 3 is 3 × 3 = 9 hours ahead, as the title then shows.
        f.seekBarControl.progress = 3
        idle(1000)
        assertEquals(listOf("9 " + activity.getString(R.string.hour_later), activity.getString(R.string.predict)),
            listOf(f.txtControlTitle.text, f.txtTimeDesc.text))
        // Either of two minutes is accepted, in case the clock crosses a minute boundary during
        // the test.
        assertTrue(f.txtTimeLabel.text in listOf(0L, 60000L).map { DateFormat.format("H:mm", now + it + 9 * 3600_000L) })
        // Only the slot on show is visible; the slot-0 overlay is hidden.
        assertEquals(listOf(false, true), f.tileOverlays.keys.sorted().map { f.tileOverlays.getValue(it).isVisible })
        // back to a loaded slot within the 800 ms fade of a new one: the loaded slot stays shown
        f.seekBarControl.progress = 5
        idle(200)
        f.seekBarControl.progress = 3
        idle(1000)
        // Slot 5's overlay exists but is hidden, and slot 3 is fully opaque again.
        assertEquals(listOf(false, true, false), f.tileOverlays.keys.sorted().map { f.tileOverlays.getValue(it).isVisible })
        assertEquals(0f, f.tileOverlays.getValue(f.timestamps[3]).transparency)

        f.cardViewBtnPlay.performClick()
        for (step in listOf(4, 5, 6, 7, 0, 1, 2)) {
            idle(1200)
            assertEquals(step, f.seekBarControl.progress)
            if (step == 0) assertEquals(activity.getString(R.string.now), f.txtControlTitle.text)
        }
        // After one full loop, every one of the 8 slots has an overlay, each 10800 s further from
        // slot 0.
        assertEquals((0..7).map { it * 10800 }, f.tileOverlays.keys.sorted().map { it - f.timestamps[0] })
        f.cardViewBtnPlay.performClick()
        idle(2400)
        // Once stopped, two more wait periods leave it on slot 2.
        assertEquals(2, f.seekBarControl.progress)

        f.cardViewBtnZoomIn.performClick()
        assertEquals(5f, map.cameraZoom)
        f.cardViewBtnZoomOut.performClick()
        f.cardViewBtnZoomOut.performClick()
        // Zoom in adds 1; of the two zoom-outs from 5, the second stops at the minimum of 4.
        assertEquals(4f, map.cameraZoom)

        f.cardViewBtnPlay.performClick()
        controller.pause()
        idle(2400)
        assertFalse(f.isPlaying)
        assertEquals(2, f.seekBarControl.progress)
        controller.resume()
        f.cardViewBtnPlay.performClick()
        activity.onBackPressed()
        idle(2400)
        assertTrue(f.isHidden)
        assertEquals(2, f.seekBarControl.progress)
    }

    @Test
    fun noSavedPositionNoMarker() = AppRun.withServers {
        val activity = AppRun.launch().get()
        activity.findViewById<View>(R.id.btnTabCloud).performClick()
        idle(100)
        assertTrue(activity.obvoTraMapFragment.googleMap!!.markers.isEmpty())
    }
}
