package app.obvotra

import f.d.a.d.k.j.e_2

/**
 * The base target is always built at 256×256. size is stored separately.
 */
class FixedSizeTarget(private val source: ObvoTraMapFragment?, private val size: Int): e_2(256, 256)
