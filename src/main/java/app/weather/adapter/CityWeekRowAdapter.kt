package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.data.WeatherRegions
import com.mixerbox.weather.R
import weather.forecast.radar.alert.dataClass.DailyWeatherData

// 星期天氣的 Row Adapter
class CityWeekRowAdapter(
    private val cityIdToWeatherMap: Map<Int, DailyWeatherData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 設定選中的城市組別與 Cell 寬度
    var selectedGroup = 0
    /**
     * Passed to every cell adapter when a row is bound; rows already on screen keep their old
     * width until they are bound again.
     */
    var cellWidth = 60

    // 各群組的城市 ID
    private var eastCityIds = listOf(633, 990, 258, 728, 773, 0)
    private var westCityIds = listOf(1118, 1336, 1439, 1474, 1663, 1706)

    /**
     * selectedGroup indexes this list, so group 0 is westCityIds and group 1 is eastCityIds,
     * and only the values 0 and 1 are in range.
     */
    private var cityIdGroups = listOf(westCityIds,eastCityIds)

    /**
     * One header row plus six city rows, matching the six ids in each group; a seventh row would
     * read past the end of the group.
     */
    override fun getItemCount() = 7

    class CityWeekRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val cellRecycler: RecyclerView = view.findViewById(R.id.rvCityWeekRow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_nationwide_city_week, parent, false)
        return CityWeekRowHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowHolder = holder as CityWeekRowHolder

        // 所有的行都使用相同的選中城市群組
        val currentGroup = selectedGroup

        // 取得城市 ID
        val cityId = when (position) {
            // -1 is only a marker for the header row and is never looked up, because that row gets
            // no weather data.
            0 -> -1  // 第一行 (日期) 特殊標識
            else -> cityIdGroups[currentGroup][position - 1]  // 从當前群組中取得城市 ID
        }

        // 取得相應的天氣資料
        val weatherInfo = if (position == 0)
            null
        else
            cityIdToWeatherMap[cityId]

        // 取得城市名稱
        val cityLabel = if (position == 0)
            "topRow"  // 第一行特殊標識
        else if (WeatherRegions.cities.containsKey(cityId))
            // Id 0 in eastCityIds gets an empty label when WeatherRegions has no entry for it,
            // and it gets no data when the map lacks that key.
            WeatherRegions.cities.getValue(cityId)
        else
            ""  // 找不到城市名稱時使用空字串

        // 設置適配器
        // A new cell adapter and layout manager are made on every bind, so the row always shows
        // the current group, label and data.
        val cellAdapter = CityWeekCellAdapter(cityLabel, weatherInfo)
        cellAdapter.cellWidth = cellWidth

        return rowHolder.cellRecycler.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = cellAdapter
        }
    }
}
