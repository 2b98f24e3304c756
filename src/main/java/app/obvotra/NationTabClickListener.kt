/*
 * Logs a ClickNationTab event and shows the nationwide screen. Only when no NationwideFragment is
 * attached yet does it show the home loading spinner and post HideLoadingRunnable to run 800 ms
 * later.
 */
package app.obvotra

import android.os.Handler
import android.view.View
import app.ui.screen.Screen
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import weather.forecast.radar.alert.activity.MainActivity

class NationTabClickListener(private val homeFragment: MainFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Firebase.analytics.logEvent("ClickNationTab", null)
        val mainActivity = homeFragment.requireActivity() as MainActivity
        if (mainActivity.supportFragmentManager.fragments.none { it is NationwideFragment }) {
            homeFragment.loadingProgress.visibility = View.VISIBLE
            Handler().postDelayed(HideLoadingRunnable(homeFragment), 800)
        }
        (homeFragment.requireActivity() as MainActivity).showFragment(Screen.NATIONWIDE, 0)
    }

}
