/*
 * Reads and writes user and widget settings in the private SharedPreferences file named User,
 * through static companion functions that each open that file by name on every call. Scalar values
 * are stored under fixed string keys, and the two list setters store city IDs as one comma-joined
 * string that the matching getters split back into integers. Getters fall back to a default when a
 * key is absent, and setters commit with apply(), which updates the in-memory values at once and
 * writes to disk in the background.
 */
package app.weather.data

import android.content.Context
import android.content.SharedPreferences

import com.mixerbox.weather.R

class UserPrefs {
    companion object {
        /**
         * Parses a comma-separated ID string. An absent or empty value gives an empty list, and
         * any element that is not an integer, such as the blank in "1,,2", makes toInt() throw
         * NumberFormatException.
         */
        fun getAllAppWidgetIds(context: Context): List<Int> {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            val allAppWidgetIds = pref?.getString("PREF_ALL_APP_WIDGET_IDS", "") ?: ""
            return if (allAppWidgetIds == "") {
                mutableListOf()
            } else {
                allAppWidgetIds.split(',').map {
                    it.toInt()
                }.toList()
            }
        }

        fun getOneSignalCityId(context: Context): Int {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            // Returns -2 when no value has been stored.
            return pref?.getInt("PREF_CITY_ID_FOR_ONESIGNAL", -2) ?: -2
        }

        /**
         * Each widget has its own key built by appending its ID, so widget 7 reads
         * PREF_CITY_ID_IN_WIDGET7; the caller's default is returned when that widget has no stored
         * city.
         */
        fun getCityIdInWidget(context: Context, appWidgetId: Int, defaultCityId: Int): Int {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return pref?.getInt("PREF_CITY_ID_IN_WIDGET" + appWidgetId, defaultCityId) ?: defaultCityId
        }

        fun getGcToken(context: Context): String {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return pref?.getString("GC_TOKEN", "") ?: ""
        }

        fun getLastGetGemTime(context: Context): Long {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return pref?.getLong("LAST_GET_GEM_TIME", 0L) ?: 0L
        }

        fun getLocationName(context: Context): String {
            // The fallback text is resolved from resources on each call, so it follows the current
            // locale while no name is stored.
            val defaultString = context.getString(R.string.now_location)

            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return pref?.getString("PREF_CITY_NAME_LOCATION", defaultString) ?: defaultString
        }

        /**
         * The value is stored as a Float and widened to Double, so it carries only Float
         * precision; getOldLon works the same way.
         */
        fun getOldLat(context: Context, defaultLat: Float): Double {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return (pref?.getFloat("PREF_OLD_LAT", defaultLat) ?: defaultLat).toDouble()
        }

        fun getOldLon(context: Context, defaultLon: Float): Double {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return (pref?.getFloat("PREF_OLD_LON", defaultLon) ?: defaultLon).toDouble()
        }

        fun getPassword(context: Context): String {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return pref?.getString("PASS_WORD", "") ?: ""
        }

        /**
         * Parses the same way as getAllAppWidgetIds but returns a MutableList; setSearchResultIds
         * writes the format read here.
         */
        fun getSearchResultIds(context: Context): MutableList<Int> {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            val searchResultIds = pref?.getString("PREF_SEARCH_RESULT", "") ?: ""
            return if (searchResultIds == "") {
                mutableListOf()
            } else {
                searchResultIds.split(',').map {
                    it.toInt()
                }.toMutableList()
            }
        }

        fun getCityIdInSearch(context: Context): Int {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            // Returns -1 when no city has been stored.
            return pref?.getInt("PREF_CITY_ID_IN_SEARCH", -1) ?: -1
        }

        /**
         * Reads the string that setTrackedCityIds writes: [3, 15, 8] is stored as "3,15,8" and
         * comes back as [3, 15, 8], while an empty list is stored as an empty string and comes
         * back empty.
         */
        fun getTrackedCityIds(context: Context): MutableList<Int> {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            val cityIds = pref?.getString("PREF_CITY_ID_TRACKED", "") ?: ""
            return if (cityIds == "") {
                mutableListOf()
            } else {
                cityIds.split(",").map {
                    it.toInt()
                } as MutableList<Int>
            }
        }

        fun getUid(context: Context): Int {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            // Returns -1 when no UID has been stored.
            return pref?.getInt("UID", -1) ?: -1
        }

        fun getUserName(context: Context): String {
            val pref = context.getSharedPreferences("User", Context.MODE_PRIVATE)
            return pref?.getString("USER_NAME", "") ?: ""
        }

        fun setCityIdInMap(context: Context, cityId: Int) {
            // with() receives a nullable editor, so this?. guards each call before the value is
            // put and applied.
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putInt("PREF_CITY_ID_IN_MAP", cityId)?.apply()
            }
        }

        fun setCityIdForOneSignal(context: Context, cityId: Int) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putInt("PREF_CITY_ID_FOR_ONESIGNAL", cityId)?.apply()
            }
        }

        fun setNeedSync(context: Context, needSync: Boolean) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putBoolean("NEED_SYNC", needSync)?.apply()
            }
        }

        fun setGcToken(context: Context, gcToken: String) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putString("GC_TOKEN", gcToken)?.apply()
            }
        }

        fun setLastGetGemTime(context: Context, time: Long) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putLong("LAST_GET_GEM_TIME", time)?.apply()
            }
        }

        fun setPassword(context: Context, password: String) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putString("PASS_WORD", password)?.apply()
            }
        }

        fun setSearchResultIds(context: Context, cityIdList: List<Int>) {
            // Builds the joined string by adding a comma before every element except the first,
            // keeping the order and any duplicates as given.
            var cityIds = ""
            cityIdList.forEach {
                if (cityIds != "") {
                    cityIds += ","
                }
                cityIds += it
            }

            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putString("PREF_SEARCH_RESULT", cityIds)?.apply()
            }
        }

        fun setCityIdInSearch(context: Context, cityId: Int) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putInt("PREF_CITY_ID_IN_SEARCH", cityId)?.apply()
            }
        }

        /**
         * Overwrites the whole tracked list under one key, so removing a city means passing the
         * full remaining list.
         */
        fun setTrackedCityIds(context: Context, cityIdList: List<Int>) {
            var cityIds = ""
            cityIdList.forEach {
                if (cityIds != "") {
                    cityIds += ","
                }
                cityIds += it
            }

            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putString("PREF_CITY_ID_TRACKED", cityIds)?.apply()
            }
        }

        fun setUserName(context: Context, userName: String) {
            with(context.getSharedPreferences("User", Context.MODE_PRIVATE)?.edit()) {
                this?.putString("USER_NAME", userName)?.apply()
            }
        }
    }
}
