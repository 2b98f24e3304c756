// Stands in for Google Maps' com.google.android.gms.maps.GoogleMap (play-services-maps): nothing is
// drawn; the camera, zoom limits, target bounds, tile overlays and markers are kept as plain state.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Any thread may call these methods here, and nothing is drawn, unlike Google Maps, whose
 * GoogleMap throws when used off the main thread.
 */
public final class GoogleMap {
    public LatLng cameraTarget = new LatLng(0, 0);
    public float cameraZoom = 2f;
    public float minZoomPreference = 2f;
    public float maxZoomPreference = 21f;
    public LatLngBounds latLngBoundsForCameraTarget;
    public final List<TileOverlay> tileOverlays = new ArrayList<>();
    public final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
            cameraZoom = update.zoom;
        } else {
            cameraZoom += update.zoom;
        }
        constrainCamera();
    }

    public void setMinZoomPreference(float zoom) {
        minZoomPreference = zoom;
        constrainCamera();
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoomPreference = zoom;
        constrainCamera();
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        latLngBoundsForCameraTarget = bounds;
        constrainCamera();
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options.getTileProvider());
        tileOverlays.add(overlay);
        return overlay;
    }

    public Marker addMarker(MarkerOptions options) {
        // A null position is stored as given here, unlike Google Maps, which throws
        // IllegalArgumentException when the options carry no position.
        Marker marker = new Marker(markers, options.getPosition());
        markers.add(marker);
        return marker;
    }

    private void constrainCamera() {
        cameraZoom = Math.max(minZoomPreference, Math.min(maxZoomPreference, cameraZoom));
        LatLngBounds b = latLngBoundsForCameraTarget;
        if (b != null) {
            cameraTarget = new LatLng(
                    Math.max(b.southwest.latitude, Math.min(b.northeast.latitude, cameraTarget.latitude)),
                    Math.max(b.southwest.longitude, Math.min(b.northeast.longitude, cameraTarget.longitude)));
        }
    }
}
