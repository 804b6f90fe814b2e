/*
 * Province entry for a picker. getPickerViewText, required by IPickerViewData, returns the
 * province name, and each city holds only a name.
 */
package com.dratavan.xchat_android_core.withdraw.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

import lombok.Data;

/**
 * 省份与其城市（province.json 的一项），供开户地选择器使用
 */
@Data
public class CityJsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Data
    public static class CityBean {
        private String name;
    }
}
