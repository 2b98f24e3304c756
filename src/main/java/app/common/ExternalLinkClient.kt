/*
 * Decides whether a URL loaded in a WebView should be handed to another app instead. handleUrl
 * tests the URL against a fixed series of patterns in order: fb links, store web links, market
 * links, one messaging host and mailto. For the first match it fires an ACTION_VIEW or ACTION_SEND
 * intent. It returns true whenever a pattern matched, even if no activity could be started, and
 * false for null or unmatched URLs so the caller can keep loading them. setCallback does nothing
 * here and is open for subclasses.
 */
package app.common

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.webkit.WebViewClient

open class ExternalLinkClient : WebViewClient() {
    @Suppress("UNUSED_PARAMETER")
    open fun setCallback(callback: IaaPayload) {
    }

    open fun handleUrl(activity: Activity, url: String?): Boolean {
        if (url == null) return false
        var handled = false
        var url = url
        if (url.contains("fb://")) {
            try {
                val packageInfo = activity.packageManager.getPackageInfo("com.facebook.katana", 0)
                // On API 28 and later this uses longVersionCode narrowed to Int; below that it
                // reads the older versionCode field.
                val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
                if (code < 3002850) { //FB apps version
                    if (url.startsWith("fb://page")) {
                        val userName = url.substring(10)
                        url = "https://www.facebook.com/$userName"
                    } else if (url.startsWith("fb://facewebmodal")) {
                        url = url.substring(25)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                if (url.startsWith("fb://page")) {
                    val userName = url.substring(10)
                    url = "https://www.facebook.com/$userName"
                } else if (url.startsWith("fb://facewebmodal")) {
                    url = url.substring(25)
                }
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // A failure to start the activity is ignored, and the URL still counts as handled.
            try {
                activity.startActivity(intent)
            } catch (ignored: Exception) {
            }
            handled = true
        } else if (url.contains("://play.google.com/store/apps/details?id=")) {
            try {
                // The app id after the first "id=", up to the next parameter, opens the store's
                // details page; if there is no "id=", the index throws and the original web URL is
                // opened instead.
                val parts = url.split("id=").toTypedArray()
                val appId = parts[1].split("&")[0]
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=$appId")
                activity.startActivity(intent)
            } catch (e: Exception) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    activity.startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
            handled = true
        } else if (url.contains("market://")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            } catch (e: Exception) {
                // The fallback is skipped if the URL has no "id=" or no activity can open the web
                // URL.
                try {
                    val parts = url.split("id=").toTypedArray()
                    val appId = parts[1]
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("http://play.google.com/store/apps/details?id=$appId")
                    activity.startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
            handled = true
        } else if (url.contains("http://line.naver.jp")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // This branch has no try, so an exception from startActivity reaches the caller.
            activity.startActivity(intent)
            handled = true
        } else if (url.startsWith("mailto:")) { //email
            val mailTo = MailTo.parse(url)
            val emailIntent = Intent(Intent.ACTION_SEND)
            // Only the recipient address is forwarded; other mailto fields such as the subject are
            // not copied into the intent.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            emailIntent.type = "message/rfc822"
            try {
                activity.startActivity(emailIntent)
            } catch (ignored: Exception) {
            }
            handled = true
        }
        return handled
    }
}
