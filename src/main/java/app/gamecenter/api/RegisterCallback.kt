/*
 * Handles the result of a registration request in the same way as the login callback. The serial
 * code is saved for any non-null body from a successful response, and a "SUCCESS" status also
 * saves the session cookie. Inside that branch, a guarded block stores the returned username and
 * password in the "User" preferences when its condition holds. It then saves the game-center uid
 * and starts a sync with those credentials. Unsuccessful responses and failures are printed and
 * reported to analytics as "registerUnsuccess" or "registerFail".
 */
package app.gamecenter.api

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Response
import weather.forecast.radar.alert.activity.MainActivity
import weather.forecast.radar.alert.fortunebox.gameCenter.RegisterResponse

internal class RegisterCallback(val activity: MainActivity) : retrofit2.Callback<RegisterResponse> {
    override fun onResponse(call: Call<RegisterResponse>, res: Response<RegisterResponse>) {
        if (res.isSuccessful) {
            println("gc: Register response success")
            val body = res.body()
            if (body == null) {
                println("gc: Register response null")
                return
            }

            activity.saveSerialCode(body)

            println("gc: Register status ${body.status}")
            println("gc: Register msg ${body.msg}")

            if (body.status == "SUCCESS") {
                // This uses the same cookie extraction as login: the first Set-Cookie header, cut
                // at its first semicolon, is saved only when present.
                val cookieInfo = res.raw().headers().values("Set-Cookie").firstOrNull()
                val cookie = cookieInfo?.split(";")?.get(0)

                if (cookie != null) activity.saveCookieUid(cookie)

                // Credentials are kept only for the JP region
                if ("TW" == "JP") {
                    activity.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()?.putString("USER_NAME", body.username)?.apply()
                    activity.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()?.putString("PASS_WORD", body.password)?.apply()
                    activity.saveGameCenterUid(body)
                    println("save gc username ${body.username}")
                    println("save gc password")
                    // The credentials come straight from the response body, so the sync does not
                    // depend on the preference writes above having finished.
                    activity.syncToGameCenter(body.username, body.password)
                }
            }
        } else {
            println("gc: Register response unsuccess")
            Firebase.analytics.logEvent("registerUnsuccess", Bundle().apply {
                putString("Error", "${res.raw().code()} ${res.raw().message()}")
            })
        }
    }

    override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
        println("gc: Register fail ${t.message}")
        // When t.message is null, the "Error" parameter is stored as null.
        Firebase.analytics.logEvent("registerFail", Bundle().apply {
            putString("Error", t.message)
        })
    }
}
