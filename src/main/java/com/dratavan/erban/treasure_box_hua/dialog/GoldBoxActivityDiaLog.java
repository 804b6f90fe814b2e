/*
 * Shows one of three prize panels for a box on a full-screen activity laid out as a dialog. start
 * packs a box type and a tab type into the Intent, and init reads them back. The tab type picks
 * which fragment replaces the content container, and the box type is passed on to that fragment.
 * Each panel also sets its own title image. A tap on the root layout or on the close button
 * finishes the activity.
 */
package com.dratavan.erban.treasure_box_hua.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.TitleContentBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.treasure_box_hua.fragment.HitballPrizeFragment;
import com.dratavan.erban.treasure_box_hua.fragment.PrizeHelpFragment;
import com.dratavan.erban.treasure_box_hua.fragment.PrizeRecordFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.activity_jiaohua_dialog)
public class GoldBoxActivityDiaLog extends BaseBindingActivity<TitleContentBinding> {

    private int tabType;
    private int boxType;
    private ImageView iconView;
    public static String KEY_BOX_TYPE = "boxType";
    public static String KEY_INT_TYPE = "intType";
    /**
     * Tab values matched by the switch in init; start(ctx, 2, 1) opens the help panel for box type
     * 2.
     */
    public static final int PrizeRecord = 0;
    public static final int help = 1;
    public static final int pool = 2;

    public static void start(Context context, int boxType, int tabType) {
        Intent intent = new Intent(context, GoldBoxActivityDiaLog.class);
        intent.putExtra(KEY_BOX_TYPE, boxType);
        intent.putExtra(KEY_INT_TYPE, tabType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent i = getIntent();
        // Bound before the switch because every show method sets this view's image.
        iconView = mBinding.ivTitle;
        if (i != null) {
            // A missing extra reads as -1, which no case matches, so the content stays empty; with
            // no Intent at all both fields keep 0 and the record panel opens.
            boxType = i.getIntExtra(KEY_BOX_TYPE, -1);
            tabType = i.getIntExtra(KEY_INT_TYPE, -1);
        }

        switch (tabType) {
            case PrizeRecord:
                showRecordFragment();
                break;
            case help:
                showHelpFragment();
                break;
            case pool:
                showPriceFragment();
                break;
            default:
                break;
        }
        // Taps on the root layout that no child consumes close the screen, just as the close
        // button does.
        mBinding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showRecordFragment() {
        iconView.setImageResource(R.drawable.ic_jiaohua_record);
        PrizeRecordFragment f = PrizeRecordFragment.newInstance(boxType);
        // replace drops whatever fragment the container held, so only one panel is shown at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commit();
    }

    private void showPriceFragment() {
        iconView.setImageResource(R.drawable.ic_title_list_item_price_jiaohua);

        HitballPrizeFragment f = HitballPrizeFragment.newInstance(boxType);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commit();
    }

    private void showHelpFragment() {
        iconView.setImageResource(R.drawable.ic_jiaohua_help_title);
        PrizeHelpFragment f = PrizeHelpFragment.newInstance(boxType);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, f).commit();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        // Colours the status bar with dark icons and no system-window fitting, and makes the
        // navigation bar white.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.text_color_primary)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

}
