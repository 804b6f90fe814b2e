// Stand-in for the NetEase IM UI kit's EmoticonPickerView: a grid of emoji (plain Unicode text, no images) and a delete key; a tap tells the listener.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

public class EmoticonPickerView extends GridLayout {
    static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😘", "😜", "😎", "😭", "😡", "👍", "👏", "🙏", "❤", "🌹", "🎉"};
    private static final String DELETE = "/DEL";

    private IEmoticonSelectedListener listener;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(8);
        for (String emoji : EMOJI) {
            addKey(emoji, emoji);
        }
        addKey("⌫", DELETE);
    }

    private void addKey(String label, final String key) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextSize(22);
        view.setGravity(Gravity.CENTER);
        view.setPadding(12, 12, 12, 12);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmojiSelected(key);
            }
        });
        addView(view);
    }

    public void show(IEmoticonSelectedListener listener) {
        // Only the listener is kept; the kit's show also loads the emoji and sticker pages, and
        // this stub never calls onStickerSelected.
        this.listener = listener;
    }
}
