/*
 * Turns Unix timestamps given in seconds into display text. Each method builds a Calendar with the
 * Japanese locale and either formats it with an Android DateFormat pattern picked by index or
 * looks up a localized weekday string resource. A separate helper resizes the final character of a
 * string.
 */
package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.RelativeSizeSpan
import com.mixerbox.weather.R
import java.util.Calendar
import java.util.Locale

class  WeatherTimeFormatter
{
    companion object
    {
        // formatIndex selects one of the eleven patterns below; any value outside 0..10 makes the
        // list lookup throw IndexOutOfBoundsException.
        fun formatTimestamp(timeStamp: Int, formatIndex: Int): String {

            //Month:M
            //Date:d
            //Hour:H

            val formatList: List<String> = listOf(
                "d",   //0
                "M / d",   //1
                "d",   //2
                "H",   //3
                "H:mm",   //4
                "M 月 d 日",   //5
                "d 日 H 時 mm 分",   //6
                "M/d(@) H:mm",   //7
                "M/d",   //8
                "M月d日(@)",   //9
                "dd-MM-yyyy"   //10
            )
            val calendar = Calendar.getInstance(Locale.JAPAN).apply {
                // Multiplying by 1000L turns the seconds into milliseconds as a Long, so values
                // like 1_700_000_000 do not overflow Int.
                this.timeInMillis = timeStamp * 1000L
            }
            return DateFormat.format(formatList[formatIndex], calendar).toString()
        }

        fun getDayOfWeekName(context: Context, timeStamp: Int): String {

            val calendar = Calendar.getInstance(Locale.JAPAN).apply {
                this.timeInMillis = timeStamp * 1000L
            }

            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
            // Sunday-first list, e.g. Tuesday = 3 gives index 2.
            return context.getString(
                listOf(
                    R.string.sunday,
                    R.string.monday,
                    R.string.tuesday,
                    R.string.wednesday,
                    R.string.thursday,
                    R.string.friday,
                    R.string.saturday
                )[calendar.get(Calendar.DAY_OF_WEEK) - 1]
            )
        }

        // The span covers only the last character, so an empty text gives a start of -1 and
        // setSpan throws.
        fun applyRelativeSize(text: String, sizePercentage: Float): SpannableString =
            SpannableString(text).also {
                it.setSpan(RelativeSizeSpan(sizePercentage),
                    text.length - 1,
                    text.length,
                    0
                )
            }

    }
}
