/*
 * Shows one weather index screen for a city: by the branches of bindWeatherInfo, type 0 selects
 * the clothing index, 1 the heat index and any other value PM2.5. newInstance puts the type into
 * the arguments and the cityId setter adds the city to them. onCreate reads both back, then takes
 * the weather either from the view model's location data (cityId -1) or from a per-city LiveData
 * that it observes. onViewCreated binds the views, fills the header and the current-index card,
 * and hands this fragment to listener objects for the tabs, the detail dialog and the back button.
 * selectTab and showDetailDialog change the tab styling and the dialog visibility once the views
 * are bound.
 */
package app.obvotra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.adapter.InfoDetailAdapter
import app.weather.adapter.WeatherInfoAdapter
import app.weather.data.ClothingIndexIcons.clothIconBackgrounds
import app.weather.data.ClothingIndexIcons.heatIconBackgrounds
import app.weather.data.ClothingIndexIcons.heatWhiteIcons
import app.weather.data.ClothingIndexIcons.pm25IconBackgrounds
import app.weather.data.ClothingIndexIcons.pm25WhiteIcons
import app.weather.data.ClothingIndexIcons.washWhiteIcons
import app.weather.data.ClothingIndexTexts.clothedDescribeIds
import app.weather.data.ClothingIndexTexts.heatDescribeIds
import app.weather.data.ClothingIndexTexts.pm25DescribeIds
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mixerbox.weather.R
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.viewModel.WeatherViewModel
import unnamed.WeatherTimeFormatter

class InfoFragment : Fragment() {

    companion object {
        /**
         * Stores only the type under ARG_TYPE; the city id goes into this same Bundle later,
         * through the cityId setter.
         */
        fun newInstance(type: Int): InfoFragment {
            val fragment = InfoFragment()

            val args = Bundle()
            args.putInt("ARG_TYPE", type)
            fragment.arguments = args

            return fragment
        }
    }

    lateinit var btnBack: View
    lateinit var txtTopBarTitle: TextView
    lateinit var txtInfoCityName: TextView
    lateinit var txtInfoTodayDate: TextView
    lateinit var txtInfoNow: TextView
    lateinit var txtLeft: TextView
    lateinit var txtRight: TextView
    lateinit var txtInfoPublishTime : TextView
    lateinit var cardViewNow: CardView
    lateinit var imgInfoIconNow: ImageView
    lateinit var imgMarkLeft: ImageView
    lateinit var imgMarkRight: ImageView
    lateinit var boxBtnLeft: ConstraintLayout
    lateinit var boxBtnRight: ConstraintLayout
    lateinit var rvInfoMain: RecyclerView // 上半部分主要資料區
    lateinit var rvInfoDetail: RecyclerView // 下半部分小詳細資料區
    lateinit var boxBtnInfoDetail: ConstraintLayout

    lateinit var cardViewInfoDetailDialogBg: CardView
    lateinit var cardViewBtnClose: CardView
    lateinit var boxTxtBottom:ConstraintLayout
    /**
     * 0 means the left tab is selected and any other value the right tab; selectTab sets it
     * together with the adapter mode and the tab styling.
     */
    var selectedTab = 0

    lateinit var rvAdapter: WeatherInfoAdapter
    /**
     * Indexed by type, so the order clothes, heat, PM2.5 has to match the branches of
     * bindWeatherInfo.
     */
    var infoTitleIds = listOf<Int>(R.string.info_clothes, R.string.info_heat, R.string.info_pm25)
    var type = 0
    /**
     * The value -1 makes onCreate read viewModel.locationWeather instead of the per-city LiveData
     * map.
     */
    var cityId: Int = 0
        // Kept in the arguments too, so a fragment the system recreates observes the same city.
        set(value) { field = value; arguments?.putInt("ARG_CITY_ID", value) }

    lateinit var viewModel: WeatherViewModel
    /**
     * Taken in onCreate; while it is null, bindWeatherInfo fills only the date and publish-time
     * rows.
     */
    var cityWeather: CityWeatherData? = null

