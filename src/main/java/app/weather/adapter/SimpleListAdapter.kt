/*
 * Shows one plain text row per entry in itemNameList. Each row's position is passed, together with
 * clickAction, to an ActionItemClickListener set on that row.
 */
package app.weather.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mixerbox.weather.R

class SimpleListAdapter(
    val itemNameList: List<String>,
    val clickAction: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    open class TextViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val textMain = rootView.findViewById<TextView>(R.id.txtMain)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TextViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_default, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of the list binds an empty string instead of throwing.
        // getItemCount normally keeps positions inside the list.
        val item = if (position < itemNameList.size) itemNameList[position] else ""

        (holder as TextViewHolder).apply {
            textMain.text = item
            // The listener is rebuilt on every bind, so a recycled row carries its current
            // position.
            rootView.setOnClickListener(ActionItemClickListener(clickAction, position))
        }
    }

    override fun getItemCount(): Int = itemNameList.size
}
