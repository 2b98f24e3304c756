package app.obvotra;

import android.view.View;

/**
 * Zooms the map camera with the true argument.
 */
public final class EnableClickListener implements View.OnClickListener {
    public final ObvoTraMapFragment owner;

    public EnableClickListener(ObvoTraMapFragment obvoTraMapFragment) {
        this.owner = obvoTraMapFragment;
    }

    @Override
    public final void onClick(View view) {
        ObvoTraMapFragment obvoTraMapFragment = this.owner;
        obvoTraMapFragment.zoomCamera(true);
    }
}
