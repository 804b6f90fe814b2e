/*
 * Renders a lucky-money chat message and reacts to taps on it. inflateContentView works out the
 * LuckyMoneyInfo for the message. If no stored copy with the same uuid is found, it saves this
 * message and reads the info from its attachment. Otherwise it prefers the stored copy's local
 * extension over the attachment. Either way the result is written back to the message's local
 * extension and through updateLuckyMoneyMessage. The luckyMoneyInfo field it fills is then read by
 * the background methods and by onClick, so inflateContentView has to run before them.
 */
package com.dratavan.erban.luckymoney.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.dratavan.erban.R;
import com.dratavan.erban.luckymoney.dialog.LuckyMoneyOpenDialog;
import com.dratavan.erban.luckymoney.view.LuckyMoneyDetailActivity;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.Objects;

/**
 * 红包消息
 */

public class LuckyMoneyMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private static final String TAG = "LuckyMoneyMsgViewHolder";
    private TextView greetingView;
    /**
     * The greeting text that comes with the layout, captured only on the first inflate. A reused
     * holder whose message has no greeting falls back to this instead of keeping the previous
     * message's text.
     */
    private CharSequence defaultGreeting;
    private View layout;
    /**
     * Set in inflateContentView; leftBackground, rightBackground and onClick dereference it
     * without a null check.
     */
    private LuckyMoneyInfo luckyMoneyInfo;

    public LuckyMoneyMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {

        // With no current team the tap is ignored.
        if (TeamModel.get().getCurrentTeamInfo() == null){
            return;
        }
        TeamService teamService = NIMClient.getService(TeamService.class);
        // The message only opens when the team is found locally and isMyTeam is true; a missing
        // team counts as not being a member.
        Team team = teamService.queryTeamBlock(TeamModel.get().getCurrentTeamInfo().getTid());
        boolean myTeam = team != null && team.isMyTeam();

        if (!myTeam) {
            ToastUtils.show("你已不在群内");
            return;
        }
        // A claim status of 2 opens the detail page by the lucky money's id. Any other value opens
        // the open dialog, which also gets this message's uuid.
        if (luckyMoneyInfo.getClaimStatus() == 2) {
            LuckyMoneyDetailActivity.start(context, luckyMoneyInfo.getId());
        } else {
            LuckyMoneyOpenDialog luckyMoneyOpenDialog = new LuckyMoneyOpenDialog(context, luckyMoneyInfo, message.getUuid());
            luckyMoneyOpenDialog.show();
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.rl_lucky_money_msg_view_holder);
        greetingView = (TextView) findViewById(R.id.tv_lucky_money_greeting);
        if (defaultGreeting == null) {
            defaultGreeting = greetingView.getText();
        }

        // Looks up the stored copy by uuid so that state already saved in its local extension wins
        // over the info carried in this message's attachment.
        IMMessage current = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        Log.e(TAG, "inflateContentView: lucky money message: " + current);
        if (current == null) {
            //不存在
            LuckyMoneyAttachment attachment = (LuckyMoneyAttachment) this.message.getAttachment();
            // A null lookup is treated as not yet stored, so the message is saved before its info
            // is taken from the attachment.
            IMNetEaseManager.get().saveMessageToLocal(message);
            luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            // A claim status of 0 is replaced by the general status. For example, claimStatus 0
            // with status 1 becomes claimStatus 1, which selects the lucky_money_msg_undraw
            // background.
            if (luckyMoneyInfo.getClaimStatus() == 0)
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            // Sets the extension on this holder's message object, then passes the same info to
            // updateLuckyMoneyMessage under its uuid.
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            IMNetEaseManager.get().updateLuckyMoneyMessage(message.getUuid(), luckyMoneyInfo);
        } else {
            //存在
            LuckyMoneyAttachment attachment = (LuckyMoneyAttachment) current.getAttachment();
            // A stored copy without a local extension falls back to its own attachment. Otherwise
            // the saved map is converted back into a LuckyMoneyInfo.
            if (current.getLocalExtension() == null) {
                luckyMoneyInfo = attachment.getLuckyMoneyInfo();
            } else {
                luckyMoneyInfo = LuckyMoneyInfo.convertMapToObject(current.getLocalExtension());
            }
            if (luckyMoneyInfo.getClaimStatus() == 0)
                luckyMoneyInfo.setClaimStatus(luckyMoneyInfo.getStatus());
            // Here the write-back goes to the stored copy, not to the holder's message.
            current.setLocalExtension(LuckyMoneyInfo.convertToMap(luckyMoneyInfo));
            IMNetEaseManager.get().updateLuckyMoneyMessage(current.getUuid(), luckyMoneyInfo);
        }
        Log.e(TAG, "inflateContentView: message: " + message.getUuid());
        Log.e(TAG, "inflateContentView: attachment：" + luckyMoneyInfo);
        // A null or empty greeting shows the default captured above.
        if (luckyMoneyInfo.getMessage() != null
                && !Objects.equals("", luckyMoneyInfo.getMessage())) {
            greetingView.setText(luckyMoneyInfo.getMessage());
        } else {
            greetingView.setText(defaultGreeting);
        }
        // The click listener is attached on every inflate, so a reused holder always acts on its
        // current luckyMoneyInfo.
        layout.setOnClickListener(this);
    }

    @Override
    protected void bindContentView() {
        // Nothing is bound here beyond a log line; all content is set in inflateContentView.
        Log.e(TAG, "bindContentView: ");
    }

    @Override
    protected int leftBackground() {
        // Claim status 1 selects the undraw drawable. Every other value, including 2 and a 0 left
        // unchanged by a 0 status, selects the draw drawable.
        if (luckyMoneyInfo.getClaimStatus() == 1) {
            return R.drawable.lucky_money_msg_undraw;
        } else {
            return R.drawable.lucky_money_msg_draw;
        }
    }

    @Override
    protected int rightBackground() {
        // Same choice as leftBackground, so both sides of the chat look alike.
        if (luckyMoneyInfo.getClaimStatus() == 1) {
            return R.drawable.lucky_money_msg_undraw;
        } else {
            return R.drawable.lucky_money_msg_draw;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money;
    }
}
