/*
 * Binds voice cards (a title and a script text) so they look stacked. The first card is fully
 * opaque, the next two are faded with their text hidden, and the rest are invisible. Only the
 * front card shows the change button, and its clicks go to VoiceCardListener. removeCard drops a
 * card and rebinds all of them, so the next card moves to the front and takes on the front card's
 * look.
 */
package com.dratavan.erban.audio.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.audio.bean.VoiceCardInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 声音卡片适配器 </p>
 *
 */
public class VoiceCardAdapter extends RecyclerView.Adapter<VoiceCardAdapter.VoiceCardViewHolder> {
    private VoiceCardListener changeListener;
    private List<VoiceCardInfo> cards;

    public VoiceCardAdapter(List<VoiceCardInfo> cards) {
        // A null list becomes an empty one so that getItemCount and getFirstCard work. A non-null
        // list is stored as it is, so removeCard also removes from the caller's list.
        this.cards = cards == null ? new ArrayList<>() : cards;
    }

    @Override
    public VoiceCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VoiceCardViewHolder holder, int position) {
        bindCard(holder, position);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public VoiceCardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_voice_card, parent, false);
        return new VoiceCardViewHolder(itemView);
    }

    public void bindCard(VoiceCardViewHolder holder, int position) {
        // A null card is not bound at all, so a recycled holder keeps the alpha, text and button
        // it had before.
        if (cards.get(position) == null) return;
        // Alpha depends on position alone: position 0 gives 1 for all; position 1 gives card 0.5
        // with hidden text; position 2 gives card 0.3 with hidden text; position 3 and on hide
        // everything.
        if (position == 0) {
            holder.cardLayout.setAlpha(1f);
            holder.titleText.setAlpha(1f);
            holder.contentText.setAlpha(1f);
        } else if (position == 1) {
            holder.cardLayout.setAlpha(0.5f);
            holder.titleText.setAlpha(0f);
            holder.contentText.setAlpha(0f);
        } else if (position == 2) {
            holder.cardLayout.setAlpha(0.3f);
            holder.titleText.setAlpha(0f);
            holder.contentText.setAlpha(0f);
        } else {
            holder.cardLayout.setAlpha(0f);
            holder.titleText.setAlpha(0f);
            holder.contentText.setAlpha(0f);
        }
        holder.titleText.setText(cards.get(position).getTitle());
        holder.contentText.setText(cards.get(position).getPlayBook());

        holder.changeLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The listener is set at every position, but only position 0 leaves the button visible to
        // be tapped.
        holder.changeLayout.setOnClickListener(v -> onChangeButtonClick(holder, v));

        // Posted because TextView.getLineCount returns 0 until the text has been laid out, which
        // would hide the shadow for long content.
        holder.contentText.post(() -> updateShadowVisibility(holder));
    }

    private void onChangeButtonClick(VoiceCardViewHolder holder, View v) {
        if (changeListener != null) changeListener.onChangeClick(holder);
    }

    // 内容超过 5 行时显示底部阴影
    private static void updateShadowVisibility(VoiceCardViewHolder holder) {
        holder.bottomShadow.setVisibility(holder.contentText.getLineCount() > 5 ? View.VISIBLE : View.GONE);
    }

    public class VoiceCardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardLayout;
        TextView titleText;
        TextView contentText;
        RelativeLayout changeLayout;
        View bottomShadow;

        VoiceCardViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.layout_voice_card);
            titleText = itemView.findViewById(R.id.tv_voice_card_title);
            contentText = itemView.findViewById(R.id.tv_voice_card_content);
            changeLayout = itemView.findViewById(R.id.layout_voice_card_change);
            bottomShadow = itemView.findViewById(R.id.iv_voice_card_bottom_shadow);
            // Lets content that runs past the card's height be scrolled inside the card.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    public void removeCard(int position) {
        // List.remove(int) shifts the later cards down one index, and the full rebind reapplies
        // the alpha rules to their new positions. An index out of range throws
        // IndexOutOfBoundsException.
        cards.remove(position);
        notifyDataSetChanged();
    }

    public VoiceCardInfo getFirstCard() {
        // Returns null when there are no cards, so callers must check before using the front card.
        return ListUtils.isEmpty(cards) ? null : cards.get(0);
    }

    public void setChangeListener(VoiceCardListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface VoiceCardListener {
        /**
         * Receives the holder whose change button was tapped, which is the front card's holder.
         */
        void onChangeClick(RecyclerView.ViewHolder holder);
    }
}
