/*
 * Shows one of three gold box prize pages inside a dialog-styled activity. start packs a box type
 * and a page selector into the intent, and init reads them back and swaps the matching fragment
 * into the content container. The box type goes unchanged to whichever fragment is built. The
 * selector also decides which title image ivTitle shows, and both the close icon and the outer
 * layout finish the activity.
 */
package com.dratavan.erban.treasure_box_new.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.CloseDialogBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.treasure_box_new.fragment.PrizeHelpFragment;
import com.dratavan.erban.treasure_box_new.fragment.PrizeFragment;
import com.dratavan.erban.treasure_box_new.fragment.PrizeRecordFragment;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

/**
 * <p> 金币宝箱的记录、帮助与奖池页面 </p>
 */
@ContentLayout(layoutId = R.layout.activity_gold_dialog)
public class GoldBoxActivityDiaLog extends BaseBindingActivity<CloseDialogBinding> {

    public static String KEY_BOX_TYPE = "boxType";
    public static String KEY_INT_TYPE = "intType";
    /**
     * Page selectors passed as intType; the switch in init maps each one to a fragment.
     */
    public static final int PrizeRecord = 0;
    public static final int help = 1;
    public static final int pool = 2;
    private int boxType;

    private ImageView imageView;
    private int intType;

    /**
     * Both values travel as int extras under the two keys above, and init reads them back with -1
     * as the default for a missing extra.
     */
    public static void start(Context context, int boxType, int intType) {
        Intent intent = new Intent(context, GoldBoxActivityDiaLog.class);
        intent.putExtra(KEY_BOX_TYPE, boxType);
        intent.putExtra(KEY_INT_TYPE, intType);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent= getIntent();
        // Must be assigned before the switch, because the record and help pages write their title
        // image into it.
        imageView=mBinding.ivTitle;
        if (intent != null) {
            boxType = intent.getIntExtra(KEY_BOX_TYPE, -1);
            intType=intent.getIntExtra(KEY_INT_TYPE, -1);
        }
        // A missing extra reads as -1 and matches no case, so the content area stays empty while
        // the close handlers still work. If the intent itself is null, intType keeps its field
        // default 0 and the record page is shown.
        switch (intType)
        {
            case PrizeRecord:
                showRecordPage();
                break;
            case help:
                showHelpPage();
                break;
            case pool:
                showPoolPage();
                break;
        }
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the outer layout also finishes, which gives the tap-outside-to-close feel of a
        // dialog.
        mBinding.layoutOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showRecordPage() {
        imageView.setImageResource(R.drawable.ic_hitball_record);
        PrizeRecordFragment fragment = PrizeRecordFragment.newInstance(boxType);
        FragmentManager manager = getSupportFragmentManager();
        // replace drops any fragment already in the container, so only one page is shown at a
        // time.
        manager.beginTransaction().replace(R.id.content, fragment).commit();
    }


    /**
     * Sets no title image, so ivTitle keeps whatever the layout gives it.
     */
    private void showPoolPage() {
        PrizeFragment fragment = PrizeFragment.newInstance(boxType);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.content, fragment).commit();
    }

    private void showHelpPage() {
        imageView.setImageResource(R.drawable.ic_hitball_help_title);
        PrizeHelpFragment fragment = PrizeHelpFragment.newInstance(boxType);
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.content, fragment).commit();
    }

    @Override
    protected void setStatusBar() {
        // Content is drawn under an unfitted status bar coloured text_color_primary with dark
        // icons, over a white navigation bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.text_color_primary)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
