/*
 * Copies each city's daily weather from an updated primary-city list into the nationwide adapter's
 * city-id map and refreshes the list view. Entries are keyed by city id, so an id already present
 * is overwritten with the newer daily data.
 */
package app.obvotra;

import androidx.lifecycle.Observer;

import weather.forecast.radar.alert.dataClass.CityIdDailyWeatherData;
import weather.forecast.radar.alert.dataClass.PrimaryCityDailyWeatherList;

public final class PrimaryCityListObserver implements Observer<PrimaryCityDailyWeatherList> {
    public final NationwideFragment fragment;

    public PrimaryCityListObserver(NationwideFragment nationwideFragment) {
        this.fragment = nationwideFragment;
    }

    @Override
    public final void onChanged(PrimaryCityDailyWeatherList cityList) {
        System.out.println("liveDataPrimaryCityWeatherList updated");
        // A failed request posts null, which leaves the cells as they are.
        if (cityList == null) return;
        // An empty array leaves both the map and the view untouched, because the refresh call sits
        // inside this loop.
        for (CityIdDailyWeatherData cityIdDailyWeatherData : cityList.getArrayData()) {
            fragment.getAdapter().getCityIdToWeatherMap().put(cityIdDailyWeatherData.getCityId(), cityIdDailyWeatherData.getDaily());
            if (fragment.adapter != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
