/*
 * Fills the rows of a scrolling marquee with top messages. Each row shows up to two message
 * titles, each with an optional tag icon chosen by its tip type. It also shows one cover image,
 * taken from the first message in the group that has an image. Because marquee views are reused,
 * bindViewHolder clears both titles and hides both icons before filling in the current position's
 * messages.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.marqueeview.BetterMarqueeView;
import com.dratavan.xchat_android_core.home.bean.TopMessage;
import com.dratavan.xchat_android_core.home.bean.VMTopMessage;

import java.util.List;

/**
 * 顶部消息栏适配器
 */
public class TopMessageAdapter extends BetterMarqueeView.Adapter<TopMessageAdapter.TopMessageViewHolder> {

    private Context context;
    private List<VMTopMessage> messages;

    public TopMessageAdapter(Context context, List<VMTopMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public TopMessageViewHolder createViewHolder(ViewGroup parent) {
        // Rows are inflated with the stored context and not attached to the parent here.
        return new TopMessageViewHolder(LayoutInflater.from(context)
          .inflate(R.layout.item_erban_top_message, parent, false));
    }

    @Override
    public void bindViewHolder(TopMessageViewHolder holder, int position) {
        // Each position holds a group of messages, of which at most two are shown.
        VMTopMessage message = messages.get(position);
        // Titles and icons sit in parallel arrays, so message j of the group maps to title j and
        // icon j.
        TextView[] title_tvs = {holder.title1, holder.title2};
        // Reset step: without it a reused view keeps text and icons from the row it showed before.
        for (int i = 0; i < title_tvs.length; i++) {
            title_tvs[i].setText("");
        }
        ImageView[] iv_msges = {holder.tagIcon1, holder.tagIcon2};
        for (int i = 0; i < iv_msges.length; i++) {
            iv_msges[i].setVisibility(View.GONE);
        }
        String coverImg = null;
        // The loop stops at the shorter of the message list and the two slots. For example, three
        // messages fill slots 0 and 1 and the third is ignored, while one message leaves slot 1
        // blank.
        for (int j = 0; j < message.getTopMessageList().size()
          && j < title_tvs.length; j++) {
            TopMessage topMessage = message.getTopMessageList().get(j);
            // coverImg is set only once, so the first non-empty image wins, even if its message
            // has an empty title.
            if (!TextUtils.isEmpty(topMessage.getImg()) && coverImg == null) {
                coverImg = topMessage.getImg();
            }
            // A message with an empty title leaves its slot blank and its icon hidden, whatever
            // its tip type.
            if (!TextUtils.isEmpty(topMessage.getTitle())) {
                title_tvs[j].setText(topMessage.getTitle());
                // Tip types 1, 2 and 3 each pick a tag drawable; any other value keeps the icon
                // hidden from the reset above.
                if (topMessage.getTipType() == 1) {
                    iv_msges[j].setVisibility(View.VISIBLE);
                    iv_msges[j].setImageResource(R.drawable.erban_toutiao_tag_about_me);
                } else if (topMessage.getTipType() == 2) {
                    iv_msges[j].setVisibility(View.VISIBLE);
                    iv_msges[j].setImageResource(R.drawable.erban_toutiao_tag_new);
                } else if (topMessage.getTipType() == 3) {
                    iv_msges[j].setVisibility(View.VISIBLE);
                    iv_msges[j].setImageResource(R.drawable.erban_toutiao_tag_monster);
                }
            }
        }
        // The cover is hidden when no message in the group has an image; otherwise it loads with
        // default_cover passed as the fallback drawable.
        if (coverImg != null) {
            holder.coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, coverImg,
              holder.coverImage, R.drawable.default_cover);
        } else {
            holder.coverImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Holds the five views of one row, looked up once when the row is inflated.
     */
    class TopMessageViewHolder extends BetterMarqueeView.ItemViewHolder {

        private ImageView tagIcon1;
        private ImageView tagIcon2;
        private TextView title1;
        private TextView title2;
        private ImageView coverImage;

        public TopMessageViewHolder(View view) {
            super(view);
            tagIcon1 = (ImageView) view.findViewById(R.id.iv_msg1);
            tagIcon2 = (ImageView) view.findViewById(R.id.iv_msg2);
            title1 = (TextView) view.findViewById(R.id.tv_msg1);
            title2 = (TextView) view.findViewById(R.id.tv_msg2);
            coverImage = (ImageView) view.findViewById(R.id.iv_pic);
        }
    }
}
