/*
 * Keeps home-screen weather widgets up to date. It takes widget broadcasts, keeps a
 * comma-separated list of known widget ids in the "User" preferences, and decides for each widget
 * whether to fetch new weather or redraw from an in-memory cache. updateWidgetView limits network
 * calls to one per city every 5000 ms. It resolves location widgets (city id -1) through the last
 * known location and geocoding, then starts one of three AsyncTask classes; their results fill
 * cityWeatherCache and redraw every widget showing the same city. populateViews builds the
 * RemoteViews from preferences, cache and the chosen style, attaches the reload and open-app click
 * intents, and pushes the result to AppWidgetManager.
 */
package weather.ui.widget.task

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.weather.data.StyleRegistry
import app.weather.data.UserPrefs
import app.weather.data.WeatherIconMap
import app.weather.data.WeatherTextMap
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mixerbox.weather.BuildConfig
import com.mixerbox.weather.R
import unnamed.WeatherTimeFormatter
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.dataClass.DailyWeatherData
import weather.forecast.radar.alert.network.WeatherRetroInstance
import weather.forecast.radar.alert.network.WeatherRetroService
import weather.forecast.radar.alert.widget.FourDaysWeatherWidget
import weather.forecast.radar.alert.widget.NowClockWeatherWidget
import weather.forecast.radar.alert.widget.NowLightWeatherWidget
import weather.forecast.radar.alert.widget.NowWeatherWidget
import weather.forecast.radar.alert.widget.TwoDaysWeatherWidget
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Implementation of App Widget functionality.
 */
open class WeatherWidgetProvider : AppWidgetProvider() {

    /**
     * Both lifecycle hooks only log; neither clears nor seeds the stored widget id list or the
     * weather cache.
     */
    override fun onDisabled(context: Context) {
        println("widget onDisabled")
    }

    override fun onEnabled(context: Context) {
        println("widget onEnabled")
    }

    /**
     * Handles the custom reload actions on top of the standard dispatch. The reload button's
     * broadcast, built in populateViews, arrives here as INTENT_RELOAD_WIDGETS with the widget id
     * extra.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Lets AppWidgetProvider route standard widget broadcasts such as update, enabled and
        // disabled to onUpdate, onEnabled and onDisabled before the custom handling below runs.
        super.onReceive(context, intent)
        println("widget onReceive ${intent?.action}")
        if (context == null) {
            println("widget onReceive context null")
            return
        }
        // Reads the single-widget id extra. The system update broadcast puts its ids in the plural
        // EXTRA_APPWIDGET_IDS extra, so for that broadcast this usually yields
        // INVALID_APPWIDGET_ID.
        val appWidgetId = intent!!.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        // Every action except the immediate reload needs a concrete widget id; without one, only
        // the dispatch done by super above takes effect.
        if ("INTENT_RELOAD_WIDGETS_IMMEDIATELY" != intent.action
            && appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return
        }
        println("widget onReceive $appWidgetId")
        val action = intent.action
        if ("INTENT_RELOAD_WIDGETS" == action) {
            // Registers the tapped widget's id in PREF_ALL_APP_WIDGET_IDS so that later onUpdate
            // passes redraw it even when the system hands over no ids. Example: with "3,7" stored,
            // id 9 gives "3,7,9", while id 7 leaves the list unchanged.
            val allAppWidgetIdsString = context.getSharedPreferences(
                "User", Context.MODE_PRIVATE)
                .getString("PREF_ALL_APP_WIDGET_IDS", "") ?: ""
            // An empty string needs its own branch, because splitting it would yield one empty
            // entry instead of an empty list.
            val allAppWidgetIdList = if (allAppWidgetIdsString == "") {
                mutableListOf()
            } else {
                allAppWidgetIdsString.split(",").map { it.toInt() }.toMutableList()
            }
            print("widget allAppWidgetIdList")
            for (id in allAppWidgetIdList) {
                print(" $id")
            }
            println("")
            if (!allAppWidgetIdList.contains(appWidgetId)) {
                allAppWidgetIdList.add(appWidgetId)
            }
            // Rejoins the ids with commas and no trailing separator, the format that the parsing
            // here and in onUpdate expects.
            var newString = ""
            for (id in allAppWidgetIdList) {
                if (newString != "") {
                    newString += ","
                }
                newString += id.toString()
            }
            context.getSharedPreferences(
                "User", Context.MODE_PRIVATE)
                .edit()
                ?.putString("PREF_ALL_APP_WIDGET_IDS", newString)
                ?.apply()
        }
        // The reload action passes true, which makes updateWidgetView hide the reload image and
        // show it again a second later; a plain update passes false.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == action ||
            "INTENT_RELOAD_WIDGETS" == action) {
            updateWidgetView(AppWidgetManager.getInstance(context),
                context, appWidgetId, "INTENT_RELOAD_WIDGETS" == action)
        }
        if ("INTENT_RELOAD_WIDGETS" == action) {
            println("widgetUpdateByBtn")
            // Counted only for the reload-button action, after the redraw has been started.
            Firebase.analytics
                .logEvent("widgetUpdateByBtn", null)
        }
        // An empty id array makes onUpdate redraw exactly the ids already stored in preferences.
        if ("INTENT_RELOAD_WIDGETS_IMMEDIATELY" == intent.action) {
            onUpdate(context, AppWidgetManager.getInstance(context), intArrayOf())
        }
    }

    /**
     * Merges the ids given by the system with the stored list and redraws each one. The merged
     * list is not written back; only onReceive saves new ids.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        println("widget onUpdate start")
        val allAppWidgetIdsString = context.getSharedPreferences("User",
            Context.MODE_PRIVATE).getString("PREF_ALL_APP_WIDGET_IDS", "") ?: ""
        val allAppWidgetIdList = if (allAppWidgetIdsString == "") {
            mutableListOf()
        } else {
            allAppWidgetIdsString.split(",").map { it.toInt() }.toMutableList()
        }
        print("widget allAppWidgetIdList")
        for (id in allAppWidgetIdList) {
            print(" $id")
        }
        println("")
        // Appends ids the stored list lacks, so stored ids come first, then new ones, with no
        // duplicates.
        for (appWidgetId in appWidgetIds) {
            println("widget onUpdate loop $appWidgetId")
            if (!allAppWidgetIdList.contains(appWidgetId)) {
                allAppWidgetIdList.add(appWidgetId)
            }
        }
        for (appWidgetId in allAppWidgetIdList) {
            println("widget onUpdate my loop $appWidgetId")
            // Widgets that show the same city share the per-city throttle, so after the first of
            // them calls the API, the rest within 5000 ms draw from the cache.
            updateWidgetView(appWidgetManager, context, appWidgetId, false)
        }
        println("widget onUpdate end")
    }

    /**
     * doInBackground only enqueues the request for "weather/city/<cityId>" and returns at once,
     * since Retrofit's enqueue is asynchronous. The response goes to CityWeatherCallback, which
     * receives this task and with it updateView.
     */
    class CityWeatherTask(val cityId: Int, val updateView: (CityWeatherData?) -> Unit) : AsyncTask<String?, Any?, Any>() {
        override fun doInBackground(vararg params: String?): Any {
            WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
                .getCityWeather("weather/city/$cityId").enqueue(
                    CityWeatherCallback(
                        0,
                        this
                    )
                )
            return ""
        }

