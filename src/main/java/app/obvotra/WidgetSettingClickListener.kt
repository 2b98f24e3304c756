package app.obvotra

import android.os.Bundle
import android.view.View
import com.mixerbox.weather.R
import weather.forecast.radar.alert.activity.WidgetSettingActivity

/**
 * Opens city selection on top of the widget settings screen.
 */
class WidgetSettingClickListener(private val settingsFragment: CitySearchFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val type = 1
        val citySelectFragment = CitySelectFragment().apply {
            arguments = Bundle().apply { putInt("ARG_TYPE", type) }
        }
        (settingsFragment.lifecycleActivity as WidgetSettingActivity)
            .supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragmentContainer, citySelectFragment)
                // Added to the back stack so Back returns to the previous screen.
                addToBackStack(null)
                commit()
            }
    }
}
