package app.obvotra

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

/**
 * Tiles are always 256×256; the timestamp picks the precipitation frame.
 */
class PrecipitationTileProvider(private val fragment: ObvoTraMapFragment?, private val timestamp: Int): UrlTileProvider(256, 256) {
    /**
     * Returns null, which means no tile, when the provider was built without a fragment.
     */
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? =
        fragment?.let { URL(it.urlTemplate.format(timestamp, zoom, x, y)) }
}
