/*
 * Shows a region list where the user picks a city, in one of two modes set by the ARG_TYPE
 * argument. In mode 0 the fragment runs inside MainActivity. Picking a city sends its id as
 * PARA_PAGE_INDEX in a local broadcast with the LOCAL_BC_SELECT_VIEW_PAGER action, then leaves the
 * screen after a delay. In any other mode it runs inside WidgetSettingActivity, hands the city id
 * and name to that activity and leaves at once. The adapter reports title changes and city picks
 * through two lambdas, and the view model is shared with the host activity.
 */
package app.obvotra

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.screen.Screen
import app.weather.adapter.RegionSelectAdapter
import com.mixerbox.weather.R
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.activity.WidgetSettingActivity
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class CitySelectFragment : Fragment() {
    /**
     * Mode flag: 0 selects the MainActivity flow and any other value selects the widget-setting
     * flow.
     */
    var type = 0

    lateinit var rvCitySelect: RecyclerView
    lateinit var btnBack: View
    lateinit var txtTopBarTitle: TextView
    lateinit var prgLoading: ProgressBar
    lateinit var viewModel: WeatherViewModel
    lateinit var rvAdapter: RegionSelectAdapter

    fun navigateBack() {
        // The host activity must match type, because each branch casts to one activity class and
        // the cast throws ClassCastException otherwise.
        when (type) {
            0 -> {
                (activity as MainActivity).apply {
                    popBackStack(2)
                    currentPage = Screen.MAIN
                }
            }

            else -> {
                // Leaves both selection levels of the widget settings.
                (activity as WidgetSettingActivity).apply {
                    supportFragmentManager.popBackStack()
                    supportFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 when the key is absent, so a fragment created without this argument
            // uses the MainActivity flow.
            type = it.getInt("ARG_TYPE")
        }
        // The view model is scoped to the activity, so this fragment shares one WeatherViewModel
        // instance with the activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_city_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnBack = view.findViewById(R.id.btnBack)
        rvCitySelect = view.findViewById(R.id.rvWidgetSetting)
        txtTopBarTitle = view.findViewById(R.id.txtTopBarTitle)
        prgLoading = view.findViewById(R.id.prgLoading)
        // The loading indicator stays hidden until a city is picked, and both pick callbacks show
        // it.
        prgLoading.visibility = View.INVISIBLE

        rvAdapter = if (type == 0) {
            // The title callback treats an empty string as the top level and shows
            // city_select_top_level_title, while any other value is shown as it is.
            RegionSelectAdapter(type, viewModel,
                { data ->
                    txtTopBarTitle.text = if (data == "") resources.getString(R.string.city_select_top_level_title) else data
                },
                { context,cityId ->
                    prgLoading.visibility = View.VISIBLE
                    val intent = Intent()
                    intent.action = "LOCAL_BC_SELECT_VIEW_PAGER"
                    intent.putExtra("PARA_PAGE_INDEX", cityId)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    // Leaving is posted to run 420 ms after the broadcast is sent, not right away.
                    Handler().postDelayed(LeaveCitySelectRunnable(this), 420)
                }
            )
        } else {
            RegionSelectAdapter(type, viewModel,
                { data ->
                    txtTopBarTitle.text = if (data == "") resources.getString(R.string.city_select_top_level_title) else data
                },
                { _,cityId ->
                    prgLoading.visibility = View.VISIBLE
                    val activity = activity as WidgetSettingActivity
                    // If the view model does not know the city id, the name is null and
                    // setWidgetCity gets an empty string.
                    val cityData = viewModel.getCityDataByCityId(cityId)?.city
                    activity.setWidgetCity(cityId, cityData?.name ?: "")

                    // Unlike mode 0, the widget flow leaves immediately with no delay.
                    navigateBack()
                }
            )
        }
        // The level is set before the first updateList call, so the first list is built with level
        // 0.
        rvAdapter.level = 0
        rvCitySelect.layoutManager = LinearLayoutManager(rvCitySelect.context)
        rvCitySelect.adapter = rvAdapter
        rvCitySelect.addItemDecoration(DividerItemDecoration(rvCitySelect.context, DividerItemDecoration.VERTICAL))

        btnBack.setOnClickListener(CityNavClickListener(this))
        // updateList fills the adapter's data first, and notifyDataSetChanged then redraws every
        // row from that data.
        rvAdapter.updateList()
        rvAdapter.notifyDataSetChanged()
    }

    companion object
}
