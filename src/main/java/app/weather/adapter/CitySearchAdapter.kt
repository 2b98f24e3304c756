/*
 * Shows city rows for a search screen from three parallel lists (ids, names and admin names)
 * matched by position. rowKind is returned as the view type for every row, so the whole list is
 * treated either as recent cities or as search results. bindView picks the click listener from the
 * view type stored in each holder. A tap passes the row's city id and the clickAction given at
 * construction to that listener.
 */
package app.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mixerbox.weather.R

class CitySearchAdapter(private val clickAction: (Context, Int) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The item count follows cityIds alone. If cityNames or adminNames is shorter, those rows are
     * skipped in onBindViewHolder and keep whatever the recycled view last showed.
     */
    var cityIds = mutableListOf<Int>()
    var cityNames = mutableListOf<String>()
    var adminNames = mutableListOf<String>()
    /** RECENT or SEARCH_RES: which list the rows show, so which listener a tap gets. */
    var rowKind = RECENT

    /**
     * viewType is fixed when the holder is created. A change to rowKind takes effect only as rows
     * are rebound, because RecyclerView hands out holders by view type.
     */
    class CitySearchViewHolder(val view: View, val viewType: Int): RecyclerView.ViewHolder(view) {
        val cityText: TextView = view.findViewById(R.id.txtMain)
        val adminText: TextView = view.findViewById(R.id.txtDesc)
    }

    override fun getItemCount(): Int {
        return cityIds.size
    }

    override fun getItemViewType(position: Int): Int = rowKind

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CitySearchViewHolder.
        val cHolder = holder as CitySearchViewHolder

        if (position < cityIds.size && position < cityNames.size && position < adminNames.size) {
            cHolder.bindView(cityIds[position], cityNames[position], adminNames[position], clickAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_city_search, parent, false)
        return CitySearchViewHolder(view, viewType)
    }

    /**
     * The listener is replaced on every bind, so a recycled view never keeps the previous row's
     * city id.
     */
    private fun CitySearchViewHolder.bindView(cityId: Int, cityName: String, adminName: String, doBackToMainAndShow: (Context, Int) -> Unit) {
        cityText.text = cityName
        adminText.text = adminName

        // RECENT rows get the recent-city listener. Every other kind, including SEARCH_RES, gets
        // the search-result listener.
        when (viewType) {
            RECENT -> {
                view.setOnClickListener(RecentCityClickListener(this, cityId, doBackToMainAndShow))
            }
            else -> {
                view.setOnClickListener(CitySearchResultClickListener(this, cityId, doBackToMainAndShow))
            }
        }
    }

    companion object {
        const val RECENT = 0
        const val SEARCH_RES = 1
    }
}
