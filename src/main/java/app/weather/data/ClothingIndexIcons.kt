/*
 * Holds fixed, ordered lists of Android resource IDs for three index categories (wash, heat and
 * PM2.5): a white drawable list, a color drawable list and a background color list for each.
 * Within a category the lists have the same length, five for wash and heat and four for PM2.5, so
 * one level index selects a matching icon pair and background. The object keeps no state beyond
 * these read-only lists.
 */
package app.weather.data

import com.mixerbox.weather.R

object ClothingIndexIcons {
    /**
     * Position is the level: index 0 is the resource named 01 and index 4 the one named 05, and an
     * index below 0 or above 4 throws IndexOutOfBoundsException.
     */
    val washWhiteIcons = listOf<Int>(
        R.drawable.icon_wash_white_01_froze,
        R.drawable.icon_wash_white_02_rain,
        R.drawable.icon_wash_white_03_might_rain,
        R.drawable.icon_wash_white_04_wont_rain,
        R.drawable.icon_wash_white_05_dry
    )

    val heatWhiteIcons = listOf(
        R.drawable.icon_heat_white_01_normal,
        R.drawable.icon_heat_white_02_caution,
        R.drawable.icon_heat_white_03_extreme_caution,
        R.drawable.icon_heat_white_04_danger,
        R.drawable.icon_heat_white_05_extreme_danger
    )

    val pm25WhiteIcons = listOf(
        R.drawable.icon_pm_2_5_white_01_low,
        R.drawable.icon_pm_2_5_white_02_medium,
        R.drawable.icon_pm_2_5_white_03_high,
        R.drawable.icon_pm_2_5_white_04_danger
    )

    val washColorIcons = listOf(
        R.drawable.icon_wash_color_01_froze,
        R.drawable.icon_wash_color_02_rain,
        R.drawable.icon_wash_color_03_might_rain,
        R.drawable.icon_wash_color_04_wont_rain,
        R.drawable.icon_wash_color_05_dry
    )
    val heatColorIcons = listOf(
        R.drawable.icon_heat_color_01_normal,
        R.drawable.icon_heat_color_02_caution,
        R.drawable.icon_heat_color_03_extreme_caution,
        R.drawable.icon_heat_color_04_danger,
        R.drawable.icon_heat_color_05_extreme_danger
    )
    val pm25ColorIcons = listOf(
        R.drawable.icon_pm_2_5_color_01_low,
        R.drawable.icon_pm_2_5_color_02_medium,
        R.drawable.icon_pm_2_5_color_03_high,
        R.drawable.icon_pm_2_5_color_04_danger
    )

    /**
     * Five entries, as in the wash and heat icon lists; these are color resource IDs, not
     * drawables, so they need a color lookup rather than a drawable one.
     */
    val clothIconBackgrounds = listOf(
        R.color.clothIconBg1,
        R.color.clothIconBg2,
        R.color.clothIconBg3,
        R.color.clothIconBg4,
        R.color.clothIconBg5
    )

    val heatIconBackgrounds = listOf(
        R.color.heatIconBg1,
        R.color.heatIconBg2,
        R.color.heatIconBg3,
        R.color.heatIconBg4,
        R.color.heatIconBg5
    )

    /**
     * Four entries, matching the two PM2.5 icon lists, so index 4, which is valid for the heat
     * backgrounds, throws here.
     */
    val pm25IconBackgrounds = listOf(
        R.color.pm25IconBg1,
        R.color.pm25IconBg2,
        R.color.pm25IconBg3,
        R.color.pm25IconBg4
    )
}