    /**
     * Each branch reads the first hourly value of its index list and uses it to pick a background
     * color, a white icon and a description. An empty list, or a value past the end of any of the
     * three tables, returns from the whole method, because apply is inline. In that case the card
     * stays as inflated.
     */
    fun bindWeatherInfo() {
        // Falls back to the current time in epoch seconds when no daily forecast is loaded or it has
        // no dates, so the date row is never blank.
        val timestamp = cityWeather?.daily?.dt?.getOrNull(0) ?: (System.currentTimeMillis() / 1000).toInt()
        txtInfoTodayDate.text =
            WeatherTimeFormatter.formatTimestamp(timestamp, 5) + " (" +
                     WeatherTimeFormatter.getDayOfWeekName(requireContext(), timestamp)  + ")"
        // When the formatted time is null, a fixed fallback text is shown; the publish suffix is
        // appended either way.
        txtInfoPublishTime.text = "${ WeatherTimeFormatter.formatTimestamp(timestamp, 6) ?: "-- \u65e5 -- \u6642 -- \u5206"}${requireContext().getString(R.string.publish)}"
        when (type) {
            0 -> {
                cityWeather?.hourly?.clothIndexList?.apply {
                    if (size == 0) {
                        return
                    }

                    val clothIndex = get(0)
                    if (clothIndex >= clothIconBackgrounds.size || clothIndex >=
                        washWhiteIcons.size || clothIndex >= clothedDescribeIds.size) {
                        return
                    }

                    cardViewNow.setCardBackgroundColor(
                        requireContext().getColor(clothIconBackgrounds[clothIndex])
                    )
                    imgInfoIconNow.setImageResource(washWhiteIcons[clothIndex])
                    txtInfoNow.text = requireContext().getString(clothedDescribeIds[clothIndex])
                    // Only level 3 uses the info text color; for example, clothIndex 3 gives
                    // txtColorInfo and 2 gives white.
                    txtInfoNow.setTextColor(requireContext().getColor(if (clothIndex == 3) R.color.txtColorInfo else R.color.white))
                }
            }

            1 -> {
                cityWeather?.hourly?.heat_index?.apply {
                    if (size == 0) {
                        return
                    }

                    val heatIndex = get(0)
                    if (heatIndex >= heatIconBackgrounds.size || heatIndex >= heatWhiteIcons.size || heatIndex >= heatDescribeIds.size) {
                        return
                    }

                    cardViewNow.setCardBackgroundColor(
                        requireContext().getColor(heatIconBackgrounds[heatIndex])
                    )
                    imgInfoIconNow.setImageResource(heatWhiteIcons[heatIndex])
                    txtInfoNow.text = requireContext().getString(heatDescribeIds[heatIndex])
                    // Levels 0 and 1 use the info text color and levels 2 and above use white; for
                    // example, heatIndex 1 gives txtColorInfo.
                    txtInfoNow.setTextColor(requireContext().getColor(if (heatIndex > 1) R.color.white else R.color.txtColorInfo))
                }
            }

            else -> {
                // Every type other than 0 or 1 lands here, so an out-of-range type shows PM2.5;
                // this text is always white.
                cityWeather?.air_hourly?.pm2_5_index?.apply {
                    if (size == 0) {
                        return
                    }

                    val pm25Index = get(0)
                    if (pm25Index >= pm25IconBackgrounds.size ||
                        pm25Index >= pm25WhiteIcons.size || pm25Index >= pm25DescribeIds.size) {
                        return
                    }

                    cardViewNow.setCardBackgroundColor(
                        requireContext().getColor( pm25IconBackgrounds[pm25Index])
                    )
                    imgInfoIconNow.setImageResource(pm25WhiteIcons[pm25Index])
                    txtInfoNow.text = requireContext().getString(pm25DescribeIds[pm25Index])
                    txtInfoNow.setTextColor(requireContext().getColor(R.color.white))
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the type passed to newInstance and the cityId kept with it; with no arguments
        // type stays 0.
        arguments?.apply {
            type = getInt("ARG_TYPE")
            // Without an ARG_CITY_ID key, getInt gives 0. The setter also writes the value back
            // into the same Bundle.
            cityId = getInt("ARG_CITY_ID")
        }
        System.out.println("InfomationFragment onCreate")
        // Scoped to the activity, so the fragments of that MainActivity share one WeatherViewModel
        // and its city map.
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)

        // The location weather is read once here and is not observed.
        if (cityId == -1) {
            cityWeather = viewModel.locationWeather

        } else {
            // Puts an empty LiveData into the map for an unknown city, so the observer below has
            // an entry to attach to and receives whatever is later set on it.
            if (!viewModel.liveDataCityWeatherMap.containsKey(cityId)) {
                viewModel.liveDataCityWeatherMap[cityId] = MutableLiveData<CityWeatherData?>()
            }

            val cityWeatherLiveData = viewModel.liveDataCityWeatherMap[cityId]
            cityWeather = cityWeatherLiveData?.value
            // Observes with the fragment itself as lifecycle owner, starting in onCreate before
            // any view exists.
            cityWeatherLiveData?.observe(this, WeatherDataObserver(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        println("InfomationFragment onCreateView")
        return inflater.inflate(R.layout.fragment_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every lateinit view has to be assigned here before bindWeatherInfo and selectTab run
        // below, since both touch these views.
        btnBack = view.findViewById<View>(R.id.btnBack)
        txtTopBarTitle = view.findViewById<TextView>(R.id.txtTopBarTitle)
        txtLeft = view.findViewById<TextView>(R.id.txtLeft)
        txtRight = view.findViewById<TextView>(R.id.txtRight)
        txtInfoPublishTime=view.findViewById<TextView>(R.id.txtInfoPublishTime)
        txtInfoCityName = view.findViewById<TextView>(R.id.txtInfoCityName)
        txtInfoTodayDate= view.findViewById<TextView>(R.id.txtInfoTodayDate)
        txtInfoNow=view.findViewById<TextView>(R.id.txtInfoNow)
        cardViewNow=view.findViewById<CardView>(R.id.cardViewNow)
        imgInfoIconNow=view.findViewById<ImageView>(R.id.imgInfoIconNow)
        imgMarkLeft = view.findViewById<ImageView>(R.id.imgMarkLeft)
        imgMarkRight = view.findViewById<ImageView>(R.id.imgMarkRight)
        boxBtnLeft = view.findViewById<ConstraintLayout>(R.id.boxBtnLeft)
        boxBtnRight = view.findViewById<ConstraintLayout>(R.id.boxBtnRight)
        boxBtnInfoDetail = view.findViewById<ConstraintLayout>(R.id.boxBtnInfoDetail)
        rvInfoDetail = view.findViewById<RecyclerView>(R.id.rvInfoDetail)
        rvInfoMain = view.findViewById<RecyclerView>(R.id.rvInfoMain)
        cardViewInfoDetailDialogBg = view.findViewById<CardView>(R.id.cardViewInfoDetailDialogBg)
        cardViewBtnClose = view.findViewById<CardView>(R.id.cardViewBtnClose)
        boxTxtBottom=view.findViewById<ConstraintLayout>(R.id.boxTxtBottom)

        // A type of 3 or more leaves the title as inflated.
        if (type < infoTitleIds.size) {
            txtTopBarTitle.text = requireContext().getString(infoTitleIds[type])
        }

        // Uses the main fragment's current-location title when the view model has no city data for
        // cityId.
        txtInfoCityName.text = viewModel.getCityDataByCityId(cityId)?.city?.name ?: (requireActivity() as MainActivity).mainFragment.getNowLocationTitle()

        bindWeatherInfo()

        btnBack.setOnClickListener(MainNavClickListener(this))

        // rvAdapter has to exist before selectTab(0), which sets its mode; it gets the cityWeather
        // held at this point.
        rvAdapter = WeatherInfoAdapter(type)
        rvAdapter.cityWeather = cityWeather

        // 設置rvInfoMain
        selectTab(0)

        with(rvInfoMain) {
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        boxBtnLeft.setOnClickListener(LeftTabClickListener(this))
        boxBtnRight.setOnClickListener(RightTabClickListener(this))


        // Tab labels by type: 0 gives two days and one week, 1 gives one day and one week, 2 gives
        // one day and three days.
        val leftTextIds = listOf(R.string.two_days_future, R.string.one_day_future,R.string.one_day_future)
        val rightTextIds = listOf(R.string.one_week_future, R.string.one_week_future,R.string.three_days_future)

        if (type < leftTextIds.size) {
            txtLeft.text = requireContext().getString(leftTextIds[type])
        }
        if (type < rightTextIds.size) {
            txtRight.text = requireContext().getString(rightTextIds[type])
        }

        boxBtnInfoDetail.setOnClickListener(InfoDetailButtonClickListener(this))
        txtInfoPublishTime.setOnClickListener(PublishTimeClickListener(this))

        // The detail dialog starts hidden; showDetailDialog switches it.
        cardViewInfoDetailDialogBg.visibility = View.INVISIBLE
        cardViewBtnClose.setOnClickListener(InfoDetailCloseClickListener(this))
        cardViewInfoDetailDialogBg.setOnClickListener(InfoDetailBackgroundClickListener(this))
        // The bottom text box appears only on the heat index screen (type 1).
        boxTxtBottom.visibility = if (type == 1) View.VISIBLE
            else View.GONE

        // 設置rvInfoDetail
        val detailAdapter = InfoDetailAdapter(type)
        // The detail list gets its own adapter, built from type alone and without weather data.
        with(rvInfoDetail) {
            layoutManager = LinearLayoutManager(context)
            adapter = detailAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }


    /**
     * Index 0 marks the left tab and any other value marks the right. The selected side gets its
     * mark, txtColor and 14sp text, and the other side gets gray8 and 12sp. For example,
     * selectTab(1) shows imgMarkRight and enlarges txtRight. The adapter mode is set to the same
     * index and the whole list is redrawn.
     */
    fun selectTab(index: Int) {
        selectedTab = index

        rvAdapter.mode = selectedTab
        rvAdapter.notifyDataSetChanged()

        imgMarkLeft.visibility = if (selectedTab == 0) View.VISIBLE
            else View.INVISIBLE
        imgMarkRight.visibility = if (selectedTab == 0) View.INVISIBLE
            else View.VISIBLE

        txtLeft.setTextColor(requireContext().getColor(if (selectedTab == 0) R.color.txtColor
            else R.color.gray8))
        txtRight.setTextColor(requireContext().getColor(if (selectedTab == 0) R.color.gray8
            else R.color.txtColor))

        txtLeft.textSize = if (selectedTab == 0) 14f else 12f
        txtRight.textSize = if (selectedTab == 0) 12f else 14f
    }

    /**
     * Switches the dialog between VISIBLE and INVISIBLE, logging IconDetailShow only when it is
     * shown.
     */
    fun showDetailDialog(show: Boolean) {

        if (show) {
            Firebase.analytics.logEvent("IconDetailShow", null)
        }
        cardViewInfoDetailDialogBg.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}
