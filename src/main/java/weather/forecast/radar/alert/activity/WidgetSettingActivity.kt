/*
 * Configures one home-screen widget by letting the user pick a display style and a city, then
 * stores both in the "User" preferences under keys suffixed with the widget ID. onCreate builds
 * the choices: tracked city IDs, plus an optional current-location entry (-1) and a trailing
 * add-new entry (-2), with cityNames kept index-aligned to cityIds. Click listener objects and
 * city fragments call back into setWidgetCity and saveWidgetSettings. saveWidgetSettings records
 * the widget in a comma-joined ID list, redraws it through WeatherWidgetProvider, returns the
 * widget ID to the host when needed, and closes the screen.
 */
package weather.forecast.radar.alert.activity

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mixerbox.weather.R
import app.weather.adapter.StyleListAdapter
import app.obvotra.CitySearchFragment
import app.obvotra.CitySelectFragment
import app.gamecenter.api.WidgetCitySelectClickListener
import app.gamecenter.api.WidgetFinishClickListener
import app.gamecenter.api.WidgetSettingClickListener
import app.weather.data.UserPrefs
import weather.forecast.radar.alert.viewModel.WeatherViewModel
import weather.ui.widget.task.WeatherWidgetProvider

class WidgetSettingActivity : AppCompatActivity() {
    // 天気ウィジェットのスタイル番号
    private var selectedStyle: Int = DEFAULT_INDEX

    // 選択肢の都市ID
    @JvmField var cityIds: MutableList<Int> = mutableListOf()

    // 選択肢の都市名
    @JvmField var cityNames: MutableList<String> = mutableListOf()

    // ウィジェットに設定する都市ID
    @JvmField var cityId: Int = -1

    /**
     * Holds -1 until onCreate reads the widget ID from the launch extras; saveWidgetSettings uses
     * it in every preference key it writes.
     */
    private var appWidgetId = -1

    /**
     * True when another screen of the app opened this activity rather than the widget host, which
     * decides whether a result is returned on save.
     */
    private var isActivity: Boolean = false

    lateinit var btnBack: View

    lateinit var widgetStyleList: RecyclerView
    lateinit var styleAdapter: StyleListAdapter

    lateinit var cityNameView: TextView
    lateinit var cityNameBox: ConstraintLayout

    lateinit var confirmButton: CardView

