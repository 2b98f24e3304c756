/*
 * Click handler that selects tab 1 on the info screen, the counterpart of LeftTabClickListener's
 * tab 0.
 */
package app.obvotra;

import android.view.View;

public final class RightTabClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public RightTabClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.selectTab(1);
    }
}
