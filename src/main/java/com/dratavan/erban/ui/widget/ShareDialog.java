/*
 * Shows a bottom sheet from a layout chosen at construction. onCreate wires whichever of six known
 * ids the layout contains, so a layout may offer any subset of targets. Each tap dismisses the
 * sheet first; then, unless the tap was cancel or no listener is set, the tapped id is mapped to a
 * ShareSDK platform by name or to the in-app callback. The listener and the type each have several
 * setters that write the same field, so the last call wins.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.dratavan.erban.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享弹框：微信、朋友圈、QQ、QQ空间和站内好友。A tap tells the listener the chosen platform (or the
 * in-app sharing) and closes the dialog; the type says what is shared, for the listener to use.
 */
public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Read in onCreate, so it fixes the content for the dialog's whole lifetime.
     */
    private final int layoutId;
    private ShareDialogListener listener;
    private int type;

    public ShareDialog(Context context) {
        this(context, R.layout.dialog_share);
    }

    public ShareDialog(Context context, int layoutId) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        setCanceledOnTouchOutside(true);
        int[] ids = {R.id.tv_weixin, R.id.tv_weixinpy, R.id.tv_qq, R.id.tv_qq_zone, R.id.tv_erban, R.id.tv_cancel};
        for (int id : ids) {
            View view = findViewById(id);
            // findViewById returns null for an id that a custom layout lacks; such ids are skipped
            // instead of causing a crash.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissed before the listener runs, so a listener that opens another screen does so
        // while this sheet is already closing.
        dismiss();
        if (listener == null || id == R.id.tv_cancel) {
            return;
        }
        if (id == R.id.tv_weixin) {
            listener.onSharePlatformClick(ShareSDK.getPlatform(Wechat.NAME));
        } else if (id == R.id.tv_weixinpy) {
            listener.onSharePlatformClick(ShareSDK.getPlatform(WechatMoments.NAME));
        } else if (id == R.id.tv_qq) {
            listener.onSharePlatformClick(ShareSDK.getPlatform(QQ.NAME));
        } else if (id == R.id.tv_qq_zone) {
            listener.onSharePlatformClick(ShareSDK.getPlatform(QZone.NAME));
        } else if (id == R.id.tv_erban) {
            listener.onInAppSharingItemClick();
        }
    }

    public void setListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void setShareDialogListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void setShareListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShareType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public interface ShareDialogListener {
        void onSharePlatformClick(cn.sharesdk.framework.Platform platform);

        void onInAppSharingItemClick();
    }
}