    lateinit var viewModel: WeatherViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_setting)

        // Local city data is loaded first so that the name lookups later in onCreate and in
        // saveWidgetSettings can find cities.
        viewModel = ViewModelProvider(this).get(WeatherViewModel::class.java).also {
            it.loadAllCityDataFromLocal(this)
        }

        isActivity = this.intent?.extras?.getBoolean("INTENT_EXTRA_FROM_ACTIVITY") ?: false
        // Without extras, the ID falls back to AppWidgetManager.INVALID_APPWIDGET_ID.
        appWidgetId = this.intent?.extras?.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        btnBack = findViewById(R.id.btnBack)
        widgetStyleList = findViewById(R.id.rvWidgetStyle)
        cityNameView = findViewById(R.id.txtCityName)
        cityNameBox = findViewById(R.id.boxCityNameContent)
        confirmButton = findViewById(R.id.cardViewBtnConfirm)

        btnBack.setOnClickListener(WidgetFinishClickListener(this))
        confirmButton.setOnClickListener(WidgetSettingClickListener(this))


        selectedStyle = DEFAULT_INDEX
        // The adapter starts on the default style and reports each tap back through this lambda,
        // so selectedStyle always holds the latest choice.
        styleAdapter = StyleListAdapter(selectedStyle) {
            selectedStyle = it
        }

        widgetStyleList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = styleAdapter
        }

        cityId = -1

        val prefs = getSharedPreferences("User", Context.MODE_PRIVATE)
        val locationCityId = prefs?.getInt("PREF_CITY_ID_LOCATION", -1) ?: -1

        val locationCurName = UserPrefs.getLocationName(this@WidgetSettingActivity)
        val cityIdInSearch = UserPrefs.getCityIdInSearch(this)
        cityIds = UserPrefs.getTrackedCityIds(this)

        // A city being viewed in search is offered as a choice too, added only once.
        if (cityIdInSearch != -1 && !cityIds.contains(cityIdInSearch))
            cityIds.add(cityIdInSearch)

        // 現在地の都市IDが地域の範囲に合う時だけ先頭へ移動します
        if (locationCityId != -1) {
            if ("TW" == "JP") {
                if (locationCityId < 100000) {
                    cityIds.remove(locationCityId)
                    cityIds.add(0, locationCityId)
                }
            } else {
                // remove followed by add(0) leaves the location city exactly once, at the front,
                // even if it was not tracked before.
                if (locationCityId >= 100000) {
                    cityIds.remove(locationCityId)
                    cityIds.add(0, locationCityId)
                }
            }
        }

        var enableLocationPermission = false
        if (
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        )
            enableLocationPermission = true

        if (enableLocationPermission)
            // -1 stands for the current location; it goes in front of everything else only when at
            // least one location permission is granted.
            cityIds.add(0, -1)


        // Since cityId was just reset to -1, the label starts as the current-location text when
        // permission exists, or the location-search text otherwise.
        var cityName: String =
            when (cityId) {
                -1 -> when {
                    enableLocationPermission -> resources.getString(R.string.now_location)
                    else -> resources.getString(R.string.location_search)
                }
                else -> viewModel.getCityDataByCityId(cityId)?.city?.name ?: ""
            }

        cityNameView.text = cityName

        // Each ID gets the saved location name if it equals the location city ID, else the view
        // model's city name, falling back to the current-location text.
        cityNames = cityIds.map {
            when (it) {
                locationCityId -> locationCurName
                else -> viewModel.getCityDataByCityId(it)?.city?.name
                    ?: resources.getString(R.string.now_location)
            }
        }.toMutableList()

        // The add-new entry goes last in both lists so that indices in cityIds and cityNames still
        // match.
        cityIds.add(-2) // 新增地區項目


        cityNames.add(resources.getString(R.string.add_new_location))

        cityNameBox.setOnClickListener(WidgetCitySelectClickListener(this))

        Firebase.analytics.logEvent("StartSettingWidget", null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // This request code triggers a save whatever the grant results are.
            1454 -> saveWidgetSettings()
        }
    }

    fun saveWidgetSettings() {
        // Keys end in the widget ID, so each placed widget keeps its own style and city; each
        // write is a separate asynchronous apply.
        getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()?.putInt("PREF_WIDGET_STYLE$appWidgetId", selectedStyle)?.apply()
        getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()?.putInt("PREF_CITY_ID_IN_WIDGET$appWidgetId", cityId)?.apply()

        val appWidgetProviderInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId)
        if (appWidgetProviderInfo != null) {
            // The widget's initial layout identifies its type for the analytics event name;
            // unknown layouts log only the generic event.
            val tag = when (appWidgetProviderInfo.initialLayout) {
                R.layout.widget_now_weather -> "Now1"
                R.layout.widget_now_light_weather -> "Now2"
                R.layout.widget_two_days_weather -> "2Days"
                R.layout.widget_four_days_weather -> "4Days"
                R.layout.widget_now_clock_weather -> "Clock"
                else -> ""
            }
            if (tag != "") {
                Firebase.analytics.logEvent("FinishSettingWidget_$tag", null)
            }
            println("widget finish setting with type $tag")
        }

        Firebase.analytics.logEvent("FinishSettingWidget", null)

        // An empty stored string gives an empty list; otherwise "3,7" parses to [3, 7].
        var allAppWidgetIdsString = getSharedPreferences("User", Context.MODE_PRIVATE)?.getString("PREF_ALL_APP_WIDGET_IDS", "") ?: ""
        val allAppWidgetIdList: MutableList<Int> =
            if (allAppWidgetIdsString == "")
                mutableListOf()
            else
                allAppWidgetIdsString.split(',').map { e -> Integer.parseInt(e) }.toMutableList()

        print("widget allAppWidgetIdList")
        allAppWidgetIdList.forEach { e -> print(" $e") }
        println()
        // Adding the ID only when absent keeps the list free of duplicates if a widget is
        // configured twice.
        if (!allAppWidgetIdList.contains(appWidgetId))
            allAppWidgetIdList.add(appWidgetId)

        // The list is joined back with commas, e.g. [3, 7] plus widget 9 becomes "3,7,9".
        allAppWidgetIdsString = ""
        allAppWidgetIdList.forEach { e ->
            if (allAppWidgetIdsString != "")
                allAppWidgetIdsString += ","
            allAppWidgetIdsString += e
        }
        getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()?.putString("PREF_ALL_APP_WIDGET_IDS", allAppWidgetIdsString)?.apply()

        val cityName = viewModel.getCityDataByCityId(cityId)?.city?.name ?: ""
        // The city name is stored next to the ID; when the view model has no entry, such as for
        // -1, an empty string is saved.
        getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()?.putString("PREF_CITY_NAME_IN_WIDGET$appWidgetId", cityName)?.apply()

        // The widget is redrawn right away with the new settings instead of waiting for the next
        // scheduled update.
        WeatherWidgetProvider.updateWidgetView(AppWidgetManager.getInstance(this), this@WidgetSettingActivity, appWidgetId, false)

        // The widget host expects RESULT_OK with the widget ID to keep a newly placed widget, so
        // this result is set only for host launches.
        if (!isActivity) {
            val resultIntent = Intent()
            resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultIntent)
        }

        this.finish()
    }

    /**
     * cityId changes only here after onCreate, so whatever was last chosen is what
     * saveWidgetSettings stores.
     */
    fun setWidgetCity(selectedCityId: Int, cityName: String) {
        cityNameView.text = cityName
        cityId = selectedCityId
        println("setWidgetCity $cityId $cityName")
    }

    /**
     * add stacks the search fragment on top of what is already in the container, and the
     * back-stack entry lets Back remove it.
     */
    fun showCityFragment() {
        CitySearchFragment
            .newInstance(1)
            .let {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentContainer, it)
                    .addToBackStack(null)
                    .commit()
            }
    }

    /**
     * replace removes the current fragment in the container first; the type argument 1 matches the
     * value given to the search fragment.
     */
    fun openCitySelect() {
        val citySelectFragment = CitySelectFragment().apply {
            arguments = Bundle().apply { putInt("ARG_TYPE", 1) }
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, citySelectFragment)
            addToBackStack(null)
            commit()
        }
    }

    companion object {
        // 默認天氣風格索引
        const val DEFAULT_INDEX = 0
    }

}
