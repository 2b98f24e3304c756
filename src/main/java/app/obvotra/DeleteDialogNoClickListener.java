/*
 * Click handler that closes the main screen's delete dialog with showDeleteDialog(false, 0). It
 * does not touch the tracked city list.
 */
package app.obvotra;

import android.view.View;

public final class DeleteDialogNoClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public DeleteDialogNoClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void onClick(View view) {
        MainFragment mainFragment = this.fragment;
        mainFragment.showDeleteDialog(false, 0);
    }
}
