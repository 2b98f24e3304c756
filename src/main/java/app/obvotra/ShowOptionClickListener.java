package app.obvotra;

import android.view.View;

/**
 * Selects tab 1.
 */
public final class ShowOptionClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public ShowOptionClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.selectTab(1);
    }
}
