/*
 * Mutable holder for one map cell's drawable id, level, offsets, size, count and its city and dp
 * lists; extra is not stored.
 */
package app.model.cell

class WeatherCellInfo (
    var mapDrawableId : Int,
    extra : Int,
    var level : Int,
    var offsetX : Float,
    var offsetY : Float,
    var cellSize : Float,
    var cellCount : Int,
    var containCityIdList : List<Int>,
    var nextLevelCityIdList : List<Int>,
    var weatherCellDpToTopList : List<Int>,
    var weatherCellDpToLeftList : List<Int>
)
