package app.obvotra;

import android.view.View;

import app.ui.screen.Screen;
import weather.forecast.radar.alert.activity.MainActivity;

/**
 * Runs after a city cell's page broadcast: hides the loading bar and the nationwide screen, so the
 * main screen shows that city's page.
 */
public final class LeaveNationwideRunnable implements Runnable {
    public final NationwideFragment fragment;

    public LeaveNationwideRunnable(NationwideFragment nationwideFragment) {
        this.fragment = nationwideFragment;
    }

    @Override
    public final void run() {
        // Both steps need the fragment attached, since requireActivity throws
        // IllegalStateException once it is detached.
        fragment.progressBar.setVisibility(View.INVISIBLE);
        ((MainActivity) fragment.requireActivity()).hideFragment(Screen.NATIONWIDE);
    }
}
