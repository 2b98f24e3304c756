/*
 * Click handler that closes the city search screen by calling its fragment's closeSearch. It keeps
 * no state beyond that fragment reference.
 */
package app.obvotra;

import android.view.View;

public final class CloseSearchClickListener implements View.OnClickListener {
    public final CitySearchFragment owner;

    public CloseSearchClickListener(CitySearchFragment citySearchFragment) {
        this.owner = citySearchFragment;
    }

    @Override
    public final void onClick(View view) {
        CitySearchFragment citySearchFragment = this.owner;
        citySearchFragment.closeSearch();
    }
}
