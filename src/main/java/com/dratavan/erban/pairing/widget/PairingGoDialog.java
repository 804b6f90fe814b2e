/*
 * Dialog pinned to the top of the screen that plays an SVGA animation filled with the logged-in
 * user's avatar and gender-picked images. Tapping the animation or the close icon disables the
 * guide key key_pairing_first_room and dismisses the dialog. Only the animation tap also posts a
 * PairingFinishEvent on the default EventBus. ButterKnife fills the view fields in onCreate,
 * before setupListeners and loadSvga use them.
 */
package com.dratavan.erban.pairing.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.pairing.PairingFinishEvent;
import com.dratavan.erban.svga.SvgaInfo;
import com.dratavan.erban.svga.SvgaView;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PairingGoDialog extends BaseBottomDialog implements View.OnClickListener {
    SvgaView svgarvImageView;
    ImageView mImageViewColse;

    private Context context;

    public PairingGoDialog(Context context) {
        super(context, R.style.bottom_dialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView, since it looks views up in that content,
        // and precede setupListeners, which reads the bound fields.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pairing_msg);
        ButterKnife.bind(this);
        // The window spans the full width, takes the height of its content and is anchored at the
        // top.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
        setupListeners();
    }

    private void setupListeners() {

        mImageViewColse.setOnClickListener(this);

        // The plain click goes to onClick, whose switch has no case for this view. The tap on the
        // animation is therefore handled by the SVGA click callback set next.
        svgarvImageView.setOnClickListener(this);
        svgarvImageView.setSvgaOnClickListener(this::onSvgaClicked);

        loadSvga();

    }

    private void onSvgaClicked(SvgaView view) {
        GuideManager.disableGuide("key_pairing_first_room");
        EventBus.getDefault().post(new PairingFinishEvent());
        dismiss();
    }

    private void loadSvga() {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        SvgaInfo info = SvgaInfo.fromAssetName("svga/pairing_msg.svga", -1, 0, true, null, null);
        // Each map is sized for the entries it can receive, with load factor 1 so it never
        // resizes.
        HashMap<String, String> imageUrls = new HashMap<>(2, 1);
        HashMap<String, Bitmap> bitmaps = new HashMap<>(1, 1);
        // Without a cached user, both maps stay empty and the animation still plays.
        if (cacheLoginUserInfo != null) {
            // An avatar URL already carrying ?imageslim has that query rewritten to
            // ?roundPic/radius/500/imageslim. Any other value gets ?roundPic/radius/500 appended.
            // Both are stored under yonghutouxiang.
            if (!TextUtils.isEmptyText(cacheLoginUserInfo.getAvatar()) && cacheLoginUserInfo.getAvatar().contains("?imageslim")) {
                String str = cacheLoginUserInfo.getAvatar().replace("?imageslim", "?roundPic/radius/500/imageslim");
                imageUrls.put("yonghutouxiang", str);
            } else {
                imageUrls.put("yonghutouxiang", cacheLoginUserInfo.getAvatar() + "?roundPic/radius/500");
            }
            // Gender 1 selects one pair of drawables and every other value selects the other pair.
            // Each drawable must be a BitmapDrawable, or the cast throws.
            if (cacheLoginUserInfo.getGender() == 1) {
                bitmaps.put("duifengtouxiang", ((BitmapDrawable) context.getResources().getDrawable(R.drawable.nvshengtouxiang)).getBitmap());
                bitmaps.put("chakannvyou", ((BitmapDrawable) context.getResources().getDrawable(R.drawable.pairing_msg_girl)).getBitmap());
            } else {
                bitmaps.put("duifengtouxiang", ((BitmapDrawable) context.getResources().getDrawable(R.drawable.nanshengtouxiang)).getBitmap());
                bitmaps.put("chakannvyou", ((BitmapDrawable) context.getResources().getDrawable(R.drawable.pairing_msg_boy)).getBitmap());
            }
        }
        info.setImageUrls(imageUrls);
        info.setBitmaps(bitmaps);
        svgarvImageView.play(info);
    }


    @Override
    public void onClick(View v) {
        // Only the close icon is handled here; the animation tap goes through onSvgaClicked.
        switch (v.getId()) {
            case R.id.iv_close:
                GuideManager.disableGuide("key_pairing_first_room");
                dismiss();
                break;
        }
    }

}
