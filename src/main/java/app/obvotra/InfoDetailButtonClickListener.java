/*
 * Click handler that opens the info screen's detail dialog through showDetailDialog(true), the
 * same call that PublishTimeClickListener makes.
 */
package app.obvotra;

import android.view.View;

public final class InfoDetailButtonClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public InfoDetailButtonClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.showDetailDialog(true);
    }
}
