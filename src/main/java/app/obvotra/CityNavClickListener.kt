package app.obvotra

import android.view.View

/**
 * Goes up one level of the region select list; at the top level it leaves the screen as the
 * host's back does.
 */
class CityNavClickListener(private val fragment: CitySelectFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.rvAdapter.run {
            if (level == 0) {
                fragment.requireActivity().onBackPressed()
                return
            }
            // The list is rebuilt for the new level before the whole adapter redraws.
            level -= 1
            updateList()
            notifyDataSetChanged()
        }
    }
}
