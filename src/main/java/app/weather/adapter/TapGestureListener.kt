/*
 * Detects a tap on a RecyclerView row and toggles the holder's expansion. A DOWN event records its
 * time and x position; the next UP toggles only if under 180 ms passed and x moved less than 25
 * pixels. Events are never consumed.
 */
package app.weather.adapter

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class TapGestureListener(val holder: CityWeatherAdapter.FortyEightHoursViewHolder) :
    RecyclerView.OnItemTouchListener {

    var lastDownTime = 0L
    var downX = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from taking over the gesture from this DOWN on, so the matching
                // UP still reaches this listener.
                rv.parent.requestDisallowInterceptTouchEvent(true)
                lastDownTime = System.currentTimeMillis()
                downX = e.x
            }

            MotionEvent.ACTION_UP -> {
                lastDownTime.takeIf { it != 0L }?.let {
                    val pressDuration = System.currentTimeMillis() - it
                    println(pressDuration.toString())
                    // a short press with little horizontal movement counts as a tap
                    if (pressDuration < 180
                        && abs(downX - e.x) < 25
                    ) {
                        holder.toggleExpand()
                    }
                    // Resetting to 0 means a later UP with no new DOWN cannot toggle again.
                    lastDownTime = 0L
                }
            }
        }
        // Returning false lets the RecyclerView handle every event as usual.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
