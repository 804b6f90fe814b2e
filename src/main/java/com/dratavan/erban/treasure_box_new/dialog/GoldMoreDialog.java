/*
 * Bottom sheet offering more actions for one gold box: close the sheet, or open the prize-record
 * or help page of GoldBoxActivityDiaLog for the box type given at construction. onCreate sets the
 * layout and wires the buttons. It then forces the sheet fully expanded and makes the window fill
 * the screen with a half-strength dim.
 */
package com.dratavan.erban.treasure_box_new.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.erban.R;

public class GoldMoreDialog extends BottomSheetDialog {

    /**
     * Kept to look up the window manager in onCreate, while boxType is forwarded unchanged to each
     * page the sheet opens.
     */
    private Context context;
    private int boxType;

    public GoldMoreDialog(Context context,int boxType) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.boxType = boxType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(true);// 外部点击取消
        setContentView(R.layout.dialog_gold_more);
        // Must follow setContentView, since the buttons are looked up in the inflated layout.
        bindButtons();
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        // design_bottom_sheet is the container BottomSheetDialog wraps the content in. It is made
        // non-hideable so a swipe down cannot hide it, and its peek height is set to 1000dp
        // converted to pixels.
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.dip2px(1000));
        }

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displaymetrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        /** 设置阴影透明度 **/
        getWindow().setDimAmount(0.5f);
    }

    private void bindButtons() {
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Opening a page does not dismiss the sheet, so the sheet is still shown when the user
        // comes back.
        findViewById(R.id.rl_BoxPrizeRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityDiaLog.start(getContext(),boxType, GoldBoxActivityDiaLog.PrizeRecord);
            }
        });

        findViewById(R.id.rl_Help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityDiaLog.start(getContext(),boxType, GoldBoxActivityDiaLog.help);

            }
        });
    }

}
