package app.weather.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes the fixed index captured at construction to the click action.
 */
public final class ActionLinkClickListener implements View.OnClickListener {
    public final Function1<Integer, Unit> $clickAction;
    public final int $actionIndex;

    public ActionLinkClickListener(Function1<Integer, Unit> $clickAction, int $actionIndex) {
        this.$clickAction = $clickAction;
        this.$actionIndex = $actionIndex;
    }

    @Override
    public final void onClick(View it) {
        $clickAction.invoke($actionIndex);
    }
}
