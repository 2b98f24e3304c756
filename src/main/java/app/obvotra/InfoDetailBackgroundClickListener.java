/*
 * Click handler that closes the info screen's detail dialog by calling showDetailDialog(false).
 * InfoDetailCloseClickListener makes the same call from another view.
 */
package app.obvotra;

import android.view.View;

public final class InfoDetailBackgroundClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public InfoDetailBackgroundClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.showDetailDialog(false);
    }
}
