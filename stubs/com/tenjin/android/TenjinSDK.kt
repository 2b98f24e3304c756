// Stand-in for the Tenjin attribution SDK (com.tenjin.android, not served here): connecting
// reports nothing to any attribution service.
package com.tenjin.android

import android.content.Context

class TenjinSDK private constructor() {
    fun connect() {}

    companion object {
        @JvmStatic
        fun getInstance(context: Context, apiKey: String) = TenjinSDK()
    }
}
