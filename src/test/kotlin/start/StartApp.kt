package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testsupport.AppRun
import java.io.File

/**
 * The start command (see README): the host's part of a launch. Starts the stand-in servers,
 * launches the manifest's launcher activity, lets it run until the loader gives way (or 20 s),
 * then saves the window as target/start-screen.png and prints the texts it shows.
 * -Dstart.location=lat,lon grants the location permission with that last known position.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xxhdpi")
class StartApp {
    @Test
    fun start() = AppRun.withServers {
        // The value must hold two comma-separated numbers, e.g. "25.04, 121.51"; spaces around
        // each are trimmed, and an unset or blank value leaves location untouched.
        System.getProperty("start.location")?.takeIf { it.isNotBlank() }?.split(",")?.let {
            AppRun.giveLocation(it[0].trim().toDouble(), it[1].trim().toDouble())
        }
        // Providers are created before the activity is built, as Android does before an app's
        // first activity.
        AppRun.installProviders()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppRun.app.packageName)
        // The manifest must declare a launcher activity in the app's package, or this throws.
        val info = AppRun.app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch.setClassName(info.packageName, info.name))
            .setup().get()
        val loader = activity.findViewById<View>(activity.resources.getIdentifier("pgStartApp", "id", activity.packageName))
        // A timeout is not an error here: the screen is saved as it stands after 20 s.
        AppRun.pump(20000) { loader.visibility != View.VISIBLE }
        // A further 1.5 s lets what follows the loader settle before the capture.
        AppRun.pump(1500)
        val root = activity.window.decorView
        // The size follows the qualifiers, e.g. 411 dp at xxhdpi (3 px per dp) gives a 1233 px
        // wide image.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, whose target folder must already exist.
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only a dialog still showing is reported.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val shown = AppRun.texts(root) + (dialog?.window?.decorView?.let { listOf("[dialog]") + AppRun.texts(it) } ?: emptyList())
        println("\n==== screen (${png.absolutePath}) ====\n" + shown.joinToString("\n") + "\n====")
    }
}
