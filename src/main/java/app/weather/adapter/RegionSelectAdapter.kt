/*
 * Drives a three-step drill-down list: regions first, then the admin areas of the chosen region,
 * then the cities of the chosen admin area. level decides which list getItemCount, getItemViewType
 * and onBindViewHolder use. Tapping a region or admin row stores its name and advances level. It
 * then reloads that level's list from WeatherViewModel through updateList and refreshes the whole
 * view. updateList also sets the top bar to the current parent name. The listener on city rows
 * depends on displayMode, which each CityViewHolder receives at creation.
 */
package app.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mixerbox.weather.R
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class RegionSelectAdapter(var displayMode: Int, private val viewModel: WeatherViewModel, private val setTxtTopBar: (String) -> Unit, private val clickAction: (Context, Int) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter starts at REGION, but regionNames stays empty until updateList is called, so
     * nothing is shown before then.
     */
    var level = REGION

    /**
     * selectedRegion and selectedAdmin are the keys updateList looks up for the ADMIN and CITY
     * levels.
     */
    var selectedRegion = ""
    var selectedAdmin = ""

    /**
     * cityIds and cityNames are parallel at the CITY level, and updateList rebuilds both together.
     */
    var cityIds = mutableListOf<Int>()
    var cityNames = mutableListOf<String>()
    var adminNames = mutableListOf<String>()
    var regionNames = mutableListOf<String>()


    class RegionViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.txtMain)
    }

    /**
     * viewType here holds displayMode, not the adapter view type, and it decides which city
     * listener is attached.
     */
    class CityViewHolder(val view: View, var viewType: Int): RecyclerView.ViewHolder(view) {
        val cityText: TextView = view.findViewById(R.id.txtMain)
    }

    override fun getItemCount(): Int {
        return when (level) {
            REGION -> regionNames.size
            ADMIN -> adminNames.size
            CITY -> cityIds.size
            else -> 0
        }
    }

    /**
     * Every row's type equals the current level, so a level change makes RecyclerView supply
     * holders of the matching class.
     */
    override fun getItemViewType(position: Int): Int {
        return level
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (level == CITY) {
            if (position < cityIds.size && position < cityNames.size) {
                val cHolder = holder as CityViewHolder
                cHolder.bindView(cityIds[position], cityNames[position], clickAction)
            }
        } else {

            // Positions beyond the current list are left unbound instead of throwing.
            if (level == REGION && position >= regionNames.size) {
                return
            } else if (level == ADMIN && position >= adminNames.size) {
                return
            }

            val cHolder = holder as RegionViewHolder
            val names = if (level == REGION) {
                regionNames;
            } else {
                adminNames;
            }

            // Declared inside the bind so the listener can reference it. It reads level when the
            // tap happens, not when the row was bound.
            fun selectRegionOrAdmin(name: String) {
                println("selectRegionOrAdmin ${name}")
                when (level) {
                    REGION -> {
                        selectedRegion = name
                        // For example, tapping a region at REGION (0) moves to ADMIN (1).
                        // updateList must run before notifyDataSetChanged so that getItemCount
                        // already sees the new list.
                        level += 1
                        updateList()
                        notifyDataSetChanged()
                    }

                    ADMIN -> {
                        selectedAdmin = name
                        level += 1
                        updateList()
                        notifyDataSetChanged()
                    }
                }
            }

            cHolder.nameText.text = names[position]

            cHolder.view.setOnClickListener(AdminSelectClickListener(::selectRegionOrAdmin, names[position]))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_region_select, parent, false)

        // The CITY level gets a CityViewHolder carrying displayMode, while REGION and ADMIN share
        // RegionViewHolder. This matches the casts in onBindViewHolder.
        val holder = if (viewType != CITY) {
            RegionViewHolder(view);
        } else {
            CityViewHolder(view, displayMode)
        }

        return holder;
    }

    fun updateList() {
        when (level) {

            REGION -> {
                println("initData regionNameList")
                // The view model's region set is copied into a new list on each call. One entry,
                // if present, is moved to the end so that it is listed last.
                regionNames = viewModel.allRegionSet.toMutableList()
                if (regionNames.contains("非本島行政區")) {
                    regionNames.remove("非本島行政區")
                    regionNames.add("非本島行政區")
                }

                setTxtTopBar("")
            }

            ADMIN -> {
                // An unknown region name gives an empty admin list rather than null.
                adminNames = viewModel.regionAdminMap[selectedRegion]?.toMutableList() ?: mutableListOf()
                setTxtTopBar(selectedRegion)
            }

            CITY -> {
                cityIds = viewModel.adminCityIdMap[selectedAdmin]?.toMutableList() ?: mutableListOf()

                // A city id with no data in the view model gets an empty name, which keeps
                // cityNames the same length as cityIds.
                cityNames = cityIds.map {
                            viewModel.getCityDataByCityId(it)?.city?.name ?: ""
                        }.toMutableList()

                setTxtTopBar(selectedAdmin)
            }
        }
    }

    private fun CityViewHolder.bindView(cityId: Int, cityName: String, clickAction: (Context, Int) -> Unit) {
        cityText.text = cityName

        when (viewType) {
            // When displayMode equals SELECT_RES, the select-result listener is attached; any
            // other mode gets the plain click-action listener.
            SELECT_RES -> {
                view.setOnClickListener(CitySelectResultClickListener(this, cityId, clickAction))
            }
            else -> {
                view.setOnClickListener(CityClickActionListener(this, cityId, clickAction))
            }
        }
    }

    /**
     * REGION, ADMIN and CITY are consecutive, so level += 1 steps from one level to the next.
     */
    companion object {
        const val SELECT_RES = 0
        const val REGION = 0
        const val ADMIN = 1
        const val CITY = 2
    }
}
