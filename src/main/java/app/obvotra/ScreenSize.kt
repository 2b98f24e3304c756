package app.obvotra

import android.app.Activity

/** The width of the activity's screen in dp. */
fun getCurrentScreenWidth(activity: Activity): Float {
    val metrics = activity.resources.displayMetrics
    // Example: 1080 px at density 3.0 gives 360 dp.
    return metrics.widthPixels / metrics.density
}
