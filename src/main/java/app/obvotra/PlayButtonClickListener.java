/*
 * Toggles map playback. A click while playing pauses playback. Otherwise it marks playback on,
 * shows the pause icon and schedules a ProgressTickRunnable on the main looper after 1200 ms. The
 * handler and runnable are stored on the fragment, and each tick reposts itself through them.
 */
package app.obvotra;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.mixerbox.weather.R;

public final class PlayButtonClickListener implements View.OnClickListener {
    public final ObvoTraMapFragment fragment;

    public PlayButtonClickListener(ObvoTraMapFragment obvoTraMapFragment) {
        this.fragment = obvoTraMapFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.isPlaying) {
            fragment.pausePlayback();
            return;
        }
        fragment.isPlaying = true;
        ImageView imgBtnPlay = fragment.imgBtnPlay;
        imgBtnPlay.setImageDrawable(fragment.requireContext().getDrawable(R.drawable.ic_pause));
        Handler handler = new Handler(Looper.getMainLooper());
        fragment.handler = handler;
        // The runnable is stored on the fragment before it is posted, so that each tick can repost
        // this same instance.
        fragment.playbackRunnable = new ProgressTickRunnable(fragment);
        Runnable runnable = fragment.playbackRunnable;
        handler.postDelayed(runnable, 1200);
    }
}
