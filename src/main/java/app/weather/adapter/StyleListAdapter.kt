/*
 * Shows style previews, each row tinting a now widget and a two-day widget with the background,
 * text, description, max and min colors and the icons of the StyleRegistry.styles entry at its
 * position. selectedStyle is the only selection state: binding compares it with each position to
 * show the check mark, and a row click reports the position through clickAction, stores it and
 * rebinds every row.
 */
package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.cell.AppStyle
import app.weather.data.StyleRegistry
import com.mixerbox.weather.R
import app.weather.util.WeatherFormatter

/**
 * selectedStyle holds a row position; a value outside 0..3 leaves every row without a check mark.
 */
class StyleListAdapter(
    var selectedStyle: Int,   // 哪一個選項是被選到的
    val clickAction: ((Int) -> Unit)  // click 行為
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var styleList = mutableListOf<AppStyle>()

    /**
     * Every row uses the same layout; attachToRoot is false because RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_widget_style_general, parent, false)
        return StyleViewHolder(view)
    }

    /**
     * A single view type keeps the cast to StyleViewHolder in onBindViewHolder valid for every
     * holder.
     */
    override fun getItemViewType(position: Int): Int = 0    // 都同一種Cell

    /**
     * The count stays four whatever the registry size; rows at or past StyleRegistry.styles.size
     * are not bound below, so they show the layout's own defaults or what a recycled holder last
     * held.
     */
    override fun getItemCount(): Int = 4

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as StyleViewHolder
        // 被選到的顯示打勾
        val isSelected = position == selectedStyle

        // clickAction runs before the new position is stored, then notifyDataSetChanged rebinds
        // all rows; with selectedStyle 1, tapping row 3 calls clickAction(3), stores 3, and the
        // rebind hides the check mark on row 1 and shows it on row 3.
        val selectStyle : (Int) -> Unit = {
            clickAction.invoke(it)
            selectedStyle = it
            notifyDataSetChanged()
        }

        // The guard keeps StyleRegistry.styles[position] in range when the registry holds fewer
        // than four styles.
        if (position < StyleRegistry.styles.size)  {
            val styleRes = StyleRegistry.styles[position]

            // style name
            h.nameText.text = WeatherFormatter.getString(h.itemView, StyleRegistry.styles[position].name)

            // bg color
            h.nowBox.setBackgroundColor(h.itemView.context.getColor(styleRes.background))
            // Both preview boxes take the same background resource.
            h.twoDaysBox.setBackgroundColor(h.itemView.context.getColor(styleRes.background))

            // text color
            h.cityNameNowText.setTextColor(h.itemView.context.getColor(styleRes.textColor))
            h.tempText.setTextColor(h.itemView.context.getColor(styleRes.textColor))
            h.publishTimeText.setTextColor(h.itemView.context.getColor(styleRes.textColor))

            h.cityNameText.setTextColor(h.itemView.context.getColor(styleRes.textColor))
            h.title0Text.setTextColor(h.itemView.context.getColor(styleRes.textColor))
            h.title1Text.setTextColor(h.itemView.context.getColor(styleRes.textColor))
            h.pop0Text.setTextColor(h.itemView.context.getColor(styleRes.textColor))
            h.pop1Text.setTextColor(h.itemView.context.getColor(styleRes.textColor))

            // Description, maximum and minimum temperatures each take their own color resource
            // instead of textColor.
            h.descText.setTextColor(h.itemView.context.getColor(styleRes.descColor))
            h.tempMax0Text.setTextColor(h.itemView.context.getColor(styleRes.maxColor))
            h.tempMax1Text.setTextColor(h.itemView.context.getColor(styleRes.maxColor))
            h.tempMin0Text.setTextColor(h.itemView.context.getColor(styleRes.minColor))
            h.tempMin1Text.setTextColor(h.itemView.context.getColor(styleRes.minColor))

            // click action
            h.itemView.setOnClickListener(ActionLinkClickListener(selectStyle, position))

            // icon
            h.reloadNowIcon.setImageResource(styleRes.reloadIcon)
            // Both previews share one reload icon, and both day columns share one pop icon.
            h.reloadIcon.setImageResource(styleRes.reloadIcon)
            h.popIcon0.setImageResource(styleRes.popIcon)
            h.popIcon1.setImageResource(styleRes.popIcon)

            // style select
            h.selectedMark.visibility = if (!isSelected) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Looks up every child view once when the holder is created, so each bind only sets
     * properties.
     */
    class StyleViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        // Top
        val nameText = itemView.findViewById<TextView>(R.id.txtStyleName)
        val selectedMark = itemView.findViewById<ImageView>(R.id.imgSelect)

        // Icon
        val reloadNowIcon = itemView.findViewById<ImageView>(R.id.imgReloadNow)
        val reloadIcon = itemView.findViewById<ImageView>(R.id.imgReload)
        val popIcon0 = itemView.findViewById<ImageView>(R.id.imgIconPop0)
        val popIcon1 = itemView.findViewById<ImageView>(R.id.imgIconPop1)

        // Box
        val nowBox = itemView.findViewById<RelativeLayout>(R.id.boxNowWidget)
        val twoDaysBox = itemView.findViewById<RelativeLayout>(R.id.boxTwoDaysWidget)

        // Now Box
        val cityNameNowText = itemView.findViewById<TextView>(R.id.txtCityNameNow)
        val tempText = itemView.findViewById<TextView>(R.id.txtTemp)
        val publishTimeText = itemView.findViewById<TextView>(R.id.txtPublishTime)

        // Two Days Box
        val cityNameText = itemView.findViewById<TextView>(R.id.txtCityName)
        val title0Text = itemView.findViewById<TextView>(R.id.txtTitle0)
        val title1Text = itemView.findViewById<TextView>(R.id.txtTitle1)
        val pop0Text = itemView.findViewById<TextView>(R.id.txtPop0)
        val pop1Text = itemView.findViewById<TextView>(R.id.txtPop1)
        val descText = itemView.findViewById<TextView>(R.id.txtDesc)
        val tempMax0Text = itemView.findViewById<TextView>(R.id.txtTempMax0)
        val tempMax1Text = itemView.findViewById<TextView>(R.id.txtTempMax1)
        val tempMin0Text = itemView.findViewById<TextView>(R.id.txtTempMin0)
        val tempMin1Text = itemView.findViewById<TextView>(R.id.txtTempMin1)


    }
}
