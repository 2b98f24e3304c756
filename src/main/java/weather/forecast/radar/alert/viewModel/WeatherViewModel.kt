/*
 * Holds the app's city and weather state for the UI. It loads the city catalogue from a bundled
 * raw JSON resource or from the server, and fetches per-city, primary-city and current-location
 * weather through Retrofit. Each request runs asynchronously and publishes its result, or null on
 * failure, to a MutableLiveData field, and logs success or failure to Firebase Analytics. After a
 * city list arrives, setAllCityData filters it to the TW entries and rebuilds the lookup maps that
 * getCityDataByCityId and the region/admin groupings rely on. callApiLocationCity needs lat and
 * lon set first, and it matches the Geocoder locality against a loaded city list before asking the
 * server, so a match saves a network call; weather responses pass through
 * computeHourlyClothPeriod, which derives eight clothing periods from a 48-hour forecast.
 */
package weather.forecast.radar.alert.viewModel

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.format.DateFormat

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.mixerbox.weather.R

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.onesignal.OneSignal

import java.io.IOException
import java.util.Calendar
import java.util.Locale

import kotlin.math.roundToInt

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import weather.forecast.radar.alert.dataClass.CityData
import weather.forecast.radar.alert.dataClass.CityList
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.dataClass.PrimaryCityDailyWeatherList
import weather.forecast.radar.alert.network.WeatherRetroInstance
import weather.forecast.radar.alert.network.WeatherRetroService

class WeatherViewModel : ViewModel() {

    /**
     * Set from the server or the bundled resource; setAllCityData then replaces its arrayData with
     * the TW-only subset.
     */
    var allCityList: CityList? = null
    var locationWeather: CityWeatherData? = null
    var locationCity: CityData? = null

    /**
     * Filled by setAllCityData; the value is a position in the filtered arrayData, so it goes
     * stale if arrayData is replaced without calling setAllCityData again.
     */
    var cityIdCityListIndexMap = mutableMapOf<Int, Int>() // <cityId, cityListDataIndex>
    var allRegionSet = mutableSetOf<String>()
    /**
     * Only cities that have both a region name and an admin name contribute here.
     */
    var regionAdminMap = mutableMapOf<String, MutableSet<String>>() // <region, set<admin>>
    /**
     * Each list follows arrayData order; cities without an admin name are left out.
     */
    var adminCityIdMap = mutableMapOf<String, MutableList<Int>>() // <admin, list<cityid>>

    /**
     * Locality name resolved by callApiLocationCity; empty until a Geocoder or server lookup
     * supplies one.
     */
    var locationCityAccurateName = ""
    /**
     * -1000 lies outside both valid coordinate ranges, so callApiLocationCity treats these
     * defaults as no position yet.
     */
    var lat = -1000.0
    var lon = -1000.0
    var latLonUpdateTime = 0L

    var liveDataOfCityList = MutableLiveData<CityList?>() // all city data
    /**
     * callApiCityWeather only posts to an entry that already exists here, so the caller must put a
     * MutableLiveData for the city id into this map before requesting.
     */
    var liveDataCityWeatherMap = mutableMapOf<Int, MutableLiveData<CityWeatherData?>>() // <CityID, CityWeatherData>
    var liveDataPrimaryCityWeatherList = MutableLiveData<PrimaryCityDailyWeatherList?>()
    var liveDataLocationWeather = MutableLiveData<CityWeatherData?>()
    var liveDataLocationCity = MutableLiveData<CityData?>()


