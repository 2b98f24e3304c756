/*
 * Shows one city's weather in a pull-to-refresh list, or the device location's weather when cityId
 * is -1. onCreate picks the data source, observes the activity-scoped WeatherViewModel shared with
 * other screens, and starts the first fetch; onViewCreated then builds the views and the adapter.
 * refreshData runs on resume and on swipe, and refetches at most once every five minutes, counted
 * from the last request.
 */
package app.obvotra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.weather.adapter.CityWeatherAdapter
import com.mixerbox.weather.R
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class LocalWeatherFragment : Fragment() {
    @JvmField var cityId: Int = 0
    @JvmField var isTracked = false
    lateinit var recyclerView: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout
    var addToTrackButton: CardView? = null
    lateinit var viewModel: WeatherViewModel
    lateinit var adapter: CityWeatherAdapter
    var cityWeatherData: CityWeatherData? = null
    var lastUpdateTime = 0L

    /**
     * Does nothing until onCreate has set viewModel; manuallyCalled only decides whether a
     * throttled call still clears the spinner.
     */
    fun refreshData(manuallyCalled: Boolean) {
        if (!::viewModel.isInitialized) {
            return
        }
        val currentTime = System.currentTimeMillis()
        println("tryToUpdateData $currentTime $lastUpdateTime ${currentTime - lastUpdateTime}")
        // The window is 300000 ms: a call 200 s after the last request fetches nothing, while one
        // 301 s after fetches again.
        if (currentTime - lastUpdateTime  > 5 * 60 * 1000) {
            println("updateData")
            if (::swipeRefresh.isInitialized ) {
                swipeRefresh.isRefreshing = true
            }
            // The completion stops the spinner, or does nothing when the view was never created.
            val onFetchDataCompletion = if (::swipeRefresh.isInitialized) { { swipeRefresh.isRefreshing = false } } else { {} }

            if (cityId != -1) {
                viewModel.callApiCityWeather(cityId, onFetchDataCompletion)
            } else {
                (requireActivity() as MainActivity).requestCurrentLocation(false, onFetchDataCompletion)
            }

            // The time is stamped when the request starts, not when it finishes.
            lastUpdateTime = currentTime

        } else if (manuallyCalled &&::swipeRefresh.isInitialized ) {
            swipeRefresh.isRefreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument cityId stays 0.
        arguments?.let { arg ->
            cityId = arg.getInt("ARG_CITY_ID")
        }
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)
        println("LocalFragment${cityId}onCreate")
        // The location page observes the location LiveData and requests both the location city and
        // its weather.
        if (cityId == -1) {
            viewModel.liveDataLocationWeather.observe(this, LocationWeatherObserver(this))
            viewModel.callApiLocationCity(requireContext())
            viewModel.callApiLocationWeather()
            // Stamping the time here keeps the onResume that follows from fetching again.
            lastUpdateTime = System.currentTimeMillis()
        } else {
            // A LiveData is put in the map first so the observer has one to attach to before the
            // fetch fills it.
            if (!viewModel.liveDataCityWeatherMap.containsKey(cityId)) {
                viewModel.liveDataCityWeatherMap[cityId] = MutableLiveData()
            }
            viewModel.liveDataCityWeatherMap[cityId]?.observe(this, CityWeatherObserver(this))
            viewModel.callApiCityWeather(cityId)
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_local, container, false)
    }

    override fun onResume() {
        super.onResume()
        println("LocalFragment$cityId onResume")
        refreshData(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rvMain)
        swipeRefresh = view.findViewById(R.id.swMain)
        swipeRefresh.setColorSchemeResources(R.color.swipeRefresh)
        swipeRefresh.setOnRefreshListener (SwipeRefreshListener(this))
        addToTrackButton = view.findViewById(R.id.cardViewBtnAddToTrack)
        addToTrackButton?.setOnClickListener (AddCityClickListener(this))
        // Only the searched city shows the add button (isTracked marks it until it is added); the
        // location page never does.
        addToTrackButton?.visibility = if (cityId != -1 && isTracked) View.VISIBLE else View.GONE

        adapter = CityWeatherAdapter(cityId, cityWeatherData)
        // cell width in dp, from the screen width in dp
        val sizeCellDp = maxOf(55f, (getCurrentScreenWidth(requireActivity()) - 56f) / 6f - 1)
        adapter.dayCellWidth = (sizeCellDp * requireContext().resources.displayMetrics.density).toInt()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }
}
