package app.obvotra;

import kotlin.jvm.internal.Ref;

/**
 * Scrolls the view pager to the page index held in the shared holder.
 */
public final class ScrollToPageRunnable implements Runnable {
    public final MainFragment fragment;
    public final Ref.IntRef showedPageIdx;

    public ScrollToPageRunnable(MainFragment mainFragment, Ref.IntRef showedPageIdx) {
        this.fragment = mainFragment;
        this.showedPageIdx = showedPageIdx;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;
        Ref.IntRef showedPageIdx = this.showedPageIdx;
        if (mainFragment.isAdded()) {
            // The index is read when the task runs, not when it was posted; true makes the scroll
            // animate.
            mainFragment.getViewPager().setCurrentItem(showedPageIdx.element, true);
        }
    }
}
