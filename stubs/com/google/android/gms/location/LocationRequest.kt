// Stand-in for Google Play services' LocationRequest (play-services-location is left out: no
// Play services here). Only the last known location is asked for, so the settings go unused.
package com.google.android.gms.location

/**
 * Each setter drops its value, unlike the real request, which keeps it.
 */
class LocationRequest private constructor() {
    fun setInterval(millis: Long) = this

    fun setFastestInterval(millis: Long) = this

    fun setPriority(priority: Int) = this

    companion object {
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic
        fun create() = LocationRequest()
    }
}
