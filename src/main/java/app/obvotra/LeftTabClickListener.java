/*
 * Click handler that selects tab 0 on the info screen. RightTabClickListener selects tab 1 the
 * same way.
 */
package app.obvotra;

import android.view.View;

public final class LeftTabClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public LeftTabClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.selectTab(0);
    }
}
