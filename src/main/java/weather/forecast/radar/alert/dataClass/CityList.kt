/*
 * Wraps a list of CityData in a var, so the whole list can be replaced.
 */
package weather.forecast.radar.alert.dataClass

data class CityList (
    var arrayData: List<CityData>
)
