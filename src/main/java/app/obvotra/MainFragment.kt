/*
 * Shows the main weather screen: a ViewPager2 of per-city LocalWeatherFragment pages with a
 * matching row of text tabs, a bottom button bar, a delete-city confirmation overlay and a gem
 * countdown card. refreshCityTabs builds the city id list from stored preferences, the view
 * model's location and the searched city. When that list has changed it rebuilds the adapter pages
 * and the tab row, and then selects a page. Two local broadcasts drive it after setup: one calls
 * refreshCityTabs again and the other strips the search prefix from the searched city's tab.
 * onViewCreated must run before onResume, because onResume reads mainAdapter and updateGemUi uses
 * the views bound there.
 */
package app.obvotra

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import app.tabs.viewpager.ViewPagerTabBinder
import app.weather.adapter.CityPagerAdapter
import app.weather.data.UserPrefs
import app.ui.screen.Screen
import com.angcyo.tablayout.DslTabLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mixerbox.weather.R
import com.onesignal.OneSignal
import kotlin.math.roundToInt
import weather.forecast.radar.alert.uiClass.DrawableCenterTextView
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.viewModel.WeatherViewModel

class MainFragment : Fragment() {
    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    /**
     * Passes the intent's "PARA_PAGE_INDEX" extra to refreshCityTabs, which matches it against
     * city ids rather than using it as a position; a missing intent or extra falls back to 0.
     */
    val selectPageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshCityTabs(intent?.getIntExtra("PARA_PAGE_INDEX", DEFAULT_PAGE_INDEX) ?: DEFAULT_PAGE_INDEX)
        }
    }

    /**
     * Runs over every current tab; only tabs whose text starts with the search prefix are changed.
     */
    val removeEmojiReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            cityTabViews.forEach { view ->
                val city = view.text as String
                // Only the searched city's tab carries this prefix, and refreshCityTabs gave that
                // tab no long-press handler, so once the prefix is gone it gets the same
                // delete-dialog long press as the tracked cities.
                if (city.startsWith("\uD83D\uDD0D  ")) {
                    view.text = city.replace("\uD83D\uDD0D  ", "")
                    view.setOnLongClickListener { tab ->
                        showDeleteDialog(true,  tab.tag as Int)
                        true
                    }
                }
            }
        }
    }

    lateinit var viewModel: WeatherViewModel
    lateinit var mainAdapter: CityPagerAdapter
    /**
     * Replaced on each refreshCityTabs call; after a rebuild the adapter holds this same list as
     * its cityIds.
     */
    @JvmField var cityIdList: MutableList<Int> = mutableListOf()
    /**
     * Tabs in the order they were added to tabLayout; they are kept so the next rebuild can remove
     * exactly these views.
     */
    @JvmField val cityTabViews: MutableList<TextView> = mutableListOf()
    var lastGetGemTime: Long = 0L
    /**
     * One hour in milliseconds: 1 × 60 × 60 × 1000 = 3,600,000.
     */
    @JvmField var gemCooldownMillis: Long = 1 * 60 * 60 * 1000L
    /**
     * The page the weather bottom button returns to.
     */
    @JvmField var lastSelectedIndex: Int = 0
    val gemCountDownHandler = Handler(Looper.getMainLooper())
    /**
     * Posted through gemCountDownHandler by updateGemUi and removed in onPause.
     */
    val gemCountDownRunnable = RefreshDelayedRunnable(this)

    lateinit var dialogBaseBox: ConstraintLayout
    lateinit var confirmYesBox: ConstraintLayout
    lateinit var confirmNoBox: ConstraintLayout
    lateinit var loadingProgress: ProgressBar
    lateinit var tabLayout: DslTabLayout
    lateinit var viewPager: ViewPager2
    lateinit var dialogTitleText : TextView
    lateinit var weatherTabButton : ImageView
    lateinit var earthquakeTabButton : ImageView
    lateinit var moreTabButton : ImageView
    lateinit var settingTabButton : ImageView
    lateinit var earthquakeTabLabel: TextView
    lateinit var earthquakeTabIcon: ImageView
    lateinit var getGemCard: CardView
    lateinit var gemCountDownCard: CardView
    lateinit var gemCountDownText: TextView
    lateinit var gemCountDownShadow: ImageView
    lateinit var baseBox: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares one WeatherViewModel instance with the
        // activity and with anything else that asks the activity for it.
        viewModel = ViewModelProvider(requireActivity()).get(WeatherViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onResume() {
        super.onResume()
        val prefs = requireContext().getSharedPreferences("User", Context.MODE_PRIVATE)
        // The stored time is reloaded on every resume, so a gem claim recorded elsewhere while
        // paused is reflected before updateGemUi computes the remaining cooldown.
        lastGetGemTime = prefs?.getLong("LAST_GET_GEM_TIME", 0L) ?: 0L
        updateGemUi()
        println("main fragment onResume")
        // Asks every page to refresh; mainAdapter is initialised in onViewCreated, which runs
        // before onResume.
        for (item in mainAdapter.items) {
            item.refreshData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown loop; onResume starts it again.
        gemCountDownHandler.removeCallbacks(gemCountDownRunnable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered again in onViewCreated when the view comes back.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(selectPageReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(removeEmojiReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabLayout = view.findViewById(R.id.tabLocalPos)
        viewPager = view.findViewById(R.id.viewPagerMain)
        weatherTabButton = view.findViewById(R.id.btnBottom0)
        earthquakeTabButton = view.findViewById(R.id.btnBottom1)
        moreTabButton = view.findViewById(R.id.btnBottom2)
        settingTabButton = view.findViewById(R.id.btnBottom3)
        earthquakeTabLabel = view.findViewById(R.id.txtBtnBottom1)
        earthquakeTabIcon = view.findViewById(R.id.imgBtnBottom1)
        // The second bottom entry is shown only in the JP build
        earthquakeTabButton.visibility = if ("TW" == "JP") View.VISIBLE else View.GONE
        earthquakeTabLabel.visibility = if ("TW" == "JP") View.VISIBLE else View.GONE
        earthquakeTabIcon.visibility = if ("TW" == "JP") View.VISIBLE else View.GONE
        getGemCard = view.findViewById(R.id.cardViewBtnGetGem)
        gemCountDownCard = view.findViewById(R.id.cardViewGemCountDown)
        gemCountDownText = view.findViewById(R.id.txtGemCountDown)
        gemCountDownShadow = view.findViewById(R.id.imgGemCountDownShadow)
        baseBox = view.findViewById(R.id.boxBase)
        dialogBaseBox = view.findViewById(R.id.boxDialogBg)
        confirmYesBox = view.findViewById(R.id.boxBtnYes)
        confirmNoBox = view.findViewById(R.id.boxBtnNo)
        loadingProgress = view.findViewById(R.id.prgLoading)
        loadingProgress.visibility = View.INVISIBLE
        dialogTitleText = view.findViewById(R.id.txtDialogTitle)
        // Besides returning the pager to lastSelectedIndex, each tap calls
        // SchedulerHelper().setAlarmAndMessageFn with the current context.
        weatherTabButton.setOnClickListener {
            viewPager.currentItem = lastSelectedIndex
            SchedulerHelper().setAlarmAndMessageFn(requireContext())
        }
        earthquakeTabButton.setOnClickListener {
            if ("TW" == "JP") {
                ActivityCompat.startActivity(requireContext(), Intent(requireContext(), app.weather.earthquake.MainActivity::class.java), null)
            }
        }
        moreTabButton.setOnClickListener {
        }
        view.findViewById<View>(R.id.btnTabSearch).setOnClickListener(SearchTabClickListener(this))
        view.findViewById<View>(R.id.btnTabNation).setOnClickListener(NationTabClickListener(this))
        view.findViewById<View>(R.id.btnTabCloud).setOnClickListener(CloudTabClickListener(this))
        settingTabButton.setOnClickListener {
            (requireActivity() as MainActivity).showFragment(Screen.SETTING, 0)
        }
        // Pages are hosted by childFragmentManager and this fragment's lifecycle, so they belong
        // to this fragment rather than to the activity.
        mainAdapter = CityPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        viewPager.adapter = mainAdapter
        // The same lon > -800 test decides in refreshCityTabs whether the current-location page
        // (id -1) is prepended. Passing -1 here therefore selects that page, at index 0.
        if (viewModel.lon > -800) {
            println("mainfragment resetViewPager")
            refreshCityTabs(-1)
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(selectPageReceiver, IntentFilter("LOCAL_BC_SELECT_VIEW_PAGER"))
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(removeEmojiReceiver, IntentFilter("LOCAL_BC_REMOVE_SEARCH_EMOJI"))

        // Tapping the dimmed background or the No button hides the overlay; 0 is only a
        // placeholder id for the hide path.
        dialogBaseBox.setOnClickListener {
            showDeleteDialog(false, 0)
        }

        confirmNoBox.setOnClickListener {
            showDeleteDialog(false, 0)
        }

        // Local to this view instance, so the count starts again at 0 whenever the view is
        // recreated. On the tenth tap of the countdown card, and on every tap after it, the
        // get-gem card is shown and enabled and the countdown card is hidden.
        var getGemClickCount = 0
        gemCountDownCard.setOnClickListener {
            getGemClickCount++
            if (getGemClickCount >= 10) {
                getGemCard.visibility = View.VISIBLE
                getGemCard.scaleX = 1f
                getGemCard.scaleY = 1f
                getGemCard.isEnabled = true
                gemCountDownCard.visibility = View.INVISIBLE
            }
        }

        // Only acts while the countdown card is invisible: the card shrinks to 90% and is
        // disabled, which blocks further taps until updateGemUi or the ten-tap path re-enables it.
        getGemCard.setOnClickListener {
            if (gemCountDownCard.visibility == View.INVISIBLE) {
                getGemCard.scaleX = 0.9f
                getGemCard.scaleY = 0.9f
                getGemCard.isEnabled = false
            }
        }
    }

    /**
     * Builds the list in this order: current location (-1) first when available, then tracked ids,
     * then the searched city last. Pages and tabs are rebuilt only when that list differs from the
     * adapter's; the page whose id equals showedCityId is selected either way.
     */
    fun refreshCityTabs(showedCityId: Int) {
        val cityIdInSearch = UserPrefs.getCityIdInSearch(requireContext())
        cityIdList = UserPrefs.getTrackedCityIds(requireContext())
        println("kakalan")
        println(cityIdList)
        if (viewModel.lon > -800) {
            cityIdList.add(0, -1)
        }
        if (cityIdInSearch != -1) {
            cityIdList.add(cityIdInSearch)
            // -2 from getOneSignalCityId is the only case where the searched city is recorded with
            // OneSignal.sendTag and stored for OneSignal, so this happens at most until a value is set.
            if (UserPrefs.getOneSignalCityId(requireContext()) == -2) {
                UserPrefs.setCityIdForOneSignal(requireContext(), cityIdInSearch)
                OneSignal.sendTag("cityId", cityIdInSearch.toString())
            }
        }
        // A default city id is used only when no location, tracked or searched city produced any
        // entry.
        if (cityIdList.size == 0 ) {
            cityIdList.add(0, if ("TW" == "JP") 633 else 100000)
        }
        var showedPageIndex = -1

        // No break, so if an id appears twice the last index wins; showedPageIndex stays -1 when
        // nothing matches.
        for (index in cityIdList.indices) {
            if (cityIdList[index] == showedCityId) {
                showedPageIndex = index
            }
        }

        // Kotlin != on lists compares elements in order, so an unchanged list skips the whole
        // rebuild, and the existing pages, tabs and listeners stay as they are.
        if (cityIdList != mainAdapter.cityIds) {
            mainAdapter.cityIds = cityIdList

            // The items list is rebuilt in cityIds order from the itemsById cache, so the page
            // order always follows the tab order built below.
            mainAdapter.items.clear()
            for (cityId in mainAdapter.cityIds) {
                // Fragments are cached by city id and reused, so a city that stays in the list
                // keeps its LocalWeatherFragment across rebuilds.
                if (mainAdapter.itemsById[cityId] == null) {
                    val bundle = Bundle()
                    bundle.putInt("ARG_CITY_ID", cityId)
                    val fragment = LocalWeatherFragment()
                    fragment.arguments = bundle
                    mainAdapter.itemsById[cityId] = fragment
                }
                mainAdapter.items.add(mainAdapter.itemsById[cityId]!!)
            }

            mainAdapter.searchedCityId = cityIdInSearch
            for (cityId in mainAdapter.cityIds) {
                mainAdapter.itemsById[cityId]?.let { item ->
                    val isTracked = cityId == mainAdapter.searchedCityId && cityId != -1
                    item.isTracked = isTracked
                    item.addToTrackButton?.let { btn ->
                        btn.visibility = if (isTracked) View.VISIBLE else View.GONE
                    }
                }
            }
            mainAdapter.notifyDataSetChanged()
            println("showedPageIdx notifyDataSetChanged")

            // The selection is reset to the first tab before the old tab views are removed, so it
            // does not point at a view that is about to go.
            tabLayout.setCurrentItem(0, false);
            for (view in cityTabViews) {
               tabLayout.removeView(view)
            }
            cityTabViews.clear()
            val prefs = requireContext().getSharedPreferences("User", Context.MODE_PRIVATE)
            // This inner value, read directly from the "PREF_CITY_ID_IN_SEARCH" preference,
            // shadows the one read at the top and is what the tab decoration below compares
            // against.
            val cityIdInSearch = prefs?.getInt("PREF_CITY_ID_IN_SEARCH", -1) ?: -1
            for (cityId in cityIdList) {
                // The current-location tab uses DrawableCenterTextView, so it can show a left icon
                // next to its title; city tabs use the city name, falling back to the location
                // title when the view model has no data for that id.
                val tabView: TextView = if (cityId == -1) DrawableCenterTextView(requireContext()) else TextView(requireContext())
                tabView.tag = cityId
                tabView.text = if (cityId != -1) viewModel.getCityDataByCityId(cityId)?.city?.name ?: getNowLocationTitle() else getNowLocationTitle()
                // Screen size in dp
                val metrics = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
                val sizePoint = Point()
                sizePoint.x = (metrics.widthPixels / metrics.density).roundToInt()
                sizePoint.y = (metrics.heightPixels / metrics.density).roundToInt()
                // Each tab is first offered an equal share of the screen width in dp.
                val shareWidth = sizePoint.x.toFloat() / cityIdList.size
                // Tab width in dp: an equal share of the screen, but at least the minimum for its label
                val minTabWidth = if (cityId == -1) 174f else if (tabView.text.length <= 7) 150f else 174f
                // Example: on a 360 dp wide screen with 3 cities the share is 120 dp, so a
                // 6-letter city name gets 150 dp and the location tab gets 174 dp. The tab row
                // then becomes wider than the screen.
                val tabWidth = maxOf(shareWidth, minTabWidth)
                // Converts the dp width back to pixels; at a density of 2.0, 150 dp becomes 300
                // px, and the fraction is dropped by toInt.
                tabView.width = (tabWidth * requireContext().resources.displayMetrics.density).toInt()
                tabView.height = (requireContext().resources.displayMetrics.density * 60f).toInt()
                tabView.gravity = Gravity.CENTER
                tabView.textSize = 14f
                tabView.typeface = Typeface.DEFAULT_BOLD
                tabView.setTextColor(requireContext().getColor(R.color.whiteAlpha))
                // The location tab gets the precision icon and vertical-only centering; the
                // searched city gets the prefix that removeEmojiReceiver later strips.
                if (cityId == -1) {
                    tabView.gravity = Gravity.CENTER_VERTICAL
                    tabView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_precision_left, 0, 0, 0)
                } else if (cityId == cityIdInSearch && cityId != -1) {
                    tabView.text = "\uD83D\uDD0D  " + tabView.text
                }
                // Only tracked cities get a long press that opens the delete dialog; neither the
                // location tab nor the searched tab has one.
                if (cityId != cityIdInSearch && cityId != -1) {
                    tabView.setOnLongClickListener { tab ->
                        showDeleteDialog(true,  tab.tag as Int)
                        true
                    }
                }
                tabLayout.addView(tabView)
                cityTabViews.add(tabView)
            }
            // Indicator and text styling are applied after all tabs are added, so every tab in
            // this rebuild gets the same select and deselect colours and sizes.
            tabLayout.tabIndicator.indicatorDrawable = requireContext().getDrawable(R.drawable.ic_rect)
            tabLayout.tabIndicator.indicatorEnableFlow = true
            tabLayout.tabIndicator.indicatorHeight = 18
            tabLayout.tabLayoutConfig?.let {
                it.tabSelectColor = requireContext().getColor(R.color.white)
                it.tabDeselectColor = requireContext().getColor(R.color.whiteAlpha)
                it.tabTextMinSize = resources.getDimension(R.dimen.textSize14)
                it.tabTextMaxSize = resources.getDimension(R.dimen.textSize16)
            }
            tabLayout.tabLayoutConfig?.tabEnableTextColor = true
            tabLayout.tabLayoutConfig?.tabEnableTextSize = true
            tabLayout.invalidate()

            // Links the pager and the tab row for this rebuild.
            ViewPagerTabBinder(viewPager, tabLayout)

            // All tabs are reset to the deselected colour after binding.
            for (view in cityTabViews) {
                view.setTextColor(requireContext().getColor(R.color.whiteAlpha))
            }

            println("showedPageIdx tab")
        }
        println("cityIdList " + cityIdList)
        println("showedPageIdx " + showedPageIndex)
        // The page is set through a handler with a 5 ms delay rather than right away, so it runs
        // after this call returns and after the adapter and tab changes above.
        if (showedPageIndex != -1) {
            Handler().postDelayed({
                viewPager.currentItem = showedPageIndex
            }, 5)
        }
    }

    /**
     * Hides all gem UI when no "GC_TOKEN" is stored and returns without posting, which ends the
     * countdown chain. Otherwise it shows either the ready card or the countdown card.
     */
    fun updateGemUi() {
        println("setGemUi")
        val gameCenterToken: String = requireContext().getSharedPreferences("User", Context.MODE_PRIVATE)?.getString("GC_TOKEN", "")
            ?: ""
        if (gameCenterToken == "") {
            gemCountDownCard.visibility = View.INVISIBLE
            gemCountDownShadow.visibility = View.INVISIBLE
            getGemCard.visibility = View.INVISIBLE
            return
        }

        getGemCard.scaleX = 1f
        getGemCard.scaleY = 1f

        val nowTime = System.currentTimeMillis()
        // Ready once the cooldown has fully passed. With the default lastGetGemTime of 0 it is
        // ready at once; a claim at time T becomes ready at T + 3,600,000 ms.
        val isCountDownReady = if (lastGetGemTime + gemCooldownMillis <= nowTime) true else false
        gemCountDownCard.visibility =  if (isCountDownReady) View.INVISIBLE else View.VISIBLE
        gemCountDownShadow.visibility = if (isCountDownReady) View.INVISIBLE else View.VISIBLE
        getGemCard.visibility =   if (isCountDownReady) View.VISIBLE else View.INVISIBLE
        if (isCountDownReady) {
            getGemCard.isEnabled = true
        } else {
            // Integer division drops the millisecond part, so 754,999 ms left shows as 754 s.
            val countDownDuration = ((lastGetGemTime + gemCooldownMillis) - nowTime) / 1000
            var countDownMin = (countDownDuration / 60).toString()
            // countDownMin holds whole minutes and countDownSec the remaining seconds,
            // zero-padded. With 754 s left this shows "12:34"; at 3600 s it shows
            // "60:00".
            var countDownSec = (countDownDuration % 60).toString()
            if (countDownSec.count() == 1) {
                countDownSec = "0" + countDownSec
            }
            gemCountDownText.text = countDownMin + ":" + countDownSec

            // Re-runs itself once a second while the cooldown is active, so the label ticks down;
            // the chain stops when the cooldown is ready, no token is stored or the fragment pauses.
            gemCountDownHandler.postDelayed(gemCountDownRunnable, 1000)
        }
    }

    /**
     * Shows or hides the confirmation overlay. The title is filled in both cases, using an empty
     * name when the view model has no data for the id.
     */
    fun showDeleteDialog(isShow: Boolean, cityId: Int) {
        dialogBaseBox.visibility = if (isShow) View.VISIBLE else View.GONE
        val cityName = viewModel.getCityDataByCityId(cityId)?.city?.name?: ""
        dialogTitleText.text = requireContext().getString(R.string.ask_if_delete_city).replace("{name}", cityName)
        if (isShow) {
            Firebase.analytics.logEvent("RemoveCity", null)

            // The Yes listener is replaced on every show, so confirming always removes the city
            // whose tab opened this dialog.
            confirmYesBox.setOnClickListener(RemoveCityClickListener(this, cityId))
        }
    }

    /**
     * Builds the current-location tab label, adding the view model's accurate place name on a
     * second line only when that name is not empty.
     */
    fun getNowLocationTitle(): String {
        var nowLocationTitle = resources.getString(R.string.now_location)
        if (viewModel.locationCityAccurateName != "") {
            nowLocationTitle += "\n" + viewModel.locationCityAccurateName
        }
        return nowLocationTitle
    }
}
