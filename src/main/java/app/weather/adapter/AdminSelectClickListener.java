package app.weather.adapter;

import android.view.View;

import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Button that passes its region or admin name to the selector callback and then logs the click.
 */
public final class AdminSelectClickListener implements View.OnClickListener {
    public final Function1<? super String, Unit> selector;
    public final String regionOrAdminName;
    public AdminSelectClickListener(Function1<? super String, Unit> selector, String regionOrAdminName){
        this.selector = selector;
        this.regionOrAdminName = regionOrAdminName;
    }

    @Override
    public final void onClick(View view) {
        Function1<? super String, Unit> selectRegionOrAdmin = selector;
        String regionOrAdminName =  this.regionOrAdminName;
        Intrinsics.checkNotNullParameter(selectRegionOrAdmin, "$selectRegionOrAdmin");
        Intrinsics.checkNotNullParameter(regionOrAdminName, "$regionOrAdminName");
        selectRegionOrAdmin.invoke(regionOrAdminName);
        AnalyticsKt.getAnalytics(Firebase.INSTANCE).logEvent("ClickAdminSelectBtn", null);
    }
}
