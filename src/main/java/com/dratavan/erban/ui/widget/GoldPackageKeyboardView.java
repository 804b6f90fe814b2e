/*
 * Numeric keyboard built on KeyboardView with the R.xml.key layout. It draws its own icons and
 * labels over the default rendering and reports keys to one KeyboardActionListener. init reads the
 * key background from styled attributes, prepares a bold centred label paint and makes the view
 * its own action listener. onDraw paints each labelled key. onKey vibrates and maps the key code
 * to delete, done or a typed character. setShowInput fades the keyboard in or out.
 * disableSoftInput stops an EditText from raising the system keyboard.
 */
package com.dratavan.erban.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.AnimationEndListener;

import java.lang.reflect.Method;
import java.util.List;

public class GoldPackageKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {

    private Paint labelPaint;

    /**
     * Gap in pixels between a key's edge and its drawn icon or background, taken from the dp_4
     * dimension.
     */
    private int keyInset = 0;

    private Drawable keyBackground;
    private int keyBackgroundColor;

    private ObjectAnimator fadeAnimator;

    public GoldPackageKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public GoldPackageKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.GoldPackageKeyboardView, defStyleAttr, 0);
        // Index 1 is read as a drawable and index 0 as a colour, which defaults to #f0f0f0.
        keyBackground = a.getDrawable(1);
        keyBackgroundColor = a.getColor(0, Color.parseColor("#f0f0f0"));

        keyInset = (int) getResources().getDimension(R.dimen.dp_4);
        labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        labelPaint.setColor(Color.parseColor("#000000"));
        labelPaint.setTextSize(getResources().getDimension(R.dimen.sp_16));
        a.recycle();
        setKeyboard(new Keyboard(context, R.xml.key));
        setEnabled(true);
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Keyboard k = getKeyboard();
        if (k == null) {
            return;
        }

        List<Keyboard.Key> mKeys = k.getKeys();
        // Keys without a label are skipped, so nothing extra is drawn for them.
        if (mKeys != null && mKeys.size() > 0) {
            for (Keyboard.Key mKey : mKeys) {// 遍历所有的按键并且画出源文件不存在的背景和文字
                if (mKey.label != null) {// 有文字说明是普通按键
                    int code = mKey.codes[0];
                    // -4 and -5 are Keyboard.KEYCODE_DONE and KEYCODE_DELETE, the same codes onKey
                    // maps. Done gets keyboard_change with a white label. Delete gets keyboard_num
                    // plus keyBackground and no label. Every other key gets keyboard_num with a
                    // black label.
                    if (code == -4) {// -4代表完成按键
                        drawKeyIcon(R.drawable.keyboard_change, canvas, mKey);
                        labelPaint.setColor(Color.parseColor("#ffffff"));
                        drawLabel(canvas, labelPaint, mKey);
                    } else if (code == -5) { // 删除按键
                        // The paint is shared by all keys, so each branch sets its own colour.
                        // Otherwise the white from a done key would carry over to later labels.
                        labelPaint.setColor(Color.parseColor("#000000"));
                        drawKeyIcon(R.drawable.keyboard_num, canvas, mKey);
                        drawKeyBackground(mKey, canvas);
                    } else {
                        labelPaint.setColor(Color.parseColor("#000000"));
                        drawKeyIcon(R.drawable.keyboard_num, canvas, mKey);
                        drawLabel(canvas, labelPaint, mKey);
                    }
                }
            }
        }
    }

    private void drawLabel(Canvas canvas, Paint labelPaint, Keyboard.Key mKey) {
        Rect bounds = new Rect(mKey.x, mKey.y, mKey.x + mKey.width, mKey.y + mKey.height);
        Paint.FontMetricsInt fm = labelPaint.getFontMetricsInt();
        // Centres the text box vertically. Example: key top 0, bottom 100, fm.top -40, fm.bottom
        // 10 gives baseline (100 + 40 - 10) / 2 = 65, so the text runs from 25 to 75 around the
        // centre 50.
        int baseline = (bounds.bottom + bounds.top - fm.bottom - fm.top) / 2;
        labelPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(mKey.label.toString(), bounds.centerX(), baseline, labelPaint);
    }

    private void drawKeyBackground(Keyboard.Key mKey, Canvas canvas) {
        if (keyBackground == null) {
            return;
        }
        int left = mKey.x + keyInset;
        int top = mKey.y + keyInset;
        // Equals x + width - keyInset, so the background is inset by keyInset on every side. For
        // example, x 0, width 100 and inset 8 give 8 to 92.
        int right = left + mKey.width - 2 * keyInset;
        int bottom = top + mKey.height - 2 * keyInset;
        keyBackground.setBounds(left
                , top
                , right
                , bottom);
        // 通过该方法将对象的图像绘制在Canvas上
        keyBackground.draw(canvas);
    }

    private void drawKeyIcon(int resId, Canvas canvas, Keyboard.Key mKey) {
        Drawable icon = getContext().getResources().getDrawable(resId);
        int[] state = mKey.getCurrentDrawableState();
        // 按键是否 按下？
        if (mKey.codes[0] != 0) {// 判断非空按键
            icon.setState(state);
        }

        icon.setBounds(mKey.x + keyInset, mKey.y + keyInset, mKey.x + mKey.width - keyInset, mKey.y + mKey.height - keyInset);
        icon.draw(canvas);
    }

    public void setShowInput(boolean showInput) {
        // Cancelling first lets a running fade-out deliver its end callback, which sets GONE,
        // before a fade-in sets VISIBLE. A late GONE could otherwise hide a keyboard that was just
        // shown.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        if (showInput) {
            setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                    .setDuration(300);
            fadeAnimator = animator;
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                    .setDuration(300);
            animator.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }
            });
            fadeAnimator = animator;
            animator.start();
        }
    }

    //禁用系统软键盘
    public void disableSoftInput(EditText editText) {
        //屏蔽系统软键盘
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        // On API 10 and below the input type is set to TYPE_NULL instead.
        if (currentVersion <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            // Two public method names are tried by reflection, each in its own try, so if the
            // first is missing the second is still tried. Exceptions are swallowed, and the
            // EditText is then left as it was.
            try {
                methodName = "setShowSoftInputOnFocus";
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }

            try {
                methodName = "setSoftInputShownOnFocus";
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }


    public interface KeyboardActionListener {
        void onDelete();

        void onDone();

        void onInput(String s);
    }


    // ------------------------------override-------------
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // 添加震动
        Vibrator mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Each key press vibrates for 100 ms on devices with a vibrator, even when no listener is
        // set.
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.vibrate(100);
        }
        if (keyboardListener == null) {
            return;
        }

        if (primaryCode == -5) {
            keyboardListener.onDelete();
        } else if (primaryCode == -4) {
            keyboardListener.onDone();
        } else {
            // Any other code is sent as one character; for example, code 49 becomes "1".
            keyboardListener.onInput(Character.toString(((char) primaryCode)));
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    private KeyboardActionListener keyboardListener;

    public void setIOnKeyboardListener(KeyboardActionListener listener) {
        this.keyboardListener = listener;
    }
}
