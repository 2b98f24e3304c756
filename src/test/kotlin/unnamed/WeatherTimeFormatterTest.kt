/*
 * Checks WeatherTimeFormatter against one fixed timestamp. It covers six format codes and the
 * day-name lookup for that day and for the next one, 86400 seconds later. It also checks that
 * applyRelativeSize puts a single span on the last character.
 */
package unnamed

import android.text.style.RelativeSizeSpan
import com.mixerbox.weather.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WeatherTimeFormatterTest {
    @Test
    fun patternsDayNamesAndTheResizedLastCharacter() {
        val t = 1765670400 // 2025-12-14 08:00 in Taipei, a Sunday
        assertEquals(listOf("14", "12 / 14", "8", "8:00", "12/14", "14-12-2025"),
            listOf(0, 1, 3, 4, 8, 10).map { WeatherTimeFormatter.formatTimestamp(t, it) })
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(R.string.sunday), WeatherTimeFormatter.getDayOfWeekName(context, t))
        assertEquals(context.getString(R.string.monday), WeatherTimeFormatter.getDayOfWeekName(context, t + 86400))
        // In "21℃" the span starts at index 2, so it covers only the ℃ sign, scaled by 0.7.
        val text = WeatherTimeFormatter.applyRelativeSize("21℃", 0.7f)
        val span = text.getSpans(0, text.length, RelativeSizeSpan::class.java).single()
        assertEquals(2, text.getSpanStart(span))
        assertEquals(0.7f, span.sizeChange)
    }
}
