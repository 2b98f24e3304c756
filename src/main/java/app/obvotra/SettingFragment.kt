/*
 * Builds the settings list and a back button that pops to the main screen. The WeatherViewModel is
 * fetched in onCreate, before onViewCreated hands it to the adapter. A tap on position 0 collects
 * tracked city ids and names for a list dialog, and the chosen entry is handled by
 * CitySelectionHandler.
 */
package app.obvotra

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.ListSelectDialog
import app.weather.adapter.SettingsAdapter
import app.weather.data.UserPrefs
import com.mixerbox.weather.R
import weather.forecast.radar.alert.viewModel.WeatherViewModel

/**
 * Settings screen over the main screen: row 0 picks the push-notification city, row 1 opens the
 * privacy policy.
 */
class SettingFragment : Fragment() {
    lateinit var btnBack: View
    lateinit var rvSetting: RecyclerView
    /**
     * It is shared with the activity's other fragments, so city data loaded elsewhere is visible
     * here.
     */
    lateinit var viewModel: WeatherViewModel
    lateinit var rvAdapter: SettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to requireActivity rather than this fragment makes every fragment
        // of the activity get the same instance.
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnBack = view.findViewById(R.id.btnBack)
        rvSetting = view.findViewById(R.id.rvSetting)

        btnBack.setOnClickListener(MainNavClickListener(this))

        // Any position other than 0 opens the privacy policy, not only position 1.
        rvAdapter = SettingsAdapter(viewModel) { position ->
            if (position == 0) showPushCityDialog()
            else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))))
        }
        with(rvSetting) {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Offers the current location (-1) and the cities that have a page on the main screen.
     */
    fun showPushCityDialog() {
        val cityIds = UserPrefs.getTrackedCityIds(requireContext())
        val cityIdInSearch = UserPrefs.getCityIdInSearch(requireContext())
        // The search city is added only when one is set (not -1) and it is not already tracked, so
        // no id appears twice.
        if (cityIdInSearch != -1 && cityIdInSearch !in cityIds) cityIds.add(cityIdInSearch)
        // Putting -1 at index 0 makes the current location the first entry, e.g. tracked [12, 40]
        // becomes [-1, 12, 40].
        cityIds.add(0, -1)
        // A city with no data in the view model gets an empty name but keeps its slot, so
        // cityNames stays index-aligned with cityIds.
        val cityNames = cityIds.map {
            if (it == -1) getString(R.string.now_location)
            else viewModel.getCityDataByCityId(it)?.city?.name ?: ""
        }
        // Both lists go to the handler so that a picked index can be mapped back to its city id.
        ListSelectDialog(cityNames, CitySelectionHandler(cityIds, cityNames, this))
            .show(parentFragmentManager, "pushCityId")
    }
}
