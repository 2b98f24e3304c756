/*
 * Sets up the rain map once Google Maps delivers a ready map, covering gestures, the starting
 * camera, the zoom range and the camera bounds. The starting point is the last location saved in
 * the User preferences. One tile overlay is added for the timestamp the fragment selects and is
 * recorded in the fragment's tileOverlays map. Each Maps call that can throw RemoteException is
 * wrapped so it rethrows as RuntimeRemoteException. The map is stored on the fragment before
 * updateSavedLocation is called.
 */
package app.obvotra

import android.content.Context
import android.os.RemoteException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.maps.model.TileOverlayOptions

class RainMapReadyCallback(val fragment: ObvoTraMapFragment) :
    OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        val uiSettings = googleMap.uiSettings
        try {
            uiSettings.isRotateGesturesEnabled = false
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // Coordinates are stored as floats and widened to doubles, and each missing key falls back
        // to its own default. The same default pair is used if no preferences object comes back.
        val latLng = fragment.requireContext().getSharedPreferences("User", Context.MODE_PRIVATE)?.let { preferences ->
            LatLng(
                preferences.getFloat("PREF_OLD_LAT", 38.75369f).toDouble(),
                preferences.getFloat("PREF_OLD_LON", 135.72537f).toDouble()
            )
        } ?: LatLng(38.75369f.toDouble(), 135.72537f.toDouble())

        val bounds: LatLngBounds

        Preconditions.checkNotNull(latLng, "latLng must not be null")
        val cameraUpdate = try {
            // Zoom 4 equals the minimum set below, so the map opens fully zoomed out within the 4
            // to 7 range.
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                4.0f
            )
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        try {
            Preconditions.checkNotNull(cameraUpdate, "CameraUpdate must not be null.")
            googleMap.moveCamera(cameraUpdate)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.setMaxZoomPreference(7.0f)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            googleMap.setMinZoomPreference(4.0f)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        try {
            uiSettings.isTiltGesturesEnabled = false
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // timeOffset must be a valid index into timestamps, or this line throws an out-of-bounds
        // exception.
        val timestamp = fragment.timestamps[fragment.timeOffset]
        val tileProvider = fragment.getTileProvider(timestamp)
        val options = TileOverlayOptions()
        options.tileProvider(tileProvider)
        val tileOverlay = googleMap.addTileOverlay(options)
        // addTileOverlay may return null, and only a non-null overlay is recorded under its
        // timestamp.
        if (tileOverlay != null) {
            fragment.tileOverlays.put(timestamp, tileOverlay)
        }
        // The camera target is limited to the service region.
        bounds = when ("TW") {
            "JP" -> LatLngBounds(LatLng(32.0, 130.0), LatLng(43.786, 142.8239))
            else -> LatLngBounds(LatLng(21.6901, 118.7279), LatLng(25.6847, 122.9855))
        }

        try {
            // This bounds only the camera target, so tiles past the box can still show near the
            // edges of the view.
            googleMap.setLatLngBoundsForCameraTarget(bounds)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        fragment.googleMap = googleMap
        fragment.updateSavedLocation()
    }
}
