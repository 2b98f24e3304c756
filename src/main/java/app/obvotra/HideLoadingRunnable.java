/*
 * Posted work that hides the main screen's loading progress view. The isAdded check makes a run
 * that arrives after the fragment is detached do nothing.
 */
package app.obvotra;

import android.view.View;

public final class HideLoadingRunnable implements Runnable {
    public final MainFragment fragment;

    public HideLoadingRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;
        if (mainFragment.isAdded()) {
            // INVISIBLE, unlike GONE, keeps the view's space.
            mainFragment.getLoadingProgress().setVisibility(View.INVISIBLE);
        }
    }
}
