/*
 * Builds styled text in a SpannableStringBuilder one segment at a time and puts it on a TextView.
 * Each append method first records the builder's current length as segmentStart, so the colour and
 * click setters that follow cover only the latest segment, from segmentStart to the current end.
 * Image and space segments append a single space that a span then draws over. create() should come
 * last: it installs LinkMovementMethod only if a click span was added, sets the text and returns
 * the same builder. colorString is a separate static helper that colours a whole string.
 */
package com.dratavan.erban.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds a TextView's text piece by piece: each append starts a segment, and the setters that
 * follow style that segment, until create() puts the text on the view.
 */
public class SpanUtils {

    /**
     * Gives ImageSpan its context and receives the finished text in create().
     */
    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Start offset of the latest segment. For example, after append("ab") and then append("cd"),
     * segmentStart is 2, so a colour set now covers only "cd" (offsets 2 to 4).
     */
    private int segmentStart;
    /**
     * Set by setClickSpan once a ClickableSpan is added, and read by create().
     */
    private boolean clickable;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        segmentStart = builder.length();
        // A null text appends nothing, so the new segment is empty and starts at the current
        // length.
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils appendImage(@DrawableRes int resId) {
        segmentStart = builder.length();
        // The one space is the character the ImageSpan replaces, so each image takes exactly one
        // character of the text.
        builder.append(" ");
        builder.setSpan(new ImageSpan(textView.getContext(), resId), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** An image with the given ImageSpan vertical alignment (0 bottom, 1 baseline, 2 centre). */
    public SpanUtils appendImage(@DrawableRes int resId, int align) {
        segmentStart = builder.length();
        builder.append(" ");
        builder.setSpan(new ImageSpan(textView.getContext(), resId, align), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** A blank gap of the given width in pixels. */
    public SpanUtils appendSpace(final int widthPx) {
        segmentStart = builder.length();
        builder.append(" ");
        // getSize returns widthPx whatever the paint, and draw paints nothing, so the placeholder
        // space shows as an empty gap of exactly that width.
        builder.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                return widthPx;
            }

            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            }
        }, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), segmentStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Colours the segment and, with a listener, makes it clickable. */
    public SpanUtils setForegroundColor(int color, boolean underline, View.OnClickListener listener) {
        return setClickSpan(color, underline, listener);
    }

    public SpanUtils setClickSpan(final int color, final boolean underline, final View.OnClickListener listener) {
        // Without a listener the segment only gets a colour, and clickable stays as it was, so
        // create() does not install a movement method because of this call.
        if (listener == null) {
            return setForegroundColor(color);
        }
        clickable = true;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState replaces ClickableSpan's default link styling with
                // the given colour and underline choice.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, segmentStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // The TextView passes touches to ClickableSpans only with LinkMovementMethod; without it
        // onClick would never fire.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(builder);
        // This is the builder the view now shows, so later changes to it are not copies.
        return builder;
    }

    public static SpannableString colorString(String str, int color){
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span runs from 0 to str.length(), so the whole string is coloured, independent of
        // any SpanUtils instance.
        spannableString.setSpan(span,0,str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
