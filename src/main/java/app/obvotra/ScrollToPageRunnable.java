package app.obvotra;

import h.l.b.i_2;

/**
 * Scrolls the view pager to the page index held in the shared holder.
 */
public final class ScrollToPageRunnable implements Runnable {
    public final MainFragment fragment;
    public final i_2 showedPageIdx;

    public ScrollToPageRunnable(MainFragment mainFragment, i_2 showedPageIdx) {
        this.fragment = mainFragment;
        this.showedPageIdx = showedPageIdx;
    }

    @Override
    public final void run() {
        MainFragment mainFragment = this.fragment;
        i_2 showedPageIdx = this.showedPageIdx;
        int defaultPageIndex = MainFragment.DEFAULT_PAGE_INDEX;
        if (mainFragment.isAdded()) {
            // The index is read when the task runs, not when it was posted; true makes the scroll
            // animate.
            mainFragment.getViewPager().d(showedPageIdx.a, true);
        }
    }
}
