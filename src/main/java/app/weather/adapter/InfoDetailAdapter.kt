/*
 * Lists the explanation rows for one of three indexes, chosen by infoType: 0 gives five rows for
 * the clothing level, 1 gives five for heat injury and 2 gives four for PM2.5. Each row takes its
 * description text, detail text and icon from three lists at the same position, so for each type
 * the three lists are read in parallel. Any other infoType gives an empty list.
 */
package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.weather.data.ClothingIndexIcons
import app.weather.data.ClothingIndexTexts
import app.weather.util.RowTexts
import com.mixerbox.weather.R

// 資訊詳細資料 Adapter
class InfoDetailAdapter(private val infoType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 資訊類型：
    // 0 - 體感
    // 1 - 熱傷害指數
    // 2 - PM2.5 空氣品質
    override fun getItemCount(): Int {
        // The counts are fixed here, not read from the lists, so if a list is shorter than its
        // count, the size checks in onBindViewHolder leave the later rows unfilled.
        return when (infoType) {
            0 -> 5  // 體感
            1 -> 5  // 熱傷害指數
            2 -> 4  // PM2.5 空氣品質
            else -> 0
        }
    }

    /**
     * Holds the two text views and the icon, found once per inflated row.
     */
    class InfoDetailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
        val detailText: TextView = view.findViewById(R.id.txtInfoDetail)
        val descText: TextView = view.findViewById(R.id.txtInfoDesc)
        val iconImage: ImageView = view.findViewById(R.id.imgIconInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_info_detail, parent, false)
        return InfoDetailHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds InfoDetailHolder.
        val detailHolder = holder as InfoDetailHolder

        // 根據 infoType 設置不同的數據
        when (infoType) {
            // RowTexts.setText receives the resource id, the row's root view and the target text
            // view; the description goes to descText and the detail to detailText.
            0 -> { // 體感描述
                // An index past the end of any of the three lists skips the whole row; for
                // example, a describe list of 4 items leaves position 4 of type 0 with nothing
                // set.
                if (position < ClothingIndexTexts.clothedDescribeIds.size &&
                    position < ClothingIndexTexts.clothedDetailIds.size &&
                    position < ClothingIndexIcons.washColorIcons.size) {

                    RowTexts.setText(ClothingIndexTexts.clothedDescribeIds[position],
                        detailHolder.rootView, detailHolder.descText
                    )
                    RowTexts.setText(ClothingIndexTexts.clothedDetailIds[position],
                        detailHolder.rootView, detailHolder.detailText
                    )
                    detailHolder.iconImage.setImageResource(ClothingIndexIcons.washColorIcons[position])
                }
            }

            // Same pattern as type 0, using the heat lists.
            1 -> { // 熱傷害指數
                if (position < ClothingIndexTexts.heatDescribeIds.size &&
                    position < ClothingIndexTexts.heatDetailIds.size &&
                    position < ClothingIndexIcons.heatColorIcons.size) {

                    RowTexts.setText(ClothingIndexTexts.heatDescribeIds[position],
                        detailHolder.rootView, detailHolder.descText
                    )
                    RowTexts.setText(ClothingIndexTexts.heatDetailIds[position],
                        detailHolder.rootView, detailHolder.detailText
                    )
                    detailHolder.iconImage.setImageResource(ClothingIndexIcons.heatColorIcons[position])
                }
            }

            // Same pattern, using the PM2.5 lists; with 4 rows, only positions 0 to 3 are read.
            2 -> { // PM2.5 空氣品質
                if (position < ClothingIndexTexts.pm25DescribeIds.size &&
                    position < ClothingIndexTexts.pm25DetailIds.size &&
                    position < ClothingIndexIcons.pm25ColorIcons.size) {

                    RowTexts.setText(ClothingIndexTexts.pm25DescribeIds[position],
                        detailHolder.rootView, detailHolder.descText
                    )
                    RowTexts.setText(ClothingIndexTexts.pm25DetailIds[position],
                        detailHolder.rootView, detailHolder.detailText
                    )
                    // The icon comes from pm25ColorIcons at the same position as both texts.
                    detailHolder.iconImage.setImageResource(ClothingIndexIcons.pm25ColorIcons[position])
                }
            }
        }
    }
}
