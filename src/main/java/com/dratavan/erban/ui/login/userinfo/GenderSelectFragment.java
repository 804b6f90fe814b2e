/*
 * Lets the user pick male or female before the profile form. A pick highlights the chosen icon and
 * label, greys the other and enables the next button. Next hands the choice to AddUserInfoActivity
 * as a boolean, so only gender 1 counts as a boy. When third-party login info carries a gender, it
 * is applied on start by simulating a click on the matching icon.
 */
package com.dratavan.erban.ui.login.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;

/**
 * 选择性别
 */
public class GenderSelectFragment extends BaseFragment implements View.OnClickListener {
    private ImageView maleIcon;//男生头像
    private ImageView femaleIcon;//女生头像
    private TextView maleText;//男生
    private TextView femaleText;//女生
    private Button nextButton;//下一步
    private ImageView backButton;//返回按钮
    /**
     * 0 means nothing chosen yet, 1 male, 2 female; the next button stays disabled while it is 0.
     */
    private int gender = 0;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_gender_select;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        maleIcon = view.findViewById(R.id.iv_gender_men);
        femaleIcon = view.findViewById(R.id.iv_gender_women);
        maleText = view.findViewById(R.id.tv_gender_men);//男生
        femaleText = view.findViewById(R.id.tv_gender_women);//女生
        nextButton = view.findViewById(R.id.btn_next);
        backButton = view.findViewById(R.id.image_back);
    }

    @Override
    public void initiate() {
        maleIcon.setOnClickListener(this);
        femaleIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Disabled until a gender is chosen, which also keeps gender 0 from being passed on as a
        // girl.
        nextButton.setEnabled(false);
        // Runs after the listeners and the disable, so a simulated click can re-enable the button.
        applyThirdUserGender();
    }

    /**
     * 点击事件，男生还是女生
     */
    @Override
    public void onClick(View v) {
        // Matches by view id, so the icons and buttons need distinct ids in the layout.
        if (v.getId() == maleIcon.getId()) {
            gender = 1;//男生
            maleIcon.setBackgroundResource(R.mipmap.ic_boy_select);
            femaleIcon.setBackgroundResource(R.mipmap.ic_girl_nomal);
            maleText.setTextColor(getResources().getColor(R.color.color_333333));
            femaleText.setTextColor(getResources().getColor(R.color.color_999999));
            nextButton.setEnabled(true);
        } else if (v.getId() == femaleIcon.getId()) {
            gender = 2;//女生
            maleIcon.setBackgroundResource(R.mipmap.ic_boy_nomal);
            femaleIcon.setBackgroundResource(R.mipmap.ic_girl_select);
            maleText.setTextColor(getResources().getColor(R.color.color_999999));
            femaleText.setTextColor(getResources().getColor(R.color.color_333333));
            nextButton.setEnabled(true);
        } else if (v.getId() == nextButton.getId()) {
            // Acts only when hosted by AddUserInfoActivity; with any other host the button does
            // nothing.
            if (getActivity() != null && getActivity() instanceof AddUserInfoActivity) {
                ((AddUserInfoActivity) getActivity()).showAddUserInfo(gender == 1);
            }
        } else if (v.getId() == backButton.getId()) {
            if (getActivity() != null && getActivity() instanceof AddUserInfoActivity) {
                ((AddUserInfoActivity) getActivity()).onBack();
            }
        }
    }

    private void applyThirdUserGender() {
        ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
        if (thirdUserInfo != null && !StringUtil.isEmpty(thirdUserInfo.getUserGender())) {
            // Only the exact string "m" selects male; any other non-empty value, including upper
            // case, selects female.
            if (thirdUserInfo.getUserGender().equals("m")) {
                this.onClick(maleIcon);
            } else {
                this.onClick(femaleIcon);
            }
        }
    }

}
