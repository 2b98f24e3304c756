package weather.forecast.radar.alert.activity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppRun

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun smoke() = AppRun.withServers {
        AppRun.giveLocation(25.04, 121.51)
        val activity = AppRun.launch().get()
        AppRun.pump(8000)
        println("TEXTS " + AppRun.texts(activity.window.decorView))
    }
}
