/*
 * Opens the city selection screen through the host MainActivity when the view is clicked, then
 * logs a ClickCitySelectBtn analytics event.
 */
package app.obvotra

import android.view.View
import app.ui.screen.Screen
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import weather.forecast.radar.alert.activity.MainActivity

class CitySelectClickListener (

    val owner: CitySearchFragment

) : View.OnClickListener {

    override fun onClick(view: View?) {
        (owner.requireActivity() as MainActivity).showFragment(Screen.CITY_SELECT, 0)
        Firebase.analytics.logEvent("ClickCitySelectBtn", null)
    }
}
