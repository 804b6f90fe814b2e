/*
 * Shows a small, non-dimming dialog that announces a received gift. It shows the giver's and
 * receiver's avatars, the gift image and the count, over an SVGA background that plays once.
 * onCreate sizes the window, binds the views and installs the finish callback. onAttachedToWindow
 * then fills the views from the GiftReceiveInfo and starts parsing the background. The dialog
 * dismisses itself when the animation finishes or fails to load, unless the context is no longer
 * valid.
 */
package com.dratavan.erban.public_chat_hall.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseSdDialog;
import com.dratavan.erban.common.callback.SvgaCallbackAdapter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftAnimationDialog extends BaseSdDialog {

    private ImageView benefactorAvatar;
    private ImageView receiverAvatar;
    private ImageView giftImage;
    private TextView giftNumber;
    private SVGAImageView svgaImageView;
    private SVGAParser svgaParser;
    /**
     * Supplied at construction and read only in onAttachedToWindow, so it must be set before the
     * dialog is shown.
     */
    private GiftReceiveInfo giftReceiveInfo;

    public GiftAnimationDialog(Context context, GiftReceiveInfo giftReceiveInfo) {
        super(context);
        this.giftReceiveInfo = giftReceiveInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so the window size set below controls the
        // dialog's size.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_public_chat_hall_gift_animation, null).getRootView();
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is fixed at 296 by 145 dp and converted to pixels for the current screen
            // density.
            lp.width = UIUtil.dip2px(getContext(), 296);
            lp.height = UIUtil.dip2px(getContext(), 145);
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            lp.dimAmount = 0.0f;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = R.style.PublicChatHallGiftAnimationDialog;
            // These flags stop the window from taking input focus, and they let touches outside it
            // reach the windows behind.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(lp);
        }
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        giftImage = findViewById(R.id.gift_img);
        giftNumber = findViewById(R.id.gift_number);
        svgaImageView = findViewById(R.id.svga_gift_animation_background);
        // With one loop and clearing after stop, the animation plays once and leaves nothing
        // drawn, so onFinished fires exactly once per play.
        svgaImageView.setLoops(1);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setCallback(new SvgaCallbackAdapter(){
            @Override
            public void onFinished() {
                // If ActivityUtil judges the context invalid, the dialog returns without touching
                // the window.
                if (!ActivityUtil.isValidContext(context)) {
                    return;
                }
                // The isShowing check avoids dismissing a dialog that has already been closed.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        svgaParser = new SVGAParser(getContext());
    }

    /**
     * Data binding happens here rather than in onCreate, so it reruns each time the dialog is
     * attached to a window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageLoader.loadAvatarThumb(getContext(), giftReceiveInfo.getAvatar(), benefactorAvatar, true);
        ImageLoader.loadAvatarThumb(getContext(), giftReceiveInfo.getTargetAvatar(), receiverAvatar, true);
        // The locally configured gift is preferred, looked up by the id in the receive info.
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo == null) {
            //找不到礼物配置时，使用收礼信息中的礼物
            giftInfo = giftReceiveInfo.getGift();
        }
        ImageLoader.loadOriginal(getContext(), giftInfo.getGiftUrl(), giftImage);
        // The count is prefixed with "x"; for example, a count of 5 shows as "x5".
        giftNumber.setText("x" + giftReceiveInfo.getGiftNum());
        try {
            // The background is parsed from a fixed remote file each time the dialog attaches. If
            // parsing fails, no animation plays and the dialog dismisses itself at once.
            svgaParser.parse(new URL("https://img.cdn.example/public_chat_spring.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    // The parsed entity is wrapped in a drawable and started. Because loops is 1,
                    // the callback set in onCreate then dismisses the dialog when the animation
                    // ends.
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                    // Failure uses the same guard as onFinished: nothing happens for an invalid
                    // context, and the dialog closes only if it is still showing.
                    if (!ActivityUtil.isValidContext(context)) {
                        return;
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL only prints the trace; no parse callback runs, so the dialog stays
            // open without a background.
            e.printStackTrace();
        }

    }
}
