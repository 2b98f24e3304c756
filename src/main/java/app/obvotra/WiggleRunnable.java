/*
 * Moves the gem card 8 pixels down on even counts and 8 pixels up on odd ones, then increments the
 * fragment's lastSelectedIndex. Repeated runs therefore bob the card in place, but only while the
 * fragment is attached.
 */
package app.obvotra;

import android.widget.FrameLayout;

public final class WiggleRunnable implements Runnable {
    public final MainFragment fragment;

    public WiggleRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            // Starting from 0, run 1 moves the card by +8 and run 2 by -8, bringing it back to its
            // original Y.
            if (fragment.lastSelectedIndex % 2 == 0) {
                FrameLayout gemButton = fragment.getGetGemCard();
                gemButton.setY(gemButton.getY() + 8);
            } else {
                FrameLayout gemButton = fragment.getGetGemCard();
                gemButton.setY(gemButton.getY() - 8);
            }
            fragment.lastSelectedIndex++;
        }
    }
}
