// Stand-in for the jzxiang TimePickerDialog: the settings of a time picker (type, texts, colours, range, listener).
package com.jzxiang.pickerview.config;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.data.WheelCalendar;
import com.jzxiang.pickerview.listener.OnDateSetListener;

public class PickerConfig {

    public Type mType = Type.ALL;
    public int mThemeColor = 0xFFE60012;
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mToolBarTVColor = 0xFFFFFFFF;
    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    public int mWheelTVSize = 12;
    public boolean cyclic = true;
    public String mYear = "年";
    public String mMonth = "月";
    public String mDay = "日";
    public String mHour = "时";
    public String mMinute = "分";
    /** earliest selectable moment (default 1970) */
    public WheelCalendar mMinCalendar = new WheelCalendar(0);
    /** latest selectable moment (default: none set, ten years from now is used) */
    public WheelCalendar mMaxCalendar = new WheelCalendar(0);
    /** moment shown first (default: now) */
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());
    public OnDateSetListener mCallBack;
}
