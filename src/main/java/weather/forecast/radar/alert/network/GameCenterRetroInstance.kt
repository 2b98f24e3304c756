/*
 * Builds the game center Retrofit client. Each buildRetrofit call makes a new instance with the
 * fixed base URL and a Gson converter that decodes replies.
 */
package weather.forecast.radar.alert.network

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("CompanionObjectInExtension")
class GameCenterRetroInstance {

    companion object GameCenterRetrofitFactory {
        private var urlJp = "https://gamecenter-jp.example/jp/"
        private val urlTest =
            "https://gamecenter-test.example/test/"

        fun buildRetrofit(): Retrofit {
            val builder = Retrofit.Builder()
            // Service paths are relative, so they resolve under this base, which ends with a
            // slash.
            builder.baseUrl(urlJp)
            val gson = Gson()
            builder.addConverterFactory(GsonConverterFactory.create(gson))
            return builder.build()
        }
    }
}
