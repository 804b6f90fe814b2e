/*
 * Shared base for chat items that show a mission card. It finds the card's title, tips, step
 * container, picture, nick, action button and guide link views, and it routes their clicks. A
 * click on the action button goes to onButtonClick, which is empty here. A click on the guide link
 * opens the mentoring relationship guide in the common web view. Cards show no head image, bubble
 * or receipt and are laid out as middle items.
 */
package com.dratavan.tutu.mentoring_relationship.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;

public class MissionViewHolderBase extends MsgViewHolderBase implements View.OnClickListener {

    protected LinearLayout content;
    protected TextView tips;
    protected TextView title;
    protected ImageView pic;
    protected TextView name;
    protected TextView button;
    protected TextView raiders;

    protected volatile boolean isHandling = false;

    MissionViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // No layout id comes from this class, so the ids looked up in inflateContentView must
        // exist in whatever layout the item actually inflates.
        return 0;
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_title);
        tips = findViewById(R.id.tv_tips);
        content = findViewById(R.id.ll_mission_steps);
        pic = findViewById(R.id.iv_pic);
        name = findViewById(R.id.tv_nick);
        button = findViewById(R.id.btn_action);
        raiders = findViewById(R.id.tv_raiders);
    }

    @Override
    protected void bindContentView() {
        // Listeners are reset on each bind. The guide link is null-checked because a layout may
        // lack tv_raiders, while the action button is assumed present.
        button.setOnClickListener(this);
        if (raiders != null) {
            raiders.setOnClickListener(this);
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                onButtonClick();
                break;
            case R.id.tv_raiders:
                // The guide address comes from UriProvider at click time and opens in the app's
                // common web view.
                String url = UriProvider.getMentoringRelationshipGuide();
                CommonWebViewActivity.start(context, url);
                break;
            default:
        }
    }

    protected void onButtonClick() {
        // subclasses handle the action button here
    }

}
