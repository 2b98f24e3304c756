package testsupport

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import localserver.LocalServers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import weather.forecast.radar.alert.activity.MainActivity
import java.time.Duration

/** Runs the app under Robolectric against the stand-in servers, the way a device would. */
object AppRun {

    /**
     * Robolectric gives each test a fresh application.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** What Android does before an app's first activity: creates the manifest's content providers. */
    fun installProviders() {
        // providers is null when the manifest declares none, hence orEmpty.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        }
    }

    /** What "allow" does: Android grants the location group, fine and coarse. */
    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** Grants the location permission and sets the device's last known position. */
    fun giveLocation(lat: Double, lon: Double) {
        // Granted first, so the app's checks pass before it reads the position.
        grantLocation()
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            // The fix carries the current time rather than 0.
            time = System.currentTimeMillis()
        })
    }

    /** Pretends the first launch's location explanation was already shown. */
    fun skipLocationExplanation() {
        // commit writes synchronously, so the values are there before the next launch reads them.
        app.getSharedPreferences("User", Context.MODE_PRIVATE).edit()
            .putBoolean("HAS_ASKED_FINE_LOCATION_PERMISSION", true)
            .putBoolean("HAS_ASK_BACKGROUND_LOCATION_PERMISSION", true).commit()
    }

    /** The last launched activity's controller, to pause, resume, recreate or destroy it as Android would. */
    lateinit var controller: ActivityController<MainActivity>

    /**
     * Providers first, as Android does; the controller is kept for later lifecycle calls.
     */
    fun launch(): ActivityController<MainActivity> {
        installProviders()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }
    }

    /**
     * Lets the main looper run, with its clock, while the servers answer on other threads, until
     * [done] holds or [ms] of real time have passed. Returns whether [done] held.
     */
    fun pump(ms: Long = 8000, done: () -> Boolean = { false }): Boolean {
        // The limit is real time, not the looper's clock: 8000 ms is 8,000,000,000 ns.
        val end = System.nanoTime() + ms * 1_000_000
        while (System.nanoTime() < end) {
            // Each round moves the looper clock 50 ms while at least 20 ms of real time pass, so
            // in 8 s of real time the looper clock can advance up to about 20 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            // Gives the server threads time to answer and post their results.
            Thread.sleep(20)
        }
        // Checked once more after time runs out, so a last-moment result still counts.
        return done()
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // isShown is false for a view outside a window or under a hidden ancestor, so such
        // subtrees give nothing.
        !view.isShown -> emptyList()
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs [block] with the stand-in servers, answering from the city table [table] (a path or its text). */
    fun <T> withServers(table: String = LocalServers.DEFAULT_TABLE, block: (LocalServers) -> T): T {
        val servers = LocalServers.start(table)
        try {
            return block(servers)
        } finally {
            // The servers stop even when the block throws.
            servers.stop()
        }
    }
}
