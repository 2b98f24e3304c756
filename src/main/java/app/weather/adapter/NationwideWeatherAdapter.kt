/*
 * Drives a two-row RecyclerView whose view type equals its position: row 0 is a region map with
 * weather cells laid over it, and row 1 is a weekly table. The first bind of a map holder adds one
 * AnimatedBitmapView and 15 CityWeatherView cells to its container. Every bind then calls
 * selectCity with the region saved in the "User" preferences. selectCity saves the new choice,
 * sets up the level buttons, swaps and themes the map bitmap, and places and fills the cells from
 * the weather map. Row 1 builds a fresh CityWeekRowAdapter over the same weather map each time it
 * is bound.
 */
package app.weather.adapter

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.widget.AnimatedBitmapView
import app.ui.widget.CityWeatherView
import app.weather.util.WeatherFormatter
import app.weather.data.WeatherIconMap
import app.weather.data.WeatherRegions
import com.mixerbox.weather.R
import weather.forecast.radar.alert.dataClass.DailyWeatherData

@Suppress("KDocUnresolvedReference")
class NationwideWeatherAdapter(val clickAction: (Context, Int) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The same map object is handed to the map holder on each bind of row 0 and to a new
     * CityWeekRowAdapter on each bind of row 1. Nothing in this class notifies the rows when its
     * contents change.
     */
    var cityIdToWeatherMap: MutableMap<Int, DailyWeatherData> = mutableMapOf()
    /**
     * Passed as cellWidth to the week table adapter on each bind, so a change takes effect only
     * when row 1 is next bound.
     */
    var cellSizeDp: Int
    init {
        cellSizeDp = 60
    }

    /**
     * viewType equals the position, so 0 inflates the map row and any other value inflates the
     * table row. The casts in onBindViewHolder depend on the holder type chosen here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @LayoutRes var layout = R.layout.row_nationwide_table
        if (viewType == MapViewHolder.MAP_TYPE)
            layout = R.layout.row_nationwide_map
        val v: View = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return if (viewType == MapViewHolder.MAP_TYPE) MapViewHolder(v, clickAction) else TableViewHolder(v)
    }

    /**
     * Apart from context, which is set at construction, the view fields are lateinit and are
     * filled by onBindViewHolder. selectCity must therefore not run before this holder's first
     * bind at position 0.
     */
    class MapViewHolder(@JvmField val view: View, @JvmField val clickAction: (Context, Int) -> Unit) : RecyclerView.ViewHolder(view) {
        lateinit var context: Context
        lateinit var cityIdToWeatherMap: Map<Int, DailyWeatherData>
        /**
         * 20000 is the whole-map id. selectCity reads the previous region from this value before
         * overwriting it, to decide whether to animate.
         */
        var selectedCityId = 20000
        /**
         * The cell size in dp is converted with the screen density. For example, at density 2.0
         * the 60 dp width gives 120 px and the 80 dp height gives 160 px.
         */
        var cellWidthDp = 60
        var cellHeightDp = 80
        /**
         * Filled once with 15 cells by onBindViewHolder. selectCity indexes 0 to 14 and needs all
         * of them to exist.
         */
        var cityViews: MutableList<CityWeatherView> = mutableListOf()
        lateinit var imgMap: AnimatedBitmapView
        lateinit var boxMapContainer: ConstraintLayout
        lateinit var cardViewBtn0: CardView
        lateinit var cardViewBtn1: CardView
        lateinit var cardViewBtn2: CardView
        lateinit var txtLevel1: TextView
        lateinit var txtLevel2: TextView
        lateinit var boxSpecialArea: View

        init {
            context = view.context
        }

        /**
         * Lets onBindViewHolder add the map view only once per holder, since reading an unset
         * lateinit would throw.
         */
        fun isImgMapInitialized() = ::imgMap.isInitialized

        /**
         * Returns without saving or redrawing anything when cityId has no entry in regionMaps.
         */
        fun selectCity(cityId: Int) {
            val city = WeatherRegions.regionMaps[cityId] ?: return

            // Saved before redrawing, so rebinding row 0 reopens this region.
            context.getSharedPreferences("User", Context.MODE_PRIVATE)
                ?.edit()?.putInt("PREF_CITY_ID_IN_MAP", cityId)?.apply()

            // Read before selectedCityId is overwritten. Below it decides whether the map change
            // is animated.
            val prevCity = WeatherRegions.regionMaps[selectedCityId]
            selectedCityId = cityId

            // 20000 is the whole map, shown without the level buttons
            if (cityId == 20000) {
                cardViewBtn1.visibility = CardView.INVISIBLE
                cardViewBtn2.visibility = CardView.INVISIBLE
                cardViewBtn0.setOnClickListener(EmptyClickListener.INSTANCE)
            }
            else if (city.level == -1) {
                cardViewBtn1.visibility = CardView.VISIBLE
                cardViewBtn2.visibility = CardView.INVISIBLE
                txtLevel1.text = WeatherRegions.prefectures[cityId] ?: ""
                cardViewBtn1.setOnClickListener(NoOpClickListener.INSTANCE)
                cardViewBtn0.setOnClickListener(WholeMapClickListener(this))
            }
            else {
                cardViewBtn1.visibility = CardView.VISIBLE
                cardViewBtn2.visibility = CardView.VISIBLE
                txtLevel1.text = WeatherRegions.prefectures[city.level] ?: ""
                txtLevel2.text = WeatherRegions.prefectures[cityId] ?: ""
                cardViewBtn1.setOnClickListener(MapStateClickListener(this, city))
                cardViewBtn0.setOnClickListener(WholeMapClickListener(this))
            }
            // The whole map uses AllOnScene. Any other region starts from AllOffScene and overlays
            // its own styles, looked up by name; for id 13 these would be Area_on_13 and
            // Stroke_on_13.
            val theme: Resources.Theme = ContextThemeWrapper(
                context,
                if (cityId == 20000) R.style.AllOnScene else R.style.AllOffScene
            ).theme
            if (cityId != 20000) {
                theme.applyStyle(
                    context.resources.getIdentifier("Area_on_" + cityId, "style", context.packageName),
                    true
                )
                theme.applyStyle(
                    context.resources.getIdentifier("Stroke_on_" + cityId, "style", context.packageName),
                    true
                )
            }
            // The drawable is resolved against that theme, so the bitmap carries the colors the
            // theme sets.
            val newBitmap =
                context.resources.getDrawable(city.mapDrawableId, theme)?.toBitmap()!!
            // Animates only between two regions that share one map drawable. Going to the whole
            // map, or any change of drawable, swaps without animation.
            val withAnim = cityId != 20000 && (prevCity != null && prevCity.mapDrawableId == city.mapDrawableId)
            val desScaleSize = city.cellSize
            // Offsets are stored scaled up by 2.75
            val desShiftX = (city.offsetX / 2.75f * context.resources.displayMetrics.density).toInt()
            val desShiftY = (city.offsetY / 2.75f * context.resources.displayMetrics.density).toInt()
            imgMap.resetDesValue(desScaleSize, desShiftX.toFloat(), desShiftY.toFloat(), withAnim)
            imgMap.bitmap = newBitmap

            // There are always 15 city cells, matching the 15 views created in onBindViewHolder;
            // cells at or past city.cellCount are hidden rather than removed, so they can be reused.
            for(i in 0..14) {
                if (i < city.cellCount) {
                    val cityView = cityViews[i]
                    // The cell is hidden while it is repositioned and refilled, then shown again
                    // at the end of this iteration, either at once or after a delay.
                    cityView.visibility = View.INVISIBLE
                    // The top, left and contained-city lists must each hold at least city.cellCount
                    // entries, while nextLevelCityIdList may be shorter and falls back to -1.
                    val cityDpToTop = city.weatherCellDpToTopList[i]
                    val cityDpToLeft = city.weatherCellDpToLeftList[i]
                    val containCityId = city.containCityIdList[i]
                    val nextLevelCityId =
                        if (i < city.nextLevelCityIdList.size) city.nextLevelCityIdList[i] else -1
                    // view.context and context are the same object, set in init, so both sizes use
                    // one density.
                    val cityLayoutWidth = (cellWidthDp * view.context.resources.displayMetrics.density).toInt()
                    val cityLayoutHeight = (cellHeightDp * context.resources.displayMetrics.density).toInt()

                    val layoutParams = ConstraintLayout.LayoutParams(cityLayoutWidth, cityLayoutHeight)
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topMargin = (cityDpToTop * context.resources.displayMetrics.density).toInt()
                    layoutParams.leftMargin = (cityDpToLeft * context.resources.displayMetrics.density).toInt()
                    cityView.layoutParams = layoutParams
                    // updateViewLayout needs the cell to already be a child of boxMapContainer,
                    // which the one-time setup in onBindViewHolder ensures.
                    boxMapContainer.updateViewLayout(cityView, layoutParams)

                    // A cell with no next level opens that city, while a cell with one drills
                    // down into that sub-area.
                    if (nextLevelCityId == -1) {
                        cityView.setOnClickListener(OpenCityClickListener(this, containCityId))
                    }
                    else {
                        cityView.setOnClickListener(CityClickListener(this, nextLevelCityId))
                    }

                    // A containCityId that is missing from cities leaves the name blank.
                    val textHead = WeatherRegions.cities[containCityId] ?: ""
                    cityView.txtCityName.text = textHead
                    // A reused cell is cleared first, so a city with no entry or an unmapped icon
                    // shows no values of the city the cell showed before.
                    cityView.txtPopProb.text = ""
                    cityView.txtTempMax.text = ""
                    cityView.txtTempMin.text = ""
                    cityView.imgWeatherIcon.setImageDrawable(null)
                    cityIdToWeatherMap[containCityId]?.also {
                        // Only the first entry of pop, temp.max, temp.min and weather is read. A
                        // pop of 0.3 becomes 30 before rounding, then "30%", and the span shrinks
                        // only the trailing % to 0.76 of its size.
                        val textValue = WeatherFormatter.roundValue(it.pop[0] * 100).toString() + "%"
                        val textValuePercent = SpannableString(textValue)
                        textValuePercent.setSpan(
                            RelativeSizeSpan(0.76f),
                            textValue.length - 1,
                            textValue.length,
                            0,
                        )
                        cityView.txtPopProb.text = textValuePercent
                        cityView.txtTempMax.text = WeatherFormatter.roundValue(it.temp.max[0]).toString()
                        cityView.txtTempMin.text = WeatherFormatter.roundValue(it.temp.min[0]).toString()

                        // An icon code that is missing from iconResourceMap leaves the image
                        // cleared.
                        val weatherIcon = WeatherIconMap.iconResourceMap[it.weather[0].icon]
                        if (weatherIcon != null) {
                            cityView.imgWeatherIcon.setImageResource(weatherIcon)
                        }
                    }

                    // With animation the cells appear only after a delay of 500, following the map
                    // change; otherwise they become visible at once.
                    if (withAnim)
                        cityView.setShowWithDelay(500)
                    else
                        cityView.visibility = View.VISIBLE
                }
                else {
                    // Cells past cellCount stay hidden but keep the listeners and text they were
                    // last given.
                    cityViews[i].visibility = View.INVISIBLE
                }
            }
            // boxSpecialArea shows only on the whole map.
            if (cityId == 20000) {
                boxSpecialArea.visibility = View.VISIBLE
            }
            else {
                boxSpecialArea.visibility = View.INVISIBLE
            }
        }

        companion object {
            const val MAP_TYPE = 0
        }
    }

    /**
     * All of its views are looked up once at construction, unlike MapViewHolder, whose views are
     * looked up again on each bind.
     */
    class TableViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val boxWest: ConstraintLayout
        val boxEast: ConstraintLayout
        val rvCityWeekTable: RecyclerView
        val imgMarkWest: ImageView
        val imgMarkEast: ImageView
        val txtEast: TextView
        val txtWest: TextView

        init {
            boxWest = view.findViewById(R.id.boxBtnWest)
            boxEast = view.findViewById(R.id.boxBtnEast)
            imgMarkWest = view.findViewById(R.id.imgMarkWest)
            imgMarkEast = view.findViewById(R.id.imgMarkEast)
            txtEast = view.findViewById(R.id.txtEast)
            txtWest = view.findViewById(R.id.txtWest)
            rvCityWeekTable = view.findViewById(R.id.rvCityWeekTable)
        }
    }

    /**
     * Switches on position rather than on view type, relying on getItemViewType returning the
     * position. If the two ever differed, the casts would throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(position) {
            0 -> {
                holder as MapViewHolder
                holder.cityIdToWeatherMap = cityIdToWeatherMap
                // These lookups must finish before selectCity below, which reads every one of
                // these lateinit fields.
                holder.cardViewBtn0 = holder.view.findViewById<CardView>(R.id.cardViewBtn0)
                holder.boxMapContainer = holder.view.findViewById<ConstraintLayout>(R.id.boxMapContainer)
                holder.cardViewBtn0 = holder.view.findViewById<CardView>(R.id.cardViewBtn0)
                holder.cardViewBtn1 = holder.view.findViewById<CardView>(R.id.cardViewBtn1)
                holder.cardViewBtn2 = holder.view.findViewById<CardView>(R.id.cardViewBtn2)
                holder.txtLevel1 = holder.view.findViewById<TextView>(R.id.txtLevel1)
                holder.txtLevel2 = holder.view.findViewById<TextView>(R.id.txtLevel2)
                holder.boxSpecialArea = holder.view.findViewById<View>(R.id.boxSpecialArea)

                // The map view spans the container through parent constraints. Its 0 width and
                // height mean match-constraint in ConstraintLayout.
                if (!holder.isImgMapInitialized()) {
                    holder.imgMap = AnimatedBitmapView(holder.context)
                    val w = (0 * holder.context.resources.displayMetrics.density).toInt()
                    val h = (0 * holder.context.resources.displayMetrics.density).toInt()
                    val layoutParams = ConstraintLayout.LayoutParams(w, h)
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                    holder.imgMap.layoutParams = layoutParams

                    holder.boxMapContainer.addView(holder.imgMap)
                }
                // Runs only on a holder's first bind. boxSpecialArea is removed and re-added so it
                // draws above the map image, and the 15 cells are added after it so they draw
                // above both. The count must match the 0..14 loop in selectCity.
                if (holder.cityViews.size == 0) {
                    holder.boxMapContainer.removeView(holder.boxSpecialArea)
                    holder.boxMapContainer.addView(holder.boxSpecialArea)
                    for(i in 0..14) {
                        val cityView = CityWeatherView(holder.context)
                        holder.cityViews.add(cityView)
                        holder.boxMapContainer.addView(cityView)
                    }
                }
                // Restores the last saved region, or the whole map, 20000, when none is saved.
                holder.selectCity(holder.context.getSharedPreferences("User", Context.MODE_PRIVATE)?.getInt("PREF_CITY_ID_IN_MAP", 20000) ?: 20000)
            }
            1 -> {
                holder as TableViewHolder
                // Each bind resets the table to the west side: the west mark is shown, the west
                // label is larger, and a new adapter is built.
                holder.imgMarkEast.visibility = View.INVISIBLE
                holder.imgMarkWest.visibility = View.VISIBLE
                holder.txtEast.textSize = 12f
                holder.txtWest.textSize = 14f
                val adapter = CityWeekRowAdapter(cityIdToWeatherMap)
                adapter.cellWidth = cellSizeDp

                val rv = holder.rvCityWeekTable
                rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
                rv.adapter = adapter

                // Both side listeners receive this holder and this same adapter instance.
                holder.boxWest.setOnClickListener(WestJapanClickListener(holder, adapter))
                holder.boxEast.setOnClickListener(EastJapanClickListener(holder, adapter))
            }
        }
    }

    /**
     * Returning the position makes position 0 the map type, since MAP_TYPE is 0, and position 1
     * the table type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Fixed at two rows, the map and the table, matching the two branches of onBindViewHolder.
     */
    override fun getItemCount(): Int {
        return 2
    }
}
