/*
 * Lets the user find a city by typing, listing recent searches while the box is empty and up to 50
 * ranked name matches otherwise. The int argument picks the mode: 0 serves MainActivity, where a
 * chosen row is sent out as a local broadcast and the GPS row is shown; any other value treats the
 * host as WidgetSettingActivity and sets the widget's city. Each text change runs
 * afterTextChanged, which rebuilds the adapter's three parallel lists (ids, city names, admin
 * names) from the activity-scoped view model. onViewCreated must bind the views and build the
 * adapter before the watcher is attached, because both paths write those lateinit fields.
 */
package app.obvotra

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.screen.Screen
import app.weather.adapter.CitySearchAdapter
import com.mixerbox.weather.R
import java.util.PriorityQueue
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.activity.WidgetSettingActivity
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class CitySearchFragment: Fragment(), TextWatcher {
    companion object {
        const val ARG_TYPE = "ARG_TYPE"

        /**
         * Stores the mode in the arguments so it survives fragment recreation; onCreate reads it
         * back into searchType.
         */
        fun newInstance(type: Int): CitySearchFragment {
            val fragment = CitySearchFragment()
            fragment.arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            return fragment
        }
    }

    lateinit var btnBack: View
    lateinit var rvCitySearch: RecyclerView
    lateinit var editTxtSearch: AppCompatEditText
    lateinit var boxCitySelect: ConstraintLayout
    lateinit var boxGpsLocation: ConstraintLayout
    lateinit var txtRvTitle: TextView
    lateinit var prgLoading: ProgressBar
    lateinit var gpsIcon: ImageView
    lateinit var rvAdapter: CitySearchAdapter
    lateinit var viewModel: WeatherViewModel
    /**
     * 0 means MainActivity mode; any other value makes the code cast the host to
     * WidgetSettingActivity.
     */
    var searchType = 0
    /**
     * Ids currently listed; in recent mode it is the same list object as rvAdapter.cityIds, in
     * search mode a separate list with the same order.
     */
    var recentCityIds = mutableListOf<Int>()

    /**
     * Hides the keyboard, clears the query and leaves the screen; clearing the text fires
     * afterTextChanged with empty input, which reloads the recent list.
     */
    fun closeSearch() {
        view?.let { v ->
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }
        }

        editTxtSearch.text?.clear()

        // The mode decides which host cast is made, so a wrong searchType throws a
        // ClassCastException here.
        if (searchType == 0) {
            (activity as MainActivity).run {
                popBackStack(1)
                currentPage = Screen.MAIN
            }
        } else
            (activity as WidgetSettingActivity).supportFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            searchType = it.getInt(ARG_TYPE)
        }

        // The ViewModel is scoped to the activity, so the city list is shared with the host's other
        // screens.
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_city_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnBack = view.findViewById(R.id.btnBack)
        rvCitySearch = view.findViewById(R.id.rvCitySearch)
        editTxtSearch = view.findViewById(R.id.editTxtSearch)
        boxCitySelect = view.findViewById(R.id.boxCitySelect)
        txtRvTitle = view.findViewById(R.id.txtRvTitle)
        boxGpsLocation = view.findViewById(R.id.boxGpsLocation)
        prgLoading = view.findViewById(R.id.prgLoading)
        gpsIcon = view.findViewById(R.id.imgIconGpsLocation)
        with (gpsIcon) { setColorFilter(requireContext().getColor(R.color.locate)) }
        // Stays hidden until a row is tapped; both row callbacks make it visible.
        prgLoading.visibility = View.INVISIBLE

        btnBack.setOnClickListener(CloseSearchClickListener(this))

        // Mode 0 broadcasts the chosen id as PARA_PAGE_INDEX and posts CloseSearchRunnable 420 ms
        // later; the other mode hands the id and name (empty if the id is unknown) to the widget
        // settings and closes at once.
        rvAdapter = if (searchType == 0) {
            CitySearchAdapter { ctx: Context, cityId: Int ->
                prgLoading.visibility = View.VISIBLE
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                    Intent("LOCAL_BC_SELECT_VIEW_PAGER").putExtra("PARA_PAGE_INDEX", cityId)
                )
                Handler().postDelayed(CloseSearchRunnable(this), 420)
            }
        } else {
            CitySearchAdapter { _: Context, cityId: Int ->
                prgLoading.visibility = View.VISIBLE
                (activity as WidgetSettingActivity).setWidgetCity(
                    cityId, viewModel.getCityDataByCityId(cityId)?.city?.name ?: ""
                )
                closeSearch()
            }
        }

        rvCitySearch.layoutManager = LinearLayoutManager(rvCitySearch.context)
        rvCitySearch.adapter = rvAdapter
        rvCitySearch.addItemDecoration(DividerItemDecoration(rvCitySearch.context, DividerItemDecoration.VERTICAL))

        // Must come after the adapter is assigned, since it writes the adapter's lists.
        loadRecentSearches()

        if (searchType == 0)
            boxCitySelect.setOnClickListener(CitySelectClickListener(this))
        else
            boxCitySelect.setOnClickListener {
                (requireActivity() as WidgetSettingActivity).openCitySelect()
            }

        boxGpsLocation.setOnClickListener(CurrentLocationClickListener(this))
        // The current-location row is offered only in MainActivity mode.
        boxGpsLocation.visibility = if (searchType == 0) View.VISIBLE else View.GONE

        // Attached last, so no text change can reach afterTextChanged before rvAdapter exists.
        editTxtSearch.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        println("afterTextChanged $s")
        val input = s.toString()

        if (input == "") {
            loadRecentSearches()
            return
        }

        txtRvTitle.text = requireContext().getString(R.string.search_result)
        boxCitySelect.visibility = View.GONE

        // The title and hidden city-select box are already applied, so with no city list loaded
        // the previous rows stay on screen.
        if (viewModel.allCityList == null) return

        // Orders by score alone; ties between equal scores come out in no set order.
        class CityScoreComparator<T: Comparable<T>>: Comparator<Triple<Int, T, Int>> {
            override fun compare(t1: Triple<Int, T, Int>, t2: Triple<Int, T, Int>)= compareValues(t1.first, t2.first)
        }
        // lowest score on top, so the 50 best matches are kept
        val priorityQueue = PriorityQueue(50, CityScoreComparator<Int>())

        val len = viewModel.allCityList!!.arrayData.size
        for (cityIndex in 0 until len) {
            // Fields 0 to 2 are city spellings and 3 to 5 admin spellings; the winning index picks
            // which spelling is shown in brackets below.
            val cityData = viewModel.allCityList!!.arrayData[cityIndex]
            // city fields rank one above admin fields
            val scoreList = arrayListOf(
                searchScore(input, cityData.city?.name         ) + 1,
                searchScore(input, cityData.city?.katakana     ) + 1,
                searchScore(input, cityData.city?.hiragana     ) + 1,
                searchScore(input, cityData.admin?.name        )    ,
                searchScore(input, cityData.admin?.katakana    )    ,
                searchScore(input, cityData.admin?.hiragana    )    ,
            )
            // Strict < keeps the earliest field on ties: city name 2+1=3 and admin name 3 gives
            // maxScore 3 at position 0. If no field scores above 0 the city is skipped.
            var maxScore = 0
            var maxScorePos = 0
            for (fieldIndex in scoreList.indices)
                if (maxScore < scoreList[fieldIndex]) maxScore = scoreList[fieldIndex].also { maxScorePos = fieldIndex }

            if (maxScore > 0)
                priorityQueue.add(Triple(maxScore, cityData.id, maxScorePos))
            // Adding then dropping the head keeps the 50 highest: a 51st entry scoring 2 evicts a
            // queued 1.
            if (priorityQueue.size > 50)
                priorityQueue.remove()
        }

        // display adapter
        recentCityIds = mutableListOf()
        // Fresh lists replace the adapter's, so recentCityIds no longer aliases rvAdapter.cityIds
        // in this mode.
        rvAdapter.rowKind = CitySearchAdapter.SEARCH_RES
        rvAdapter.cityIds = mutableListOf()
        rvAdapter.cityNames = mutableListOf()
        rvAdapter.adminNames = mutableListOf()
        // The queue drains lowest score first, so the lists fill in ascending order until the
        // reversal below.
        while (!priorityQueue.isEmpty()) {
            val item = priorityQueue.remove()
            val cityId = item.second
            val matchField = item.third

            recentCityIds.add(cityId)
            rvAdapter.cityIds.add(cityId)

            var cityName = viewModel.getCityDataByCityId(cityId)?.city?.name ?: ""
            // Field 1 or 2 won, so the matched kana spelling is appended; fields 0 and 3 add
            // nothing.
            if (matchField == 1) cityName += " (" + viewModel.getCityDataByCityId(cityId)?.city?.katakana + ")"
            if (matchField == 2) cityName += " (" + viewModel.getCityDataByCityId(cityId)?.city?.hiragana + ")"
            rvAdapter.cityNames.add(cityName)

            var adminName = viewModel.getCityDataByCityId(cityId)?.admin?.name ?: ""
            // Fields 4 and 5 mark the admin spelling in the same way.
            if (matchField == 4) adminName += " (" + viewModel.getCityDataByCityId(cityId)?.admin?.katakana + ")"
            if (matchField == 5) adminName += " (" + viewModel.getCityDataByCityId(cityId)?.admin?.hiragana + ")"
            rvAdapter.adminNames.add(adminName)
        }
        // highest score first
        recentCityIds.reverse()
        rvAdapter.cityIds.reverse()
        rvAdapter.cityNames.reverse()
        rvAdapter.adminNames.reverse()
        rvAdapter.notifyDataSetChanged()
    }

    /**
     * Rebuilds the list from the comma-separated ids saved under PREF_SEARCH_RESULT in the "User"
     * preferences.
     */
    fun loadRecentSearches() {
        // display recent search
        boxCitySelect.visibility = View.VISIBLE
        txtRvTitle.text = requireContext().getString(R.string.search_record)
        val storedString =
            requireContext().getSharedPreferences("User", Context.MODE_PRIVATE)
                ?.getString("PREF_SEARCH_RESULT", "") ?: ""
        // An empty string gives an empty list; any other piece must parse as Int, or toInt throws.
        recentCityIds =
            if (storedString == "") mutableListOf()
            else storedString.split(',').map { it.toInt() }.toMutableList()
        rvAdapter.rowKind = CitySearchAdapter.RECENT
        // Shares the list object with recentCityIds, so a change to either shows in the other.
        rvAdapter.cityIds = recentCityIds
        // An unknown id gets an empty name, keeping the name lists index-aligned with the ids.
        rvAdapter.cityNames = mutableListOf<String>().apply {
            for (cityId in recentCityIds) add(viewModel.getCityDataByCityId(cityId)?.city?.name ?: "")
        }
        rvAdapter.adminNames = mutableListOf<String>().apply {
            for (cityId in recentCityIds) add(viewModel.getCityDataByCityId(cityId)?.admin?.name ?: "")
        }
        rvAdapter.notifyDataSetChanged()
    }
}
