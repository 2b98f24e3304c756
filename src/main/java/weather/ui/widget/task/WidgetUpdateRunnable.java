package weather.ui.widget.task;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import h.l.b.i_2;

/**
 * Deferred widget refresh that replays updateAppWidget with the arguments captured at
 * construction.
 */
public final class WidgetUpdateRunnable implements Runnable {
    public final AppWidgetManager $appWidgetManager;
    public final Context $context;
    public final int $appWidgetId;
    public final RemoteViews $rv;
    public final i_2 $layoutId;
    public final i_2 $cityId;
    public final long $timestamp;

    public WidgetUpdateRunnable(AppWidgetManager $appWidgetManager, Context $context, int $appWidgetId, RemoteViews $rv, i_2 $layoutId, i_2 $cityId, long $timestamp) {
        this.$appWidgetManager = $appWidgetManager;
        this.$context = $context;
        this.$appWidgetId = $appWidgetId;
        this.$rv = $rv;
        this.$layoutId = $layoutId;
        this.$cityId = $cityId;
        this.$timestamp = $timestamp;
    }

    @Override
    public final void run() {
        // layoutId and cityId are read when run executes, not when constructed, so later changes
        // to those holders are used; the trailing 1 is always passed.
        WeatherWidgetProvider.updater.updateAppWidget($appWidgetManager, $context, $appWidgetId, $rv, $layoutId.a, $cityId.a, $timestamp, 1);
    }
}
