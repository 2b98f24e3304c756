package app.obvotra;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

import h.l.b.i_2;

import java.util.Map;

/**
 * Shows only the tile overlay whose key equals the current timestamp and hides every other one.
 */
public final class MarkerSelectionRunnable implements Runnable {
    public final ObvoTraMapFragment fragment;
    public final i_2 nowTimeStamp;

    public MarkerSelectionRunnable(ObvoTraMapFragment obvoTraMapFragment, i_2 nowTimeStamp) {
        this.fragment = obvoTraMapFragment;
        this.nowTimeStamp = nowTimeStamp;
    }

    @Override
    public final void run() {
        ObvoTraMapFragment obvoTraMapFragment = this.fragment;
        i_2 nowTimeStamp = this.nowTimeStamp;
        for (Map.Entry<Integer, f.d.a.d.k.j.c> next : obvoTraMapFragment.tileOverlays.entrySet()) {
            int intValue = next.getKey();
            f.d.a.d.k.j.c tileOverlay = next.getValue();
            boolean visible = intValue == nowTimeStamp.a;
            try {
                // RemoteException from the map binder is wrapped in the unchecked
                // RuntimeRemoteException, so run() never throws a checked exception.
                tileOverlay.a.Y(visible);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // The current frame gets transparency 0 (opaque); all others get 1 (fully
            // transparent).
            float transparency = intValue == nowTimeStamp.a ? 0.0f : 1.0f;
            try {
                tileOverlay.a.s(transparency);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
