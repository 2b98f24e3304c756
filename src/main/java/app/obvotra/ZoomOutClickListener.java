/*
 * Click handler that passes false to the map fragment's zoomCamera, the same method the zoom-in
 * button calls with true. It holds no other state.
 */
package app.obvotra;

import android.view.View;

/**
 * Zooms the map camera out.
 */
public final class ZoomOutClickListener implements View.OnClickListener {
    public final ObvoTraMapFragment owner;

    public ZoomOutClickListener(ObvoTraMapFragment obvoTraMapFragment) {
        this.owner = obvoTraMapFragment;
    }

    @Override
    public final void onClick(View view) {
        ObvoTraMapFragment obvoTraMapFragment = this.owner;
        obvoTraMapFragment.zoomCamera(false);
    }
}
