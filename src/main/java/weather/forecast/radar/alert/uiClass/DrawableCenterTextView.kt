/*
 * Text view that, when a left compound drawable is set, shifts its whole drawing so the text and
 * that drawable sit centered together across the view's width.
 */
package weather.forecast.radar.alert.uiClass

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView
import kotlin.math.max

@SuppressLint(value = ["AppCompatCustomView"])
class DrawableCenterTextView : TextView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onDraw(canvas: Canvas) {
        val drawables = compoundDrawables
        val drawableLeft = drawables[0]
        if (drawableLeft != null) {
            // Widest line of text, so multi-line text is centered together with its left drawable
            val textWidth = text.split("\n").map {
                max(0F, paint.measureText(it))
            }.maxOrNull()
            val drawablePadding = compoundDrawablePadding
            val drawableWidth = drawableLeft.intrinsicWidth
            // split always yields at least one line, so maxOrNull here is never null.
            val bodyWidth = textWidth!! + drawableWidth + drawablePadding
            // For example, width 300, text 100, icon 24 and padding 8 give a body of 132 and a
            // shift of 84 pixels to the right, applied before super.onDraw draws everything.
            canvas.translate((width - bodyWidth) / 2, 0f)

        }
        super.onDraw(canvas)

    }
}
