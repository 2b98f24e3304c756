/*
 * Reacts to each value the observed source posts, a CityData or null. It first relabels the
 * current-location tab in the main fragment. Then, for a non-null city, it stores the city id and
 * the view model's accurate location name in the private "User" preferences so they outlive the
 * activity. The two writes use separate editors, and each is committed in the background with
 * apply().
 */
package app.gamecenter.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.obvotra.MainFragment;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

import weather.forecast.radar.alert.activity.MainActivity;
import weather.forecast.radar.alert.dataClass.CityData;
import weather.forecast.radar.alert.dataClass.JapanName;

public final class LocationCityObserver implements Observer {

    public final MainActivity activity;

    public LocationCityObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        // The raw Observer type delivers Object, so this cast assumes only CityData or null is
        // posted; any other type throws ClassCastException here.
        final CityData cityData = (CityData) (obj);

        MainFragment mainFragment = activity.getMainFragment();

        for (TextView cityTabView : mainFragment.cityTabViews) {

            // A tag of -1 marks the device-location tab; areEqual compares against a boxed -1, so
            // an Integer tag of -1 matches and a null or other tag does not.
            if (Intrinsics.areEqual(cityTabView.getTag(), -1)) {
                cityTabView.setText(mainFragment.getNowLocationTitle());
            }

        }
        // A lookup that found no city posts null: the tab is relabelled, and nothing is stored.
        if (cityData == null) return;
        JapanName city = cityData.getCity();
        // The city name is only printed to stdout; a city without a name object prints
        // "LocationCity null".
        String  cityLog = "LocationCity " + (city == null ? null : city.getName());
        System.out.println(cityLog);
        int cityId = cityData.getId();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences == null ? null : sharedPreferences.edit();

        if (editor!=null) {
            SharedPreferences.Editor apply = editor.putInt("PREF_CITY_ID_LOCATION", cityId);
            if (apply != null) {
                apply.apply();
            }
        }

        String accurateName = activity.getViewModel().getLocationCityAccurateName();

        // A missing accurate name is stored as the empty string, which overwrites any name saved
        // earlier.
        String cityName = accurateName == null ? "" : accurateName;

        SharedPreferences sharedPreferences_ = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_ = sharedPreferences_ == null ? null : sharedPreferences_.edit();

        if (editor_!=null) {
            SharedPreferences.Editor apply_ = editor_.putString("PREF_CITY_NAME_LOCATION", cityName);
            if (apply_ != null)
                apply_.apply();
        }
    }
}
