/*
 * Post text that folds to COLLAPSED_LINES lines with a toggle below it. In a list, the caller
 * passes arrays keyed by position, one for expanded state and one for measured line count, so a
 * recycled row shows the right state without measuring again. The single-argument setText shows
 * the full text with no toggle. The line count of new text is read in a post, once it has been
 * laid out, then stored by position. eventType is only stored and returned here.
 */
package com.dratavan.erban.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 动态正文：超过 {@link #COLLAPSED_LINES} 行时折叠，下方的"全文/收起"切换展开。
 * 列表里的展开状态与行数按 position 存在调用方传入的数组里，复用后仍保持。
 * eventType 标明所在页面：1 小世界动态，2 个人动态，3 动态详情，4 动态广场。
 */
public class ExpandableTextView extends LinearLayout {

    /**
     * Text with more lines than this folds; text with exactly this many lines does not.
     */
    public static final int COLLAPSED_LINES = 6;

    /** 正文（三个名字指向同一个 TextView） */
    public TextView contentView;
    /**
     * Same object as contentView.
     */
    public TextView textView;
    public TextView contentTv;
    /**
     * Hidden until the text is known to have more than COLLAPSED_LINES lines.
     */
    private final TextView toggleView;

    private int eventType;
    /**
     * Owned by the caller; null turns the toggle into a no-op.
     */
    private SparseBooleanArray expandStates;
    private int position;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        textView = contentView;
        contentTv = contentView;
        toggleView = new TextView(context);
        toggleView.setVisibility(GONE);
        // The toggle is the only click target that changes the fold state.
        toggleView.setOnClickListener(v -> toggle());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    /** 全文显示，不折叠 */
    public void setText(CharSequence text) {
        // Drops any list state, so a toggle click left over from earlier does nothing.
        expandStates = null;
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        toggleView.setVisibility(GONE);
    }

    /** 列表中的正文：lineCounts 缓存每个 position 的行数，避免重复测量 */
    public void setText(CharSequence text, SparseBooleanArray expandStates, int position, SparseIntArray lineCounts) {
        this.expandStates = expandStates;
        this.position = position;
        // Resets maxLines before setting the text so a recycled row cannot keep an earlier fold.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(text);
        // -1 means this position has not been measured yet.
        int cached = lineCounts.get(position, -1);
        if (cached >= 0) {
            applyLineCount(cached);
            return;
        }
        // Hides the toggle while the line count is unknown.
        toggleView.setVisibility(GONE);
        // The line count is only valid after layout, so it is read in a post and cached for this
        // position.
        contentView.post(() -> {
            lineCounts.put(position, contentView.getLineCount());
            applyLineCount(contentView.getLineCount());
        });
    }

    /**
     * Same as the four-argument setText.
     */
    public void setExpandableText(CharSequence text, SparseBooleanArray expandStates, int position, SparseIntArray lineCounts) {
        setText(text, expandStates, position, lineCounts);
    }

    private void applyLineCount(int lineCount) {
        // Example: 4 lines gives no toggle and full text; 8 lines, not expanded, is cut to 6 with
        // "全文".
        if (lineCount <= COLLAPSED_LINES) {
            toggleView.setVisibility(GONE);
            contentView.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        // A position with no stored state starts folded.
        boolean expanded = expandStates != null && expandStates.get(position, false);
        toggleView.setVisibility(VISIBLE);
        toggleView.setText(expanded ? "收起" : "全文");
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }

    private void toggle() {
        if (expandStates == null) {
            return;
        }
        // The new state is written back to the shared array, so the row keeps it when it is
        // rebound after scrolling.
        boolean expanded = !expandStates.get(position, false);
        expandStates.put(position, expanded);
        toggleView.setText(expanded ? "收起" : "全文");
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
