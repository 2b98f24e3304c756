// Stands in for Google Maps' com.google.android.gms.maps.CameraUpdate (play-services-maps):
// a move to a target and zoom, or a zoom step when target is null.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