    /**
     * GET all city data from api in need
     * */
    fun callApiAllCityList(){
        val service = WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
        val call = service.getAllCityList("location/cities/all/TW")

        // enqueue runs the request asynchronously; results are published with postValue, which may
        // be called from any thread.
        call.enqueue(object : Callback<CityList> {
            override fun onFailure(call: Call<CityList>, t: Throwable) {
                liveDataOfCityList.postValue(null)
                //firebase
                println("api: AllCityData fail");

                val bundle = Bundle()
                bundle.putString("Error", t.message)
                Firebase.analytics.logEvent("ApiAllCityDataFail", bundle)
            }

            override fun onResponse(call: Call<CityList>, response: Response<CityList>) {
                if(response.isSuccessful) {
                    allCityList = response.body()
                    println("api: AllCityData " + response.body());

                    // A successful response without a body posts nothing, so observers of
                    // liveDataOfCityList keep their previous value.
                    if(allCityList == null) return

                    // Filtering and map rebuilding happen before the post, so observers that read
                    // the maps or call getCityDataByCityId see data matching the posted list.
                    setAllCityData()
                    liveDataOfCityList.postValue(allCityList)
                    println("api: AllCityData response success");
                    //firebase
                    Firebase.analytics.logEvent("ApiAllCityDataSuccess", null)
                }else{
                    liveDataOfCityList.postValue(null)
                    //firebase
                    println("api: AllCityData response fail");
                    val bundle = Bundle()
                    bundle.putString("Error", "${response.raw().code()} ${response.raw().message()}")
                    Firebase.analytics.logEvent("ApiAllCityDataUnsuccess", bundle)
                }
            }

        })
    }

    /**
     * GET city weather from api in need
     * */
    fun callApiCityWeather(cityId:Int, callback : (() -> Unit)? = null) {
        val service =
            WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
        val call = service.getCityWeather("weather/city/$cityId")
        // Both outcomes invoke the optional callback last, after the LiveData post, so a caller
        // can chain work on completion whether the request succeeded or not.
        call.enqueue(object : Callback<CityWeatherData> {
            override fun onFailure(call: Call<CityWeatherData>, t: Throwable) {
                liveDataCityWeatherMap[cityId]?.postValue(null)
                //firebase
                println("api: CityWeather $cityId response fail "+t.message)
                val bundle = Bundle()
                bundle.putString("CityId", cityId.toString())
                bundle.putString("Error", t.message)
                Firebase.analytics.logEvent("ApiCityWeatherFail", bundle)

                callback?.invoke()
            }

            override fun onResponse(call: Call<CityWeatherData>, response: Response<CityWeatherData>) {
                if (response.isSuccessful) {
                    // A null body posts null; otherwise the cloth periods are filled in place on
                    // the object before it is posted.
                    var cityWeather:CityWeatherData? = response.body()?.let{ computeHourlyClothPeriod(it)}
                    liveDataCityWeatherMap[cityId]?.postValue(cityWeather)

                    println("updateData api: CityWeather $cityId response success")
                    //firebase
                    Firebase.analytics.logEvent("ApiCityWeatherSuccess", null)
                } else {
                    liveDataCityWeatherMap[cityId]?.postValue(null)
                    //firebase
                    println("api: CityWeather $cityId response unsuccess "+response.raw().code());
                    val bundle = Bundle()
                    bundle.putString("Error", "${response.raw().code()} ${response.raw().message()}")
                    Firebase.analytics.logEvent("ApiCityWeatherUnsuccess", bundle)
                }

                callback?.invoke()
            }

        })
    }

    /**
     * GET daily weather of the primary city list
     * */
    fun callApiPrimaryCityWeather(){
        val service = WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
        val call = service.getPrimaryCityDailyWeather("weather/cities/primary")

        call.enqueue(object : Callback<PrimaryCityDailyWeatherList> {
            override fun onFailure(call: Call<PrimaryCityDailyWeatherList>, t: Throwable) {
                liveDataPrimaryCityWeatherList.postValue(null)
                //firebase
                System.out.println("api: primaryCityWeather response fail")
                val bundle = Bundle()
                bundle.putString("Error", t.message)
                Firebase.analytics.logEvent("ApiPrimaryCityFail", bundle)
            }

            override fun onResponse(call: Call<PrimaryCityDailyWeatherList>, response: Response<PrimaryCityDailyWeatherList>) {
                if(response.isSuccessful) {
                    // The body is posted as it is and may be null.
                    liveDataPrimaryCityWeatherList.postValue(response.body())
                    //firebase
                    println("api: primaryCityWeather response success");
                    Firebase.analytics.logEvent("ApiPrimaryCitySuccess", null)
                }else{
                    liveDataPrimaryCityWeatherList.postValue(null)
                    //firebase
                    System.out.println("api: primaryCityWeather response unsuccess")
                    val bundle = Bundle()
                    bundle.putString("Error", "${response.raw().code()} ${response.raw().message()}")
                    Firebase.analytics.logEvent("ApiPrimaryCityUnsuccess", bundle)
                }
            }

        })
    }


