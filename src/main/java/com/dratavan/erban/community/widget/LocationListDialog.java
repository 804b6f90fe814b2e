/*
 * Dialog offering a city choice, a city-plus-district choice and a no-city choice; a tap on any of
 * the three is reported through LocationSelectListener and then closes the dialog.
 * LocationListDialog_ViewBinding fills in the view fields and routes clicks to onViewClicked, and
 * refreshLocationText copies the stored names into the labels, so call it again after setLocation
 * to show new values.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBsDialog;

public class LocationListDialog extends BaseBsDialog {

    TextView tvCity;
    TextView tvCityDistrict;
    TextView tvNoCity;
    LinearLayout llLocationCity;
    /**
     * Every constructor call overwrites these initial values, so they are never read.
     */
    String cityName = "北京";
    String districtName = "朝阳区";
    /**
     * The city comes first here, while setLocation takes the district first.
     */
    public LocationListDialog(Context context, String address, String cityInfo) {
        super(context);
        cityName = address;
        districtName =cityInfo;
    }
public void setLocation(String districtName,String cityName){
        this.districtName =districtName;
        this.cityName=cityName;
    }
    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_location;
    }

    @Override
    protected void init() {
        refreshLocationText();
    }

    public void refreshLocationText() {
        // If either name is null or empty, both labels keep their layout text; with city A and
        // district B the second label reads "A.B".
        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName)) {
            tvCity.setText(cityName);
            tvCityDistrict.setText(cityName + "." + districtName);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_city:
                if (listener != null) {
                    listener.onCitySelected(cityName);
                }
                break;
            case R.id.tv_city_district:
                if (listener != null) {
                    listener.onDistrictSelected(districtName,cityName);
                }
                break;
            case R.id.tv_no_city:
                if(listener != null){
                    listener.onNoCitySelected();
                }
        }
        // Any click routed here dismisses the dialog, whether or not the id matched and whether or
        // not a listener is set.
        dismiss();
    }

    private LocationSelectListener listener;
    public void setOnLocationSelectListener(LocationSelectListener listener) {
        this.listener = listener;
    }

    public interface LocationSelectListener{
        void onCitySelected(String cityName);
        void onDistrictSelected(String districtName,String cityName);
        void onNoCitySelected();
    }
}
