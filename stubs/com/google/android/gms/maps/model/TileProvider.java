// Stands in for Google Maps' com.google.android.gms.maps.model.TileProvider (play-services-maps);
// with no renderer here, nothing asks it for tiles.
package com.google.android.gms.maps.model;

/**
 * This interface is empty, while the real one declares getTile(x, y, zoom).
 */
public interface TileProvider {
}
