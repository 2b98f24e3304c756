package app.obvotra;

import android.view.View;

/**
 * Zooms the map camera with the false argument.
 */
public final class DisableClickListener implements View.OnClickListener {
    public final ObvoTraMapFragment owner;

    public DisableClickListener(ObvoTraMapFragment obvoTraMapFragment) {
        this.owner = obvoTraMapFragment;
    }

    @Override
    public final void onClick(View view) {
        ObvoTraMapFragment obvoTraMapFragment = this.owner;
        obvoTraMapFragment.zoomCamera(false);
    }
}
