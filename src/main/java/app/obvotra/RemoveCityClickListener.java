/*
 * Removes one city id from the stored tracked list and saves the list. It then rebuilds the main
 * screen's city tabs with -1 and posts a CloseDeleteDialogRunnable to close the dialog.
 */
package app.obvotra;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.weather.data.UserPrefs;

import java.util.List;

public final class RemoveCityClickListener implements View.OnClickListener {
    public final int cityId;
    public final MainFragment fragment;

    public RemoveCityClickListener(MainFragment mainFragment, int cityId) {
        this.fragment = mainFragment;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View view) {
        int cityId = this.cityId;
        UserPrefs.Companion userPrefsAccessor = UserPrefs.Companion;
        Context fragmentContext = fragment.requireContext();
        List<Integer> trackedCityIds = userPrefsAccessor.getTrackedCityIds(fragmentContext);
        // cityIdList now shares this list object, so the removal below changes the list that is
        // saved.
        fragment.cityIdList = trackedCityIds;
        // Integer.valueOf selects remove(Object), which drops the first equal id rather than the
        // element at that index. An absent id leaves the list unchanged.
        trackedCityIds.remove(Integer.valueOf(cityId));
        userPrefsAccessor.setTrackedCityIds(fragmentContext, fragment.cityIdList);
        fragment.refreshCityTabs(-1);
        // A 0 ms delay still queues the close behind the current click handling instead of running
        // it inline.
        new Handler().postDelayed(new CloseDeleteDialogRunnable(fragment), 0);
    }
}
