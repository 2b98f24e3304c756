/*
 * Lists two settings rows, city push and privacy policy. Each row's position is passed, together
 * with clickAction, to the click listener set on that row. Row 0 reads a stored city id from the
 * "User" preferences and turns it into a city name through the view model. In that lookup, -2
 * means no stored choice and -1 means the device location.
 */
package app.weather.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mixerbox.weather.R
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class SettingsAdapter(
    val viewModel: WeatherViewModel,
    val clickAction: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SettingsViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val subtitleBox = rootView.findViewById<ConstraintLayout>(R.id.boxSubtitle)

        init {
            rootView.findViewById<TextView>(R.id.txtSubtitle)
        }

        val titleText = rootView.findViewById<TextView>(R.id.txtMain)
        val descText = rootView.findViewById<TextView>(R.id.txtDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_setting, parent, false)
        return SettingsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click listener is rebuilt on every bind with the current position, so a recycled row
        // reports the row it now shows. The subtitle box is hidden on every bind, whichever row
        // this is.
        val viewHolder = holder as SettingsViewHolder

        // Set click action
        viewHolder.rootView.setOnClickListener(ActionButtonClickListener(clickAction, position))

        // Hide subtitle section
        viewHolder.subtitleBox.visibility = View.GONE

        when (position) {
            0 -> {
                // The key falls back to -2 when nothing is stored, which takes the default-city
                // branch.
                val cityId =
                    viewHolder.rootView.context.getSharedPreferences("User", Context.MODE_PRIVATE)
                        ?.getInt("PREF_CITY_ID_FOR_ONESIGNAL", -2) ?: -2

                viewHolder.titleText.text =
                    viewHolder.rootView.context.getString(R.string.setting_city_push)
                viewHolder.descText.visibility = View.VISIBLE

                when (cityId) {
                    -2 -> {
                        // Default city
                        val defaultCityId = if ("TW" == "JP") 633 else 100000
                        // The two string literals differ, so the default city id is always 100000.
                        // An id the view model cannot resolve gives an empty description.
                        viewHolder.descText.text =
                            viewModel.getCityDataByCityId(defaultCityId)?.city?.name ?: ""
                    }
                    -1 -> {
                        // Device location
                        val cityName = viewModel.locationCity?.city?.name ?: ""
                        // A non-empty city name is added in parentheses after the now_location
                        // text. An empty name adds nothing, so only the label remains.
                        viewHolder.descText.text =
                            viewHolder.rootView.context.getString(R.string.now_location) +
                                if (cityName.isNotEmpty())
                                    " ($cityName)"
                                else
                                    cityName

                        println("onsSignalCity ${viewModel.locationCity?.city?.name}")
                    }
                    else -> {
                        // Specific city
                        viewHolder.descText.text =
                            viewModel.getCityDataByCityId(cityId)?.city?.name ?: ""
                    }
                }
            }

            1 -> {
                viewHolder.titleText.text =
                    viewHolder.rootView.context.getString(R.string.setting_privacy_policy)
                // descText is hidden here and made visible again in row 0.
                viewHolder.descText.visibility = View.GONE
            }
        }
    }

    /**
     * This count must match the positions handled in onBindViewHolder, which binds only rows 0 and
     * 1.
     */
    override fun getItemCount(): Int = 2
}
