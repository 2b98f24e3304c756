/*
 * Names nine screens; their ordinals follow declaration order, with MAIN at zero.
 */
package app.ui.screen

enum class Screen {
    MAIN,
    CITY_SEARCH,
    NATIONWIDE,
    CLOUD_RAIN_MAP,
    SETTING,
    CITY_SELECT,
    INFORMATION_CLOTH,
    INFORMATION_HEAT,
    INFORMATION_PM25
}
