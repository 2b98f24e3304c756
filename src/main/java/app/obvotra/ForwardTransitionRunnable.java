package app.obvotra;

import kotlin.jvm.internal.Ref;

/**
 * Posts one step of the overlay animation, passing on the shared timestamp, transition and counter
 * holders.
 */
public final class ForwardTransitionRunnable implements Runnable {
    public final Ref.IntRef counter;
    public final ObvoTraMapFragment fragment;
    public final Ref.IntRef nowTimeStamp;
    public final Ref.FloatRef trans;

    public ForwardTransitionRunnable(ObvoTraMapFragment obvoTraMapFragment, Ref.IntRef nowTimeStamp, Ref.FloatRef trans, Ref.IntRef counter) {
        this.fragment = obvoTraMapFragment;
        this.nowTimeStamp = nowTimeStamp;
        this.trans = trans;
        this.counter = counter;
    }

    @Override
    public final void run() {
        ObvoTraMapFragment obvoTraMapFragment = this.fragment;
        Ref.IntRef nowTimeStamp = this.nowTimeStamp;
        Ref.FloatRef trans = this.trans;
        Ref.IntRef counter = this.counter;
        // The holders are shared, so changes made here show in later steps.
        obvoTraMapFragment.animateOverlays(nowTimeStamp, trans, counter);
    }
}
