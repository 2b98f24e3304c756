/*
 * Posted work that calls updateGemUi on the main fragment and is skipped when the fragment is no
 * longer attached.
 */
package app.obvotra;

public final class RefreshDelayedRunnable implements Runnable {
    public final MainFragment fragment;

    public RefreshDelayedRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.updateGemUi();
        }
    }
}
