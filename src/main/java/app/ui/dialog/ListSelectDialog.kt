package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.weather.adapter.SimpleListAdapter
import com.mixerbox.weather.R

/**
 * Constructor arguments are not saved in the fragment state. The defaults give the no-argument
 * constructor a recreated dialog needs; it then lists no choices.
 */
class ListSelectDialog(
    val itemNamelist : List<String> = emptyList(),
    val clickAction : (Int) -> Unit = {}
) : DialogFragment() {

    // Set in onViewCreated. Reading either lateinit property before then throws
    // UninitializedPropertyAccessException.
    lateinit var rvSelect: RecyclerView
    lateinit var rvAdapter: SimpleListAdapter

    // dialog!! throws if this fragment is used as a plain fragment, since no dialog then exists.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run in onCreateView, when the dialog window already exists, for the rounded
        // background to apply.
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.round_corner_12dp)
        return inflater.inflate(R.layout.dialog_recycler_view, container, false)
    }

    override fun onStart() {
        super.onStart()
        // toInt truncates toward zero, so the dialog width never exceeds 70% of the screen.
        val w = (resources.displayMetrics.widthPixels*0.7).toInt()
        val h = resources.displayMetrics.heightPixels
        // h is computed but unused; the height wraps the content. On a 1080 px wide
        // screen, w is 756.
        dialog!!.window?.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT) // w:螢幕寬度的0.7倍, h: wrap_content 高度自動調整
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // recycler view
        rvSelect = view.findViewById<RecyclerView>(R.id.rvSelect)
        // Dismisses right after forwarding the choice, so one tap both selects and closes.
        rvAdapter = SimpleListAdapter(itemNamelist, {
            // The index comes from SimpleListAdapter. clickAction runs before dismiss, so it still
            // runs while the dialog is attached.
            clickAction.invoke(it)
            this.dismiss()
        })
        rvSelect.layoutManager = LinearLayoutManager(rvSelect.context)
        rvSelect.adapter = rvAdapter
        rvSelect.addItemDecoration(DividerItemDecoration(rvSelect.context, DividerItemDecoration.VERTICAL))
    }
}
