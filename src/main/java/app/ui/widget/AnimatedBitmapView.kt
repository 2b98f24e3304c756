package app.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import kotlin.math.abs
import kotlin.math.pow

class AnimatedBitmapView : View {

    var bitmap : Bitmap? = null

    var scaleSize = 0.2129f
    var desScaleSize = 0.2129f

    var shiftX = 260f
    var shiftY = 0f
    var desShiftX = 260f
    var desShiftY = 0f

    var stepScaleSize = 0f
    var stepShiftX = 0f
    var stepShiftY = 0f
    var shiftStepDecay = 0f

    var deltaTime = 30f
    var para = 1
    var withAnim = true

    constructor(context: Context) : super(context)

    /**
     * Sets the target scale and shift. With withAnim the scale reaches it in deltaTime frames by a
     * constant factor, and the shifts by steps that shrink by shiftStepDecay and add up to the
     * distance.
     */
    fun resetDesValue(desScaleSize: Float, desShiftX: Float, desShiftY: Float, withAnim: Boolean) {
        this.desScaleSize = desScaleSize
        this.desShiftX = desShiftX
        this.desShiftY = desShiftY
        this.withAnim = withAnim
        stepScaleSize = (desScaleSize / scaleSize).pow(para / deltaTime)
        shiftStepDecay = 1f - para / deltaTime
        val firstStepPart = (1f - shiftStepDecay) / (1f - shiftStepDecay.pow(deltaTime))
        stepShiftX = (desShiftX - shiftX) * firstStepPart
        stepShiftY = (desShiftY - shiftY) * firstStepPart
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // reset matrix
        matrix.reset()
        // Resets the canvas transform each frame so scale and translate do not accumulate between
        // draws.
        canvas!!.matrix  = matrix

        //animation
        if (withAnim) {

            // custom scale size
            if (abs(desScaleSize / scaleSize - 1) > abs(stepScaleSize - 1)) scaleSize *= stepScaleSize else scaleSize = desScaleSize

            // custom shift
            if (abs(desShiftX - shiftX) > abs(stepShiftX)) {
                shiftX += stepShiftX
                // Shift steps shrink geometrically by shiftStepDecay, easing the motion out.
                stepShiftX *= shiftStepDecay
            } else shiftX = desShiftX
            if (abs(desShiftY - shiftY) > abs(stepShiftY)) {
                shiftY += stepShiftY
                stepShiftY *= shiftStepDecay
            } else shiftY = desShiftY

            // Animation stops only once all three values have snapped to their targets.
            if (scaleSize == desScaleSize && shiftX == desShiftX && shiftY == desShiftY) withAnim = false

        } else {
            scaleSize = desScaleSize
            shiftX = desShiftX
            shiftY = desShiftY
        }

        // custom scale size;
        canvas.scale(scaleSize, scaleSize)
        canvas.translate(shiftX, shiftY)

        // draw bitmap
        bitmap?.let { canvas.drawBitmap(it, matrix, null) }

        // keep redrawing
        postInvalidateDelayed(1)
    }
}
