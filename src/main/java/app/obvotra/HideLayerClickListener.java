package app.obvotra;

import android.view.View;

/**
 * Closes the detail dialog.
 */
public final class HideLayerClickListener implements View.OnClickListener {
    public final InfoFragment fragment;

    public HideLayerClickListener(InfoFragment infoFragment) {
        this.fragment = infoFragment;
    }

    @Override
    public final void onClick(View view) {
        InfoFragment infoFragment = this.fragment;
        infoFragment.showDetailDialog(false);
    }
}
