/*
 * Posted work that first hides the search screen's loading indicator, keeping its layout space,
 * and then closes the search through the same fragment.
 */
package app.obvotra;

import android.view.View;

public final class CloseSearchRunnable implements Runnable {
    public final CitySearchFragment owner;

    public CloseSearchRunnable(CitySearchFragment citySearchFragment) {
        this.owner = citySearchFragment;
    }

    @Override
    public final void run() {
        CitySearchFragment citySearchFragment = this.owner;
        citySearchFragment.getPrgLoading().setVisibility(View.INVISIBLE);
        citySearchFragment.closeSearch();
    }
}
