/*
 * Inflates the flying gem cell into this ConstraintLayout, which starts invisible until a caller
 * shows it.
 */
package app.ui.widget

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mixerbox.weather.R

class FlyingGemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.cell_flying_gem, this)
        visibility = View.INVISIBLE
    }
}
