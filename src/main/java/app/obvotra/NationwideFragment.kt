/*
 * Shows a nationwide list of the primary cities' weather from the activity-scoped
 * WeatherViewModel. onCreate starts the fetch once per fragment instance, while onViewCreated
 * builds a new adapter for each view and observes the list with that view's lifecycle. Tapping a
 * city broadcasts a page selection within the app, shows the spinner, and posts
 * LeaveNationwideRunnable to run 420 ms later.
 */
package app.obvotra

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.adapter.NationwideWeatherAdapter
import com.mixerbox.weather.R
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class NationwideFragment : Fragment() {
    lateinit var backButton: View
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar

    init {
        println("NationwideFragment init")
    }

    var cityIds: List<Int> = listOf(
        633,
        990,
        258,
        728,
        773,
        0,
        1118,
        1336,
        1439,
        1474,
        1663,
        1706)

    lateinit var viewModel: WeatherViewModel
    /**
     * Set when the fetch is started in onCreate.
     */
    var startTime = 0L
    lateinit var adapter: NationwideWeatherAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Density is only logged here; it is null when the fragment has no context.
        val density = context?.resources?.displayMetrics?.density
        println("density $density")


        println("NationwideFragment onCreate")
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)
        // Fetched in onCreate, so recreating only the view does not fetch again.
        viewModel.callApiPrimaryCityWeather()
        startTime = System.currentTimeMillis()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        println("NationwideFragment onCreateView")
        return inflater.inflate(R.layout.fragment_nationwide, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        println("NationwideFragment onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        println("NationwideFragment onDestroyView")
    }

    override  fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("NationwideFragment onViewCreated")
        backButton = view.findViewById(R.id.btnBack)
        recyclerView = view.findViewById(R.id.rvNationwide)
        progressBar = view.findViewById(R.id.prgLoading)
        // Hidden until a city is tapped.
        progressBar.visibility = View.INVISIBLE
        backButton.setOnClickListener (NationwideBackClickListener(this))

        // The click sends the tapped city's id in the PARA_PAGE_INDEX extra of a
        // LOCAL_BC_SELECT_VIEW_PAGER broadcast, which reaches only receivers registered with
        // LocalBroadcastManager in this app.
        adapter = NationwideWeatherAdapter(
            clickAction =  { context, cityId ->
                progressBar.visibility = View.VISIBLE
                val showPageIntent = Intent().apply {
                    action = "LOCAL_BC_SELECT_VIEW_PAGER"
                    putExtra("PARA_PAGE_INDEX", cityId)
                }
                LocalBroadcastManager.getInstance(context).sendBroadcast(showPageIntent)
                Handler().postDelayed(LeaveNationwideRunnable(this), 420)
            })
        // cell width in dp, from the screen width in dp
        val sizeCellDp = (getCurrentScreenWidth(requireActivity()) - 16f) / 8f
        // Example: at 360 dp wide, (360 - 16) / 8 = 43 dp per cell, which is 129 px at density 3;
        // the result is cut to whole pixels.
        adapter.cellSizeDp = (sizeCellDp * requireContext().resources.displayMetrics.density).toInt()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // Observed per view, so each new view's adapter is filled with the data already loaded.
        viewModel.liveDataPrimaryCityWeatherList.observe(viewLifecycleOwner, PrimaryCityListObserver(this))
    }
}
