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
         * Only this constant is read by buildRetrofit; change it to switch servers, and keep the
         * trailing slash.
         */
        const val urlUsed : String = "https://weather-api.example/api/v1/"      //  自由選轉任一使用地址

        fun buildRetrofit(): Retrofit {
            val builder = Retrofit.Builder()
            builder.baseUrl(urlUsed)
            val gson = Gson()
            builder.addConverterFactory(GsonConverterFactory.create(gson))

            return builder.build()
        }
    }
}
