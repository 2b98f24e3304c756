package app.obvotra

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.screen.Screen
import weather.forecast.radar.alert.activity.MainActivity

/**
 * Leaves a screen shown over the main screen (info, settings) and returns to the main screen.
 */
class MainNavClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        (fragment.requireActivity() as MainActivity).run {
            popBackStack(1)
            // currentPage must match what is shown, so it is reset to MAIN right after popping.
            currentPage = Screen.MAIN
        }
    }
}
