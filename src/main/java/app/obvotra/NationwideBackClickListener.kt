/*
 * A click casts the fragment's host to MainActivity and asks it to hide the nationwide screen.
 */
package app.obvotra

import android.view.View
import app.ui.screen.Screen
import weather.forecast.radar.alert.activity.MainActivity

/**
 * Back on the nationwide screen: hides it.
 */
class NationwideBackClickListener(private val fragment: NationwideFragment) : View.OnClickListener {
    /**
     * The cast throws if the fragment is hosted by any other activity.
     */
    override fun onClick(view: View?) {
        (fragment.requireActivity() as MainActivity).hideFragment(Screen.NATIONWIDE)
    }
}
