/*
 * Builds and shows step-by-step guide overlays that dim the screen and highlight chosen views. A
 * constructor picks the container: the activity's content frame or a dialog's decor view. `show`
 * adds a full-size `GuideView` at once, then on a later main-thread pass asks the provider for
 * `HighlightBuilder` steps, queues them on the view and shows the first. The `create*Guides`
 * methods turn target views into steps: `buildHighlight` turns a view's on-screen position into a
 * padded rectangle relative to `guideView`, and tip images and buttons are placed from that
 * rectangle. Because `buildHighlight` reads `guideView`, those methods only work after `show` has
 * created it, as inside the provider's `onCreateList`. Static helpers keep a per-key enabled flag
 * in shared preferences.
 */
package com.dratavan.erban.ui.widget.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideManager {

    /**
     * Replaced on every `show`, and `buildHighlight` and `showCurrentStep` always use the latest
     * one.
     */
    private GuideView guideView;

    private Context context;
    /**
     * Stays null when the context fails `ActivityUtil.isValidContext` or no `ViewGroup` is found,
     * and `show` then does nothing.
     */
    private ViewGroup container;

    public GuideManager(Context context) {
        this.context = context;
        if (!ActivityUtil.isValidContext(context)) return;
        // The context is cast to `Activity` only after it passes `ActivityUtil.isValidContext`.
        View decorView = ((Activity) context).findViewById(android.R.id.content);
        if (decorView instanceof ViewGroup) {
            container = (ViewGroup) decorView;
        }
    }

    public GuideManager(Context context, Dialog dialog) {
        this.context = context;
        if (!ActivityUtil.isValidContext(context)) return;
        // A null dialog or window leaves `container` null, so no guide can be shown.
        if (dialog == null || dialog.getWindow() == null) return;
        View decorView = dialog.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            container = (ViewGroup) decorView;
        }
    }

    public void show(GuideProvider provider) {
        show(provider, null);
    }

    /**
     * `populate` is deferred with `post`, so the provider runs only after `guideView` exists and
     * is attached. The listener is set before that posted call runs. Any exception is printed and
     * swallowed, so a failure part-way can leave the overlay added with no steps.
     */
    public void show(GuideProvider provider, GuideView.GuideFinishListener guideFinishListener) {
        try {
            if (container == null) return;
            guideView = new GuideView(context);
            final ViewGroup.LayoutParams layoutParams = matchParentParams();
            container.addView(guideView, layoutParams);
            container.post(() -> populate(provider));
            if (guideFinishListener != null) {
                guideView.setShowFinishListener(guideFinishListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a null provider, or an empty or null list, the dimming overlay stays with no step shown.
     * A tap on it then dismisses it, because `showStep` finds no steps.
     */
    private void populate(GuideProvider provider) {
        if (provider == null) return;
        try {
            List<HighlightBuilder> list = provider.onCreateList();
            if (ListUtils.isEmpty(list)) return;
            for (HighlightBuilder builder : list) {
                guideView.addStep(builder);
            }
            // Shows step 0, and the view moves its own index on to the next step.
            showCurrentStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at most two steps: a round highlight on `likeView`, then a highlight on the right
     * part of `recordView`. Each early return keeps the builders already added, so a returned step
     * may have no highlight or tips.
     */
    public List<HighlightBuilder> createVoiceGuides(View likeView, View recordView) {
        final List<HighlightBuilder> top = new ArrayList<>();
        if (likeView == null) return top;
        final HighlightBuilder builderTop = new HighlightBuilder();
        top.add(builderTop);

        final LightConfig lightConfig = new LightConfig(likeView);
        // Radius is half the width plus the 1dp padding. For example, a 40px-wide view at 2x
        // density gives 2 + 20 = 22px on a 44px-wide padded box, which rounds it into a circle.
        final int likeViewRadius = DensityUtil.dpToPx(context, 1) + likeView.getWidth() / 2;
        // The eight values are x/y radius pairs for the four corners, as `Path.addRoundRect` reads
        // them.
        lightConfig.setRadius(new float[]{likeViewRadius, likeViewRadius, likeViewRadius, likeViewRadius,
                likeViewRadius, likeViewRadius, likeViewRadius, likeViewRadius});
        lightConfig.setHorizontalPadding(DensityUtil.dpToPx(context, 1));
        lightConfig.setVerticalPadding(DensityUtil.dpToPx(context, 1));

        HighlightInfo highlightConfig = buildHighlight(lightConfig);
        if (highlightConfig == null) return top;
        List<HighlightInfo> configs = new ArrayList<>();
        configs.add(highlightConfig);
        builderTop.setConfigs(configs);

        final ImageView tips = new ImageView(context);
        tips.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tips.setImageResource(R.drawable.icon_guide_to_like_voice_tips);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 216), DensityUtil.dpToPx(context, 96));
        tipsParams.gravity = Gravity.END;
        tipsParams.rightMargin = DensityUtil.dpToPx(context, 60);
        // Subtracting the 21dp gap and the image's own 96dp height puts the tip image's bottom
        // edge 21dp above the highlight.
        tipsParams.topMargin = (int) highlightConfig.getRectF().top - DensityUtil.dpToPx(context, 21) - DensityUtil.dpToPx(context, 96);
        tips.setLayoutParams(tipsParams);

        builderTop.addView(tips);

        FrameLayout.LayoutParams nextParams = createNextParams(context);
        nextParams.gravity = Gravity.END;
        nextParams.rightMargin = DensityUtil.dpToPx(context, 60);
        // The 34dp is the button height from `createNextParams`, so the button's bottom sits 138dp
        // above the highlight.
        nextParams.topMargin = (int) highlightConfig.getRectF().top - DensityUtil.dpToPx(context, 138) - DensityUtil.dpToPx(context, 34);
        // `GuideView` draws the "next" image with these params. `setDismissable` makes it add the
        // skip text for this step.
        builderTop.setTipLayoutParams(nextParams);
        builderTop.setDismissable(true);

        // Without `recordView` only the first step is returned.
        if (recordView == null) return top;

        final HighlightBuilder builderBottom = new HighlightBuilder();
        top.add(builderBottom);

        final LightConfig recordLightConfig = new LightConfig(recordView);
        int pxRadius = DensityUtil.dpToPx(context, 25);
        // Only the two left corners are rounded (top-left, then bottom-left in the pair order);
        // the right corners stay square.
        recordLightConfig.setRadius(new float[]{pxRadius, pxRadius,
                0, 0, 0, 0,
                pxRadius, pxRadius});
        // `buildHighlight` subtracts this negative padding from `left` but adds it back to
        // `right`, so only the left edge moves right. For a 300px view, 300 / 3 = 100, times 1.8 =
        // 180px, which leaves the right 120px lit. The integer division runs first: for 100px, 33
        // × 1.8 = 59.4, cast to -59.
        recordLightConfig.setLeftPadding((int) -(recordView.getWidth() / 3 * 1.8f));
        HighlightInfo recordHighlightConfig = buildHighlight(recordLightConfig);
        if (recordHighlightConfig == null) return top;
        ArrayList<HighlightInfo> recordConfigs = new ArrayList<>();
        recordConfigs.add(recordHighlightConfig);
        builderBottom.setConfigs(recordConfigs);

        final ImageView tipsBottom = new ImageView(context);
        tipsBottom.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tipsBottom.setImageResource(R.drawable.icon_guide_to_record_voice_tips);
        FrameLayout.LayoutParams tipsParamsBottom = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 190), DensityUtil.dpToPx(context, 97));
        tipsParamsBottom.gravity = Gravity.END;
        tipsParamsBottom.rightMargin = DensityUtil.dpToPx(context, 36);
        // The tip is placed 21dp below the highlight's bottom edge.
        tipsParamsBottom.topMargin = (int) recordHighlightConfig.getRectF().bottom + DensityUtil.dpToPx(context, 21);
        tipsBottom.setLayoutParams(tipsParamsBottom);

        builderBottom.addView(tipsBottom);

        // These params go to `setLayoutParams`, so `GuideView` shows the "known" image. At 139dp
        // it sits 21dp below the 97dp tip (21 + 97 + 21).
        FrameLayout.LayoutParams nextParamsBottom = createTipParams(context);
        nextParamsBottom.gravity = Gravity.END;
        nextParamsBottom.rightMargin = DensityUtil.dpToPx(context, 36);
        nextParamsBottom.topMargin = (int) recordHighlightConfig.getRectF().bottom + DensityUtil.dpToPx(context, 139);
        builderBottom.setLayoutParams(nextParamsBottom);

        return top;
    }

    /**
     * Returns one step. It is not dismissable, so no skip text is shown, and it ends with the
     * "known" button.
     */
    public List<HighlightBuilder> createAddWorldGuides(View addWorldView) {
        final List<HighlightBuilder> top = new ArrayList<>();
        if (addWorldView == null) return top;
        final HighlightBuilder builderAdd = new HighlightBuilder();
        top.add(builderAdd);

        final LightConfig addWorldLightConfig = new LightConfig(addWorldView);
        // Half the width plus the 5dp padding, the same round shape as the like highlight.
        final int addWorldLayoutRadius = DensityUtil.dpToPx(context, 5) + addWorldView.getWidth() / 2;
        addWorldLightConfig.setRadius(new float[]{addWorldLayoutRadius, addWorldLayoutRadius, addWorldLayoutRadius, addWorldLayoutRadius,
                addWorldLayoutRadius, addWorldLayoutRadius, addWorldLayoutRadius, addWorldLayoutRadius});
        addWorldLightConfig.setHorizontalPadding(DensityUtil.dpToPx(context, 5));
        addWorldLightConfig.setVerticalPadding(DensityUtil.dpToPx(context, 5));

        HighlightInfo addWorldHighlightConfig = buildHighlight(addWorldLightConfig);
        if (addWorldHighlightConfig == null) return top;
        List<HighlightInfo> addWorldConfigs = new ArrayList<>();
        addWorldConfigs.add(addWorldHighlightConfig);
        builderAdd.setConfigs(addWorldConfigs);

        final ImageView tipsAddWorld = new ImageView(context);
        tipsAddWorld.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tipsAddWorld.setImageResource(R.drawable.icon_guide_to_add_world_tips);
        FrameLayout.LayoutParams tipsAddWorldParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 277), DensityUtil.dpToPx(context, 115));
        tipsAddWorldParams.gravity = Gravity.END;
        tipsAddWorldParams.rightMargin = DensityUtil.dpToPx(context, 60);
        // The 115dp tip image ends 25dp above the highlight.
        tipsAddWorldParams.topMargin = (int) addWorldHighlightConfig.getRectF().top - DensityUtil.dpToPx(context, 25) - DensityUtil.dpToPx(context, 115);
        tipsAddWorld.setLayoutParams(tipsAddWorldParams);

        builderAdd.addView(tipsAddWorld);

        FrameLayout.LayoutParams nextParamsAddWorld = createTipParams(context);
        nextParamsAddWorld.gravity = Gravity.END;
        nextParamsAddWorld.rightMargin = DensityUtil.dpToPx(context, 60);
        // The 34dp button's bottom lands 45dp above the highlight top.
        nextParamsAddWorld.topMargin = (int) addWorldHighlightConfig.getRectF().top - DensityUtil.dpToPx(context, 45) - DensityUtil.dpToPx(context, 34);
        builderAdd.setLayoutParams(nextParamsAddWorld);
        return top;
    }

    /**
     * Same layout as the add-world step, but 30dp of horizontal padding widens the highlight on
     * each side. The radius still follows only half the view's width.
     */
    public List<HighlightBuilder> createChatWorldGuides(View chatView) {
        final List<HighlightBuilder> top = new ArrayList<>();
        if (chatView == null) return top;
        final HighlightBuilder chatBuilder = new HighlightBuilder();
        top.add(chatBuilder);

        final LightConfig chatLightConfig = new LightConfig(chatView);
        final int chatLayoutRadius = DensityUtil.dpToPx(context, 5) + chatView.getWidth() / 2;
        chatLightConfig.setRadius(new float[]{chatLayoutRadius, chatLayoutRadius, chatLayoutRadius, chatLayoutRadius,
                chatLayoutRadius, chatLayoutRadius, chatLayoutRadius, chatLayoutRadius});
        chatLightConfig.setHorizontalPadding(DensityUtil.dpToPx(context, 30));
        chatLightConfig.setVerticalPadding(DensityUtil.dpToPx(context, 5));

        HighlightInfo chatHighlightConfig = buildHighlight(chatLightConfig);
        if (chatHighlightConfig == null) return top;
        List<HighlightInfo> chatConfigs = new ArrayList<>();
        chatConfigs.add(chatHighlightConfig);
        chatBuilder.setConfigs(chatConfigs);

        final ImageView tipsChat = new ImageView(context);
        tipsChat.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tipsChat.setImageResource(R.drawable.icon_guide_to_chat_in_world_tips);
        FrameLayout.LayoutParams tipsChatParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 278), DensityUtil.dpToPx(context, 114));
        tipsChatParams.gravity = Gravity.END;
        tipsChatParams.rightMargin = DensityUtil.dpToPx(context, 60);
        // The 114dp tip image ends 25dp above the highlight.
        tipsChatParams.topMargin = (int) chatHighlightConfig.getRectF().top - DensityUtil.dpToPx(context, 25) - DensityUtil.dpToPx(context, 114);
        tipsChat.setLayoutParams(tipsChatParams);

        chatBuilder.addView(tipsChat);

        FrameLayout.LayoutParams nextParamsChat = createTipParams(context);
        nextParamsChat.gravity = Gravity.END;
        nextParamsChat.rightMargin = DensityUtil.dpToPx(context, 60);
        nextParamsChat.topMargin = (int) chatHighlightConfig.getRectF().top - DensityUtil.dpToPx(context, 45) - DensityUtil.dpToPx(context, 34);
        chatBuilder.setLayoutParams(nextParamsChat);
        return top;
    }

    /**
     * One step with a fixed 9dp corner radius and only vertical padding. The tip and button use
     * left margins with no gravity set, so they are placed from the top-left.
     */
    public List<HighlightBuilder> createGiftGuides(View rechargeView) {
        final List<HighlightBuilder> top = new ArrayList<>();
        if (rechargeView == null) return top;
        final HighlightBuilder chatBuilder = new HighlightBuilder();
        top.add(chatBuilder);

        final LightConfig chatLightConfig = new LightConfig(rechargeView);
        int radius = DensityUtil.dpToPx(context, 9);
        chatLightConfig.setRadius(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius});
        chatLightConfig.setVerticalPadding(DensityUtil.dpToPx(context, 8.5f));
        HighlightInfo chatHighlightConfig = buildHighlight(chatLightConfig);
        if (chatHighlightConfig == null) return top;
        List<HighlightInfo> chatConfigs = new ArrayList<>();
        chatConfigs.add(chatHighlightConfig);
        chatBuilder.setConfigs(chatConfigs);

        final ImageView tipsChat = new ImageView(context);
        tipsChat.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tipsChat.setImageResource(R.drawable.icon_guide_giftdialog_tips);
        FrameLayout.LayoutParams tipsChatParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 315), DensityUtil.dpToPx(context, 66));
        tipsChatParams.leftMargin = DensityUtil.dpToPx(context, 31);
        // The 66dp tip image ends 21dp above the highlight.
        tipsChatParams.topMargin = (int) chatHighlightConfig.getRectF().top - DensityUtil.dpToPx(context, 66) - DensityUtil.dpToPx(context, 21);
        tipsChat.setLayoutParams(tipsChatParams);
        chatBuilder.addView(tipsChat);

        FrameLayout.LayoutParams nextParamsChat = createTipParams(context);
        nextParamsChat.leftMargin = DensityUtil.dpToPx(context, 272);
        // The 34dp button's bottom sits 107dp above the highlight top.
        nextParamsChat.topMargin = (int) chatHighlightConfig.getRectF().top - DensityUtil.dpToPx(context, 107) - DensityUtil.dpToPx(context, 34);
        chatBuilder.setLayoutParams(nextParamsChat);
        return top;
    }

    /**
     * Returns null for a null config or view. Positions are taken relative to `guideView` because
     * `onDraw` paints in that view's own space. Example: `guideView` at (0,80), view at (300,500)
     * sized 40x40, padding 2 on every side gives top = 500-80-2 = 418, left = 298, bottom =
     * 40+418+2+2 = 462, right = 2+298+2+40 = 342. A view not yet laid out has zero size, so only
     * the padding is lit.
     */
    private HighlightInfo buildHighlight(LightConfig config) {
        if (config == null || config.getView() == null) return null;
        View view = config.getView();
        int[] location = new int[2];
        guideView.getLocationOnScreen(location);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        final HighlightInfo highlightInfo = new HighlightInfo();
        final int top = viewLocation[1] - location[1] - config.getTopPadding();
        final int left = viewLocation[0] - location[0] - config.getLeftPadding();
        final int bottom = view.getHeight() + top + config.getTopPadding() + config.getBottomPadding();
        final int right = config.getLeftPadding() + left + config.getRightPadding() + view.getWidth();
        RectF rectF = new RectF(left, top, right, bottom);
        highlightInfo.setRectF(rectF);
        // shape type 1: rounded rect with the configured radii, 2: plain rect
        if (config.getRadius() != null) {
            highlightInfo.setRadius(config.getRadius());
            highlightInfo.setShapeType(1);
        } else {
            highlightInfo.setShapeType(2);
        }
        return highlightInfo;
    }

    /**
     * The single step is a full-size inflated layout with no highlight, and it does not touch
     * `guideView`. With no skip or buttons, a tap on the overlay ends it.
     */
    public List<HighlightBuilder> createDiceGuides() {
        final List<HighlightBuilder> top = new ArrayList<>();
        final HighlightBuilder builder = new HighlightBuilder();
        View view = View.inflate(context, R.layout.layout_dice_guide, null);
        view.setLayoutParams(matchParentParams());
        builder.addView(view);
        top.add(builder);
        return top;
    }

    public static ViewGroup.LayoutParams matchParentParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same 76x34dp size as `createNextParams`. Callers pass these to `setLayoutParams`, which
     * shows the "known" image.
     */
    public static FrameLayout.LayoutParams createTipParams(Context context) {
        return new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 76),
                DensityUtil.dpToPx(context, 34));
    }

    /**
     * Callers pass these to `setTipLayoutParams`, which shows the "next" image.
     */
    public static FrameLayout.LayoutParams createNextParams(Context context) {
        return new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 76),
                DensityUtil.dpToPx(context, 34));
    }

    /**
     * Each call shows the next queued step; once past the last, the overlay dismisses itself.
     */
    public void showCurrentStep() {
        if (container != null && guideView != null) {
            guideView.showStep();
        }
    }

    /**
     * Returns false on every path, whatever is stored, and an empty key also gives false.
     */
    @Deprecated
    public static boolean isGuideShownLegacy(String guideGlobalKey) {
        if (TextUtils.isEmpty(guideGlobalKey)) return false;
        Boolean disable = (Boolean) SharedPreferenceUtils.get(guideGlobalKey, true);
        if (disable == null) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * An absent key counts as enabled through the `true` default. An empty key gives false, and
     * the stored value is cast to `Boolean`.
     */
    public static boolean isGuideEnabled(String guideGlobalKey) {
        if (TextUtils.isEmpty(guideGlobalKey)) return false;
        Boolean enabled = (Boolean) SharedPreferenceUtils.get(guideGlobalKey, true);
        return enabled != null ? enabled : true;
    }

    /**
     * Stores false so that `isGuideEnabled` returns false for this key afterwards.
     */
    public static void disableGuide(String guideGlobalKey) {
        if (TextUtils.isEmpty(guideGlobalKey)) return;
        SharedPreferenceUtils.put(guideGlobalKey, false);
    }

    /**
     * Called from `populate` after `guideView` exists, so an implementation may call the
     * `create*Guides` methods.
     */
    public interface GuideProvider {
        List<HighlightBuilder> onCreateList();
    }

}
