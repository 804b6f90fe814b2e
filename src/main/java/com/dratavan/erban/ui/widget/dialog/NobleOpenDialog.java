/*
 * Tells the user that a noble rank is needed, based on the current level, the required level and a
 * noble name passed in. It offers a button that opens the noble intro web page. onCreate chooses
 * between a seat message and a gift message and fills the three text views. onClick builds the
 * intro URL for the required level and then dismisses.
 */
package com.dratavan.erban.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.noble.NobleUtil;

/**
 * <p> 开通贵族中间的提示框 </p>
 */
public class NobleOpenDialog extends AppCompatDialog implements View.OnClickListener {

    private TextView titleView;
    private TextView firstLineView;
    private TextView secondLineView;
    private Button openButton;

    private int currentNobleLevel;
    private int requiredNobleLevel;
    private String nobleName;

    /**
     * A current level of 0, a required level of 0 and an empty name together select the seat
     * variant; any other mix selects the gift variant.
     */
    public NobleOpenDialog(Context context, int currentNobleLevel, int requiredNobleLevel, String nobleName) {
        super(context, R.style.ErbanNobleDialog);
        this.currentNobleLevel = currentNobleLevel;
        this.requiredNobleLevel = requiredNobleLevel;
        this.nobleName = nobleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_dialog_open_noble);
        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.tv_title);
        firstLineView = findViewById(R.id.tv_first_line);
        secondLineView = findViewById(R.id.tv_second_line);
        openButton = findViewById(R.id.btn_open_noble);

        // nobleName is only consulted here; the gift variant derives both names from the levels
        // through NobleUtil.
        if (currentNobleLevel == 0 && requiredNobleLevel == 0 && TextUtils.isEmpty(nobleName)) {
            titleView.setText("需开通普通会员");
            firstLineView.setText("才可坐此座位");
            secondLineView.setText("当前为平民");
        } else {
            // Falls back to 平民 for the current rank and 贵族 for the required one when NobleUtil
            // returns no name for a level. The resolved names are then inserted into the
            // noble_current_level and noble_need_level string resources.
            String currentNobleName = TextUtils.isEmpty(NobleUtil.getNobleName(currentNobleLevel)) ? "平民" : NobleUtil.getNobleName(currentNobleLevel);
            String requiredNobleName = TextUtils.isEmpty(NobleUtil.getNobleName(requiredNobleLevel)) ? "贵族" : NobleUtil.getNobleName(requiredNobleLevel);
            String currentName = getContext().getResources().getString(R.string.noble_current_level, currentNobleName);
            String requiredName = getContext().getResources().getString(R.string.noble_need_level, requiredNobleName);
            titleView.setText(requiredName);
            firstLineView.setText("才可使用该礼物");
            secondLineView.setText(currentName);
        }

        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_open_noble:
                // A required level of 0 or below opens the plain intro page; a required level of 3
                // appends "?nobleId=3".
                String extra = requiredNobleLevel <= 0 ? "" : "?nobleId=" + requiredNobleLevel;
                CommonWebViewActivity.start(getContext(), UriProvider.getNobleIntro() + extra);
                dismiss();
                break;
        }
    }
}