        companion object { const val retryLimit = 3 }
    }

    /**
     * Same pattern for coordinates: requests "weather/loc/" with latitude and longitude as
     * separate arguments and hands this task to LocationWeatherCallback.
     */
    class LocationWeatherTask(val latitude: Double, val longitude: Double, val updateView: (CityWeatherData?) -> Unit) : AsyncTask<String?, Any?, Any>() {
        override fun doInBackground(vararg params: String?): Any {
            WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
                .getLocationWeather("weather/loc/", latitude, longitude).enqueue(
                    LocationWeatherCallback(0, this)
                )
            return ""
        }

        companion object { const val retryLimit = 3 }
    }

    /**
     * Reverse-geocodes through the app's own API at "location/geocoding/reverse". Its updateView
     * receives a city name string, not weather data; updateWidgetView uses it only when the
     * platform Geocoder gives no address.
     */
    class CityNameLookupTask(val latitude: Double, val longitude: Double, val updateView: (String) -> Unit) : AsyncTask<String?, Any?, Any>() {
        override fun doInBackground(vararg params: String?): Any {
            WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java).getLocationCity("location/geocoding/reverse", latitude, longitude).enqueue(
                CityNameCallback(this, 0)
            )
            return ""
        }

        companion object { const val retryLimit = 3 }
    }

    companion object {
        /**
         * Weather data per city id, with -1 as the key for device-location widgets. Entries are
         * written only after a successful fetch and read by populateViews; the map lives only as
         * long as the process, so after a restart widgets show no weather until a fetch succeeds.
         */
        var cityWeatherCache: MutableMap<Int, CityWeatherData?> = mutableMapOf()

        /**
         * Draws cached data when the city was fetched recently; otherwise it fetches and redraws
         * all widgets of that city from the callbacks. The nested redraws run this same method
         * with false.
         */
        fun updateWidgetView(appWidgetManager: AppWidgetManager,
                             context: Context, appWidgetId: Int, needToHideImgReload: Boolean) {
            println("widget tryToUpdateView $appWidgetId")
            // A widget with no stored city falls back to -1 and follows the device location.
            val cityId = UserPrefs.getCityIdInWidget(context, appWidgetId,-1)
            val newCallTime = System.currentTimeMillis()
            val lastCallTime = context.getSharedPreferences("User", Context.MODE_PRIVATE)
                                    .getLong("PREF_WIDGET_LAST_API_CALLING_TIME$cityId", 0)
            val sinceLastCall = newCallTime - lastCallTime
            // A call within 5000 ms, five seconds, of the last recorded fetch for this city reuses
            // the cache.
            val needToCallApi = sinceLastCall > 5000
            println("widget sinceLastCall: $sinceLastCall")
            println("widget needToHideImgReload $needToHideImgReload")
            // Logs a late update only when an earlier call exists and at least 2,000,000 ms (about
            // 33 minutes) have passed since it.
            if (lastCallTime > 0 && sinceLastCall >= 2000000) {
                // Minutes are rounded down to a multiple of ten and capped at 180. Example:
                // 2,700,000 ms is 45 minutes; 45 / 10 = 4, times 10 gives "40". A five-hour gap
                // gives "180".
                var diff = (sinceLastCall / (1 * 60 * 1000) / 10).toInt() * 10
                if (diff > 180) diff = 180
                println("widgetUpdateLate")
                Firebase.analytics.logEvent(
                    "widgetUpdateLate",
                    Bundle().apply { putString("GapInMin", diff.toString()) }
                )
                if (needToHideImgReload) {
                    println("widgetUpdateLateByBtn")
                    Firebase.analytics.logEvent(
                        "widgetUpdateLateByBtn",
                        Bundle().apply { putString("GapInMin", diff.toString()) }
                    )
                }
            }
            // initialLayout tells which widget kind this id belongs to; with no provider info the
            // update ends without drawing.
            val layoutId = appWidgetManager.getAppWidgetInfo(appWidgetId)?.initialLayout
            if (layoutId == null) {
                println("widget appWidgetId $appWidgetId cannot get layoutId")
                return
            }
            // This one RemoteViews object is reused by every populateViews call in this run,
            // including the delayed redraw and the failure redraws.
            val updateViews = RemoteViews(context.packageName, layoutId)
            if (needToHideImgReload) {
                // With no earlier call recorded, the first draw shows the current time instead of
                // zero.
                val showTime = if (lastCallTime == 0L) newCallTime else lastCallTime
                // The first draw passes 0, which makes the reload image invisible; the delayed
                // redraw passes 1, which shows it again.
                populateViews(appWidgetManager, context, appWidgetId, updateViews, layoutId, cityId, showTime, 0)
                // The delayed redraw runs one second later; only if cached data exists for the city
                // by then does it show the new call time, else it keeps the first draw's time. The
                // Handler is bound to the calling thread's looper.
                Handler().postDelayed({
                    val redrawTime = if (cityWeatherCache[cityId] != null) newCallTime else showTime
                    populateViews(appWidgetManager, context, appWidgetId, updateViews, layoutId, cityId, redrawTime, 1)
                }, 1000)
            }
            // The timestamp is saved before the request starts. Calls for this city in the next
            // 5000 ms, including the redraws the callbacks trigger if the reply arrives in that
            // window, take the cached branch instead of fetching again.
            if (needToCallApi) {
                println("widget call api")
                context.getSharedPreferences("User", Context.MODE_PRIVATE)
                    .edit()
                    ?.putLong("PREF_WIDGET_LAST_API_CALLING_TIME$cityId", newCallTime)
                    ?.apply()
                // Collects every stored widget whose PREF_CITY_ID_IN_WIDGET matches, read directly
                // with the same -1 default, so widgets with no stored city join the location
                // group. The callbacks below capture this list.
                val allAppWidgetIds = UserPrefs.getAllAppWidgetIds(context)
                val appWidgetIdsWithSameCityId = mutableListOf<Int>()
                for (id in allAppWidgetIds) {
                    val cityIdInWidget = context.getSharedPreferences(
                        "User", Context.MODE_PRIVATE)
                        .getInt("PREF_CITY_ID_IN_WIDGET$id", -1)
                    if (cityIdInWidget == cityId) {
                        appWidgetIdsWithSameCityId.add(id)
                    }
                }
                // Location widgets first refresh the saved coordinates when coarse location
                // permission is granted, then look up a city name and the weather.
                if (cityId == -1) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val locationManager: LocationManager? =
                            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                        val providers = locationManager?.getProviders(true)
                        if (providers != null) {
                            for (provider in providers) {
                                val lastKnownLocation: Location?
                                lastKnownLocation = locationManager?.getLastKnownLocation(provider)
                                if (lastKnownLocation != null) {
                                    println("widget lastKnownLocation ${lastKnownLocation.latitude} ${lastKnownLocation.longitude} from $provider")
                                    // Coordinates are stored as floats in PREF_OLD_LAT and
                                    // PREF_OLD_LON, so the last saved fix is reused when
                                    // permission is missing or no provider has a fix.
                                    context.getSharedPreferences(
                                        "User",
                                        Context.MODE_PRIVATE
                                    ).edit()
                                        ?.putFloat("PREF_OLD_LAT", lastKnownLocation.latitude.toFloat())
                                        ?.apply()
                                    context.getSharedPreferences(
                                        "User",
                                        Context.MODE_PRIVATE
                                    ).edit()
                                        ?.putFloat("PREF_OLD_LON", lastKnownLocation.longitude.toFloat())
                                        ?.apply()
                                    break
                                } else {
                                    println("widget lastKnownLocation id null from $provider")
                                }
                            }
                        } else {
                            println("widget providers is null")
                        }
                    }
                    // Read back from preferences whether or not a new fix was found; if nothing
                    // was ever saved, both read 0.0, which passes the range check below.
                    val lat = context.getSharedPreferences(
                        "User", Context.MODE_PRIVATE)
                        .getFloat("PREF_OLD_LAT", 0.0f).toDouble()
                    val lon = context.getSharedPreferences(
                        "User", Context.MODE_PRIVATE)
                        .getFloat("PREF_OLD_LON", 0.0f).toDouble()
                    println("widget newLatLon $lat $lon")
                    // Only the name lookup is inside this range check; the weather request after
                    // it runs for any values.
                    if (lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180) {

                        // The JP flavor asks for Japanese names and every other flavor for
                        // traditional Chinese; the retry below uses the opposite locale.
                        // getFromLocation blocks the calling thread until it answers.
                        val geocoder = Geocoder(context, if (BuildConfig.FLAVOR == "JP") Locale.JAPANESE else Locale.TRADITIONAL_CHINESE)
                        var address = listOf<Address>()
                        try {
                            address = geocoder.getFromLocation(lat, lon, 1)
                        } catch (e: IOException) {
                            // An IOException leaves the address list empty, which sends the name
                            // lookup to CityNameLookupTask.
                            Firebase.analytics.logEvent(
                                "geocoderFailed",
                                Bundle().apply { putString("Error", e.message) }
                            )
                        }
                        if (address.isNotEmpty() && address[0] != null) {
                            var saveLocationCityName = address[0].locality ?: ""
                            println("widget get location name directly ${address[0]}")
                            println("widget saveLocationCityName0 $saveLocationCityName")
                            // Names starting with a Latin character are looked up again in the other locale
                            if (saveLocationCityName.isEmpty() || saveLocationCityName[0] < '\u0100') {
                                if (saveLocationCityName.isNotEmpty())
                                    println("saveLocationCityName " + saveLocationCityName[0])
                                val geocoder = Geocoder(context, if (BuildConfig.FLAVOR == "JP") Locale.TRADITIONAL_CHINESE else Locale.JAPANESE)
                                var address = listOf<Address>()
                                try {
                                    address = geocoder.getFromLocation(lat, lon, 1)
                                } catch (e: IOException) {
                                    Firebase.analytics
                                        .logEvent(
                                            "geocoderFailed",
                                            Bundle().apply { putString("Error", e.message) }
                                        )
                                }
                                if (address.isNotEmpty() && address[0] != null)
                                    saveLocationCityName = address[0].locality ?: ""
                            }
                            // The name is saved for all location widgets and each is redrawn.
                            // Those calls see the fresh timestamp and draw from the cache, so they
                            // show the new name with whatever weather is cached.
                            context.getSharedPreferences(
                                "User", Context.MODE_PRIVATE)
                                .edit()
                                ?.putString("PREF_CITY_NAME_LOCATION", saveLocationCityName)
                                ?.apply()
                            for (appWidgetId in appWidgetIdsWithSameCityId) {
                                updateWidgetView(appWidgetManager, context, appWidgetId, false)
                            }
                        } else {
                            // When Geocoder yields no address, the app's API resolves the name;
                            // the lambda saves it and redraws the same widgets once the reply
                            // arrives.
                            CityNameLookupTask(lat, lon) {
                                context.getSharedPreferences(
                                    "User", Context.MODE_PRIVATE
                                )
                                    .edit()
                                    ?.putString("PREF_CITY_NAME_LOCATION", it)
                                    ?.apply()
                                println("widget saveLocationCityName1 $it")
                                println("widget get location name")
                                for (appWidgetId in appWidgetIdsWithSameCityId) {
                                    updateWidgetView(
                                        appWidgetManager,
                                        context,
                                        appWidgetId,
                                        false
                                    )
                                }
                            }.execute(null)
                        }
                    }
                    // On success the data is cached under -1 and every widget of the location
                    // group is redrawn. On failure only this widget is redrawn, with the new call
                    // time and any older cached data.
                    LocationWeatherTask(lat, lon) { data ->
                        if (data != null) {
                            println("widget get new data success")
                            println("widget ${data.daily.weather[0].description}")
                            cityWeatherCache[cityId] = data
                            println("widget updateWidgetsWithSameCityIds ${appWidgetIdsWithSameCityId.size}")
                            for (eachAppWidgetId in appWidgetIdsWithSameCityId) {
                                updateWidgetView(appWidgetManager, context, eachAppWidgetId, false)
                            }
                        } else {
                            println("widget get new data failed")
                            populateViews(appWidgetManager, context, appWidgetId,
                                updateViews, layoutId, cityId, newCallTime)
                        }
                    }.execute(null)
                } else {
                    // Same handling for a fixed city: success caches under cityId and redraws that
                    // city's widgets; failure redraws only this widget.
                    CityWeatherTask(cityId) { data ->
                        if (data != null) {
                            println("widget get new data success")
                            cityWeatherCache[cityId] = data
                            println("widget updateWidgetsWithSameCityIds ${appWidgetIdsWithSameCityId.size}")
                            for (eachAppWidgetId in appWidgetIdsWithSameCityId) {
                                updateWidgetView(appWidgetManager, context, eachAppWidgetId, false)
                            }
                        } else {
                            println("widget get new data failed")
                            populateViews(appWidgetManager, context, appWidgetId, updateViews, layoutId, cityId, newCallTime)
                        }
                    }.execute(null)
                }
            } else {
                // Within the 5000 ms window nothing is fetched; the widget is drawn from the
                // cache, which may hold nothing for this city.
                println("widget old data")
                populateViews(appWidgetManager, context, appWidgetId, updateViews, layoutId, cityId, newCallTime)
            }
        }

        /**
         * Fills the RemoteViews for one widget and pushes them to the widget manager.
         * reloadImgState: 0 hides the reload image, 1 shows it, any other value leaves it
         * unchanged.
         */
        fun populateViews(appWidgetManager: AppWidgetManager, context: Context,
                          appWidgetId: Int, rv: RemoteViews, layoutId: Int,
                          cityId: Int, publishTime: Long, reloadImgState: Int = -1) {

            println("widget updateView appWidgetId $appWidgetId")
            // Fixed-city widgets read their name per widget id, while location widgets share
            // PREF_CITY_NAME_LOCATION; each falls back to a string resource when the key is
            // absent.
            val cityName: String
            if (cityId != -1) {
                cityName = context.getSharedPreferences(
                    "User", Context.MODE_PRIVATE
                )
                    .getString(
                        "PREF_CITY_NAME_IN_WIDGET$appWidgetId",
                        context.getString(R.string.default_city_name)
                    ) ?: context.getString(R.string.default_city_name)

            } else {
                cityName = context.getSharedPreferences(
                    "User", Context.MODE_PRIVATE
                )
                    .getString(
                        "PREF_CITY_NAME_LOCATION",
                        context.getString(R.string.now_location)
                    ) ?: context.getString(R.string.now_location)
            }
            println("widget loadLocationCityName $cityName")
            // A stored empty string, which the geocoding path writes when no locality was found,
            // also shows now_location.
            val shownCityName = if (cityName == "") context.getString(R.string.now_location)
                else cityName
            // Milliseconds are converted to seconds for the WeatherTimeFormatter helpers. An Int of seconds
            // overflows after the year 2038.
            val timestamp = (publishTime / 1000).toInt()
            // The clock layout has no publish-time field, so the date, weekday and city name share
            // txtCityName. "@" in the formatted date is replaced by the weekday name, and two
            // spaces separate it from the city.
            if (layoutId == R.layout.widget_now_clock_weather) {
                val date = WeatherTimeFormatter.formatTimestamp(timestamp, 9)
                rv.setTextViewText(
                    R.id.txtCityName,
                    date?.replace(
                        "@",
                        WeatherTimeFormatter.getDayOfWeekName(
                            context,
                            timestamp
                        )
                    ).toString().plus("  $shownCityName")
                )
            } else {
                rv.setTextViewText(R.id.txtCityName, shownCityName)
            }
            // The reload image changes only for states 0 and 1, so the default -1 keeps whatever
            // the layout defines.
            if (reloadImgState == 0) {
                rv.setViewVisibility(R.id.imgReload, View.INVISIBLE)
            }
            if (reloadImgState == 1) {
                rv.setViewVisibility(R.id.imgReload, View.VISIBLE)
            }
            // Weather fields are set only when the cache holds data for this city; otherwise those
            // views stay as the layout defines them, while name, style and click targets are still
            // applied.
            val data = cityWeatherCache[cityId]
            if (data != null) {
                println("widget updateView start")
                when (layoutId) {
                    R.layout.widget_four_days_weather -> {
                        // The five id lists run in parallel: index i of each belongs to forecast
                        // day i. lastIndex 3 makes populateDaily fill days 0 to 3.
                        val forecastTitles = listOf(R.id.txtTitle0, R.id.txtTitle1, R.id.txtTitle2, R.id.txtTitle3)
                        val forecastIcons = listOf(R.id.imgWeatherIcon0, R.id.imgWeatherIcon1, R.id.imgWeatherIcon2, R.id.imgWeatherIcon3)
                        val forecastMaxes = listOf(R.id.txtTempMax0, R.id.txtTempMax1, R.id.txtTempMax2, R.id.txtTempMax3)
                        val forecastMins = listOf(R.id.txtTempMin0, R.id.txtTempMin1, R.id.txtTempMin2, R.id.txtTempMin3)
                        val forecastPops = listOf(R.id.txtPop0, R.id.txtPop1, R.id.txtPop2, R.id.txtPop3)
                        // The location icon tells device-location widgets (-1) apart from
                        // fixed-city ones.
                        val locationDrawable = if (cityId == -1) R.drawable.icon_precision_small else R.drawable.icon_locate
                        rv.setImageViewResource(R.id.imgLocation, locationDrawable)
                        populateDaily(rv, context, data.daily,
                            forecastTitles, forecastIcons, forecastMaxes,
                            forecastMins, forecastPops, forecastTitles.lastIndex)
                    }
                    // Same as the four-day case with two slots, so lastIndex 1 fills days 0 and 1.
                    R.layout.widget_two_days_weather -> {
                        val forecastTitles = listOf(R.id.txtTitle0, R.id.txtTitle1)
                        val forecastIcons = listOf(R.id.imgWeatherIcon0, R.id.imgWeatherIcon1)
                        val forecastMaxes = listOf(R.id.txtTempMax0, R.id.txtTempMax1)
                        val forecastMins = listOf(R.id.txtTempMin0, R.id.txtTempMin1)
                        val forecastPops = listOf(R.id.txtPop0, R.id.txtPop1)
                        val locationDrawable = if (cityId == -1) R.drawable.icon_precision_small else R.drawable.icon_locate
                        rv.setImageViewResource(R.id.imgLocation, locationDrawable)
                        populateDaily(rv, context, data.daily,
                            forecastTitles, forecastIcons, forecastMaxes,
                            forecastMins, forecastPops, forecastTitles.lastIndex)
                    }
                    R.layout.widget_now_weather -> {
                        val date = WeatherTimeFormatter.formatTimestamp(timestamp, 7)
                        rv.setTextViewText(
                            R.id.txtPublishTime,
                            date?.replace(
                                "@",
                                WeatherTimeFormatter.getDayOfWeekName(
                                    context,
                                    timestamp
                                )
                            ).toString().plus(" ${context.getString(R.string.publish)}")
                        )
                        // Example: a current temp of 23.6 rounds to 24 and is shown as "24℃",
                        // passed through applyRelativeSize with 0.7.
                        rv.setTextViewText(R.id.txtTemp,
                            WeatherTimeFormatter.applyRelativeSize("${data.current.temp.roundToInt()}\u2103", 0.7f))
                        var desc = data.current.weather.description
                        // Only the TW flavor maps descriptions through WeatherTextMap; a
                        // description with no entry is shown unchanged.
                        if (BuildConfig.FLAVOR == "TW") {
                            desc = WeatherTextMap.descriptionMap[desc] ?: desc
                        }
                        rv.setTextViewText(R.id.txtDesc, desc)
                        // An icon code with no mapped drawable leaves the icon view as it was.
                        var iconResourceId = WeatherIconMap.iconResourceMap[data.current.weather.icon]
                        if (iconResourceId != null) {
                            rv.setImageViewResource(R.id.imgWeatherIcon, iconResourceId)
                        }
                        val locationDrawable = if (cityId == -1) R.drawable.icon_precision_small else R.drawable.icon_locate
                        rv.setImageViewResource(R.id.imgLocation, locationDrawable)
                    }
                    // Same as the full now layout, but with no description field.
                    R.layout.widget_now_light_weather -> {
                        val date = WeatherTimeFormatter.formatTimestamp(timestamp, 7)
                        rv.setTextViewText(
                            R.id.txtPublishTime,
                            date?.replace(
                                "@",
                                WeatherTimeFormatter.getDayOfWeekName(
                                    context,
                                    timestamp
                                )
                            ).toString().plus(" ${context.getString(R.string.publish)}")
                        )
                        rv.setTextViewText(R.id.txtTemp, WeatherTimeFormatter.applyRelativeSize("${data.current.temp.roundToInt()}\u2103", 0.7f))
                        var iconResourceId = WeatherIconMap.iconResourceMap[data.current.weather.icon]
                        if (iconResourceId != null) {
                            rv.setImageViewResource(R.id.imgWeatherIcon, iconResourceId)
                        }
                        val locationDrawable = if (cityId == -1) R.drawable.icon_precision_small else R.drawable.icon_locate
                        rv.setImageViewResource(R.id.imgLocation, locationDrawable)
                    }
                    // The clock layout's date already went into txtCityName above, so only
                    // temperature and icon are set here, with the smaller 0.6 factor.
                    R.layout.widget_now_clock_weather -> {
                        rv.setTextViewText(R.id.txtTemp, WeatherTimeFormatter.applyRelativeSize("${data.current.temp.roundToInt()}\u2103", 0.6f))
                        var iconResourceId = WeatherIconMap.iconResourceMap[data.current.weather.icon]
                        if (iconResourceId != null) {
                            rv.setImageViewResource(R.id.imgWeatherIcon, iconResourceId)
                        }
                    }
                }
            }
            // Styling runs whether or not weather data was found. The style index is stored per
            // widget and defaults to 0.
            val prefs = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            val userStyleId = prefs.getInt(
                "PREF_WIDGET_STYLE" + appWidgetId.toString(), 0
            )
            val style = StyleRegistry.styles[userStyleId]
            // Each layout colours only the views it contains; the four-day and two-day layouts
            // also swap their precipitation icons.
            when (layoutId) {
                R.layout.widget_four_days_weather -> {
                    rv.setInt(
                        R.id.boxWidgetBg, "setBackgroundColor",
                        context.getColor(style.background)
                    )
                    for (id in listOf(
                        R.id.txtCityName,
                        R.id.txtTitle0, R.id.txtTitle1, R.id.txtTitle2, R.id.txtTitle3,
                        R.id.txtPop0, R.id.txtPop1, R.id.txtPop2, R.id.txtPop3)
                    ) {
                        rv.setTextColor(id, context.getColor(style.textColor))
                    }
                    for (id in listOf(
                        R.id.txtTempMax0, R.id.txtTempMax1, R.id.txtTempMax2, R.id.txtTempMax3)
                    ) {
                        rv.setTextColor(id, context.getColor(style.maxColor))
                    }
                    for (id in listOf(
                        R.id.txtTempMin0, R.id.txtTempMin1, R.id.txtTempMin2, R.id.txtTempMin3)
                    ) {
                        rv.setTextColor(id, context.getColor(style.minColor))
                    }
                    rv.setImageViewResource(R.id.imgReload, style.reloadIcon)
                    rv.setImageViewResource(R.id.imgIconPop0, style.popIcon)
                    rv.setImageViewResource(R.id.imgIconPop1, style.popIcon)
                    rv.setImageViewResource(R.id.imgIconPop2, style.popIcon)
                    rv.setImageViewResource(R.id.imgIconPop3, style.popIcon)
                }
                R.layout.widget_now_clock_weather -> {
                    rv.setInt(
                        R.id.boxWidgetBg, "setBackgroundColor",
                        context.getColor(style.background)
                    )
                    rv.setTextColor(R.id.txtCityName, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtTemp, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtClock, context.getColor(style.textColor))
                    rv.setImageViewResource(R.id.imgReload, style.reloadIcon)
                }
                R.layout.widget_now_light_weather -> {
                    rv.setInt(
                        R.id.boxWidgetBg, "setBackgroundColor",
                        context.getColor(style.background)
                    )
                    rv.setTextColor(R.id.txtCityName, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtTemp, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtPublishTime, context.getColor(style.textColor))
                    rv.setImageViewResource(R.id.imgReload, style.reloadIcon)
                }
                R.layout.widget_now_weather -> {
                    rv.setInt(
                        R.id.boxWidgetBg, "setBackgroundColor",
                        context.getColor(style.background)
                    )
                    rv.setTextColor(R.id.txtCityName, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtTemp, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtPublishTime, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtDesc, context.getColor(style.descColor))
                    rv.setImageViewResource(R.id.imgReload, style.reloadIcon)
                }
                R.layout.widget_two_days_weather -> {
                    rv.setInt(
                        R.id.boxWidgetBg, "setBackgroundColor",
                        context.getColor(style.background)
                    )
                    rv.setTextColor(R.id.txtCityName, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtTitle0, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtTitle1, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtPop0, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtPop1, context.getColor(style.textColor))
                    rv.setTextColor(R.id.txtTempMax0, context.getColor(style.maxColor))
                    rv.setTextColor(R.id.txtTempMax1, context.getColor(style.maxColor))
                    rv.setTextColor(R.id.txtTempMin0, context.getColor(style.minColor))
                    rv.setTextColor(R.id.txtTempMin1, context.getColor(style.minColor))
                    rv.setImageViewResource(R.id.imgReload, style.reloadIcon)
                    rv.setImageViewResource(R.id.imgIconPop0, style.popIcon)
                    rv.setImageViewResource(R.id.imgIconPop1, style.popIcon)
                    rv.setImageViewResource(R.id.imgReload, style.reloadIcon)
                }
            }
            // The reload intent targets the widget subclass that matches the layout, so its
            // broadcast reaches that receiver's onReceive as INTENT_RELOAD_WIDGETS with this
            // widget's id. An unknown layout gets an intent with no target.
            val intentUpdate = when(layoutId) {
                R.layout.widget_four_days_weather -> Intent(context, FourDaysWeatherWidget::class.java)
                R.layout.widget_two_days_weather -> Intent(context, TwoDaysWeatherWidget::class.java)
                R.layout.widget_now_weather -> Intent(context, NowWeatherWidget::class.java)
                R.layout.widget_now_light_weather -> Intent(context, NowLightWeatherWidget::class.java)
                R.layout.widget_now_clock_weather -> Intent(context, NowClockWeatherWidget::class.java)
                else -> Intent()
            }.apply {
                action = "INTENT_RELOAD_WIDGETS"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            // Using the widget id as request code keeps one PendingIntent per widget; otherwise
            // widgets of the same kind would share one, and FLAG_UPDATE_CURRENT would overwrite
            // its id extra.
            val pendingUpdate = PendingIntent.getBroadcast(
                /* context = */ context,
                /* requestCode = */ appWidgetId,
                /* intent = */ intentUpdate,
                /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT)
            rv.setOnClickPendingIntent(R.id.btnReload, pendingUpdate)

            // Tapping btnWidget opens MainActivity; the widget id is again the request code, as
            // for the reload intent.
            val intentMain = Intent(context, MainActivity::class.java)
            val pendingMain = PendingIntent.getActivity(
                /* context = */ context,
                /* requestCode = */ appWidgetId,
                /* intent = */ intentMain,
                /* flags = */ 0)
            rv.setOnClickPendingIntent(R.id.btnWidget, pendingMain)
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, rv)
        }

        /**
         * Fills forecast slots 0 to lastPosition from parallel arrays in daily. Each field is
         * checked against its own array's length, so a short array leaves later slots of that
         * field as the layout has them. Every id list must hold at least lastPosition + 1 entries.
         */
        @SuppressLint("SetTextI18n")
        private fun populateDaily(rv: RemoteViews, context: Context,
                                  daily: DailyWeatherData,
                                  forecastTitles: List<Int>,
                                  forecastIcons: List<Int>,
                                  forecastMaxes: List<Int>,
                                  forecastMins: List<Int>,
                                  forecastPops: List<Int>,
                                  lastPosition: Int) {
            for (i in 0..lastPosition) {
                if (i < daily.dt.size) {
                    // dt entries are seconds and go straight to the formatter; the title is the
                    // formatted date followed by the weekday in parentheses.
                    val seconds = daily.dt[i]
                    val title = WeatherTimeFormatter.formatTimestamp(seconds, 8) +
                        " (" + WeatherTimeFormatter.getDayOfWeekName(context, seconds) + ")"
                    rv.setTextViewText(forecastTitles[i], title)
                }
                if (i < daily.temp.max.size) {
                    rv.setTextViewText(forecastMaxes[i], WeatherTimeFormatter.applyRelativeSize("${daily.temp.max[i].roundToInt()}\u2103", 0.8f))
                }
                if (i < daily.temp.min.size) {
                    rv.setTextViewText(forecastMins[i], WeatherTimeFormatter.applyRelativeSize("${daily.temp.min[i].roundToInt()}\u2103", 0.8f))
                }
                if (i < daily.pop.size) {
                    // pop is a fraction: 0.35 times 100 is 35, shown as "35%".
                    rv.setTextViewText(forecastPops[i], WeatherTimeFormatter.applyRelativeSize("${(daily.pop[i] * 100).roundToInt()}%", 0.8f))
                }
                if (i < daily.weather.size) {
                    // A day whose icon code has no mapped drawable keeps the slot's previous
                    // image.
                    val iconResourceId = WeatherIconMap.iconResourceMap[daily.weather[i].icon]
                    if (iconResourceId != null) {
                        rv.setImageViewResource(forecastIcons[i], iconResourceId)
                    }
                }
            }
        }
    }
}
