package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GuildTicketScreenAttachment;

/**
 * The guild room's notice line in the room: shows the message of a guild ticket attachment
 * (room event 75) and stays hidden while there is none.
 */
public class GuildTicketView extends AppCompatTextView {

    public GuildTicketView(Context context) {
        super(context);
    }

    public GuildTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAttachment(CustomAttachment attachment) {
        String roomMsg = attachment instanceof GuildTicketScreenAttachment
                ? ((GuildTicketScreenAttachment) attachment).getRoomMsg() : null;
        setText(roomMsg);
        setVisibility(TextUtils.isEmpty(roomMsg) ? View.GONE : View.VISIBLE);
    }
}
