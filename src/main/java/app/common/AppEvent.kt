package app.common

/**
 * Closed set of events; NoneEvent is a single shared instance carrying no app id.
 */
sealed class AppEvent {
    class AppIdEvent(val appId: String) : AppEvent()

    class AppIdRequest(val appId: String) : AppEvent()

    object NoneEvent : AppEvent()
}
