/*
 * Keeps ordered lists of string resource IDs: a short description list and a detail list for each
 * of three categories, plus one list for directions. The describe and detail lists of a category
 * have equal length, five for clothed and heat and four for PM2.5, so the same index yields a
 * matching pair of texts.
 */
package app.weather.data

import com.mixerbox.weather.R

object ClothingIndexTexts {
    /**
     * Index 0 maps to the resource ending in _0, and valid indices are 0 to 4.
     */
    val clothedDescribeIds = listOf<Int>(
        R.string.clothed_describe_0,
        R.string.clothed_describe_1,
        R.string.clothed_describe_2,
        R.string.clothed_describe_3,
        R.string.clothed_describe_4
    )
    val clothedDetailIds = listOf<Int>(
        R.string.clothed_detail_0,
        R.string.clothed_detail_1,
        R.string.clothed_detail_2,
        R.string.clothed_detail_3,
        R.string.clothed_detail_4
    )

    val heatDescribeIds = listOf<Int>(
        R.string.heat_describe_0,
        R.string.heat_describe_1,
        R.string.heat_describe_2,
        R.string.heat_describe_3,
        R.string.heat_describe_4
    )
    val heatDetailIds = listOf<Int>(
        R.string.heat_detail_0,
        R.string.heat_detail_1,
        R.string.heat_detail_2,
        R.string.heat_detail_3,
        R.string.heat_detail_4
    )
    /**
     * There are only four levels here, so index 4, which is valid for the clothed and heat lists,
     * throws IndexOutOfBoundsException.
     */
    val pm25DescribeIds = listOf<Int>(
        R.string.pm25_describe_0,
        R.string.pm25_describe_1,
        R.string.pm25_describe_2,
        R.string.pm25_describe_3
    )
    val pm25DetailIds = listOf<Int>(
        R.string.pm25_detail_0,
        R.string.pm25_detail_1,
        R.string.pm25_detail_2,
        R.string.pm25_detail_3
    )
    /**
     * Sixteen entries in order from directon_0 to directon_15; any index outside 0..15 throws.
     */
    val directionIds = listOf<Int>(
        R.string.directon_0,
        R.string.directon_1,
        R.string.directon_2,
        R.string.directon_3,
        R.string.directon_4,
        R.string.directon_5,
        R.string.directon_6,
        R.string.directon_7,
        R.string.directon_8,
        R.string.directon_9,
        R.string.directon_10,
        R.string.directon_11,
        R.string.directon_12,
        R.string.directon_13,
        R.string.directon_14,
        R.string.directon_15
    )
}
