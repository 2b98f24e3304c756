package weather.forecast.radar.alert.fortunebox.gameCenter

/**
 * A game center reply that also carries the user's uid.
 */
open class LoginResponse : GCResponse() {
    /**
     * Stays 0 when the reply carries no uid.
     */
    var uid: Int = 0
}
