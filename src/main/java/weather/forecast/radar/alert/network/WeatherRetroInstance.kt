package weather.forecast.radar.alert.network

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("CompanionObjectInExtension")
class WeatherRetroInstance {

    companion object WeatherRetrofitFactory {
        private val urlFormal = "https://weather-api.example/api/v1/"
        private val urlTest = "https://weather-api-test.example/api/v1/"
        /**
         * buildRetrofit reads this constant unless the system property "weather.api.url" names
         * another server (a local test server); either keeps the trailing slash.
         */
        const val urlUsed : String = "https://weather-api.example/api/v1/"      //  自由選轉任一使用地址

        fun buildRetrofit(): Retrofit {
            val builder = Retrofit.Builder()
            builder.baseUrl(System.getProperty("weather.api.url", urlUsed))
            val gson = Gson()
            builder.addConverterFactory(GsonConverterFactory.create(gson))

            return builder.build()
        }
    }
}
