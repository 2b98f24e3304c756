/*
 * Fills the rows of one info list. What a row shows depends on kind: 0 is the cloth index, 1 is
 * heat_index with temperature, rain chance and wind, and any other value is the PM2.5 level. It
 * also depends on mode: 0 shows hourly rows, any other value shows daily rows. getItemViewType and
 * onCreateViewHolder both branch on kind, so every holder in one adapter has the same class, and
 * the casts in onBindViewHolder rely on that. getItemCount sets the row count for each kind and
 * mode. Daily rows skip index 0, so they bind data at position + 1. All values are read from
 * cityWeather when a row is bound.
 */
package app.weather.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.weather.data.ClothingIndexIcons
import app.weather.data.ClothingIndexTexts
import app.weather.util.RowTexts
import app.weather.util.WeatherFormatter
import unnamed.WeatherTimeFormatter
import com.mixerbox.weather.R
import java.util.Calendar
import java.util.Locale
import kotlin.math.min
import weather.forecast.radar.alert.dataClass.CityWeatherData

/**
 * kind is fixed at construction and selects both the layout and the bind branch.
 */
class WeatherInfoAdapter(val kind: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Plain vars with no setter logic: changing cityWeather or mode does not refresh the list by
     * itself.
     */
    var cityWeather: CityWeatherData? = null
    var mode = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // No row is bound until hourly has at least 48 entries. This applies to every kind and
        // mode, daily ones included.
        if (cityWeather == null || cityWeather?.hourly?.length!! < 48) return
        when (kind) {
            0 -> {
                if (mode == 0) {
                    (holder as ClothViewHolder).apply {
                        // Hourly cloth rows index clothIndexList and clothStringPairList in
                        // parallel. The pair's first value plus the o_clock string forms the time,
                        // and its second value is the subtitle.
                        val cloth = cityWeather?.hourly?.clothIndexList?.get(position)
                        val time =
                            "${cityWeather?.hourly?.clothStringPairList?.get(position)?.first} ${
                                WeatherFormatter.getString(
                                    itemView, R.string.o_clock
                                )
                            }"

                        val subTitle = cityWeather?.hourly?.clothStringPairList?.get(position)?.second

                        bind(cloth!!, time, subTitle.toString())
                    }
                } else {
                    // Position 0 shows daily index 1. An index past clothes_index returns without
                    // binding anything.
                    val dayIndex = position + 1
                    cityWeather?.let { cw ->
                        if (dayIndex < cw.daily.clothes_index.size) {
                            (holder as ClothViewHolder).apply {
                                val cloth = cityWeather?.daily?.clothes_index?.get(dayIndex)

                                // Date and weekday both come from daily.dt at the same index. A
                                // missing dt falls back to 0.
                                val time = "${WeatherTimeFormatter.formatTimestamp(
                                    cityWeather?.daily?.dt?.get(dayIndex) ?: 0,
                                    1
                                )} (${
                                    WeatherTimeFormatter.getDayOfWeekName(
                                        itemView.context,
                                        cityWeather?.daily?.dt?.get(dayIndex) ?: 0
                                    )
                                })"
                                // An empty subtitle makes bind hide the subtitle box, so daily
                                // cloth rows never show one.
                                val subTitle = ""
                                bind(cloth!!, time, subTitle)
                            }
                        } else {
                            return
                        }
                    }
                }
            }
            1 -> {
                if (mode == 0) {
                    (holder as HeatViewHolder).apply {
                        val heat = cityWeather?.hourly?.heat_index?.get(position)
                        // The heat value is used directly as an index into heatColorIcons, so it
                        // must fall inside that array.
                        val iconRes = ClothingIndexIcons.heatColorIcons[heat!!]
                        iconView.setImageResource(iconRes)
                        val timestamp = cityWeather?.hourly?.dt?.get(position) ?: 0
                        val patterns = listOf(
                            "d", "M / d", "d", "H", "H:mm", "M \u6708 d \u65e5",
                            "d \u65e5 H \u6642 mm \u5206", "M/d(@) H:mm", "M/d", "M\u6708d\u65e5(@)", "dd-MM-yyyy"
                        )
                        // getInstance uses the device's default time zone. The multiplication by
                        // 1000L turns seconds into milliseconds as a Long, which keeps large
                        // timestamps from overflowing Int.
                        val calendar = Calendar.getInstance(Locale.JAPAN)
                        calendar.timeInMillis = timestamp * 1000L
                        // patterns[3] is "H", an hour of 0 to 23 without a leading zero. For
                        // example, 09:00 prints as "9" followed by the o_clock string.
                        timeText.text = StringBuilder("").append(
                            DateFormat.format(patterns[3], calendar).toString()
                        ).append(' ').append(WeatherFormatter.getString(rootView, R.string.o_clock)).toString()
                        tempText.text =
                            "${WeatherFormatter.roundValue(cityWeather?.hourly?.temp?.get(position) ?: 0.0)} \u2103"
                        // pop is a fraction, so it is scaled by 100 before rounding. For example,
                        // 0.35 becomes 35.0.
                        popText.text =
                            "${WeatherFormatter.roundValue((cityWeather?.hourly?.pop?.get(position)?.times(100)) ?: 0.0)} %"
                        val windDeg = cityWeather?.hourly?.wind_deg?.get(position) ?: 0
                        val degF = windDeg.toFloat()
                        // map the wind bearing onto one of 16 compass sectors of 22.5 degrees
                        val rawStep = ((degF + 11.25f) / 22.5f).toInt()
                        val stepIndex = rawStep % 16
                        val labelResId = ClothingIndexTexts.directionIds[stepIndex]
                        RowTexts.setText(labelResId, rootView, windText)
                        // The arrow turns to the sector centre plus 180°, not to the raw bearing.
                        // For example, sector 4 gives 270°.
                        val angle = (stepIndex * 22.5f) + 180f
                        arrowView.rotation = angle
                    }
                } else {
                    val dayIndex = position + 1
                    (holder as HeatViewHolder).apply {
                        // Daily heat rows also read index position + 1, so daily index 0 is never
                        // shown.
                        val heat = cityWeather?.daily?.heat_index?.get(dayIndex)
                        val iconRes = ClothingIndexIcons.heatColorIcons[heat!!]
                        iconView.setImageResource(iconRes)
                        val time = "${WeatherTimeFormatter.formatTimestamp(
                            cityWeather?.daily?.dt?.get(dayIndex) ?: 0,
                            8
                        )} (${
                            WeatherTimeFormatter.getDayOfWeekName(
                                rootView.context,
                                cityWeather?.daily?.dt?.get(dayIndex) ?: 0
                            )
                        })"
                        timeText.text = time
                        // Daily rows show the day's maximum temperature.
                        tempText.text =
                            "${WeatherFormatter.roundValue(cityWeather?.daily?.temp?.max?.get(dayIndex) ?: 0.0)} \u2103"
                        popText.text =
                            "${WeatherFormatter.roundValue((cityWeather?.daily?.pop?.get(dayIndex)?.times(100)) ?: 0.0)} %"
                        val windDeg = cityWeather?.daily?.wind_deg?.get(dayIndex) ?: 0
                        val degF = windDeg.toFloat()
                        // map the wind bearing onto one of 16 compass sectors of 22.5 degrees
                        val rawStep = ((degF + 11.25f) / 22.5f).toInt()
                        val stepIndex = rawStep % 16
                        val labelResId = ClothingIndexTexts.directionIds[stepIndex]
                        RowTexts.setText(labelResId, rootView, windText)
                        val angle = (stepIndex * 22.5f) + 180f
                        arrowView.rotation = angle
                    }
                }
            }
            else -> {
                if (mode == 0) {
                    (holder as Pm25ViewHolder).apply {
                        // Hourly PM2.5 time is built the same way as the hourly heat time, but
                        // from air_hourly.dt.
                        val timestamp = cityWeather?.air_hourly?.dt?.get(position) ?: 0
                        val patterns = listOf(
                            "d", "M / d", "d", "H", "H:mm", "M \u6708 d \u65e5",
                            "d \u65e5 H \u6642 mm \u5206", "M/d(@) H:mm", "M/d", "M\u6708d\u65e5(@)", "dd-MM-yyyy"
                        )
                        val calendar = Calendar.getInstance(Locale.JAPAN)
                        calendar.timeInMillis = timestamp * 1000L
                        timeText.text = StringBuilder("").append(
                            DateFormat.format(patterns[3], calendar).toString()
                        ).append(' ').append(WeatherFormatter.getString(rootView, R.string.o_clock)).toString()
                        // The level is set only when pm2_5_index has an entry for this position.
                        // Otherwise the level text and icon are not touched.
                        if (position < (cityWeather?.air_hourly?.pm2_5_index
                                ?.size ?: 0)
                        ) {
                            // The level selects both the description string and the colour icon,
                            // so it must be a valid index in both arrays.
                            val levelIndex = cityWeather?.air_hourly?.pm2_5_index?.get(position)!!
                            val describeRes = ClothingIndexTexts.pm25DescribeIds[levelIndex]
                            RowTexts.setText(describeRes, rootView, levelText)
                            iconView.setImageResource(ClothingIndexIcons.pm25ColorIcons[levelIndex])
                        }
                    }
                } else {
                    (holder as Pm25ViewHolder).apply {
                        val dayIndex = position + 1
                        // The daily PM2.5 date comes from the current time plus dayIndex days of
                        // 86400 seconds, not from air_daily. For example, position 0 shows
                        // tomorrow.
                        val timestamp =
                            (System.currentTimeMillis() / 1000).toInt() + dayIndex * 86400
                        timeText.text = "${WeatherTimeFormatter.formatTimestamp(
                            timestamp,
                            1
                        )} (${WeatherTimeFormatter.getDayOfWeekName(rootView.context, timestamp)})"
                        // The bound on dayIndex is the size of air_daily.pm2_5_index, not
                        // air_daily.length, which sets the row count.
                        if (dayIndex < (cityWeather?.air_daily?.pm2_5_index
                                ?.size ?: 0)
                        ) {
                            val levelIndex = cityWeather?.air_daily?.pm2_5_index?.get(dayIndex)!!
                            val describeRes = ClothingIndexTexts.pm25DescribeIds[levelIndex]
                            RowTexts.setText(describeRes, rootView, levelText)
                            iconView.setImageResource(ClothingIndexIcons.pm25ColorIcons[levelIndex])
                        }
                    }
                }
            }
        }
    }

    /**
     * Each daily count subtracts 1 because daily rows start at index 1. Each result is clamped at
     * 0, so empty data gives no rows.
     */
    override fun getItemCount(): Int {
        when (kind) {
            0 -> {
                return if (mode == 0) {
                    // Hourly cloth rows are not capped and follow clothIndexList.
                    cityWeather?.hourly?.clothIndexList?.size ?: 0
                } else {
                    val maxCount = 8
                    val dailySize = cityWeather?.daily?.clothes_index?.size ?: 0
                    // For example, a daily size of 8 gives min(8, 8) - 1 = 7 rows, showing days 1
                    // to 7. A size of 0 gives -1, which is clamped to 0.
                    val count = min(maxCount, dailySize) - 1
                    if (count >= 0) count else 0
                }
            }
            1 -> {
                return if (mode == 0) {
                    // Hourly heat rows are capped at 24.
                    val maxCount = 24
                    val heatSize = cityWeather?.hourly?.heat_index?.size ?: 0
                    min(maxCount, heatSize)

                } else {
                    val maxCount = 8
                    val dailySize = cityWeather?.daily?.heat_index?.size ?: 0
                    val count = min(maxCount, dailySize) - 1
                    if (count >= 0) count else 0
                }
            }
            else -> {
                return if (mode == 0) {
                    val maxCount = 24
                    // The count follows air_hourly.length, which can exceed pm2_5_index. That is
                    // why bind checks the index.
                    val pm25HourlySize = cityWeather?.air_hourly?.length ?: 0
                    min(maxCount, pm25HourlySize)
                } else {
                    // The cap of 4 leaves at most 3 daily PM2.5 rows, showing days 1 to 3.
                    val maxCount = 4
                    val pm25DailySize = cityWeather?.air_daily?.length ?: 0
                    val computed = min(maxCount, pm25DailySize) - 1
                    if (computed >= 0) computed else 0
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports kind, so the recycled holders within one adapter always share a
        // class.
        return kind
    }

    /**
     * Branches on kind rather than viewType. Both carry the same value because of getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (kind) {
            0 -> ClothViewHolder(
                inflater.inflate(
                    R.layout.row_info_cloth, parent, false
                )
            )
            1 -> HeatViewHolder(
                inflater.inflate(
                    R.layout.row_info_heat, parent, false
                )
            )
            else -> Pm25ViewHolder(
                inflater.inflate(
                    R.layout.row_info_pm25, parent, false
                )
            )
        }
    }

    /**
     * Holds the views of one cloth row. bind fills them from already-derived values.
     */
    class ClothViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        companion object {
            const val clothType = 0
        }

        val rootView: View = view
        val subtitleBox: ConstraintLayout = itemView.findViewById(R.id.boxSubtitle)
        val subtitleText: TextView = itemView.findViewById(R.id.txtSubtitleDate)
        val itemText: TextView = itemView.findViewById(R.id.txtInfoPm25Time)
        val iconView: ImageView = itemView.findViewById(R.id.imgIconInfoPm25)

        /**
         * clothIndex indexes washColorIcons directly. An empty subtitle collapses the subtitle
         * box, and any other value shows it.
         */
        fun bind(clothIndex: Int, time: String, subTitle: String) {
            if (subTitle == "") {
                subtitleBox.visibility = View.GONE
            } else {
                subtitleText.text = subTitle
                subtitleBox.visibility = View.VISIBLE
            }
            itemText.text = time
            val iconRes = ClothingIndexIcons.washColorIcons[clothIndex]
            iconView.setImageResource(iconRes)
        }
    }

    /**
     * Holds the views of one heat row. onBindViewHolder fills them directly.
     */
    class HeatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val timeText: TextView = itemView.findViewById(R.id.txtInfoHeatTime)
        val tempText: TextView = itemView.findViewById(R.id.txtInfoTempMax)
        val popText: TextView = itemView.findViewById(R.id.txtInfoPop)
        val windText: TextView = itemView.findViewById(R.id.txtInfoWindDirection)
        val iconView: ImageView = itemView.findViewById(R.id.imgIconInfoHeat)
        val arrowView: ImageView = itemView.findViewById(R.id.imgInfoWindArrow)
    }

    /**
     * Holds the views of one PM2.5 row. The level views are filled only when level data exists.
     */
    class Pm25ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val rootView: View = view
        val timeText: TextView = itemView.findViewById(R.id.txtInfoPm25Time)
        val levelText: TextView = itemView.findViewById(R.id.txtInfoPm25Level)
        val iconView: ImageView = itemView.findViewById(R.id.imgIconInfoPm25)

    }
}
