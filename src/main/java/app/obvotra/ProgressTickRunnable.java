package app.obvotra;

import android.os.Handler;

/**
 * Advances the seek bar one step and schedules itself again 1200 ms later.
 */
public final class ProgressTickRunnable implements Runnable {
    public final ObvoTraMapFragment owner;

    public ProgressTickRunnable(ObvoTraMapFragment obvoTraMapFragment) {
        this.owner = obvoTraMapFragment;
    }

    @Override
    public final void run() {
        ObvoTraMapFragment obvoTraMapFragment = this.owner;
        int progress = obvoTraMapFragment.seekBarControl.getProgress() + 1;
        // Past max wraps to 0, so playback loops; with max 5, progress 6 becomes 0.
        if (progress > obvoTraMapFragment.seekBarControl.getMax()) {
            progress = 0;
        }
        obvoTraMapFragment.seekBarControl.setProgress(progress, false);
        Handler handler = obvoTraMapFragment.handler;
        // A null handler ends the loop.
        if (handler != null) {
            Runnable runnable = obvoTraMapFragment.playbackRunnable;
            handler.postDelayed(runnable, 1200);
        }
    }
}
