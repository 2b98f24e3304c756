/*
 * Shows a fixed row of six daily forecast cells taken from the third through eighth entries of a
 * DailyWeatherData. Each cell holds a date, a weekday, the high and low temperature, the chance of
 * rain and a weather icon. setData and setWidthLength each store their value and force a full
 * rebind. onBindViewHolder reads both fields only at bind time, so either setter may be called
 * first or changed later.
 */
package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.weather.data.WeatherIconMap
import app.weather.util.WeatherFormatter
import unnamed.WeatherTimeFormatter
import com.mixerbox.weather.R
import weather.forecast.radar.alert.dataClass.DailyWeatherData

class DailyWeatherAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Data properties
    var dailyData: DailyWeatherData? = null
    /**
     * Width in pixels that each bind assigns to the cell's background box through its layout
     * params.
     */
    var boxWidth = 55

    fun setData(data: DailyWeatherData) {
        dailyData = data
        notifyDataSetChanged()
    }

    fun setWidthLength(width: Int) {
        boxWidth = width
        notifyDataSetChanged()
    }

    // ViewHolder for a single daily weather item
    class DailyViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        // UI components
        val boxBg = rootView.findViewById<ConstraintLayout>(R.id.boxCellBg)
        val dayDescText = rootView.findViewById<TextView>(R.id.txtDayDesc)
        val dayText = rootView.findViewById<TextView>(R.id.txtDay)
        val tempMaxText = rootView.findViewById<TextView>(R.id.txtTempMax)
        val tempMinText = rootView.findViewById<TextView>(R.id.txtTempMin)
        val popText = rootView.findViewById<TextView>(R.id.txtPopProb)
        val weatherIcon = rootView.findViewById<ImageView>(R.id.imgWeatherIcon)
    }

    // Always 6 cells
    override fun getItemCount(): Int = 6

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DailyViewHolder).apply {
            val width = boxWidth
            val daily = dailyData
            // Position 0 maps to index 2 and position 5 maps to index 7, so all six cells need at
            // least eight entries in dt.
            val index = position + 2  // Offset past the first two days

            // When no data is set, or dt is too short for this index, the cell is not bound and
            // keeps whatever it showed before.
            if (daily == null || index >= daily.dt.size) return@apply

            // Date text
            dayDescText.text = WeatherTimeFormatter.formatTimestamp(daily.dt[index], 0)

            // Formatted weekday name
            dayText.text = "(${
                WeatherTimeFormatter.getDayOfWeekName(rootView.context, daily.dt[index])
            })"

            // Each later field is set only if the arrays checked so far reach this index. The
            // temperatures need both max and min, the chance of rain also needs pop, and the icon
            // and box width are applied only when weather is long enough as well.
            if (index < daily.temp.max.size && index < daily.temp.min.size) {
                tempMaxText.text = WeatherFormatter.roundValue(daily.temp.max[index]).toString()
                tempMinText.text = WeatherFormatter.roundValue(daily.temp.min[index]).toString()

                if (index < daily.pop.size) {
                    // pop is scaled by 100 before roundValue, so a value of 0.35 is rounded from
                    // 35.0 and shown with a percent sign.
                    popText.text = WeatherTimeFormatter.applyRelativeSize(
                        "${WeatherFormatter.roundValue(daily.pop[index] * 100)}%",
                        0.76f
                    )

                    if (index < daily.weather.size) {
                        // An icon code that is missing from the map leaves the image view
                        // unchanged.
                        WeatherIconMap.iconResourceMap[daily.weather[index].icon]?.let {
                            weatherIcon.setImageResource(it)
                        }

                        // Set dynamic width for the background box
                        boxBg.layoutParams.width = width
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_daily_weather, parent, false)
        return DailyViewHolder(view)
    }
}
