package app.obvotra;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds the local weather fragment for the swipe refresh callback.
 */
public final class SwipeRefreshHolder implements SwipeRefreshLayout.OnRefreshListener {
    public final LocalWeatherFragment fragment;

    public SwipeRefreshHolder(LocalWeatherFragment localWeatherFragment) {
        this.fragment = localWeatherFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshData(true);
    }
}
