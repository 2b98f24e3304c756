package app.obvotra;

/**
 * Hides the loading bar, then closes the search.
 */
public final class HideLayerRunnable implements Runnable {
    public final CitySearchFragment owner;

    public HideLayerRunnable(CitySearchFragment citySearchFragment) {
        this.owner = citySearchFragment;
    }

    @Override
    public final void run() {
        CitySearchFragment citySearchFragment = this.owner;
        // 4 is View.INVISIBLE.
        citySearchFragment.getPrgLoading().setVisibility(4);
        citySearchFragment.closeSearch();
    }
}
