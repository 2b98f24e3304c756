/*
 * Removes the temporary flying gem view from the main fragment's base layout and clears the shared
 * holder, but only while the fragment is attached.
 */
package app.obvotra;

import kotlin.jvm.internal.Ref;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;


public final class RemoveFlyingGemRunnable implements Runnable {
    public final MainFragment fragment;
    public final Ref.ObjectRef flyingGemView;

    public RemoveFlyingGemRunnable(MainFragment mainFragment, Ref.ObjectRef flyingGemView) {
        this.fragment = mainFragment;
        this.flyingGemView = flyingGemView;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            ConstraintLayout constraintLayout = fragment.baseBox;
            constraintLayout.removeView((View) flyingGemView.element);
            // Nulling the shared holder drops its reference to the removed view.
            flyingGemView.element = null;
        }
    }
}
