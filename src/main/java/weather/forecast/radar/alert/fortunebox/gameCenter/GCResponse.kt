/*
 * Reply fields shared by game center calls; fields missing from a reply keep their defaults.
 */
package weather.forecast.radar.alert.fortunebox.gameCenter

open class GCResponse {
    var end : Int = 0
    var start : Int = 0
    var status : String = ""
    var msg : String = ""
    var serial_code : String = ""
}
