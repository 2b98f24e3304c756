/*
 * Runs the app's single screen: it hosts every page as a fragment and switches pages by showing
 * and hiding fragments that stay added, not by replacing them. At startup it shows a loading
 * spinner, loads cached city data, asks for location permission and reads the last known position,
 * then sends the install-referrer, config and IAA requests and starts the analytics and push SDKs.
 * Location fixes go through requestCurrentLocation into the shared WeatherViewModel and
 * SharedPreferences "User". The permission answer comes back through onRequestPermissionsResult
 * under request code 1453. onStart and onStop share a timestamp that limits how often the rate-app
 * prompt is checked.
 */
package weather.forecast.radar.alert.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.obvotra.CitySearchFragment
import app.obvotra.CitySelectFragment
import app.obvotra.ObvoTraMapFragment
import app.obvotra.InfoFragment
import app.obvotra.MainFragment
import app.obvotra.NationwideFragment
import app.obvotra.SettingFragment
import app.gamecenter.api.AppSettingsClickListener
import app.gamecenter.api.LocationCityObserver
import app.gamecenter.api.LocationDismissListener
import app.gamecenter.api.LocationPermissionClickListener
import app.gamecenter.api.LoginCallback
import app.gamecenter.api.MainNoOpClickListener
import app.gamecenter.api.FineLocationAllowListener
import app.gamecenter.api.FineLocationNotAllowListener
import app.gamecenter.api.BackgroundLocationNotAllowListener
import app.gamecenter.api.RegisterCallback
import app.gamecenter.api.SyncCallback
import app.weather.data.UserPrefs
import app.ui.screen.Screen

import com.android.installreferrer.api.InstallReferrerClient
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.mixerbox.weather.R
import com.tenjin.android.TenjinSDK

import com.onesignal.OneSignal

import app.common.ActivityHelper
import app.common.CommonRegistrar
import app.common.ConfigActivityHolder
import app.common.ConfigParams
import app.common.ConfigResponseHandler
import app.common.DeviceInfo
import lib.common.core.IaaListener
import app.common.IaaPayload
import app.common.IaaResponseHandler
import app.common.InstallReferrerHandler
import app.common.RateAppYesClickListener
import app.common.RateLaterClickListener
import app.common.ReferrerCallback
import app.common.RequestQueueManager
import app.common.TimestampHolder
import app.common.VolleyErrorLogCallback
import app.common.VolleyErrorReporter
import app.common.iaa.ActivityRequest
import app.common.iaa.BaseIaaDialog
import app.common.iaa.IaaPayloadBuilder
import app.util.ActivityUtils

import org.json.JSONArray
import org.json.JSONObject

import java.security.MessageDigest
import java.util.Date

import weather.forecast.radar.alert.fortunebox.gameCenter.GCResponse
import weather.forecast.radar.alert.fortunebox.gameCenter.LoginResponse
import weather.forecast.radar.alert.network.GameCenterRetroInstance
import weather.forecast.radar.alert.network.GameCenterRetroService
import weather.forecast.radar.alert.viewModel.WeatherViewModel
import weather.forecast.radar.alert.widget.FourDaysWeatherWidget
import weather.forecast.radar.alert.widget.NowClockWeatherWidget
import weather.forecast.radar.alert.widget.NowLightWeatherWidget
import weather.forecast.radar.alert.widget.NowWeatherWidget
import weather.forecast.radar.alert.widget.TwoDaysWeatherWidget

/**
 * Keeps one lazily created instance per Screen in the lateinit fields, and currentPage records
 * which page the back key acts on.
 */
class MainActivity : AppCompatActivity() {

    lateinit var viewModel: WeatherViewModel
    lateinit var mainFragment: MainFragment
    lateinit var citySearchFragment: CitySearchFragment
    lateinit var nationwideFragment: NationwideFragment
    lateinit var obvoTraMapFragment: ObvoTraMapFragment
    lateinit var settingFragment: SettingFragment
    lateinit var citySelectFragment: CitySelectFragment
    lateinit var clothInfoFragment: InfoFragment
    lateinit var heatInfoFragment: InfoFragment
    lateinit var pm25InfoFragment: InfoFragment
    lateinit var pgStartApp: ProgressBar
    lateinit var fragmentContainer: ConstraintLayout
    lateinit var locationRequest: LocationRequest
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Set by showFragment and hideFragment and read by onBackPressed; it must match the fragment
     * actually on top, or the back key will hide or pop the wrong page.
     */
    var currentPage = Screen.MAIN
    /**
     * Only read and cleared in onRequestPermissionsResult, where a true value allows the
     * go-to-settings dialog after a refusal.
     */
    var askedForLocationPermission = false
    var gemAddCount = 2

