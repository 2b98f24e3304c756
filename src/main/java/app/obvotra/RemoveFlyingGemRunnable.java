package app.obvotra;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import h.l.b.j_2;

/**
 * Detaches the flying gem view from boxBase once its display ends.
 */
public final class RemoveFlyingGemRunnable implements Runnable {
    public final MainFragment fragment;
    public final j_2 flyingGemView;

    public RemoveFlyingGemRunnable(MainFragment mainFragment, j_2 flyingGemView) {
        this.fragment = mainFragment;
        this.flyingGemView = flyingGemView;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;
        j_2 flyingGemView = this.flyingGemView;
        int defaultPageIndex = MainFragment.DEFAULT_PAGE_INDEX;
        // boxBase is only touched while the fragment is added.
        if (mainFragment.isAdded()) {
            ConstraintLayout constraintLayout = mainFragment.boxBase;
            constraintLayout.removeView((View) flyingGemView.a);
            // Clearing the holder drops the reference to the removed view, so the same holder is
            // not removed twice.
            flyingGemView.a = null;
        }
    }
}
