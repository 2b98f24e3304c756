/*
 * Click handler that calls the map fragment's zoomCamera with true. ZoomOutClickListener passes
 * false, so both buttons share one camera method.
 */
package app.obvotra;

import android.view.View;

/**
 * Zooms the map camera in.
 */
public final class ZoomInClickListener implements View.OnClickListener {
    public final ObvoTraMapFragment owner;

    public ZoomInClickListener(ObvoTraMapFragment obvoTraMapFragment) {
        this.owner = obvoTraMapFragment;
    }

    @Override
    public final void onClick(View view) {
        ObvoTraMapFragment obvoTraMapFragment = this.owner;
        obvoTraMapFragment.zoomCamera(true);
    }
}
