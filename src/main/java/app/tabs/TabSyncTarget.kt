package app.tabs

/**
 * The pager side of a tab layout binding: the tab layout reads the current page and moves the pager
 * when a tab is tapped.
 */
interface TabSyncTarget {
    val currentPosition: Int

    /**
     * Gets both the page being left and the page to show, so the move can depend on its direction.
     */
    fun moveToPage(fromPosition: Int, toPosition: Int)
}
