/*
 * Handles the result of a Retrofit login request and passes what the server returns to the
 * MainActivity it was built with. Any non-null body from a successful HTTP response has its serial
 * code saved. A body whose status is "SUCCESS" also has its game-center uid and session cookie
 * saved. HTTP errors and transport failures are only printed and logged as analytics events, each
 * under its own event name.
 */
package app.gamecenter.api

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Response
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.fortunebox.gameCenter.LoginResponse

internal class LoginCallback(val activity: MainActivity) : retrofit2.Callback<LoginResponse> {
    override fun onResponse(call: Call<LoginResponse>, res: Response<LoginResponse>) {
        if (res.isSuccessful) {
            println("gc: Login response success")

            val body = res.body()
            if (body == null) {
                println("gc: Login response null")
                return
            }

            activity.saveSerialCode(body)

            println("gc: Login status ${body.status}")
            println("gc: Login msg ${body.msg}")

            if (body.status == "SUCCESS") {
                activity.saveGameCenterUid(body)

                // The cookie is the part of the first Set-Cookie header before its first
                // semicolon, so "uid=abc; Path=/" gives "uid=abc". With no such header nothing is
                // saved.
                val cookieInfo = res.raw().headers().values("Set-Cookie").firstOrNull()
                val cookie = cookieInfo?.split(";")?.get(0)

                if (cookie != null) activity.saveCookieUid(cookie)
            }

        } else {
            println("gc: Login response unseccess")
            Firebase.analytics.logEvent("logInUnsuccess", Bundle().apply {
                // The error text joins the HTTP code and message, for example "500 Internal Server
                // Error".
                putString("Error", "${res.raw().code()} ${res.raw().message()}")
            })
        }
    }

    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        println("gc: Login fail ${t.message}")
        Firebase.analytics.logEvent("logInFail", Bundle().apply {
            putString("Error", t.message)
        })
    }
}
