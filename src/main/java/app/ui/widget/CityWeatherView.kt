/*
 * Inflates a city weather cell into this ConstraintLayout and keeps references to its name, icon,
 * max and min temperature and pop text views for callers to fill.
 */
package app.ui.widget

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mixerbox.weather.R

class CityWeatherView : ConstraintLayout {
    var txtCityName: TextView
    var imgWeatherIcon: ImageView
    var txtTempMax: TextView
    var txtTempMin: TextView
    var txtPopProb: TextView

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.cell_map_city_weather, this)

        txtCityName = findViewById(R.id.txtCityName)
        imgWeatherIcon = findViewById(R.id.imgWeatherIcon)
        txtTempMax = findViewById(R.id.txtTempMax)
        txtTempMin = findViewById(R.id.txtTempMin)
        txtPopProb = findViewById(R.id.txtPopProb)
    }


    /**
     * Hides the view at once and shows it after delayMs milliseconds through a Handler on the
     * calling thread's Looper; a second call does not cancel a reveal still pending from the
     * first.
     */
    fun setShowWithDelay(delayMs: Int) {
        visibility = View.INVISIBLE
        Handler().postDelayed(Runnable {
            visibility = View.VISIBLE
        }, delayMs.toLong())
    }

}
