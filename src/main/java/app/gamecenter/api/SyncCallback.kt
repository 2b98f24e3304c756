/*
 * Handles the result of a sync request by running the supplied onSuccess action only when a
 * successful response carries a body whose status is "SUCCESS". A null body, any other status, an
 * HTTP error or a transport failure leaves the action unrun. HTTP errors and transport failures
 * are printed and logged to analytics as "syncUnsuccess" or "syncFail".
 */
package app.gamecenter.api

import android.os.Bundle
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import retrofit2.Call
import retrofit2.Response
import weather.forecast.radar.alert.fortunebox.gameCenter.GCResponse

/**
 * onSuccess receives no data from the response, so the caller alone decides what a completed sync
 * leads to.
 */
internal class SyncCallback(private val onSuccess: () -> Unit) : retrofit2.Callback<GCResponse> {
    override fun onResponse(call: Call<GCResponse>, res: Response<GCResponse>) {
        if (res.isSuccessful) {
            println("gc: Sync response success")

            val body = res.body()
            if (body == null) {
                println("gc: Sync response null")
                return
            }

            println("gc: Sync status ${body.status}")
            println("gc: Sync msg ${body.msg}")

            if (body.status == "SUCCESS") {
                onSuccess()
            }

        } else {
            println("gc: Sync response unsuccess")
            Firebase.analytics.logEvent("syncUnsuccess", Bundle().apply {
                putString("Error", "${res.raw().code()} ${res.raw().message()}")
            })
        }
    }

    override fun onFailure(call: Call<GCResponse>, t: Throwable) {
        println("gc: Sync fail ${t.message}")
        Firebase.analytics.logEvent("syncFail", Bundle().apply {
            putString("Error", t.message)
        })
    }
}
