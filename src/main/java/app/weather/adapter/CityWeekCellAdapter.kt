/*
 * Fills one horizontal row of a week table, eight cells wide, in one of two modes chosen by the
 * city name passed in. When the name is "topRow" the cells form a date header: cell 0 is a blank
 * corner, and cells 1 to 7 show today through six days ahead, with weekend days colored. Any other
 * name makes a city row: cell 0 shows the name on gray, and cells 1 to 7 show the rounded daily
 * high, low and icon taken from dailyData at index position minus one. Every cell is resized to
 * cellWidth first, so the owner sets cellWidth before the row binds.
 */
package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.weather.data.WeatherIconMap
import app.weather.util.WeatherFormatter
import unnamed.WeatherTimeFormatter
import com.mixerbox.weather.R
import weather.forecast.radar.alert.dataClass.DailyWeatherData

// 星期天氣Cell 個別項目的 Adapter
class CityWeekCellAdapter(
    private var cityName: String,
    private var dailyData: DailyWeatherData?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Cell 的寬度
    var cellWidth = 60

    /**
     * One label column plus seven day columns, so dailyData is read only at indexes 0 to 6.
     */
    override fun getItemCount() = 8

    /**
     * Looks up each child view once when the holder is built, so binding only reads these fields.
     */
    class CityWeekCellHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val labelText: TextView = view.findViewById(R.id.txtMainCell)
        val maxTempText: TextView = view.findViewById(R.id.txtTempMax)
        val minTempText: TextView = view.findViewById(R.id.txtTempMin)
        val cardView: CardView = view.findViewById(R.id.cardViewCellBg)
        val iconImage: ImageView = view.findViewById(R.id.imgWeatherIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.cell_nationwide_city_week, parent, false)
        return CityWeekCellHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds CityWeekCellHolder.
        val cellHolder = holder as CityWeekCellHolder

        // 設定 Cell 的寬度
        val layoutParams = cellHolder.rootView.layoutParams
        // LayoutParams.width is in pixels, so the default 60 means 60 px.
        layoutParams.width = cellWidth

        // 判斷是否為第一行 (日期) - "topRow" 標識
        val isTopRow = cityName == "topRow"

        // 設定背景色和文字色
        val bgAndTextColors: List<Int>

        if (isTopRow) {
            // 第一行顯示日期
            cellHolder.labelText.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            cellHolder.maxTempText.visibility = View.INVISIBLE
            cellHolder.minTempText.visibility = View.INVISIBLE
            cellHolder.iconImage.visibility = View.INVISIBLE

            // 取得本地時間戳 (不含偏移), 在每個欄位計算時間戳
            val currentTime = (System.currentTimeMillis() / 1000).toInt()
            val oneDayInSeconds = 3600 * 24
            // Position 1 is the current moment, so with 86400 seconds a day, position 3 gives now
            // + 172800, two days ahead; position 0 gives yesterday, but its label is hidden.
            val cellTimestamp = currentTime + (position - 1) * oneDayInSeconds

            // 格式化日期顯示
            val dateStr = WeatherTimeFormatter.formatTimestamp(cellTimestamp, 0)

            // 取得星期幾名稱
            val context = cellHolder.rootView.context
            val weekdayName = WeatherTimeFormatter.getDayOfWeekName(
                context,
                cellTimestamp
            )

            // 依據星期設定背景顏色
            bgAndTextColors = when {
                position == 0 -> {
                    listOf(
                        R.color.white,          // 背景色
                        R.color.txtColor        // 文字色
                    )
                }
                // Weekend cells are found by comparing the weekday text with the saturday and
                // sunday string resources, so a match needs both to produce exactly the same text.
                weekdayName == WeatherFormatter.getString(cellHolder.rootView, R.string.saturday) -> {
                    listOf(
                        R.color.Saturday,  // 背景色
                        R.color.white     // 文字色
                    )
                }
                weekdayName == WeatherFormatter.getString(cellHolder.rootView, R.string.sunday) -> {
                    listOf(
                        R.color.Sunday,     // 背景色
                        R.color.white      // 文字色
                    )
                }
                else -> {
                    listOf(
                        R.color.white,          // 背景色 - 預設白色
                        R.color.txtColor      // 文字色
                    )
                }
            }

            // Index 0 of the chosen pair is the background color resource and index 1 the text
            // color.
            cellHolder.cardView.setCardBackgroundColor(
                cellHolder.rootView.context.getColor(bgAndTextColors[0])
            )
            cellHolder.labelText.setTextColor(
                cellHolder.rootView.context.getColor(bgAndTextColors[1])
            )

            // The date goes on the first line and the weekday, in parentheses, on the second.
            val combinedText = "$dateStr\n($weekdayName)"
            cellHolder.labelText.text = combinedText

        } else {
            // 一般城市名稱行
            val cellBgColor = if (position == 0) R.color.grayD else R.color.white
            cellHolder.cardView.setCardBackgroundColor(
                cellHolder.rootView.context.getColor(cellBgColor)
            )
            cellHolder.labelText.visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
            cellHolder.labelText.text = cityName
            cellHolder.maxTempText.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            cellHolder.minTempText.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            cellHolder.iconImage.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE

            // 設置每日天氣資訊 (當有數據且位置有效時)
            if (dailyData != null && position > 0) {
                val weekdayIndex = position - 1
                // All three arrays must reach this index; when any is shorter, this cell's
                // temperatures and icon are not set.
                if (weekdayIndex < dailyData!!.temp.max.size &&
                    weekdayIndex < dailyData!!.temp.min.size &&
                    weekdayIndex < dailyData!!.weather.size
                ) {
                    // The high is converted to Double, rounded by WeatherFormatter.roundValue and
                    // shown with toString.
                    cellHolder.maxTempText.text = WeatherFormatter.roundValue(
                        dailyData!!.temp.max[weekdayIndex].toDouble()
                    ).toString()

                    cellHolder.minTempText.text = WeatherFormatter.roundValue(
                        dailyData!!.temp.min[weekdayIndex].toDouble()
                    ).toString()

                    // 設置天氣圖標
                    val weatherData = dailyData!!.weather[weekdayIndex]
                    // The icon code is looked up in WeatherIconMap; a code with no entry yields
                    // null.
                    val resourceId = WeatherIconMap.iconResourceMap[weatherData.icon]

                    // With no resource found, the image is not changed.
                    if (resourceId != null) {
                        cellHolder.iconImage.setImageResource(resourceId)
                    }
                }
            }
        }
    }
}
