/*
 * Posted work that hides the main screen's delete dialog by passing false and -1. It runs only
 * while the fragment is attached, so a late run after detach does nothing.
 */
package app.obvotra;

public final class CloseDeleteDialogRunnable implements Runnable {
    public final MainFragment fragment;

    public CloseDeleteDialogRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;
        if (mainFragment.isAdded()) {
            mainFragment.showDeleteDialog(false, -1);
        }
    }
}
