package app.weather.adapter;

import android.view.View;

import h.l.a.b_2;
import h.l.b.e_2;

/**
 * Button that passes its region or admin name to the selector callback and then logs the click.
 */
public final class AdminSelectClickListener implements View.OnClickListener {
    public final b_2 selector;
    public final String regionOrAdminName;
    public AdminSelectClickListener(b_2 selector, String regionOrAdminName){
        this.selector = selector;
        this.regionOrAdminName = regionOrAdminName;
    }

    @Override
    public final void onClick(View view) {
        b_2 selectRegionOrAdmin = selector;
        String regionOrAdminName =  this.regionOrAdminName;
        e_2.e(selectRegionOrAdmin, "$selectRegionOrAdmin");
        e_2.e(regionOrAdminName, "$regionOrAdminName");
        selectRegionOrAdmin.e(regionOrAdminName);
        f.d.c.i.b.a.a(f.d.c.u.a.a).a("ClickAdminSelectBtn", null);
    }
}
