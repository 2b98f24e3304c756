/*
 * One playback tick: it advances the map seek bar by one step without animation. While the
 * fragment holds a handler, it reposts the fragment's stored playback runnable after 1200 ms.
 */
package app.obvotra;

import android.os.Handler;

public final class ProgressTickRunnable implements Runnable {
    public final ObvoTraMapFragment owner;

    public ProgressTickRunnable(ObvoTraMapFragment obvoTraMapFragment) {
        this.owner = obvoTraMapFragment;
    }

    @Override
    public final void run() {
        int progress = owner.seekBarControl.getProgress() + 1;
        // Wraps around past the maximum: with a max of 10, progress 10 becomes 11 and is reset to
        // 0.
        if (progress > owner.seekBarControl.getMax()) {
            progress = 0;
        }
        owner.seekBarControl.setProgress(progress, false);
        Handler handler = owner.handler;
        if (handler != null) {
            Runnable runnable = owner.playbackRunnable;
            handler.postDelayed(runnable, 1200);
        }
    }
}