    companion object {
        /**
         * Fallback position in the info type list when a broadcast carries a type index past its
         * end.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Registered on LocalBroadcastManager in onCreate for "LOCAL_SHOW_INFO_FRAGMENT", so only
     * senders inside this process reach it; unregistered in onDestroy.
     */
    val infoBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra or a null intent gives type 0 and city 0, which opens the cloth
            // page.
            val type = intent?.getIntExtra("PARA_INFO_TYPE", 0) ?: 0
            val cityId = intent?.getIntExtra("PARA_CITY_ID", 0) ?: 0
            val infoTypeList = listOf(Screen.INFORMATION_CLOTH, Screen.INFORMATION_HEAT, Screen.INFORMATION_PM25)
            // Maps 0, 1 and 2 to cloth, heat and PM2.5; for example type 5 is not below the list
            // size of 3, so it falls back to index 0 and the cloth page is shown.
            val safeIndex = if (type < infoTypeList.size) type else DEFAULT_INDEX
            showFragment(infoTypeList[safeIndex], cityId)
        }
    }

    /**
     * Reverses the startup loading state set in onCreate and then, on API 29 and up, asks once for
     * background location when fine location is already granted but background is not. The "asked"
     * flag is written before the dialog is shown, so the prompt never returns on later calls,
     * whatever the user does with it. The dialog cannot be cancelled, so the user must choose
     * Allow or Not allow.
     */
    fun hideLoadingAndPromptBackgroundLocation() {
        println("loading view hide")
        pgStartApp.visibility = View.INVISIBLE
        fragmentContainer.visibility = View.VISIBLE

        val osVer = Build.VERSION.SDK_INT
        println("Build.VERSION.SDK_INT $osVer")
        // Background location only exists as a separate permission from API 29, so older versions
        // skip the prompt entirely.
        if (Build.VERSION.SDK_INT >= 29 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            val hasAskedBackgroundLocationPermission =
                getSharedPreferences("User", Context.MODE_PRIVATE)?.getBoolean(
                    "HAS_ASK_BACKGROUND_LOCATION_PERMISSION", false
                ) ?: false
            if (!hasAskedBackgroundLocationPermission) {
                getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                    ?.putBoolean("HAS_ASK_BACKGROUND_LOCATION_PERMISSION", true)
                    ?.apply()
                AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.ask_for_location_background_permission))
                    .setPositiveButton(
                        resources.getString(R.string.allow),
                        LocationPermissionClickListener(this)
                    )
                    .setNegativeButton(
                        resources.getString(R.string.not_allow),
                        BackgroundLocationNotAllowListener.INSTANCE
                    )
                    .setCancelable(false)
                    .show()
            }
        }
    }

    /**
     * Pops the fragment back stack once for each count from count down to 1; a count of 0 or less
     * pops nothing. Each pop is queued, not run at once.
     */
    fun popBackStack(count: Int) {
        for (i in count downTo 1) {
            supportFragmentManager.popBackStack()
        }
    }

    public fun saveGameCenterUid(response: LoginResponse) {
        if ("TW" != "JP") {
            return
        }
        val uid = response.uid
        getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
            ?.putInt("UID", uid)
            ?.apply()
        OneSignal.setExternalUserId(response.uid.toString(), null, null)
        println("save gc uid ${response.uid}")
    }

    public fun saveSerialCode(response: GCResponse) {
        if ("TW" != "JP") {
            return
        }
        println("save gc serial_code ${response.serial_code}")
        println("save gc index ${response.start} - ${response.end}")
        if (response.serial_code != "") {
            val serialCode = response.serial_code.substring(startIndex = response.start, endIndex = response.end)
                .toByteArray(Charsets.UTF_8).let {
                    MessageDigest.getInstance("SHA-256").digest(it)
                }.fold("", { str, it -> str + "%02x".format(it) })
            getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                ?.putString("SERIAL_CODE", serialCode)
                ?.apply()
        }
    }

    public fun saveCookieUid(cookieUid: String) {
        if ("TW" != "JP") {
            return
        }
        getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
            ?.putString("COOKIE_UID", cookieUid)
            ?.apply()
        println("gc save cookieUid $cookieUid")
    }

    /**
     * Makes sure the fragment exists and is added (through getFragment), shows it, and records it
     * as the current page. For the nationwide page it also refreshes the primary city's weather,
     * at most once every five minutes.
     */
    public fun showFragment(type: Screen, cityId: Int) {
        val fragment = getFragment(type, cityId)
        // The show transaction is committed separately from the add transaction that getFragment
        // may have queued; both are queued in order, so the add runs before the show.
        supportFragmentManager.beginTransaction().apply {
            show(fragment)
        }.commit()
        if (type == Screen.NATIONWIDE) {
            (fragment as NationwideFragment).apply {
                if (isAdded) {
                    val now = System.currentTimeMillis()
                    // 60 * 5 * 1000 = 300000 ms, so the refresh fires only when more than five
                    // minutes have passed since startTime; for example opening the page 4 minutes
                    // after the last refresh does nothing.
                    if (now - startTime > 60 * 5 * 1000) {
                        viewModel.callApiPrimaryCityWeather()
                        startTime = now
                    }
                }
            }
        }
        currentPage = type
    }

    /**
     * Hides the page without removing it, so the same instance and its state are reused the next
     * time showFragment is called; the current page always falls back to MAIN.
     */
    fun hideFragment(type: Screen) {
        // getFragment also adds the fragment if needed; for the info pages it would also set
        // cityId to 0 here.
        val fragment = getFragment(type, 0)
        supportFragmentManager.beginTransaction().apply {
            hide(fragment)
        }.commit()
        currentPage = Screen.MAIN
    }

    /**
     * Returns the single cached instance for each Screen, creating it on first use, and adds it to
     * the container with a back-stack entry if it is not yet added. Because of this, every page
     * added stays in the container, and later calls only toggle its visibility.
     */
    fun getFragment(type: Screen, cityId: Int): Fragment {
        val fragment = when (type) {
            Screen.MAIN -> if (this::mainFragment.isInitialized) {
                mainFragment
            } else {
                mainFragment = MainFragment()
                mainFragment
            }
            Screen.CITY_SEARCH -> if (this::citySearchFragment.isInitialized) {
                citySearchFragment
            } else {
                // The city search and city select pages both receive ARG_TYPE 0 in their arguments
                // when first created.
                citySearchFragment = CitySearchFragment().apply {
                    arguments = Bundle().apply { putInt("ARG_TYPE", 0) }
                }
                citySearchFragment
            }
            Screen.NATIONWIDE -> if (this::nationwideFragment.isInitialized) {
                nationwideFragment
            } else {
                nationwideFragment = NationwideFragment()
                nationwideFragment
            }
            Screen.CLOUD_RAIN_MAP -> if (this::obvoTraMapFragment.isInitialized) {
                obvoTraMapFragment
            } else {
                obvoTraMapFragment = ObvoTraMapFragment()
                obvoTraMapFragment
            }
            Screen.SETTING -> if (this::settingFragment.isInitialized) {
                settingFragment
            } else {
                settingFragment = SettingFragment()
                settingFragment
            }
            Screen.CITY_SELECT -> if (this::citySelectFragment.isInitialized) {
                citySelectFragment
            } else {
                citySelectFragment = CitySelectFragment().apply {
                    arguments = Bundle().apply { putInt("ARG_TYPE", 0) }
                }
                citySelectFragment
            }
            Screen.INFORMATION_CLOTH -> if (this::clothInfoFragment.isInitialized) {
                clothInfoFragment
            } else {
                // The three info pages share one class and differ only in the index passed to
                // newInstance: 0 cloth, 1 heat, 2 PM2.5, matching the order used in
                // infoBroadcastReceiver.
                clothInfoFragment = InfoFragment.newInstance(0)
                clothInfoFragment
            }.apply {
                // cityId is written on every call, not only on creation, so a reused info page
                // switches to the city that was asked for.
                this.cityId = cityId
            }
            Screen.INFORMATION_HEAT -> if (this::heatInfoFragment.isInitialized) {
                heatInfoFragment
            } else {
                heatInfoFragment = InfoFragment.newInstance(1)
                heatInfoFragment
            }.apply {
                this.cityId = cityId
            }
            Screen.INFORMATION_PM25 -> if (this::pm25InfoFragment.isInitialized) {
                pm25InfoFragment
            } else {
                pm25InfoFragment = InfoFragment.newInstance(2)
                pm25InfoFragment
            }.apply {
                this.cityId = cityId
            }
        }
        // The isAdded check stops a second add of the same instance; each add also pushes one
        // back-stack entry, which is what popBackStack in onBackPressed undoes.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .addToBackStack(null)
                .commit()
        }
        return fragment
    }

    /**
     * Reads the last known location when any location permission is granted and stores it in the
     * view model and in preferences, calling the location city and weather APIs only when the
     * position is new enough to matter. onDone is passed on to callApiLocationWeather, or called
     * right away when no refresh is needed; it is not called when the fix is null. With no
     * permission it asks the system for fine location instead, and the result comes back in
     * onRequestPermissionsResult.
     */
    public fun requestCurrentLocation(isFirstLaunch: Boolean, onDone: (() -> Unit)?) {
        // Any one of fine, coarse or background permission is enough to try for a fix.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // A stored value of -2 is switched to -1 once a location permission is present.
            if (UserPrefs.getOneSignalCityId(this) == -2) {
                UserPrefs.setCityIdForOneSignal(this, -1)
            }
            // On first launch the view model starts from the last saved coordinates, or -1000 for
            // each when none were saved, so the distance check below compares against them.
            if (isFirstLaunch) {
                viewModel.lat =
                    UserPrefs.getOldLat(this, -1000.0f).toDouble()
                viewModel.lon =
                    UserPrefs.getOldLon(this, -1000.0f).toDouble()
            }
            // lastLocation returns the cached fix without starting new updates, and it may be
            // null.
            fusedLocationProviderClient
                .lastLocation
                .addOnSuccessListener(object : OnSuccessListener<Location> {
                    override fun onSuccess(location: Location?) {
                        if (location != null) {
                            Firebase.analytics.logEvent("GetGpsSuccess", null)
                            println("gps success ${location.latitude} ${location.longitude}")
                            // Refresh the location data only when it is stale or the position moved noticeably
                            val currentTime = System.currentTimeMillis()
                            // Inside 300000 ms (five minutes) of the previous fix, an update needs
                            // the sum of the latitude and longitude changes to exceed 0.012
                            // degrees; for example a change of 0.01 in latitude and 0.005 in
                            // longitude gives 0.015 and triggers it, while 0.005 plus 0.005 gives
                            // 0.01 and does not. After five minutes any fix triggers an update.
                            val needUpdate = if (currentTime - viewModel.latLonUpdateTime <= 300000L) {
                                Math.abs(viewModel.lat - location.latitude) +
                                        Math.abs(viewModel.lon - location.longitude) > 0.012
                            } else {
                                true
                            }
                            // The time and coordinates are stored even when no update is needed,
                            // so the next comparison uses this fix.
                            viewModel.latLonUpdateTime = currentTime
                            viewModel.lat = location.latitude
                            viewModel.lon = location.longitude
                            getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                                ?.putFloat("PREF_OLD_LAT", viewModel.lat.toFloat())
                                ?.apply()
                            getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                                ?.putFloat("PREF_OLD_LON", viewModel.lon.toFloat())
                                ?.apply()
                            println("recordTheLanAndLon ${viewModel.lat} ${viewModel.lon}")
                            if (needUpdate) {
                                viewModel.callApiLocationCity(this@MainActivity)
                                viewModel.callApiLocationWeather(onDone)
                            } else {
                                onDone?.invoke()
                            }
                            // Refreshes the city tabs on both success and null fix; mainFragment
                            // is set by the showFragment(Screen.MAIN) call in onCreate before any
                            // location request.
                            mainFragment.refreshCityTabs(-1)
                        } else {
                            Firebase.analytics.logEvent("GetGpsFail", null)
                            println("gps failed")
                            mainFragment.refreshCityTabs(-1)
                        }
                    }
                })
        } else {
            println("gps requestPermissions")
            Firebase.analytics.logEvent("RequestGpsPermission", null)
            // Request code 1453 is the one onRequestPermissionsResult handles for fine location.
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                1453
            )
        }
    }

    /**
     * Main moves the whole task to the back instead of finishing; the nationwide and map pages are
     * hidden so their instances stay alive; every other page pops one back-stack entry, and
     * leaving city select returns to city search, all others to main.
     */
    override fun onBackPressed() {
        if (currentPage == Screen.MAIN) {
            moveTaskToBack(true)
        } else if (currentPage == Screen.NATIONWIDE || currentPage == Screen.CLOUD_RAIN_MAP) {
            hideFragment(currentPage)
        } else {
            popBackStack(1)
            currentPage = if (currentPage == Screen.CITY_SELECT) {
                Screen.CITY_SEARCH
            } else {
                Screen.MAIN
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        println("activity onCreate")
        // Saved fragments are not restored: the screens are added afresh below and kept in their
        // fields, so restored copies would lie under them.
        println("app country TW")
        // Saved fragments are not restored: the screens are added afresh below and kept in their
        // fields, so restored copies would lie under them.
        super.onCreate(null)

        //check game center
        val gameCenterToken = intent.getStringExtra("GameCenterCall")?:""
        println("gc gameCenterToken $gameCenterToken")
        if ("TW" == "JP" && gameCenterToken != "") {
            if (UserPrefs.getLastGetGemTime(this) == 0L) {
                UserPrefs.setLastGetGemTime(this, System.currentTimeMillis() - 1)
            }
            UserPrefs.setGcToken(this, gameCenterToken)
            UserPrefs.setNeedSync(this, true)
            val newUserName = intent.getStringExtra("username")?:""
            val newPassword = intent.getStringExtra("password")?:""
            val oldUserName = UserPrefs.getUserName(this)
            val oldPassword = UserPrefs.getPassword(this)
            println("gc newUserName $newUserName")
            println("gc newPassword ***")
            println("gc oldUserName $oldUserName")
            println("gc oldPassword ***")

            intent.putExtra("username", oldUserName)
            intent.putExtra("password", oldPassword)
            UserPrefs.setUserName(this, newUserName)
            UserPrefs.setPassword(this, newPassword)
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }

        // The main page is added and shown before the views are looked up and before the location
        // code runs, because the location callbacks call mainFragment.
        setContentView(R.layout.activity_main)
        showFragment(Screen.MAIN, 0)

        pgStartApp = findViewById(R.id.pgStartApp)
        fragmentContainer = findViewById(R.id.fragmentContainer)

        // The spinner covers the screen and the fragment container stays hidden until
        // hideLoadingAndPromptBackgroundLocation swaps them back.
        pgStartApp.visibility = View.VISIBLE
        fragmentContainer.visibility = View.INVISIBLE

        // Requests updates every 10 minutes, no faster than every minute, at balanced power
        // accuracy.
        locationRequest = LocationRequest.create()
        locationRequest.setInterval(10 * 60 * 1000L)
        locationRequest.setFastestInterval(60 * 1000L)
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Pairs with the unregisterReceiver call in onDestroy; after that the info broadcasts no
        // longer open pages.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(infoBroadcastReceiver,
                IntentFilter("LOCAL_SHOW_INFO_FRAGMENT")
            )

        // The view model must exist before requestCurrentLocation below, which reads and writes
        // its lat, lon and latLonUpdateTime.
        viewModel = ViewModelProvider(this).get(WeatherViewModel::class.java)
        // Cached city data is loaded first so the screen has data before the city list API call
        // answers.
        viewModel.loadAllCityDataFromLocal(this)
        viewModel.callApiAllCityList()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            requestCurrentLocation(isFirstLaunch = true, onDone = null)
        } else {
            // Without permission, the in-app explanation dialog is shown only on the first launch;
            // the flag is saved before the dialog appears. On later launches
            // requestCurrentLocation is called directly, which goes to the system permission
            // request.
            val hasAskedLocationPermission =
                getSharedPreferences("User", Context.MODE_PRIVATE)?.getBoolean(
                    "HAS_ASKED_FINE_LOCATION_PERMISSION", false
                ) ?: false
            if (!hasAskedLocationPermission) {
                getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                    ?.putBoolean("HAS_ASKED_FINE_LOCATION_PERMISSION", true)
                    ?.apply()
                AlertDialog.Builder(this)
                    .setMessage(resources.getString(R.string.ask_for_location_fine_permission))
                    .setPositiveButton(resources.getString(R.string.allow), FineLocationAllowListener.INSTANCE)
                    .setNegativeButton(resources.getString(R.string.not_allow), FineLocationNotAllowListener.INSTANCE)
                    .setOnDismissListener(LocationDismissListener(this))
                    .setCancelable(false)
                    .show()
            } else {
                requestCurrentLocation(isFirstLaunch = true, onDone = null)
            }
        }

        // Clears the cached value held on DeviceInfo before the client info for the config request
        // is built below.
        DeviceInfo.cachedValue = null
        val pref = getSharedPreferences(getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
        val prefInstalledTime = pref.getLong(getString(R.string.pref_key_Installed_Time), -1)
        val currentTime = System.currentTimeMillis()
        // The install time is written only once, when no value exists yet, so it keeps the first
        // launch time.
        if (prefInstalledTime == -1L) {
            pref.edit{putLong(resources.getString(R.string.pref_key_Installed_Time), currentTime)}
        }

        // Referrer and registration work runs only until registration has succeeded once.
        val isSuccessRegister = getSharedPreferences(getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE).getBoolean(getString(R.string.pref_key_IsSuccessRegister), false)
        if (!isSuccessRegister) {
            val containsUTMString = getSharedPreferences(getString(R.string.lib_shared_pref_name),
                Context.MODE_PRIVATE).contains(getString(R.string.pref_key_UTM_String))
            // With no stored UTM string yet, the referrer is read through Google Play's install
            // referrer service, which needs Play services.
            if (!containsUTMString) {
                val referrerCallback = ReferrerCallback(this)
                val playServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                val playServiceStatusName = when (playServiceStatus) {
                    ConnectionResult.SUCCESS -> "SUCCESS"
                    ConnectionResult.SERVICE_MISSING -> "SERVICE_MISSING"
                    ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "SERVICE_VERSION_UPDATE_REQUIRED"
                    ConnectionResult.SERVICE_DISABLED -> "SERVICE_DISABLED"
                    ConnectionResult.SERVICE_INVALID -> "SERVICE_INVALID"
                    ConnectionResult.SERVICE_UPDATING -> "SERVICE_UPDATING"
                    else -> ""
                }
                // Each status other than SUCCESS is logged, and all except SERVICE_UPDATING are
                // reported to the callback as a referrer error named after the status; an unknown
                // status gives an empty name.
                if (playServiceStatus != ConnectionResult.SUCCESS) {
                    Log.w("InstallReferrerUtil", "Google Play Service $playServiceStatusName")
                    if (playServiceStatus != ConnectionResult.SERVICE_UPDATING) {
                        referrerCallback.onReferrerError("no_play_services_$playServiceStatusName")
                    }
                } else {
                    try {
                        // The client is kept on ActivityUtils while the connection runs; the
                        // handler passes its result to referrerCallback.
                        InstallReferrerClient.newBuilder(this).build()
                            .also { ActivityUtils.referrerClient = it }
                            .startConnection(InstallReferrerHandler(referrerCallback))
                    } catch (e: SecurityException) {
                        // A SecurityException and any other exception while connecting are both
                        // reported as referrer errors, the latter with the exception's class name,
                        // so startup continues.
                        Log.e("InstallReferrerUtil", "${e.message}")
                        referrerCallback.onReferrerError("install_referrer_SecurityException")
                    } catch (e: Exception) {
                        Log.e("InstallReferrerUtil", "${e.message}")
                        referrerCallback.onReferrerError("install_referrer_" + e.javaClass.simpleName)
                    }
                }
            } else if (!pref.contains(getString(R.string.pref_key_UTM_String))) {
                val firstInstalledTime = getSharedPreferences(getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE).getLong(getString(R.string.pref_key_Installed_Time), -1)
                val currentTime = System.currentTimeMillis()
                if (firstInstalledTime != -1L && currentTime - firstInstalledTime > 86400000) {
                    CommonRegistrar.register(this, "app")
                }
            } else {
                // A UTM string is already stored but registration has not yet succeeded, so
                // registration is tried again.
                CommonRegistrar.register(this, "app")
            }
        }

        // The config request body is the device client info as JSON, sent by POST through the
        // shared Volley queue; errors only go to the error log callback.
        val clientInfo = DeviceInfo.buildClientInfo(this)
        val configRequestBody = JSONObject(clientInfo)
        Log.d("CommonLib", "GetConfig: requestBody = $configRequestBody")
        val configParams = ConfigParams(true, this, null, true)
        val holder = ConfigActivityHolder(configParams)
        val configRequest = JsonObjectRequest(Request.Method.POST, "https://api.example/prod/client/getconfig", configRequestBody, ConfigResponseHandler(holder), VolleyErrorLogCallback.INSTANCE)
        RequestQueueManager.getInstance(applicationContext).addToQueue(configRequest)

        // Verbose OneSignal logging to logcat, no visual log alerts; initWithContext runs before
        // the app id is set.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        OneSignal.initWithContext(this)
        val oneSignalAppId = if ("TW" == "JP") "ONESIGNAL_APP_ID_JP" else "ONESIGNAL_APP_ID_TW"
        OneSignal.setAppId(oneSignalAppId)

        // Tracked city ids are kept as one comma-separated string; an empty string gives an empty
        // list, and every entry must parse as an integer.
        val trackedCityIdString = getSharedPreferences("User", Context.MODE_PRIVATE)?.getString("PREF_CITY_ID_TRACKED", "") ?: ""
        val trackedCityIdList: MutableList<Int> = if (trackedCityIdString != "") {
            trackedCityIdString.split(",").map { it.toInt() } as MutableList<Int>
        } else {
            ArrayList()
        }

        FlurryAgent.Builder()
            .withDataSaleOptOut(false)
            .withCaptureUncaughtExceptions(true)
            .withIncludeBackgroundSessionsInMetrics(true)
            .withLogLevel(Log.VERBOSE)
            .withPerformanceMetrics(FlurryPerformance.ALL)
            .build(this, if ("TW" == "JP") "FLURRY_API_KEY_JP" else "FLURRY_API_KEY_TW")
        TenjinSDK.getInstance(this, "TENJIN_API_KEY").connect()
        // Tied to this activity's lifecycle, so the observer stops getting updates once the
        // activity is destroyed.
        viewModel.liveDataLocationCity.observe(this, LocationCityObserver(this))

        val iaaListener = object : IaaListener {
            // Ignores a null payload; otherwise dismisses whatever dialog IaaPayloadBuilder
            // currently holds and shows that same dialog again over this activity, dismissing it
            // if showing throws.
            override fun onIaaLoaded(payload: IaaPayload?) {
                if (payload != null) {
                    IaaPayloadBuilder.currentDialog?.dismiss()
                    val iaa = IaaPayloadBuilder.currentDialog
                    if (iaa == null) {
                        Log.e("IaaHandler", "show IAA is called with iaa being null")
                    } else {
                        try {
                            iaa.show(this@MainActivity, BaseIaaDialog.DialogParams(null, true))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            iaa.dismiss()
                        }
                    }
                }
            }
        }
        // Counts every onCreate that gets this far; the stored run count goes up by one each time.
        val runCountPrefs = IaaPayloadBuilder.getPreferences(this)
        val runCount = runCountPrefs.getInt(resources.getString(R.string.pref_key_Run_Count), 0)
        runCountPrefs.edit().putInt(resources.getString(R.string.pref_key_Run_Count), runCount + 1).apply()
        val installAppsPrefs = IaaPayloadBuilder.getPreferences(this)
        // On the first run only, the app ids from resources are saved as a JSON array string and
        // the flag is set so this step is skipped afterwards.
        if (!installAppsPrefs.getBoolean(resources.getString(R.string.pref_key_IsProcessInstallApps), false)) {
            val appIdList = resources.getStringArray(R.array.need_check_app_ids).toList()
            val appIdArray = JSONArray(appIdList)
            val editor = installAppsPrefs.edit()
            editor.putBoolean(resources.getString(R.string.pref_key_IsProcessInstallApps), true)
            editor.putString(resources.getString(R.string.iaa_app_ids), appIdArray.toString())
            editor.apply()
        }
        val activityRequest = ActivityRequest(this, iaaListener)
        run {
            // If building the payload throws, return@run leaves only this block, so no IAA request
            // is sent but onCreate goes on.
            val iaaRequestBody = try {
                IaaPayloadBuilder.buildIaaPayload(this, false, null)
            } catch (e: Exception) {
                return@run
            }
            Log.d("IaaHandler", "GetIaa: requestBody = $iaaRequestBody")
            val activityHelper = ActivityHelper(activityRequest)
            // The response handler wraps activityRequest, whose listener is iaaListener above, so
            // a loaded payload ends in onIaaLoaded.
            val iaaRequest = JsonObjectRequest(Request.Method.POST, "https://api.example/prod/client/getiaa", iaaRequestBody, IaaResponseHandler(activityHelper), VolleyErrorReporter.INSTANCE)
            RequestQueueManager.getInstance(applicationContext).addToQueue(iaaRequest)
        }

        if ("TW" != "JP") {
            return
        }

        //connect game center
        when(intent.getIntExtra("connect_method", -1)) {
            0 -> {
                println("gc connectMethod 0")
                val userName = intent.getStringExtra("username")
                val password = intent.getStringExtra("password")
                intent.getStringExtra("game_center_token")?.let {
                    getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                        ?.putString("GC_TOKEN", it)
                        ?.apply()
                }
                userName?.let {
                    getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                        ?.putString("USER_NAME", it)
                        ?.apply()
                }
                password?.let {
                    getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                        ?.putString("PASS_WORD", it)
                        ?.apply()
                }
            }
            3 -> {
                println("gc connectMethod 3")
                val gameCenterSyncCheck = intent.getStringExtra("game_center_sync_check")
                gameCenterSyncCheck?.let {
                    getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                        ?.putString("GC_TOKEN", it)
                        ?.apply()
                }
                getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                    ?.putBoolean("NEED_SYNC", true)
                    ?.apply()
            }
            else -> {
                println("gc connectMethod null")
            }
        }

        val userName = UserPrefs.getUserName(this)
        val password = UserPrefs.getPassword(this)

        //connect game center
        if (userName != "" && password != "") {
            syncToGameCenter(userName, password)
            if ("TW" == "JP") {
                println("gc logInToGC $userName ***")
                val apiService = GameCenterRetroInstance.buildRetrofit().create(GameCenterRetroService::class.java)
                val requestLogin = apiService.requestLogin(37, packageName, userName, password)
                val realUrl = requestLogin?.request()?.url()
                println("gc url $realUrl")
                requestLogin?.enqueue(LoginCallback(this))
            }
        } else {
            if ("TW" == "JP") {
                println("gc registerToGC")
                val apiService = GameCenterRetroInstance.buildRetrofit().create(GameCenterRetroService::class.java)
                val requestRegister = apiService.requestRegister(37, packageName)
                requestRegister?.enqueue(RegisterCallback(this))
            }
        }

        //load game center uid
        val uid = UserPrefs.getUid(this)
        println("load GC uid: $uid")
        if (uid != -1) {
            OneSignal.setExternalUserId(uid.toString(), null, null)
        }
        val gcConnected = UserPrefs.getGcToken(this) != ""
        if (gcConnected) {
            OneSignal.sendTag("hasConnectedGC", "1")
        }

        UserPrefs.setCityIdInMap(this, 20000)
    }

    /**
     * Handles only request code 1453 for fine location and logs 1454. A grant fetches a location.
     * A refusal with askedForLocationPermission set, when the system will no longer show its own
     * prompt, offers a dialog that opens the app settings. Every refusal path refreshes the city
     * tabs.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1453 -> {
                // An empty result array, which the system can deliver when the request is
                // cancelled, counts as a refusal.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    println("gps granted")
                    Firebase.analytics.logEvent("GpsPermissionGranted", null)
                    requestCurrentLocation(isFirstLaunch = false, onDone = null)
                } else {
                    if (askedForLocationPermission) {
                        // shouldShowRequestPermissionRationale returns false after a permanent
                        // refusal, so the app settings are the only way left to grant it.
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // The flag is cleared before the dialog, so the settings dialog is
                            // offered at most once per time the flag is set.
                            askedForLocationPermission = false
                            println("gps requestPermissions from setting")
                            Firebase.analytics.logEvent("RequestFromSetting", null)
                            AlertDialog.Builder(this)
                                .setMessage(resources.getString(R.string.ask_for_location_permission))
                                .setNegativeButton(
                                    resources.getString(R.string.not_allow),
                                    MainNoOpClickListener.INSTANCE
                                )
                                .setPositiveButton(
                                    resources.getString(R.string.allow),
                                    AppSettingsClickListener(this)
                                )
                                .show()
                            mainFragment.refreshCityTabs(-1)
                            // Returns early so the generic failure logging below is not also
                            // recorded.
                            return
                        }
                    }

                    println("gps non granted")
                    Firebase.analytics.logEvent("GpsPermissionFail", null)
                    mainFragment.refreshCityTabs(-1)
                }
            }
            1454 -> {
                println("gps background granted")
            }
        }
    }

    /**
     * On every resume, an explicit reload broadcast is sent to each of the five widget classes, so
     * each widget receiver gets the action directly.
     */
    override fun onResume() {
        super.onResume()
        println("widget onResume")
        for (widget in arrayOf<Class<*>>(
            TwoDaysWeatherWidget::class.java,
            FourDaysWeatherWidget::class.java,
            NowLightWeatherWidget::class.java,
            NowWeatherWidget::class.java,
            NowClockWeatherWidget::class.java
        )) {
            Intent(this@MainActivity, widget).also {
                it.action = "INTENT_RELOAD_WIDGETS_IMMEDIATELY"
                sendBroadcast(it)
            }
        }
    }

    /**
     * Checks for the rate-app prompt only when this is the first start in the process or more than
     * 180000 ms (three minutes) have passed since the last onStop, so a quick leave and return
     * does not count as a new visit.
     */
    override fun onStart() {
        super.onStart()
        println("commonLib onStart")
        if (TimestampHolder.INSTANCE == null) {
            TimestampHolder.INSTANCE = TimestampHolder()
        }
        val timestampHolder = TimestampHolder.INSTANCE!!
        val currentTime = Date()
        // The timestamp is shared through TimestampHolder.INSTANCE and written by onStop.
        if (timestampHolder.timestamp == null || (currentTime.time - timestampHolder.timestamp!!.time) > 180000) {
            val sharedPref = getSharedPreferences(getString(R.string.lib_shared_pref_name), Context.MODE_PRIVATE)
            val installedCounter = sharedPref.getInt(getString(R.string.pref_key_FirstRateAppCounter), -1)
            val clickNoCounter = sharedPref.getInt(getString(R.string.pref_key_RetryRateAppCounterClickNo), -1)
            val clickYesCounter = sharedPref.getInt(getString(R.string.pref_key_RetryRateAppCounterClickYes), -1)
            val rateAppStatus = sharedPref.getInt(getString(R.string.pref_key_RateAppStatus), 1)
            val rateappCounter = sharedPref.getInt(getString(R.string.pref_key_RetryRateAppNumber), 0)
            // Status 1 shows the prompt once the visit counter reaches the first-rate threshold;
            // for example threshold 5 and counter 5 shows it, counter 4 does not. Status 2 uses
            // the threshold saved after "not now", status 3 the one saved after "OK" and also
            // needs a newer version code than the one saved then. A threshold of -1 never shows,
            // nor does any other status.
            val showRatePrompt: Boolean = when (rateAppStatus) {
                1 -> !(installedCounter == -1 || rateappCounter < installedCounter)
                2 -> !(clickNoCounter == -1 || rateappCounter < clickNoCounter)
                3 -> {
                    val currentVersionCode = ActivityUtils.getVersionCode(this, 0)
                    val versionCodeClickYes = sharedPref.getInt(getString(R.string.pref_key_RateAppYesVersion), 0)
                    !(clickYesCounter == -1 || rateappCounter < clickYesCounter || currentVersionCode <= versionCodeClickYes)
                }
                else -> false
            }
            // isFinishing guards against showing a dialog on an activity that is closing, and the
            // try stops a failed show from crashing onStart.
            if (showRatePrompt && !isFinishing) {
                try {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.commonlib_rate_app_text)
                        .setPositiveButton("   " + getString(R.string.commonlib_ok) + "   ", RateAppYesClickListener(this))
                        .setNegativeButton(R.string.commonlib_not_now, RateLaterClickListener(this))
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val rateappCount = sharedPref.getInt(getString(R.string.pref_key_RetryRateAppNumber), 0)
            // The visit counter goes up on every counted visit, whether or not the prompt was
            // shown.
            sharedPref.edit().putInt(getString(R.string.pref_key_RetryRateAppNumber), rateappCount + 1).apply()
        }
    }

    /**
     * Records the stop time that the next onStart compares against.
     */
    override fun onStop() {
        super.onStop()
        if (TimestampHolder.INSTANCE == null) {
            TimestampHolder.INSTANCE = TimestampHolder()
        }
        val timestampHolder = TimestampHolder.INSTANCE!!
        timestampHolder.timestamp = Date()
    }

    /**
     * Unregisters the receiver registered in onCreate so it does not outlive this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(infoBroadcastReceiver)
    }

    public fun syncToGameCenter(userName: String, password: String) {
        if ("TW" != "JP") {
            return
        }
        val needSync = getSharedPreferences("User", Context.MODE_PRIVATE)?.getBoolean("NEED_SYNC", false) ?: false
        if (needSync) {
            println("gc need sync")
            val gcToken = getSharedPreferences("User", Context.MODE_PRIVATE)?.getString("GC_TOKEN", "")?:""

            val callBack: () -> Unit = {
                getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()
                    ?.putBoolean("NEED_SYNC", false)
                    ?.apply()
            }

            if ("TW" == "JP") {
                println("gc syncToGC")
                val apiService = GameCenterRetroInstance.buildRetrofit().create(GameCenterRetroService::class.java)
                val requestSyncGC = apiService.requestSyncGC(gcToken, 37, packageName, userName, password)
                requestSyncGC?.enqueue(SyncCallback(callBack))
            }
        } else {
            println("gc need not sync")
        }
    }

    public fun addGemToGameCenter() {
        if ("TW" != "JP") {
            return
        }
        if (gemAddCount == 0) {
            return
        }
        gemAddCount -= 1
        println("gc addGemGC $gemAddCount")
        val uid = getSharedPreferences("User", Context.MODE_PRIVATE)?.getInt("UID", -1)?:-1
        val cookieUid = getSharedPreferences("User", Context.MODE_PRIVATE)?.getString("COOKIE_UID", "")?:""
        val serialCode = getSharedPreferences("User", Context.MODE_PRIVATE)?.getString("SERIAL_CODE", "")?:""
        println("gc serialCode $serialCode")
        val apiService = GameCenterRetroInstance.buildRetrofit().create(GameCenterRetroService::class.java)
        val requestAddGem = apiService.requestAddGem(cookieUid, uid, 20, packageName, serialCode)
        requestAddGem?.enqueue(object: retrofit2.Callback<GCResponse> {
            override fun onFailure(call: retrofit2.Call<GCResponse>, t: Throwable) {
                println("gc: addGem fail ${t.message}")
                Firebase.analytics.logEvent("addGemFail", bundleOf("Error" to t.message))
            }
            override fun onResponse(call: retrofit2.Call<GCResponse>, response: retrofit2.Response<GCResponse>) {
                if (response.isSuccessful) {
                    println("gc: addGem response success")
                    val body = response.body() ?: run {
                        println("gc: addGem response null")
                        return
                    }
                    saveSerialCode(body)
                    println("gc: addGem status ${body.status}")
                    println("gc: addGem msg ${body.msg}")
                    if (body.status != "SUCCESS") {
                        addGemToGameCenter()
                        Firebase.analytics.logEvent("addGemMsgFail", bundleOf("Msg" to "${body.msg}"))
                    } else {
                        //success
                        Firebase.analytics.logEvent("addGemSuccess", null)
                    }
                } else {
                    println("gc: addGem response unsuccess")
                    Firebase.analytics.logEvent("addGemUnsuccess", bundleOf("Error" to "${response.raw().code()} ${response.raw().message()}"))
                }
            }
        })
    }
}