    /**
     * GET location city via (lat,lon)
     * */
    fun callApiLocationCity(context: Context){
        //latlon not prepared
        if(this.lat < -90 || this.lat > 90 || this.lon < -180 || this.lon > 180){
            // A position outside the valid ranges, including the -1000 defaults, ends the lookup
            // without posting anything to liveDataLocationCity.
            return
        }

        // Both are reset before the lookups, so a failed or empty result cannot leave a name or
        // city from an earlier position.
        locationCityAccurateName = ""
        locationCity = null

        //try to get location place
        val lang = if("TW" == "JP") Locale.JAPANESE else Locale.TRADITIONAL_CHINESE
        // The literal comparison is false, so the first Geocoder lookup uses Traditional Chinese;
        // an IOException leaves addr empty and is only logged.
        var addr = listOf<Address>()
        try{
            // getFromLocation blocks until it resolves, so this method does not continue until the
            // Geocoder answers.
            addr = Geocoder(context, lang).getFromLocation(lat,lon,1)
        }
        catch (e: IOException){
            val bundle = Bundle()
            bundle.putString("Error", e.message)
            Firebase.analytics.logEvent("geocoderFailed", bundle)
        }

        if(addr.isNotEmpty() && addr[0] != null){
            System.out.println("Geocoder result " + addr[0])
            locationCityAccurateName = addr[0].locality ?: ""
            System.out.println("saveLocationCityName "+locationCityAccurateName)
            // A locality that is empty or starts with a character whose code is below 256 (a Latin
            // letter such as 'T', code 84) is taken as not localized, and a second lookup in
            // Japanese is tried.
            if(locationCityAccurateName.isEmpty() || locationCityAccurateName[0].toInt() < 256){
                if(locationCityAccurateName.isNotEmpty())
                    System.out.println("saveLocationCityName "+locationCityAccurateName[0])

                val otherLang = if("TW" == "JP") Locale.TRADITIONAL_CHINESE else Locale.JAPANESE
                val otherAddr = try{
                    Geocoder(context, otherLang).getFromLocation(lat,lon,1)
                }
                catch (e: IOException){
                    val bundle = Bundle()
                    bundle.putString("Error", e.message)
                    Firebase.analytics.logEvent("geocoderFailed", bundle)
                    listOf<Address>()
                }
                // The second result replaces the name whenever it returns an address, even one
                // whose locality is null, which leaves the name empty.
                if(otherAddr.isNotEmpty() && otherAddr[0] != null){
                    locationCityAccurateName = otherAddr[0].locality ?: ""
                }
            }
            // Direct matching needs a loaded city list; a match on name, hiragana or katakana ends
            // the method with no server request.
            if(allCityList != null && locationCityAccurateName != ""){
                for(cityData in allCityList!!.arrayData){
                    if(cityData.city?.name == locationCityAccurateName || cityData.city?.hiragana == locationCityAccurateName || cityData.city?.katakana == locationCityAccurateName){
                        //got real name in city list
                        locationCity = cityData
                        liveDataLocationCity.postValue(locationCity)
                        println("get location cityId directly $locationCityAccurateName ${cityData.id}")
                        val preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE)
                        // The tag is sent only when the stored preference is exactly -1; with the
                        // key absent the -2 default sends nothing.
                        if (preferences?.getInt("PREF_CITY_ID_FOR_ONESIGNAL", -2) == -1) {
                            OneSignal.sendTag("cityId", cityData.id.toString())
                        }
                        Firebase.analytics.logEvent("GetLocationCityDirectly", null)
                        return
                    }
                }
            }
        }else{
            println("Geocoder result null")
        }

