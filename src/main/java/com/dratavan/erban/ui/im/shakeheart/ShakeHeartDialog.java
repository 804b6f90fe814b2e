/*
 * Full-screen transparent dialog that shows a hint text and plays a heart animation once, then
 * dismisses itself. newInstance stores the hint in the arguments, onAttach reads it back, and
 * onViewCreated puts it on screen. onViewCreated also starts one AnimationSet of scale, rotate and
 * fade steps on the heart image. The set's end callback calls dismiss, so the dialog stays open
 * exactly as long as the animation runs.
 */
package com.dratavan.erban.ui.im.shakeheart;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;

/*
  功能描述:
  爱心动画
 */
public class ShakeHeartDialog extends DialogFragment {

    private String hintText;

    /**
     * The hint goes through the arguments Bundle instead of a field, so it survives when the
     * system recreates the fragment.
     */
    public static ShakeHeartDialog newInstance(String hint) {
        Bundle args = new Bundle();
        args.putString("key_shake_heart", hint);
        ShakeHeartDialog fragment = new ShakeHeartDialog();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            hintText = getArguments().getString("key_shake_heart");
        } else {
            // With no arguments, the hint text view is left blank.
            hintText = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A no-title window must be requested before the dialog's content is set, which is why
        // this comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_shake_heart, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvHint = view.findViewById(R.id.tv_heart_hint);
        tvHint.setText(hintText);
        ImageView ivHeart = view.findViewById(R.id.iv_heart);

        //动画
        Animation set0 = new ScaleAnimation(0f, 1.2f, 0, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set0.setInterpolator(new LinearInterpolator());
        set0.setDuration(250);
        // fillAfter keeps each finished step's end state, because the set combines the transforms
        // of all its children on every frame.
        set0.setFillAfter(true);

        Animation set3 = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set3.setInterpolator(new LinearInterpolator());
        set3.setStartOffset(250);
        set3.setDuration(250);
        set3.setFillAfter(true);

        Animation set4 = new RotateAnimation(0, -10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set4.setInterpolator(new LinearInterpolator());
        set4.setStartOffset(650);
        set4.setDuration(300);
        set4.setFillAfter(true);

        // Each shake lasts 100 ms and starts where the previous one ends, at 950, 1050, 1150 and
        // 1250 ms.
        Animation set5 = new RotateAnimation(-10, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set5.setInterpolator(new LinearInterpolator());
        set5.setStartOffset(950);
        set5.setDuration(100);
        set5.setFillAfter(true);

        Animation set6 = new RotateAnimation(10, -20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set6.setInterpolator(new LinearInterpolator());
        set6.setStartOffset(1050);
        set6.setDuration(100);
        set6.setFillAfter(true);

        Animation set7 = new RotateAnimation(-10, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set7.setInterpolator(new LinearInterpolator());
        set7.setStartOffset(1150);
        set7.setDuration(100);
        set7.setFillAfter(true);

        Animation set8 = new RotateAnimation(10, -10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set8.setInterpolator(new LinearInterpolator());
        set8.setStartOffset(1250);
        set8.setDuration(100);
        set8.setFillAfter(true);

        // The fade starts after the last shake, so the whole set ends at 1350 + 1000 = 2350 ms.
        Animation set9 = new AlphaAnimation(1f, 0);
        set9.setInterpolator(new LinearInterpolator());
        set9.setStartOffset(1350);
        set9.setDuration(1000);
        set9.setFillAfter(true);


        // Passing false lets each child keep its own LinearInterpolator instead of sharing the
        // set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(set0);

        animationSet.addAnimation(set3);
        animationSet.addAnimation(set4);
        animationSet.addAnimation(set5);
        animationSet.addAnimation(set6);
        animationSet.addAnimation(set7);
        animationSet.addAnimation(set8);
        animationSet.addAnimation(set9);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivHeart.startAnimation(animationSet);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before onCreateDialog builds the dialog; FullScreenDialog is
        // applied as its theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Match-parent size and a transparent background let the heart appear over the whole
            // screen with no visible dialog frame.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }
}
