package app.obvotra

import android.view.View
import app.ui.screen.Screen
import weather.forecast.radar.alert.activity.MainActivity

/**
 * Back on the rain radar screen: hides it.
 */
class ObvoTraMapBackClickListener(private val fragment: ObvoTraMapFragment) : View.OnClickListener {
    /**
     * The cast expects a MainActivity host, and any other host throws ClassCastException.
     */
    override fun onClick(view: View?) {
        (fragment.requireActivity() as MainActivity).hideFragment(Screen.CLOUD_RAIN_MAP)
    }
}
