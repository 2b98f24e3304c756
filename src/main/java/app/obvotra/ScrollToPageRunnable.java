/*
 * Posted work that smoothly scrolls the main view pager to the page index in a shared IntRef. The
 * index is read at run time, and the scroll happens only if the fragment is still attached.
 */
package app.obvotra;

import kotlin.jvm.internal.Ref;

public final class ScrollToPageRunnable implements Runnable {
    public final MainFragment fragment;
    public final Ref.IntRef showedPageIdx;

    public ScrollToPageRunnable(MainFragment mainFragment, Ref.IntRef showedPageIdx) {
        this.fragment = mainFragment;
        this.showedPageIdx = showedPageIdx;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.getViewPager().setCurrentItem(showedPageIdx.element, true);
        }
    }
}
