/*
 * Click handler that closes the info screen's detail dialog with showDetailDialog(false), matching
 * the background click handler.
 */
package app.obvotra;

import android.view.View;

public final class InfoDetailCloseClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public InfoDetailCloseClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.showDetailDialog(false);
    }
}
