/*
 * Each click invokes the callback with the position given to the constructor; the position never
 * changes afterwards and the clicked view is ignored.
 */
package app.weather.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionLinkClickListener implements View.OnClickListener {
    public final Function1<Integer, Unit> clickAction;
    public final int position;

    public ActionLinkClickListener(Function1<Integer, Unit> clickAction, int position) {
        this.clickAction = clickAction;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        clickAction.invoke(position);
    }
}
