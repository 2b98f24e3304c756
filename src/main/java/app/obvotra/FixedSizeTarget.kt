package app.obvotra

import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

/**
 * The base target is always built at 256×256. size is stored separately.
 */
class FixedSizeTarget(private val source: ObvoTraMapFragment?, private val size: Int): UrlTileProvider(256, 256) {
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? =
        source?.let { URL(it.urlTemplate.format(size, zoom, x, y)) }
}
