/*
 * Click handler that opens the info screen's detail dialog with showDetailDialog(true), the same
 * action as InfoDetailButtonClickListener.
 */
package app.obvotra;

import android.view.View;

public final class PublishTimeClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public PublishTimeClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.showDetailDialog(true);
    }
}
