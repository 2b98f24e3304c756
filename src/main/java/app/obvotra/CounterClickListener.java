/*
 * Counts clicks in an IntRef shared by reference with the main fragment. Once the count exceeds
 * 60, from the 61st click on, every click sets the fragment's gemCooldownMillis to 10000.
 */
package app.obvotra;

import kotlin.jvm.internal.Ref;
import android.view.View;


public final class CounterClickListener implements View.OnClickListener {
    public final Ref.IntRef secretCounter;
    public final MainFragment fragment;

    public CounterClickListener(Ref.IntRef secretCounter, MainFragment mainFragment) {
        this.secretCounter = secretCounter;
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        secretCounter.element++;
        if (secretCounter.element > 60) {
            fragment.gemCooldownMillis = 10000;
        }
    }
}
