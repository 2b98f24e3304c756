/*
 * Forwards a swipe-to-refresh gesture on the local weather screen to refreshData, passing true. It
 * keeps only the fragment reference.
 */
package app.obvotra;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LocalWeatherFragment fragment;

    public SwipeRefreshListener(LocalWeatherFragment localWeatherFragment) {
        this.fragment = localWeatherFragment;
    }

    @Override
    public final void onRefresh() {
        fragment.refreshData(true);
    }
}
