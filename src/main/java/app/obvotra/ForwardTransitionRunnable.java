package app.obvotra;

import h.l.b.h_2;
import h.l.b.i_2;

/**
 * Posts one step of the overlay animation, passing on the shared timestamp, transition and counter
 * holders.
 */
public final class ForwardTransitionRunnable implements Runnable {
    public final i_2 counter;
    public final ObvoTraMapFragment fragment;
    public final i_2 nowTimeStamp;
    public final h_2 trans;

    public ForwardTransitionRunnable(ObvoTraMapFragment obvoTraMapFragment, i_2 nowTimeStamp, h_2 trans, i_2 counter) {
        this.fragment = obvoTraMapFragment;
        this.nowTimeStamp = nowTimeStamp;
        this.trans = trans;
        this.counter = counter;
    }

    @Override
    public final void run() {
        ObvoTraMapFragment obvoTraMapFragment = this.fragment;
        i_2 nowTimeStamp = this.nowTimeStamp;
        h_2 trans = this.trans;
        i_2 counter = this.counter;
        // The holders are shared, so changes made here show in later steps.
        SeekBarListener.animateOverlays(obvoTraMapFragment, nowTimeStamp, trans, counter);
    }
}
