/*
 * Handles the add-to-track button on a local weather page. It logs an "AddCity" analytics event,
 * appends the page's city to the stored tracked-city list and clears the stored search city to -1.
 * It then hides the button and sends the LOCAL_BC_REMOVE_SEARCH_EMOJI local broadcast.
 * requireContext throws unless the fragment is attached, so the click must arrive while it is.
 */
package app.obvotra;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.weather.data.UserPrefs;

import java.util.List;

public final class AddCityClickListener implements View.OnClickListener {
    public final LocalWeatherFragment fragment;

    public AddCityClickListener(LocalWeatherFragment localWeatherFragment) {
        this.fragment = localWeatherFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("AddCity", null);
        UserPrefs.Companion userPrefsAccessor = UserPrefs.Companion;
        Context fragmentContext = fragment.requireContext();
        List<Integer> trackedCityIds = userPrefsAccessor.getTrackedCityIds(fragmentContext);
        // Removing before adding keeps one copy of the id and moves it to the end: [3, 7, 5] with
        // city 7 becomes [3, 5, 7]. Integer.valueOf selects remove(Object); a bare int would
        // remove by index.
        trackedCityIds.remove(Integer.valueOf(fragment.cityId));
        trackedCityIds.add(Integer.valueOf(fragment.cityId));
        userPrefsAccessor.setTrackedCityIds(fragmentContext, trackedCityIds);
        Context context = view.getContext();
        userPrefsAccessor.setCityIdInSearch(context, -1);
        fragment.isTracked = false;
        // GONE, so the button takes no layout space.
        fragment.getAddToTrackButton().setVisibility(View.GONE);
        Intent intent = new Intent();
        intent.setAction("LOCAL_BC_REMOVE_SEARCH_EMOJI");
        LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(intent);
    }
}