        //let wthr server to get name
        val service = WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
        // Reached when Geocoder gave no address, no usable name, there was no city list, or
        // nothing matched; the server resolves lat and lon instead.
        val call = service.getLocationCity("location/geocoding/reverse", lat, lon)

        println("LocationCity "+call.request().url())

        call.enqueue(object : Callback<CityList> {
            override fun onFailure(call: Call<CityList>, t: Throwable) {
                liveDataLocationCity.postValue(null)
                //firebase
                println("api: LocationCity $lat : $lon fail "+t.message)
                val bundle = Bundle()
                bundle.putString("LatLon", "$lat, $lon")
                bundle.putString("Error", t.message)
                Firebase.analytics.logEvent("ApiLocationCityFail", bundle)
            }

            override fun onResponse(call: Call<CityList>, response: Response<CityList>) {
                if(response.isSuccessful) {
                    val cities = response.body()?.arrayData
                    if(!cities.isNullOrEmpty()){
                        // Only the first returned city is used.
                        locationCity = cities[0]

                        if(locationCity != null){
                            val cityId = locationCity!!.id
                            // With the fixed literals only the TW branch can be true, so the tag
                            // is considered only for city ids of at least 100000.
                            if(("TW" == "JP" && cityId < 100000 || "TW" == "TW" && cityId >= 100000) && cityId != -1){
                                val preferences = context.getSharedPreferences("User", Context.MODE_PRIVATE)
                                if (preferences?.getInt("PREF_CITY_ID_FOR_ONESIGNAL", -2) == -1) {
                                    OneSignal.sendTag("cityId", cityId.toString())
                                }
                            }

                            // The server's name is used only when Geocoder gave none, so a
                            // Geocoder locality is kept even if it differs.
                            if(locationCityAccurateName == ""){
                                locationCityAccurateName = locationCity?.city?.name ?: ""
                            }
                        }
                    }
                    // For an empty or null list this posts the null set at the start of the
                    // method.
                    liveDataLocationCity.postValue(locationCity)
                    //firebase
                    println("api: LocationCity $lat : $lon response success");
                    Firebase.analytics.logEvent("ApiLocationCitySuccess", null)
                }else{
                    liveDataLocationCity.postValue(null)
                    //firebase
                    println("api: LocationCity $lat : $lon response unsuccess "+response.raw().code());
                    val bundle = Bundle()
                    bundle.putString("Error", "${response.raw().code()} ${response.raw().message()}")
                    Firebase.analytics.logEvent("ApiLocationCityUnsuccess", bundle)
                }
            }

        })
    }

    /**
     * GET weather of (lat,lon)
     * */
    fun callApiLocationWeather(callback : (() -> Unit)? = null){
        val service =
            WeatherRetroInstance.buildRetrofit().create(WeatherRetroService::class.java)
        // lat and lon are sent as they are; unlike callApiLocationCity, no range check is made
        // here.
        val call = service.getLocationWeather("weather/loc/", lat, lon)
        call.enqueue(object : Callback<CityWeatherData> {
            override fun onFailure(call: Call<CityWeatherData>, t: Throwable) {

                liveDataLocationWeather.postValue(null)
                //firebase
                println("gps api: LocationWeather $lat : $lon fail "+t.message)
                val bundle = Bundle()
                bundle.putString("LatLon", "$lat, $lon")
                bundle.putString("Error", t.message)
                Firebase.analytics.logEvent("ApiCityLocationFail", bundle)

                callback?.invoke()
            }

            override fun onResponse(call: Call<CityWeatherData>, response: Response<CityWeatherData>) {
                if (response.isSuccessful) {
                    val weather = response.body()?.let{ computeHourlyClothPeriod(it)}
                    liveDataLocationWeather.postValue(weather)
                    // The same processed object that is posted is kept in locationWeather, so
                    // later code can read it without observing the LiveData.
                    locationWeather = weather
                    //firebase
                    println("updateData gps api: LocationWeather ${response.body()?.lat} : ${response.body()?.lon} response success");
                    Firebase.analytics.logEvent("ApiLocationWeatherSuccess", null)
                } else {
                    liveDataLocationWeather.postValue(null)
                    //firebase
                    println("gps api: LocationWeather ${response.body()?.lat} : ${response.body()?.lon} response unsuccess "+response.raw().code());
                    val bundle = Bundle()
                    bundle.putString("Error", "${response.raw().code()} ${response.raw().message()}")
                    Firebase.analytics.logEvent("ApiCityLocationUnsuccess", bundle)
                }

                // Invoked on both success and unsuccess, after the post, as in the failure path.
                callback?.invoke()
            }

        })
    }


    /**
     * Set up clothing index for each 6-hour period
     * */
    fun computeHourlyClothPeriod(data: CityWeatherData) : CityWeatherData {
        //initialize
        data.hourly.clothIndexList = mutableListOf<Int>()
        // Both lists are reset on every call, so processing the same object twice does not double
        // them.
        data.hourly.clothStringPairList = mutableListOf<Pair<String, String>>()

        // The hourly work below reads startToTargetHour + 42 entries, at most 48, so it needs full
        // 48-hour lists. It goes ahead only when both lists have 48 entries; otherwise the data
        // comes back with empty cloth lists.
        if(data.hourly.dt.size != 48 || data.hourly.clothes_index.size != 48){
            //this data is not ready, we should ignore it
            return data
        }

        // dt holds Unix seconds, hence the multiplication by 1000 for Calendar.
        var firstHourTime = data.hourly.dt[0]
        // Only pattern 1 ("M / d") and pattern 3 ("H") are read in this method.
        val patternList = listOf("d", "M / d", "d", "H", "H:mm", "M 月 d 日" , "d 日 H 時 mm 分", "M/d(@) H:mm", "M/d", "M月d日(@)", "dd-MM-yyyy")
        // Calendar.getInstance(Locale) uses the device's default time zone, so the start hour and
        // dates follow local time.
        var cal = Calendar.getInstance(Locale.JAPAN)
        cal.setTimeInMillis(firstHourTime * 1000L)
        val startHour = DateFormat.format(patternList[3], cal).toString().toInt()    //get start hour
        // Example: a first hour of 14 gives startToTargetHour 6 - 2 = 4 and targetStartInx 2, so
        // period 0 covers hours 14 to 17 and later periods start at 18, 0, 6, 12. A start hour of
        // 12 gives 6 and 2, so period 0 is a full six hours.
        val startToTargetHour = 6 - startHour % 6
        val targetStartInx = startHour / 6

        for(i in 0..7) {
            // Continuing the example, i=1 reads indices 4..9, i=2 reads 10..15 and i=7 reads
            // 40..45; when the start hour is a multiple of six, i=7 reads 42..47, the last entry.
            val start = if(i == 0) 0 else (i-1)*6 + startToTargetHour
            val end = if(i == 0) startToTargetHour else 6

            var onePeriodClothIndex = mutableSetOf<Int>()
            var onePeriodClothIndexSum = 0f
            for (j in 0 until end) {
                val clothIndex = data.hourly.clothes_index[j + start]
                onePeriodClothIndex.add(clothIndex)
                onePeriodClothIndexSum += clothIndex
            }

            // choose what cloth to wear in this period
            val indexValue = if(1 in onePeriodClothIndex){
                1
            }
            else if(2 in onePeriodClothIndex){
                2
            }
            else if(0 in onePeriodClothIndex){
                0
            }
            else{
                (onePeriodClothIndexSum / end).roundToInt()
            }

            // period : date & time
            val periodHour = "${(targetStartInx + i) % 4 * 6} ~ ${(targetStartInx + i) % 4 * 6 + 6}"
            // periodHour labels the block by its clock start, e.g. targetStartInx 2 and i 1 give 3
            // % 4 * 6 = 18, "18 ~ 24". The date text is filled only for the first period and for
            // blocks starting at hour 0, and is empty otherwise.
            val periodDate = if(((targetStartInx + i) % 4 * 6) != 0 && i != 0) "" else{
                cal = Calendar.getInstance(Locale.JAPAN)
                // The date comes from the period's first hour, formatted as month / day.
                cal.setTimeInMillis(data.hourly.dt[start] * 1000L)
                DateFormat.format(patternList[1], cal).toString()
            }

            // Both lists gain one item per loop, ending with eight aligned entries.
            data.hourly.clothIndexList.add(indexValue)
            data.hourly.clothStringPairList.add(Pair(periodHour, periodDate))
        }

        return data
    }

    /**
     * Looks up the position stored by setAllCityData and returns that entry of arrayData; an
     * unknown id, or no loaded list, gives null.
     */
    fun getCityDataByCityId(cityId:Int): CityData? {
        if(!cityIdCityListIndexMap.containsKey(cityId)){
            return null
        }
        var cityListIndex = cityIdCityListIndexMap[cityId]
        if(cityListIndex == null) cityListIndex = 0
        return allCityList?.arrayData?.get(cityListIndex)
    }

    /**
     * Read all city data from local file, and turn string to data class
     * */
    fun loadAllCityDataFromLocal(context: Context){
        // Reads the bundled JSON in full on the calling thread; the use block closes the reader
        // even if reading throws.
        val inputStream = context.resources.openRawResource(R.raw.japancity)
        val gson = Gson()

        var allCityJson = inputStream.bufferedReader().use { it.readText() }
        allCityList = gson.fromJson(allCityJson, CityList::class.java)
        // If Gson yields null, as it does for empty input, nothing is posted and the lookup maps
        // keep their earlier contents.
        if(allCityList == null) return
        setAllCityData()
        liveDataOfCityList.postValue(allCityList)
    }

    /**
     * Requires allCityList to be non-null, which both callers check first. The four lookup
     * collections are cleared first, so each call rebuilds them from scratch rather than adding to
     * earlier results.
     */
    fun setAllCityData(){
        cityIdCityListIndexMap.clear()
        allRegionSet.clear()
        regionAdminMap.clear()
        adminCityIdMap.clear()

        // keep only the cities of the app's country (cities without a country count as JP)
        val countryCityList = mutableListOf<CityData>()
        for (data in allCityList!!.arrayData) {
            if ((data.country ?: "JP") == "TW") {
                countryCityList.add(data)
            }
        }
        // arrayData is replaced by the filtered list, so calling this again filters an already
        // filtered list and gives the same result.
        allCityList!!.arrayData = countryCityList

        // A city id that appears twice keeps the index of its last occurrence.
        for ((idx, data) in allCityList!!.arrayData.withIndex()) {
            // Each entry points into the filtered arrayData.
            cityIdCityListIndexMap[data.id] = idx
        }

        for (data in allCityList!!.arrayData) {
            val adminName = data.admin?.name ?: ""
            if(adminName != ""){
                // Each admin's list is created when the admin is first seen and then gains city
                // ids in arrayData order.
                if(!adminCityIdMap.containsKey(adminName)){
                    adminCityIdMap[adminName] = mutableListOf<Int>()
                }
                adminCityIdMap[adminName]?.add(data.id)
            }

            val regionName = data.region?.name ?: ""
            // Because the values are sets, an admin shared by many cities is stored once per
            // region.
            if(regionName != "" && adminName != ""){
                if(!regionAdminMap.containsKey(regionName)){
                    regionAdminMap[regionName] = mutableSetOf<String>()
                }
                regionAdminMap[regionName]?.add(adminName)
            }

            // Added whether or not it is empty, so a city without a region puts an empty string
            // into the set.
            allRegionSet.add(regionName)
        }
    }
}
