/*
 * Builds AnimationDrawable frame sequences away from the main thread: one for room face effects
 * and one for a growing ring glow. For a face, createFaceAnimation looks up the FaceInfo by the
 * received face id. It appends intro frames repeated repeatCount times, then one result frame laid
 * out by display type, then optionally a short transparent frame. createGlowAnimation builds 30
 * widening ring frames on a shared executor. Frame drawables load their bitmaps synchronously in
 * their constructors, so the building runs on background schedulers and the result is delivered on
 * the Android main thread.
 */
package com.dratavan.erban.ui.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_library.thread.ThreadPoolManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FaceAnimationFactory {


    /**
     * 生成一个表情动画
     *
     * @param faceReceiveInfo 用户接收信息
     * @param context         上下文
     * @param width           动画宽度
     * @param height          动画高
     * @param withIntro       加载开场动画
     * @param withResult      加载结果动画
     * @param withEnd         加载短暂空白动画
     */
    public static Single<AnimationDrawable> createFaceAnimation(final FaceReceiveInfo faceReceiveInfo,
                                                                final Context context, final int width,
                                                                final int height,
                                                                final boolean withIntro, final boolean withResult,
                                                                final boolean withEnd) {
        // Nothing runs until subscription; subscribeOn(io) puts the frame building and its
        // blocking bitmap loads on an IO thread.
        return Single.create(new SingleOnSubscribe<AnimationDrawable>() {

            @Override
            public void subscribe(SingleEmitter<AnimationDrawable> e) throws Exception {
                buildFaceFrames(faceReceiveInfo, withIntro, context, width, height, withResult, withEnd, e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 构造动画
     */
    private static void buildFaceFrames(FaceReceiveInfo faceReceiveInfo, boolean withIntro, Context context, int width,
                                        int height, boolean withResult,
                                        boolean withEnd, SingleEmitter<AnimationDrawable> e) throws Exception {
        //构造动画
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // An unknown face id ends the Single with an error before any frame is built.
        FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(faceReceiveInfo.getFaceId());
        if (faceInfo == null) {
            e.onError(new Throwable("no face"));
            return;
        }

        //开场的开始位置
        int introStart = faceInfo.getAnimationIndexStart();
        //开场的结束位置
        int introEnd = faceInfo.getAnimationIndexEnd();

        // The frame interval is the total intro duration divided by the number of steps from start
        // to end index, with the divisor at least 1. For example, 1000 ms over indexes 0..9 gives
        // (int)(1000/9) = 111 ms per frame, and a single-index intro gets the whole duration.
        float introDuration = faceInfo.getAnimationDuration();
        //图片间隔
        int animationDuration = (int) ((introDuration + 0.0f) / Math.max(1, introEnd - introStart));
        //开场的重复次数
        int repeatCount = faceInfo.getRepeatCount();

        //开场动画
        if (withIntro) {
            //动画重复次数
            while (repeatCount > 0) {
                // The range is inclusive, so indexes 0..9 add ten frames per repetition; a
                // repeatCount of zero or less adds no intro frames.
                for (int j = introStart; j <= introEnd; j++) {
                    //依次加载帧动画,指定间隔
                    animationDrawable.addFrame(new SingleFaceDrawable(context, faceInfo.getFacePath(j), width, height),
                            animationDuration);
                }
                repeatCount--;
            }
        }

        //如果没有结果动画部分
        if (faceInfo.getResultCount() <= 0) {
            // Faces with no result images finish here with a 10 ms transparent frame, whatever
            // withResult and withEnd say.
            animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
            e.onSuccess(animationDrawable);
            return;
        }

        //需要播放的结果图片索引
        List<Integer> resultIndexes = faceReceiveInfo.getResultIndexes();
        //结果动画的间隔
        int resultImageDuration = faceInfo.getResultDuration();
        //添加结果部分动画
        if (withResult) {
            //根据需要播放的结果图片索引构造图片path
            List<String> paths = new ArrayList<String>();
            // resultIndexes comes from the received face info and picks which face image paths
            // make up the result, in that order.
            for (int i = 0; i < resultIndexes.size(); i++) {
                paths.add(faceInfo.getFacePath(resultIndexes.get(i)));
            }
            //获取动画类型
            int displayType = faceInfo.getDisplayType();
            //0:单独显示第一张, 1:以9宫格形式显示, 2:以叠加形式显示
            //如果是单独显示或者只有一张图,站位显示
            if (displayType == 0 || paths.size() == 1) {
                // Display type 0, or exactly one result path of any type, shows only the first
                // path, scaled to fit the area.
                animationDrawable.addFrame(new SingleFaceDrawable(context, paths.get(0), width,
                        height), resultImageDuration);
            }
            //否则按显示类型配置显示
            else {
                //设置需要添加的结果图
                if (displayType == 1) {
                    // Type 1 arranges the results in a grid; setBounds gives the drawable the full
                    // animation area.
                    MultiFaceDrawable multiLayerDrawable = new MultiFaceDrawable(context, paths, width,
                            height);
                    multiLayerDrawable.setBounds(0, 0, width, height);
                    animationDrawable.addFrame(multiLayerDrawable, resultImageDuration);
                } else if (displayType == 2) {
                    // Type 2 lays the results in one overlapping row across the same area.
                    OverlapFaceDrawable overlapDrawable = new OverlapFaceDrawable(context, paths, width,
                            height);
                    overlapDrawable.setBounds(0, 0, width, height);
                    animationDrawable.addFrame(overlapDrawable, resultImageDuration);
                } else {
                    // Any other display type fails the whole Single, and the intro frames already
                    // built are dropped.
                    e.onError(new Throwable("未知类型,不显示动画"));
                    return;
                }
            }
        }

        //加短暂空白动画
        if (withEnd) {
            //空白部分的drawable
            ColorDrawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);
            emptyDrawable.setBounds(0, 0, width, height);
            // Adds a 10 ms fully transparent frame after the result.
            animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
        }
        // Reached with or without result frames; when resultCount is positive and all three flags
        // are false, the drawable holds no frames.
        e.onSuccess(animationDrawable);
    }


    /**
     * Same threading pattern as createFaceAnimation, but the building runs on ThreadPoolManager's
     * normal executor instead of the IO scheduler.
     */
    public static Single<AnimationDrawable> createGlowAnimation(
            final Context context,
            final int fullWidth, final int fullHeight,
            final int glowColor, final int minGlowSize) {
        return Single.create(new SingleOnSubscribe<AnimationDrawable>() {
            @Override
            public void subscribe(SingleEmitter<AnimationDrawable> e) throws Exception {
                buildGlowFrames(fullWidth, minGlowSize, glowColor, context, fullHeight, e);
            }
        })
                .subscribeOn(Schedulers.from(ThreadPoolManager.getInstance().getNormalExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each of the 30 frames is a RingGlowDrawable whose size grows linearly from minGlowSize
     * toward fullWidth. Each frame shows for 50 ms, about 1.5 s in all, and a 5 ms blank frame
     * follows. setOneShot stops playback at the end instead of looping.
     */
    private static void buildGlowFrames(int fullWidth, int minGlowSize, int glowColor, Context context, int fullHeight, SingleEmitter<AnimationDrawable> e) throws Exception {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(true);//动画只显示一次

        //总共30帧,圆环逐帧放大,前15帧透明度不变,后15帧透明度逐渐降低到透明
        float imageCount = 30;
        //每帧圆环增大的尺寸
        float sizeStep = (fullWidth - minGlowSize) / imageCount;
        //白色从200的透明度开始,其他颜色从255开始
        int initialAlpha = Color.argb(255, 255, 255, 255) == glowColor ? 200 : 255;
        // Example: with fullWidth 300 and minGlowSize 60, sizeStep is 8, so ring sizes run 60, 68
        // … 292 and progress runs from 1/30 to 1. The last ring stays one step short of fullWidth.
        for (int i = 0; i < imageCount; i++) {
            //创建当前帧 drawable
            RingGlowDrawable ringGlowDrawable = new RingGlowDrawable(context, fullWidth, fullHeight, glowColor,
                    (int) (minGlowSize + i * sizeStep), 255, (i + 1) / imageCount);
            // Alpha holds at initialAlpha up to i = 15, then falls linearly. With initialAlpha
            // 255, i = 20 gives (1 - 5/15) × 255 = 170 and i = 29 gives 17. Only an exact
            // opaque-white glowColor starts at 200.
            ringGlowDrawable.setAlpha(i <= imageCount / 2 ? initialAlpha
                    : (int) ((1 - (i - imageCount / 2) / (imageCount / 2)) * initialAlpha));
            //加入帧动画
            animationDrawable.addFrame(ringGlowDrawable, 50);
        }
        //留点空白
        animationDrawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 5);
        e.onSuccess(animationDrawable);
    }
}
