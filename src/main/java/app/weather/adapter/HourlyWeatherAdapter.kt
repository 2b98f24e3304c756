/*
 * Turns hourly forecast data and a list of sunrise and sunset times into one flat list of
 * RecyclerView rows: day headers, hour cells and sun-time cells. setData and setEventsData each
 * store their input and call buildCells. buildCells encodes every row as a Triple whose first
 * value is either the hour index or a marker, 100 for a day header and 80 for a sun time.
 * getItemViewType and onCreateViewHolder map those markers to view types and layouts, and
 * onBindViewHolder reads the same Triple to fill the matching holder. Hour cells look up their
 * values in hourlyData by the stored index.
 */
package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.data.ClothingIndexTexts
import app.weather.data.WeatherIconMap
import app.weather.util.RowTexts
import app.weather.util.WeatherFormatter
import unnamed.WeatherTimeFormatter
import com.mixerbox.weather.R
import weather.forecast.radar.alert.dataClass.HourlyWeatherData

class HourlyWeatherAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Data properties
    var hourlyData: HourlyWeatherData? = null
    /**
     * Rows built by buildCells. The first value is the hour index or the 100/80 marker, the second
     * holds the day number or "sunrise"/"sunset", and the third holds the formatted time.
     */
    var cells: List<Triple<Int, String, String>> = ArrayList()
    var cellTypes: ArrayList<Int> = ArrayList()
    /**
     * Event times in epoch seconds. Their position in the list sets the label: even indices are
     * sunrise and odd indices are sunset.
     */
    var events: List<Int> = ArrayList()

    fun setData(data: HourlyWeatherData) {
        hourlyData = data
        // Both setData and setEventsData rebuild, so either may be called first. buildCells does
        // nothing until hourlyData is set, and the later of the two calls merges both inputs.
        buildCells()
    }

    /**
     * Sunrise and sunset times, alternating and starting with a sunrise, in epoch seconds.
     */
    fun setEventsData(data: ArrayList<Int>) {
        events = data
        buildCells()
    }

    /**
     * One cell per hour, a day header before the first hour and at each change of date, and a
     * sun-time row after the hour that an event inside the covered hours falls in.
     */
    private fun buildCells() {
        // With no hourly data, this returns without touching cells or notifying, so the earlier
        // rows stay in place.
        val dt = hourlyData?.dt ?: return
        val list = ArrayList<Triple<Int, String, String>>()
        var day = 0
        for (i in dt.indices) {
            // A new date is found by comparing format 10 of this hour with the previous hour. The
            // first hour always gets a header numbered 0 and each change adds one, so a list that
            // spans three dates gets headers 0, 1 and 2.
            if (i == 0 || WeatherTimeFormatter.formatTimestamp(dt[i], 10) != WeatherTimeFormatter.formatTimestamp(dt[i - 1], 10)) {
                if (i > 0) day++
                list.add(Triple(100, day.toString(), ""))
            }
            list.add(Triple(i, "", WeatherTimeFormatter.formatTimestamp(dt[i], 4)))
            for ((n, time) in events.withIndex()) {
                // An event belongs to the hour starting at dt[i] when it lies in [dt[i], dt[i] +
                // 3600). With dt[i] = 7200, an event at 9000 is listed right after that hour's
                // cell, while one at 10800 goes to the next hour. Events before the first hour or
                // after the last are dropped, and several events in one hour appear in events
                // order.
                if (time >= dt[i] && time < dt[i] + 3600) {
                    list.add(Triple(80, if (n % 2 == 0) "sunrise" else "sunset", WeatherTimeFormatter.formatTimestamp(time, 4)))
                }
            }
        }
        // The new list is assigned before the notify, so the item count and the rows bound next
        // both read the rebuilt cells.
        cells = list
        notifyDataSetChanged()
    }

    // ViewHolder for a single hourly weather item
    class HourlyViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val hourText = rootView.findViewById<TextView>(R.id.txtHour)
        val weatherIcon = rootView.findViewById<ImageView>(R.id.imgWeatherIcon)
        val tempText = rootView.findViewById<TextView>(R.id.txtTemp)
        val popText = rootView.findViewById<TextView>(R.id.txtPopProb)
        val rainText = rootView.findViewById<TextView>(R.id.txtRainAmount)
        val humidityText = rootView.findViewById<TextView>(R.id.txtHumidity)
        val windSpeedText = rootView.findViewById<TextView>(R.id.txtWindSpeed)
        val windDirText = rootView.findViewById<TextView>(R.id.txtWindDirection)
        val windArrow = rootView.findViewById<ImageView>(R.id.imgWindArrow)
        val markIcon = rootView.findViewById<ImageView>(R.id.imgMark)
    }

    // Row cell types
    override fun getItemViewType(position: Int): Int {
        // Marker 100 becomes view type 1 and marker 80 becomes type 2. Any other value is an hour
        // index and gets type 0, and onCreateViewHolder must use the same numbers.
        return when (cells[position].first) {
            100 -> 1
            80 -> 2
            else -> 0
        }
    }

    // ViewHolder for day separator cells
    class DaySeparateViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val dayDescText = rootView.findViewById<TextView>(R.id.txtDayDesc)
    }

    // ViewHolder for sunrise/sunset cells
    class SunTimeViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val timeText = rootView.findViewById<TextView>(R.id.txtTime)
        val sunDescText = rootView.findViewById<TextView>(R.id.txtSunDesc)
        val sunIcon = rootView.findViewById<ImageView>(R.id.imgSunIcon)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cellData = cells[position]

        when (cellData.first) {
            // Bind day header
            100 -> {
                (holder as DaySeparateViewHolder).apply {
                    // The day number picks the label: "0" is today and "1" is tomorrow. Every
                    // later day, not only the second one, uses the day_after_tomorrow string.
                    dayDescText.text = WeatherFormatter.getString(
                        rootView,
                        when (cellData.second) {
                            "0" -> R.string.today
                            "1" -> R.string.tomorrow
                            else -> R.string.day_after_tomorrow
                        }
                    )
                }
            }
            // Bind sunrise or sunset cell
            80 -> {
                (holder as SunTimeViewHolder).apply {
                    // The row's second value chooses both the text and the icon, and any value
                    // other than "sunrise" is shown as a sunset.
                    timeText.text = cellData.third
                    sunDescText.text = WeatherFormatter.getString(
                        rootView,
                        if (cellData.second == "sunrise") R.string.sunrise else R.string.sunset
                    )
                    sunIcon.setImageResource(
                        if (cellData.second == "sunrise") R.drawable.icon_weather_sunrise else R.drawable.icon_weather_sunset
                    )
                }
            }
            // Bind hourly weather cell
            else -> {
                (holder as HourlyViewHolder).apply {
                    hourlyData?.run {
                        val hourly = this@HourlyWeatherAdapter.hourlyData ?: return@run
                        // If hourly data has a length below 48, nothing is bound, so a recycled
                        // cell keeps its previous values.
                        if (hourly.length < 48) return@run

                        val index = cellData.first
                        hourText.text = cellData.third

                        // The fields are filled in a fixed chain, each one only when its own array
                        // and all earlier arrays reach this index. A short array therefore stops
                        // every field after it, and the icon, wind and mark come last.
                        if (index < temp.size) {
                            tempText.text = WeatherTimeFormatter.applyRelativeSize(
                                "${WeatherFormatter.roundValue(this@HourlyWeatherAdapter.hourlyData!!.temp[index]).toString()}℃",
                                0.8f
                            )

                            if (index < pop.size) {
                                popText.text = WeatherTimeFormatter.applyRelativeSize(
                                    "${
                                        WeatherFormatter.roundValue(this@HourlyWeatherAdapter.hourlyData!!.pop[index] * 100).toString()
                                    }%", 0.76f
                                )

                                if (index < rain.size) {
                                    val rainVal = this@HourlyWeatherAdapter.hourlyData!!.rain[index]
                                    // Rain of 1 or more is rounded to a whole number. Smaller
                                    // amounts are multiplied by 10, rounded and divided by 10.0 to
                                    // keep one decimal, so 0.34 goes through roundValue(3.4).
                                    val rainAmount = if (rainVal >= 1)
                                        WeatherFormatter.roundValue(rainVal).toString()
                                    else
                                        (WeatherFormatter.roundValue(rainVal * 10) / 10.0).toString()

                                    // A small amount whose tenths round to zero yields "0.0",
                                    // which is shown as "0" instead.
                                    rainText.text = WeatherTimeFormatter.applyRelativeSize(
                                        "${if (rainAmount != "0.0") rainAmount else "0"}㎜",
                                        0.76f
                                    )

                                    if (index < humidity.size) {
                                        // Humidity is converted with toInt, which drops any
                                        // fraction rather than rounding it.
                                        humidityText.text = WeatherTimeFormatter.applyRelativeSize(
                                            "${
                                                this@HourlyWeatherAdapter.hourlyData!!.humidity[index].toInt().toString()
                                            }%", 0.76f
                                        )

                                        if (index < wind_speed.size) {
                                            windSpeedText.text = WeatherTimeFormatter.applyRelativeSize(
                                                "${
                                                    WeatherFormatter.roundValue(this@HourlyWeatherAdapter.hourlyData!!.wind_speed[index]).toString()
                                                }m", 0.76f
                                            )

                                            if (index < weather.size) {
                                                WeatherIconMap.iconResourceMap[this@HourlyWeatherAdapter.hourlyData!!.weather[index].icon]?.let {
                                                    weatherIcon.setImageResource(it)
                                                }

                                                if (index < wind_deg.size) {
                                                    // The degrees are split into 16 sectors of 22.5
                                                    // degrees, each centred on a direction, by adding
                                                    // half a sector before dividing. 350 gives 361.25 /
                                                    // 22.5 = 16.05, which truncates to 16 and wraps by
                                                    // modulo to 0. 100 gives 4.94, which becomes index
                                                    // 4.
                                                    val windIndex =
                                                        (((this@HourlyWeatherAdapter.hourlyData!!.wind_deg[index].toFloat() + 11.25F) / 22.5F).toInt()) % 16
                                                    RowTexts.setText(
                                                        ClothingIndexTexts.directionIds[windIndex],
                                                        rootView,
                                                        windDirText
                                                    )
                                                    // The arrow turns 180 degrees plus one 22.5-degree
                                                    // step per index, so index 4 gives 270 degrees.
                                                    windArrow.rotation =
                                                        180 + 22.5F * windIndex

                                                    // Only the cell for hour index 0, the first hour,
                                                    // shows the mark icon. INVISIBLE keeps the icon's
                                                    // space in the layout on the other cells.
                                                    markIcon.visibility =
                                                        if (cellData.first == 0) View.VISIBLE else View.INVISIBLE
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 2 come from getItemViewType, and every other value gets the hourly layout.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_day_separate, parent, false)
                DaySeparateViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_sun_time, parent, false)
                SunTimeViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_hourly_weather, parent, false)
                HourlyViewHolder(view)
            }
        }
    }

    /**
     * Stays zero until buildCells has run with hourly data.
     */
    override fun getItemCount(): Int = cells.size
}
