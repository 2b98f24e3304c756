/*
 * Posted work that hides the city selection screen's loading indicator, keeping its layout space,
 * and then navigates back from that screen.
 */
package app.obvotra;

import android.view.View;

public final class LeaveCitySelectRunnable implements Runnable {
    public final CitySelectFragment overlay;

    public LeaveCitySelectRunnable(CitySelectFragment citySelectFragment) {
        this.overlay = citySelectFragment;
    }

    @Override
    public final void run() {
        CitySelectFragment citySelectFragment = this.overlay;
        citySelectFragment.getPrgLoading().setVisibility(View.INVISIBLE);
        citySelectFragment.navigateBack();
    }
}
