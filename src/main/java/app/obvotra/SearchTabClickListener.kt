/*
 * Logs a ClickSearchTab analytics event, then has the host MainActivity show the city search
 * screen; the cast fails if the fragment's activity is not a MainActivity.
 */
package app.obvotra

import android.view.View
import app.ui.screen.Screen
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import weather.forecast.radar.alert.activity.MainActivity

class SearchTabClickListener(private val homeFragment: MainFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        Firebase.analytics.logEvent("ClickSearchTab", null)
        val mainActivity = homeFragment.requireActivity() as MainActivity
        mainActivity.showFragment(Screen.CITY_SEARCH, 0)
    }
}
