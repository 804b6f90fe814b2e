/*
 * Connects the dialog's layout views to its fields and click handling. The constructor looks up
 * each id in source, stores the cast view on the target, and routes clicks on the three labels to
 * onViewClicked. unbind reverses this once, clearing the fields and the click listeners.
 */
package com.dratavan.erban.community.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class LocationListDialog_ViewBinding implements Unbinder {
    private LocationListDialog target;

    /**
     * The clickable views are also kept here, so unbind can still remove their listeners after it
     * has cleared the target's fields.
     */
    private View tvCityView;
    private View tvCityDistrictView;
    private View tvNoCityView;

    public LocationListDialog_ViewBinding(final LocationListDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string only
        // feeds that error message.
        view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
        target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
        tvCityView = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_city_district, "field 'tvCityDistrict' and method 'onViewClicked'");
        target.tvCityDistrict = Utils.castView(view, R.id.tv_city_district, "field 'tvCityDistrict'", TextView.class);
        tvCityDistrictView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_city, "field 'tvNoCity' and method 'onViewClicked'");
        target.tvNoCity = Utils.castView(view, R.id.tv_no_city, "field 'tvNoCity'", TextView.class);
        tvNoCityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llLocationCity = Utils.findRequiredViewAsType(source, R.id.location_city, "field 'llLocationCity'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocationListDialog target = this.target;
        // The first call nulls target, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCity = null;
        target.tvCityDistrict = null;
        target.tvNoCity = null;
        target.llLocationCity = null;

        // Removing the listeners drops the anonymous classes' hold on the dialog.
        tvCityView.setOnClickListener(null);
        tvCityView = null;
        tvCityDistrictView.setOnClickListener(null);
        tvCityDistrictView = null;
        tvNoCityView.setOnClickListener(null);
        tvNoCityView = null;
    }
}
