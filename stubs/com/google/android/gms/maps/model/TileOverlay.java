// Stands in for Google Maps' com.google.android.gms.maps.model.TileOverlay (play-services-maps):
// its provider, visibility and transparency as plain state.
package com.google.android.gms.maps.model;

public final class TileOverlay {
    public final TileProvider tileProvider;
    private boolean visible = true;
    private float transparency;

    public TileOverlay(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public float getTransparency() {
        return transparency;
    }
}
