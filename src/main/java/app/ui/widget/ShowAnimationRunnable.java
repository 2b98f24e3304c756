/*
 * Makes the view visible, then in one 1200 ms animation slides it to a translation of -100 pixels
 * on both axes and shrinks it to 70% scale.
 */
package app.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public final class ShowAnimationRunnable implements Runnable {
    public final FlyingGemView view;

    public ShowAnimationRunnable(FlyingGemView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setVisibility(View.VISIBLE);
        // Each holder gets only an end value, so the animator starts from the view's current value
        // of that property.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", -100f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", -100f);
        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.7f);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.7f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holderX, holderY, holderScaleX, holderScaleY);
        animator.setDuration(1200);
        animator.start();
    }
}
