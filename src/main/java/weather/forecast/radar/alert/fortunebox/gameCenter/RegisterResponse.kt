/*
 * Register reply: the login reply's fields plus the username and password strings.
 */
package weather.forecast.radar.alert.fortunebox.gameCenter

open class RegisterResponse : LoginResponse() {
    var username: String = ""
    var password: String = ""
}
