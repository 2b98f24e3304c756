package app.gamecenter.api;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import weather.forecast.radar.alert.activity.WidgetSettingActivity;

/**
 * Closes the widget setup screen without saving anything.
 */
public final class WidgetFinishClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public  WidgetFinishClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        WidgetSettingActivity this$0 = activity;
        int i = WidgetSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }
}
