/*
 * Builds a fixed five-row list for one city's weather, where each row's position is also its view
 * type: 0 current conditions, 1 the two day cards, 2 a horizontal 48-hour list, 3 a horizontal
 * next-week list, and 4 the clothing, heat and PM2.5 cards. onCreateViewHolder inflates a layout
 * per type, and onBindViewHolder switches on position, casts the holder and fills it from the
 * shared weatherData field. The nested holders keep per-row state (day offset, compact flag,
 * expand state, tap listener, last click time) that survives recycling, so binds reset or replace
 * it. Rows 2 and 3 put a fresh child adapter into their inner RecyclerView on each bind. The info
 * holder's companion sends the local broadcast that asks for an info screen.
 */
package app.weather.adapter

import unnamed.WeatherTimeFormatter
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mixerbox.weather.R
import app.weather.util.WeatherFormatter
import app.weather.data.ClothingIndexIcons
import app.weather.data.ClothingIndexTexts
import app.weather.data.WeatherIconMap
import app.weather.data.WeatherTextMap
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.dataClass.DailyWeatherData

class CityWeatherAdapter(cityId: Int, weatherData: CityWeatherData?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read again on every bind and never copied into the holders, so assigning a new value only
     * shows after the rows are rebound. A null value still binds rows 1 and 4 partly, and leaves
     * rows 0, 2 and 3 as they were.
     */
    var weatherData: CityWeatherData? = null
    /**
     * Passed to the next-week adapter through setWidthLength each time row 3 binds, so a change
     * only takes effect after that row is rebound.
     */
    var dayCellWidth = 55

    init {
        // Seeds the mutable field from the constructor argument.
        this.weatherData = weatherData
    }

    /**
     * getItemViewType returns the position, so viewType here is a row index from 0 to 4. Type 4,
     * and any other value, inflates the information row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> { // TODAY/TOMORROW
                val rootView =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_today_tomorrow, parent, false)
                TodayTomorrowViewHolder(rootView)
            }
            2 -> { // FORTY-EIGHT-HOURS
                val rootView =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_forty_eight_hours, parent, false)
                FortyEightHoursViewHolder(rootView)
            }
            3 -> { // NEXT-WEEK
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_next_week, parent, false
                )
                NextWeekViewHolder(rootView)
            }
            0 -> {// TODAY-WEATHER
                val rootView =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_now_weather, parent, false)
                NowWeatherViewHolder(rootView)
            }
            else -> { // INFORMATIONS
                val rootView = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_informations, parent, false
                )
                InfoViewHolder(rootView)
            }
        }
    }

    /**
     * Switches on position rather than on the holder's type. The casts below hold only because
     * getItemViewType returns the position; if the two were mapped differently, a cast would throw
     * ClassCastException.
     */
    override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            1 -> { // TODAY/TOMORROW
                val holder = rawHolder as TodayTomorrowViewHolder
                val localData = weatherData

                // Every bind starts from today and tomorrow in the wide layout, so a recycled
                // holder never keeps an offset or compact state from an earlier bind. bindDays
                // reads dayOffset, so the offset must be set before that call.
                holder.dayOffset = 0
                holder.isCompact = false
                holder.bindDays(localData?.daily)
                holder.updateLayout()

                // 事件註冊
                holder.rightCard.setOnClickListener(ExpandClickListener(holder))
                holder.leftCard.setOnClickListener(CollapseClickListener(holder))
                // These listeners capture this holder and the data reference taken at bind time.
                // If weatherData is reassigned later, they keep the old object until the row is
                // rebound.
                holder.rightButton.setOnClickListener(ShowTomorrowDayAfterListener(holder, localData))
                holder.leftButton.setOnClickListener(ShowTodayTomorrowListener(holder, localData))
            }
            2 -> { // FORTY-EIGHT-HOURS
                val holder = rawHolder as FortyEightHoursViewHolder
                val nowWeatherData = this.weatherData

                // The row is filled only with at least three days of sunrise and sunset and at
                // least 48 hourly entries. For example, daily data with two sunrise entries skips
                // the whole block and leaves whatever the holder showed before.
                if (nowWeatherData != null && nowWeatherData.daily
                        .sunrise.size >= 3 && nowWeatherData.daily
                        .sunset.size >= 3 && nowWeatherData.hourly.length >= 48
                ) {
                    // Set layout to row cell recycler-view
                    holder.fortyEightList.layoutManager =
                        LinearLayoutManager(holder.fortyEightList.context, LinearLayoutManager.HORIZONTAL, false)

                    // Set adapter for row cell recycler-view
                    holder.fortyEightList.adapter = HourlyWeatherAdapter()

                    // Assign data source for adapter
                    // - hourly weather data
                    val contentAdapter = holder.fortyEightList.adapter as HourlyWeatherAdapter
                    contentAdapter.setData(nowWeatherData.hourly)
                    // - sunrise and sunset times of the first three days
                    contentAdapter.setEventsData(
                        arrayListOf(
                            nowWeatherData.daily
                                .sunrise[0],
                            nowWeatherData.daily
                                .sunset[0],
                            nowWeatherData.daily
                                .sunrise[1],
                            nowWeatherData.daily
                                .sunset[1],
                            nowWeatherData.daily
                                .sunrise[2],
                            nowWeatherData.daily
                                .sunset[2]
                        )
                    )

                    // 新增偵測方法
                    val tapListener = TapGestureListener(holder)
                    // The listener of an earlier bind is removed, so one tap runs one listener.
                    holder.tapListener?.let { holder.fortyEightList.removeOnItemTouchListener(it) }
                    // Kept on the holder so that the next bind can find this listener and remove
                    // it.
                    holder.tapListener = tapListener
                    holder.fortyEightList.addOnItemTouchListener(tapListener)

                    // 按鈕事件註冊
                    holder.expandButton.setOnClickListener(ActionClickListener(holder))
                }
            }
            3 -> { // NEXT-WEEK
                val holder = rawHolder as NextWeekViewHolder
                val nowWeatherData = weatherData
                if (nowWeatherData != null) {
                    // 註冊事件

                    holder.titleText.setOnClickListener(
                        RecyclerRefreshClickListener(holder)
                    )

                    // As in row 2, a fresh horizontal layout manager and adapter are installed on
                    // each bind.
                    holder.nextWeekList.layoutManager = LinearLayoutManager(
                        holder.nextWeekList.context, LinearLayoutManager.HORIZONTAL, false
                    )
                    holder.nextWeekList.adapter = DailyWeatherAdapter()

                    val dailyAdapter = holder.nextWeekList.adapter as DailyWeatherAdapter
                    dailyAdapter.setData(nowWeatherData.daily)
                    dailyAdapter.setWidthLength(dayCellWidth)

                    // Without this check, each rebind of the same holder would add one more
                    // divider decoration, and the dividers would stack.
                    if (holder.nextWeekList.itemDecorationCount == 0) {
                        holder.nextWeekList.addItemDecoration(
                            DividerItemDecoration(
                                holder.nextWeekList.context,
                                LinearLayoutManager.HORIZONTAL
                            )
                        )
                    }
                }
            }

            0 -> { // TODAY-WEATHER
                val holder = rawHolder as NowWeatherViewHolder
                val nowWeatherData = weatherData

                if (nowWeatherData != null) {
                    // Set temp txt
                    val s: String = WeatherFormatter.formatNumber(nowWeatherData.current.temp)
                    val spanStr = SpannableString("$s\u2103")
                    spanStr.setSpan(
                        RelativeSizeSpan(0.7f), s.length, s.length + 1, 0
                    ) // set size
                    holder.tempText.text = spanStr

                    // - Set description text
                    var txtData: String = nowWeatherData.current.weather.description
                    // The description map is used when it has an entry for the raw description;
                    // otherwise the raw text is shown unchanged.
                    val tempTextMap = WeatherTextMap.descriptionMap
                    val selectLan = "TW"
                    if ("TW" == selectLan && tempTextMap[txtData] != null) {
                        txtData = tempTextMap[txtData] as String // set text
                    }
                    holder.descText.text = txtData // set text

                    // - Set icon
                    val tempIcons = nowWeatherData.current.weather.icon
                    val tempIconsMap = WeatherIconMap.iconResourceMap
                    // The icon is set only when the map knows the code. Otherwise the ImageView
                    // keeps its previous image, which on a recycled holder is the last bound icon.
                    if (tempIconsMap[tempIcons] != null) {
                        holder.iconImage.setImageResource(
                            tempIconsMap[tempIcons] as Int
                        ) // set icon
                    }
                }
            }
            else -> { // INFORMATIONS
                val holder = rawHolder as InfoViewHolder
                val nowWeatherData = weatherData

                // The three card listeners are set before any null check, so the cards respond to
                // clicks even when the data or its indexes are missing. The listeners receive the
                // possibly null data.
                holder.clothesCard.setOnClickListener(
                    ClothesInfoClickListener(nowWeatherData)
                )

                holder.heatCard.setOnClickListener(
                    HeatInfoClickListener(nowWeatherData)
                )

                holder.pm25Card.setOnClickListener(
                    Pm25InfoClickListener(nowWeatherData)
                )

                // The heat and PM2.5 blocks sit inside this check, so a null cloth index list also
                // leaves those two cards unfilled.
                if (nowWeatherData?.hourly?.clothIndexList != null) {
                    if (nowWeatherData.hourly.clothIndexList.size > 0) {
                        // Only the first hourly value is shown. It indexes the text, icon and
                        // colour arrays directly, and a value of 5 or more leaves the card as it
                        // was.
                        val i = nowWeatherData.hourly.clothIndexList[0]

                        if (i < 5) {
                            holder.clothesDesc.text =
                                holder.rootView.context.getString(ClothingIndexTexts.clothedDescribeIds[i])
                            holder.clothesImage.setImageResource(ClothingIndexIcons.washWhiteIcons[i])
                            holder.clothesCard.setCardBackgroundColor(
                                holder.rootView.context.getColor(
                                    ClothingIndexIcons.clothIconBackgrounds[i]
                                )
                            )
                        }
                    }

                    if (nowWeatherData.hourly.heat_index.size > 0) {
                        // Same pattern with the heat arrays and the same upper bound of 5 on the
                        // first hourly value.
                        val i = nowWeatherData.hourly.heat_index[0]

                        if (i < 5) {
                            holder.heatDesc.text =
                                holder.rootView.context.getString(ClothingIndexTexts.heatDescribeIds[i])
                            holder.heatImage.setImageResource(ClothingIndexIcons.heatWhiteIcons[i])
                            holder.heatCard.setCardBackgroundColor(
                                holder.rootView.context.getColor(
                                    ClothingIndexIcons.heatIconBackgrounds[i]
                                )
                            )
                        }
                    }

                    if (nowWeatherData.air_hourly.pm2_5_index.size > 0) {
                        // The PM2.5 arrays are indexed with a bound of 4 instead of 5, so a first
                        // value of 4 or more leaves the PM2.5 card unchanged.
                        val i = nowWeatherData.air_hourly.pm2_5_index[0]

                        if (i < 4) {
                            holder.pm25Desc.text =
                                holder.rootView.context.getString(ClothingIndexTexts.pm25DescribeIds[i])
                            holder.pm25Image.setImageResource(ClothingIndexIcons.pm25WhiteIcons[i])
                            holder.pm25Card.setCardBackgroundColor(
                                holder.rootView.context.getColor(
                                    ClothingIndexIcons.pm25IconBackgrounds[i]
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is always five rows, whatever the data holds; missing data is handled inside
        // each bind.
        return 5
    }

    override fun getItemViewType(position: Int): Int {
        // Each row gets its own type, so RecyclerView recycles a holder only into the same row.
        return position
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    class NowWeatherViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val iconImage: ImageView = itemView.findViewById(R.id.imgNowWeatherIcon)

        // category txt
        val tempText: TextView = itemView.findViewById(R.id.txtTempNow)
        val descText: TextView = itemView.findViewById(R.id.txtWeatherDesc)
    }

    /**
     * The left card shows day dayOffset and the right card shows dayOffset + 1. isCompact chooses
     * which side is widened and emphasised by updateLayout.
     */
    class TodayTomorrowViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val rightCard: CardView = itemView.findViewById(R.id.cardViewRight)
        val leftCard: CardView = itemView.findViewById(R.id.cardViewLeft)
        @JvmField val rightArrow: ImageView = itemView.findViewById(R.id.imgRightArrow)
        @JvmField val leftArrow: ImageView = itemView.findViewById(R.id.imgLeftArrow)
        val rightButton: ImageView = itemView.findViewById(R.id.btnRight)
        val leftButton: ImageView = itemView.findViewById(R.id.btnLeft)

        // contents txt
        val weatherDescLeft: TextView = itemView.findViewById(R.id.txtWeatherDesc0)
        val weatherDescRight: TextView = itemView.findViewById(R.id.txtWeatherDesc1)
        val dayDescLeft: TextView = itemView.findViewById(R.id.txtDayDesc0)
        val dayDescRight: TextView = itemView.findViewById(R.id.txtDayDesc1)
        val dateLeft: TextView = itemView.findViewById(R.id.txtDate0)
        val dateRight: TextView = itemView.findViewById(R.id.txtDate1)
        val dayOfWeekLeft: TextView = itemView.findViewById(R.id.txtDayOfWeek0)
        val dayOfWeekRight: TextView = itemView.findViewById(R.id.txtDayOfWeek1)
        val popProbLeft: TextView = itemView.findViewById(R.id.txtPopProb0)
        val popProbRight: TextView = itemView.findViewById(R.id.txtPopProb1)

        /**
         * Only values from 0 to 2 map to labels, so an offset of 2 fills only the left card,
         * because the right card's index 3 returns at once.
         */
        var dayOffset = 0
        var isCompact = false

        /**
         * Fills both cards. It reads dayOffset, so set that field before calling.
         */
        fun bindDays(dailyWeatherData: DailyWeatherData?) {
            bindDayCard(leftCard, true, dayOffset, dailyWeatherData)
            bindDayCard(rightCard, false, dayOffset + 1, dailyWeatherData)
        }

        /**
         * Fills one card step by step and returns at the first array too short for index, so later
         * fields keep their previous text. For example, index 1 with a pop array of length 1 sets
         * the label, date, weekday and description, but leaves the pop, temperatures and icon
         * unchanged.
         */
        fun bindDayCard(
            card: View, isLeftCard: Boolean, index: Int, dailyWeatherData: DailyWeatherData?
        ) {
            // Sync UI objects
            val dayDescView = if (isLeftCard) dayDescLeft else dayDescRight
            val dateView = if (isLeftCard) dateLeft else dateRight
            val dayOfWeekView = if (isLeftCard) dayOfWeekLeft else dayOfWeekRight
            val weatherDescView = if (isLeftCard) weatherDescLeft else weatherDescRight
            val popProbView = if (isLeftCard) popProbLeft else popProbRight
            val tempMaxView = card.findViewById<TextView>(if (isLeftCard) R.id.txtTempMax0 else R.id.txtTempMax1)
            val tempMinView = card.findViewById<TextView>(if (isLeftCard) R.id.txtTempMin0 else R.id.txtTempMin1)
            val popIconView = card.findViewById<ImageView>(if (isLeftCard) R.id.imgPopIcon0 else R.id.imgPopIcon1)
            val weatherIconView = card.findViewById<ImageView>(
                if (isLeftCard) R.id.imgWeatherIcon0 else R.id.imgWeatherIcon1
            )

            // Prepare info
            val descIds = arrayOf(
                R.string.today, R.string.tomorrow, R.string.day_after_tomorrow
            ).toList()

            // Start dynamic modify content by components
            if (index >= descIds.size) return

            // - Basic set
            dayDescView.text = card.context.getString(descIds[index])
            val hasData = dailyWeatherData != null
            // The visibility is set before the null check, so null data hides the rain-chance icon
            // while the day label is still set.
            popIconView.visibility = if (hasData) View.VISIBLE else View.INVISIBLE
            if (dailyWeatherData == null) return
            if (index >= dailyWeatherData.dt.size) return

            // - Date information
            dateView.text = WeatherTimeFormatter.formatTimestamp(dailyWeatherData.dt[index], 1)
            // The weekday name is wrapped in parentheses, for example "(Mon)".
            dayOfWeekView.text = "(${WeatherTimeFormatter.getDayOfWeekName(card.context, dailyWeatherData.dt[index])})"
            if (index >= dailyWeatherData.weather.size) return

            // - Weather description, pop and temperature
            var descText = dailyWeatherData.weather[index].description
            val tempTextMap = WeatherTextMap.descriptionMap
            val selectLan = "TW"
            if ("TW" == selectLan && tempTextMap[descText] != null) {
                descText = tempTextMap[descText]!!
            }
            weatherDescView.text = descText
            if (index >= dailyWeatherData.pop.size) return

            popProbView.text = WeatherTimeFormatter.applyRelativeSize(
                WeatherFormatter.formatNumber(dailyWeatherData.pop[index].toDouble() * 100) + " %",
                0.7f
            )
            if (index >= dailyWeatherData.temp.max.size) return

            tempMaxView.text = WeatherTimeFormatter.applyRelativeSize(
                WeatherFormatter.formatNumber(dailyWeatherData.temp.max[index].toDouble()) + " \u2103",
                0.7f
            )
            if (index >= dailyWeatherData.temp.min.size) return

            tempMinView.text = WeatherTimeFormatter.applyRelativeSize(
                WeatherFormatter.formatNumber(dailyWeatherData.temp.min[index].toDouble()) + " \u2103",
                0.7f
            )
            if (index >= dailyWeatherData.weather.size) return
            // The icon is set only when the map has a resource for the code, so an unknown code
            // keeps the card's previous icon.
            val iconRes = WeatherIconMap.iconResourceMap[dailyWeatherData.weather[index].icon]
            if (iconRes != null) {
                weatherIconView.setImageResource(iconRes)
            }
        }

        /**
         * Changes the layout params in place and relies on requestLayout at the end to apply them.
         */
        fun updateLayout() {
            if (isCompact) { // - fix today-tomorrow layout strategy
                // These are measured widths. Before the first layout pass both are 0, so the
                // comparison fails and the right card is left unchanged.
                val leftWidth = leftCard.width
                val rightWidth = rightCard.width
                if (leftWidth > rightWidth) {
                    val rightParams = rightCard.layoutParams as ConstraintLayout.LayoutParams
                    rightParams.width = leftWidth
                }
            } else {
                val rightParams = rightCard.layoutParams as ConstraintLayout.LayoutParams
                val cellWidthDp = 136f
                val scale = rootView.context.resources.displayMetrics.density
                // The wide layout fixes the right card at 136 dp; for example, a density of 2.0
                // gives 272 px.
                rightParams.width = (cellWidthDp * scale).toInt()
            }

            // - setup font size strategy according to the state
            weatherDescLeft.visibility = if (isCompact) View.GONE else View.VISIBLE
            weatherDescRight.visibility = if (isCompact) View.VISIBLE else View.GONE
            dayDescLeft.textSize = if (isCompact) 14f else 15f
            dayDescRight.textSize = if (isCompact) 15f else 14f
            dateLeft.textSize = if (isCompact) 16f else 17f
            dateRight.textSize = if (isCompact) 17f else 16f
            dayOfWeekLeft.textSize = if (isCompact) 14f else 15f
            dayOfWeekRight.textSize = if (isCompact) 15f else 14f
            // Needed because the params object was changed without calling setLayoutParams, which
            // would otherwise trigger the new layout.
            rootView.requestLayout()
        }
    }

    class NextWeekViewHolder(rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        /**
         * Row 3 sets a click listener on the title on each bind.
         */
        val titleText: TextView = itemView.findViewById(R.id.txtTitle)
        val nextWeekList: RecyclerView = itemView.findViewById(R.id.rvNextWeek)
    }

    class FortyEightHoursViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        val arrowImage: ImageView = itemView.findViewById(R.id.imgArrow)
        val expandButton: View = itemView.findViewById(R.id.btnExpand)
        val fortyEightList: RecyclerView = itemView.findViewById(R.id.rvNextFortyEight)

        /**
         * Toggled between 0 and 1 by toggleExpand. It is kept on the holder, so a recycled holder
         * keeps its height state.
         */
        var expandState = 0 // 0: collapsed, 1: expanded
        /**
         * Holds the time of the last accepted toggle, used by the 300 ms debounce.
         */
        var lastClickTime: Long = 0
        /**
         * The touch listener added by the last bind, kept so that the next bind can remove it
         * before adding a new one.
         */
        var tapListener: TapGestureListener? = null

        /**
         * Calls within 300 ms of the last accepted one are ignored. For example, calls at 1000 and
         * 1200 ms toggle once, while calls at 1000 and 1300 ms toggle twice, because 300 is not
         * below the threshold.
         */
        fun toggleExpand() {
            // Basic check
            val now = System.currentTimeMillis()
            val threshold:Long = 300

            if (now - lastClickTime < threshold) return
            lastClickTime = now

            // Alter list state & data
            expandState = (expandState + 1) % 2

            val params = rootView.layoutParams
            // Expanded sets the row to 272 dp with the arrow at 90°; collapsed sets it to 156 dp
            // with the arrow at 270°.
            if (expandState == 1) {
                arrowImage.rotation = 90f
                params.height = (rootView.context.resources.displayMetrics.density * 272f).toInt()
            } else {
                arrowImage.rotation = 270f
                params.height = (rootView.context.resources.displayMetrics.density * 156f).toInt()
            }
            // Assigning the params back is what makes the view lay out again at the new height.
            rootView.layoutParams = params
        }
    }

    class InfoViewHolder(val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        /**
         * The cards are indexed 0 for clothing, 1 for heat and 2 for PM2.5, matching the view IDs
         * and the three blocks in onBindViewHolder.
         */
        val clothesCard: CardView = itemView.findViewById(R.id.cardViewInfoBg0)
        val heatCard: CardView = itemView.findViewById(R.id.cardViewInfoBg1)
        val pm25Card: CardView = itemView.findViewById(R.id.cardViewInfoBg2)
        val clothesImage: ImageView = itemView.findViewById(R.id.imgInfo0)
        val heatImage: ImageView = itemView.findViewById(R.id.imgInfo1)
        val pm25Image: ImageView = itemView.findViewById(R.id.imgInfo2)
        val clothesDesc: TextView = itemView.findViewById(R.id.txtInfoDesc0)
        val heatDesc: TextView = itemView.findViewById(R.id.txtInfoDesc1)
        val pm25Desc: TextView = itemView.findViewById(R.id.txtInfoDesc2)

        companion object {
            // Sends an in-process local broadcast asking for the info screen of type infoType. A null
            // cityId is sent as -1, so the extra is always an Int.
            fun sendShowInfoBroadcast(infoType: Int, context: Context, cityId: Int?) {
                // Receivers must register for exactly this action string and read these same extra
                // keys.
                val intent = Intent().apply {
                    action = "LOCAL_SHOW_INFO_FRAGMENT"
                    putExtra("PARA_INFO_TYPE", infoType)
                    putExtra("PARA_CITY_ID", cityId ?: -1)
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
        }
    }
}
