package app.obvotra

/** The location page's weather observer does what a city page's does. */
typealias LocationWeatherObserver = CityWeatherObserver
