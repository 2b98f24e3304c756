// Stands in for Google Maps' com.google.android.gms.maps.model.UrlTileProvider (play-services-maps):
// a tile provider that names each tile's image URL.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    /**
     * Width and height are dropped, while the real provider uses them as the tile size.
     */
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
