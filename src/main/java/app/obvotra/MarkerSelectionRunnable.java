/*
 * Shows only the map tile overlay whose timestamp key equals the shared current timestamp and
 * hides the rest. The timestamp is read through an IntRef, so the value used is the one held when
 * the runnable runs, not when it was posted.
 */
package app.obvotra;

import com.google.android.gms.maps.model.TileOverlay;

import kotlin.jvm.internal.Ref;

import java.util.Map;

public final class MarkerSelectionRunnable implements Runnable {
    public final ObvoTraMapFragment fragment;
    public final Ref.IntRef nowTimeStamp;

    public MarkerSelectionRunnable(ObvoTraMapFragment obvoTraMapFragment, Ref.IntRef nowTimeStamp) {
        this.fragment = obvoTraMapFragment;
        this.nowTimeStamp = nowTimeStamp;
    }

    @Override
    public final void run() {
        for (Map.Entry<Integer, TileOverlay> entry : fragment.tileOverlays.entrySet()) {
            int timestamp = entry.getKey();
            TileOverlay tileOverlay = entry.getValue();
            // The matching overlay gets transparency 0, which is fully opaque; every other overlay
            // is hidden and set to 1. If no key matches, nothing is shown.
            boolean visible = timestamp == nowTimeStamp.element;
            tileOverlay.setVisible(visible);
            float transparency = timestamp == nowTimeStamp.element ? 0.0f : 1.0f;
            tileOverlay.setTransparency(transparency);
        }
    }
}
