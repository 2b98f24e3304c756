// Stand-in for Google Play services' LocationServices (no Play services here): hands out the
// platform-backed FusedLocationProviderClient stand-in.
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
