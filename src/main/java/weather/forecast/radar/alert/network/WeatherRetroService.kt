/*
 * Declares weather GET calls whose whole relative path is the caller's getId. Because of
 * encoded=true, Retrofit does not escape that path, so a getId of "city/list" against
 * WeatherRetroInstance's base resolves to ".../api/v1/city/list".
 */
package weather.forecast.radar.alert.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import weather.forecast.radar.alert.dataClass.CityList
import weather.forecast.radar.alert.dataClass.CityWeatherData
import weather.forecast.radar.alert.dataClass.PrimaryCityDailyWeatherList

interface WeatherRetroService {

    @GET("{get_id}")
    fun getAllCityList(
        @Path(value = "get_id", encoded = true) getId: String
    ): Call<CityList>

    /**
     * Adds lat and lon as query parameters after whatever path getId supplies.
     */
    @GET("{get_id}")
    fun getLocationCity(
        @Path(value = "get_id", encoded = true) getId: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Call<CityList>

    @GET("{get_id}")
    fun getPrimaryCityDailyWeather(
        @Path(value = "get_id", encoded = true) getId: String,
    ): Call<PrimaryCityDailyWeatherList>

    @GET("{get_id}")
    fun getLocationWeather(
        @Path(value = "get_id", encoded = true) getId: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Call<CityWeatherData>

    /**
     * Same path rule with no query, decoding the same CityWeatherData as getLocationWeather.
     */
    @GET("{get_id}")
    fun getCityWeather(
        @Path(value = "get_id", encoded = true) getId: String,
    ): Call<CityWeatherData>

}
