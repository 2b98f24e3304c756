package app.obvotra;

import kotlin.jvm.internal.Ref;

/**
 * Posts one step of the overlay animation, passing on the shared timestamp, alpha and step
 * holders.
 */
public final class ForwardTransitionRunnable implements Runnable {
    public final Ref.IntRef step;
    public final ObvoTraMapFragment fragment;
    public final Ref.IntRef nowTimeStamp;
    public final Ref.FloatRef alpha;

    public ForwardTransitionRunnable(ObvoTraMapFragment obvoTraMapFragment, Ref.IntRef nowTimeStamp, Ref.FloatRef alpha, Ref.IntRef step) {
        this.fragment = obvoTraMapFragment;
        this.nowTimeStamp = nowTimeStamp;
        this.alpha = alpha;
        this.step = step;
    }

    @Override
    public final void run() {
        // The holders are shared, so changes made here show in later steps.
        fragment.animateOverlays(nowTimeStamp, alpha, step);
    }
}
