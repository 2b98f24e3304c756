package app.obvotra;

import android.view.View;

import h.l.b.i_2;

/**
 * Counts taps on the shared counter; past 60 taps the fragment's gem cooldown becomes 10000 ms.
 */
public final class CounterClickListener implements View.OnClickListener {
    public final i_2 secretCounter;
    public final MainFragment fragment;

    public CounterClickListener(i_2 secretCounter, MainFragment mainFragment) {
        this.secretCounter = secretCounter;
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        i_2 secretCounter = this.secretCounter;
        MainFragment mainFragment = this.fragment;
        int defaultPageIndex = MainFragment.DEFAULT_PAGE_INDEX;
        secretCounter.a++;
        // Every tap after the 61st writes the same value again.
        if (secretCounter.a > 60) {
            mainFragment.gemCooldownMillis = 10000;
        }
    }
}
