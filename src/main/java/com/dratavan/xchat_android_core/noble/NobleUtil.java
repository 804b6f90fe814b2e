/*
 * Static helpers for the noble feature in chat rooms. Template strings are sorted by
 * getResourceType into local file names, remote URLs, "#" colors, .svga files and bubble names,
 * then shown through Glide or decoded directly; many loaders cut one sprite bitmap into a looping
 * AnimationDrawable. Per-user noble fields, level URLs and flags are read out of the JSON
 * "userInfo" carried in chat room message and member maps, and each noble field is gated by the
 * NobleRight flags for the sender's level. All lookups share the NobleDataManager singleton, which
 * supplies the resource directory, a NobleConfig per level and a NobleRight per level. Debug-only
 * mock data and count formatting complete the set.
 */
package com.dratavan.xchat_android_core.noble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.netease.nim.uikit.ContextUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ImageSplitter;
import com.dratavan.xchat_android_core.utils.Logger;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class NobleUtil {

    /**
     * 根据 模板 获取resource资源, 包括颜色, 需要自行处理
     *
     * @param template 模板配置
     * @return 资源
     */
    public static String getLocalResourcePath(String template) {

        // Reads the resource directory that every local path is built from; when it is empty, the
        // check below makes the method return "".
        String path = NobleDataManager.get().getResourcePath();

        // Only plain local names (type 1) produce a path, so colors, URLs, .svga and bubble
        // templates all return "". Example: directory "/data/noble" and template "frame_a" give
        // "/data/noble/frame_a.png". Nothing checks that this file exists.
        if (TextUtils.isEmpty(path)
                || TextUtils.isEmpty(template)
                || getResourceType(template) != 1) {
            return "";
        } else {
            return new StringBuilder()
                    .append(path)
                    .append(File.separator)
                    .append(template)
                    .append(".png")
                    .toString();
        }
    }

    /**
     * 根据 msg 获取 level
     */
    public static int getNobleLevel(ChatRoomMessage message) {
        // -1 means no level could be found, both here and on the fallbacks below.
        if (message == null) {
            return -1;
        }
        JSONObject userInfo = null;
        // The local extension is tried first. When it holds a parsable userInfo, its nobleInfo
        // alone decides the result and the custom info is never read.
        if (message.getLocalExt() != null) {
            String s = message.getLocalExt().get("userInfo");
            userInfo = (JSONObject) JSON.parse(s);
        }

        if (userInfo != null) {
            Gson gson = new Gson();
            // A missing nobleInfo entry becomes the text "null". Gson turns that into a null
            // object, so this case returns -1 instead of throwing.
            NobleInfo nobleInfo = gson.fromJson(String.valueOf(userInfo.get("nobleInfo")), NobleInfo.class);
            if (nobleInfo == null) {
                return -1;
            }
            return nobleInfo.getLevel();

        }
        // Reached only when the local extension gave no userInfo object. Here the level is read
        // from nobleUsers.nobleId, which must be present and hold an Integer for the cast to
        // succeed.
        if (message.getCustomInfo() != null) {
            String s = message.getCustomInfo().get("userInfo");
            userInfo = (JSONObject) JSON.parse(s);
        }
        if (userInfo != null) {
            JSONObject nobleUsers = (JSONObject) userInfo.get("nobleUsers");
            return (int) nobleUsers.get("nobleId");
        }
        return -1;
    }

    /**
     * Returns null for a null view. Every loader that calls this returns at once on null, so Glide
     * is only started with a context returned by ContextUtils.
     */
    private static Context checkContext(View view) {
        if (view == null) return null;
        return ContextUtils.findNoFinishActivityContext(view.getContext());
    }

    /**
     * 加载资源, 缓存
     *
     * @param template  资源
     * @param imageView 图片view
     */
    public static void loadResource(String template, ImageView imageView, int placeHolder) {
        Context context = checkContext(imageView);
        if (context == null) return;

        // The same resolution is repeated in the loadNoble overloads: type 2 (starts with "http")
        // is used as is, type 1 becomes "<dir>/<template>.png", and type 3 (a "#" color) returns
        // without touching the view.
        String path = NobleDataManager.get().getResourcePath();

        String targetPath = "";
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(template)) {
            return;
        } else {
            // Types 4 (.svga) and 5 (bubble) match no branch, so targetPath stays "" when it is
            // handed to Glide below.
            int resourceType = getResourceType(template);
            if (resourceType == 2) {
                targetPath = template;
            } else if (resourceType == 1) {
                targetPath = new StringBuilder()
                        .append(path)
                        .append(File.separator)
                        .append(template)
                        .append(".png")
                        .toString();
            } else if (resourceType == 3) {
                return;
            }
        }
        // FIT_XY stretches the image to the view bounds. dontTransform stops Glide from applying
        // its own fit or crop, and DATA caching keeps the original source bytes on disk.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideApp.with(context)
                .load(targetPath)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeHolder)
                .dontTransform()
                .into(imageView);
    }

    public static void loadResource(String template, ImageView imageView) {
        // Passes 0 as the placeholder resource id.
        loadResource(template, imageView, 0);

    }

    /**
     * Loads a sprite sheet for the template and plays its frames as a looping animation. tagNoble
     * must be an application resource id, because View.setTag(int, Object) rejects other keys.
     */
    public static void loadNoble(String template, ImageView imageView, int tagNoble) {
        Context context = checkContext(imageView);
        if (context == null) return;

        String path = NobleDataManager.get().getResourcePath();

        String targetPath = "";
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(template)) {
            return;
        } else {
            int resourceType = getResourceType(template);
            if (resourceType == 2) {
                targetPath = template;
            } else if (resourceType == 1) {
                targetPath = new StringBuilder()
                        .append(path)
                        .append(File.separator)
                        .append(template)
                        .append(".png")
                        .toString();
            } else if (resourceType == 3) {
                return;
            }
        }

        String finalTargetPath = targetPath;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The expected path is stored under tagNoble before the request starts. If the view has
        // since been given another template, for example when rebound in a list, the listener sees
        // a different tag and drops this older result.
        imageView.setTag(tagNoble, finalTargetPath);
        // asBitmap hands the listener one Bitmap to cut into frames. submit() runs the request
        // without a view target, so the view changes only through the code in onResourceReady.
        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(targetPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the view keeps whatever it showed before.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        // A cleared tag or a tag holding another path both end here without
                        // touching the view.
                        if(imageView.getTag(tagNoble) == null) return false;
                        if(!Objects.equals(imageView.getTag(tagNoble), finalTargetPath)) return false;

                        // splitsV2 gets both the path and the bitmap, and its list order becomes
                        // the play order, since frames are added in sequence below.
                        List<Drawable> list = ImageSplitter.splitsV2(finalTargetPath, resource);

                        AnimationDrawable animationDrawable = new AnimationDrawable();

                        for (int i = 0; i < list.size(); i++) {
                            // Each frame shows for 120 ms, so a six-frame sheet cycles every 720
                            // ms. An empty list gives an animation with no frames.
                            animationDrawable.addFrame(list.get(i), 120);
                        }
                        imageView.setImageDrawable(animationDrawable);
                        // Not one-shot, so the frames loop until the drawable is replaced or
                        // stopped.
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                        // Returning false lets Glide go on to notify its own target, which here is
                        // only the future created by submit().
                        return false;

                    }
                })
                .submit();


    }

    /**
     * Same steps as the three-argument overload, except the path is kept in the view's plain tag,
     * which replaces any other tag the view held.
     */
    public static void loadNoble(String template, ImageView imageView) {
        Context context = checkContext(imageView);
        if (context == null) return;

        String path = NobleDataManager.get().getResourcePath();

        String targetPath = "";
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(template)) {
            return;
        } else {
            int resourceType = getResourceType(template);
            if (resourceType == 2) {
                targetPath = template;
            } else if (resourceType == 1) {
                targetPath = new StringBuilder()
                        .append(path)
                        .append(File.separator)
                        .append(template)
                        .append(".png")
                        .toString();
            } else if (resourceType == 3) {
                return;
            }
        }


        // The tag is set before the load, so a later call on the same view overwrites it and makes
        // this request's result fail the check in onResourceReady.
        imageView.setTag(targetPath);
        String finalTargetPath = targetPath;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(targetPath)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Calling equals on the path rather than on the tag also covers a null
                        // tag, which simply counts as a mismatch.
                        if (finalTargetPath.equals(imageView.getTag())) {
                                List<Drawable> list = ImageSplitter.splitsV2(finalTargetPath, resource);

                                AnimationDrawable animationDrawable = new AnimationDrawable();

                                for (int i = 0; i < list.size(); i++) {
                                    animationDrawable.addFrame(list.get(i), 120);
                                }
                                imageView.setImageDrawable(animationDrawable);
                                animationDrawable.setOneShot(false);
                                animationDrawable.start();

                        }
                        return false;

                    }
                })
                .submit();


    }


    /**
     * Plays a head-wear sprite from a URL. It differs from the V2 variant in using
     * ImageSplitter.splits and 200 ms per frame.
     */
    public static void loadHeadWears(String url, ImageView imageView) {
        Context context = checkContext(imageView);
        if (context == null) return;
        // The URL itself is the plain-tag guard that onResourceReady checks before applying
        // frames.
        imageView.setTag(url);
        // Clearing the drawable first keeps the previous animation from showing while the new
        // sheet loads.
        imageView.setImageDrawable(null);
        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (url.equals(imageView.getTag())) {
                            // splits, not splitsV2, decides the frame layout for this variant; the
                            // list order is the play order.
                            List<Drawable> list = ImageSplitter.splits(url, resource);

                            AnimationDrawable animationDrawable = new AnimationDrawable();

                            for (int i = 0; i < list.size(); i++) {
                                // 200 ms per frame; a four-frame sheet loops every 800 ms.
                                animationDrawable.addFrame(list.get(i), 200);
                            }
                            imageView.setImageDrawable(animationDrawable);
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                        return false;

                    }
                })
                .submit();
    }


    /**
     * Same as loadHeadWears but cuts frames with splitsV2 at 120 ms each and logs each URL it
     * applies.
     */
    public static void loadHeadWearsV2(String url, ImageView imageView) {
        Context context = checkContext(imageView);
        if (context == null) return;
        imageView.setTag(url);
        imageView.setImageDrawable(null);
        // Also resets any resource image, so nothing from an earlier setImageResource remains
        // during the load.
        imageView.setImageResource(0);
        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (url.equals(imageView.getTag())) {
                            // Logged only once the tag check passes, so the log lists applied
                            // URLs, not every request.
                            Logger.info("loadHeadWearsV2", url);
                            List<Drawable> list = ImageSplitter.splitsV2(url, resource);

                            AnimationDrawable animationDrawable = new AnimationDrawable();

                            for (int i = 0; i < list.size(); i++) {
                                animationDrawable.addFrame(list.get(i), 120);
                            }
                            imageView.setImageDrawable(animationDrawable);
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }
                        return false;

                    }
                })
                .submit();
    }

    /**
     * Has no tag guard, and ImageSplitter.split gets only the bitmap, not the URL. When two loads
     * overlap on one view, whichever finishes last sets the drawable.
     */
    public static void loadHeadWear(String template, ImageView imageView) {
        Context context = checkContext(imageView);
        if (context == null) return;
        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(template)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The sheet is cut from the bitmap alone, so its layout cannot depend on
                        // the URL as it can with splits or splitsV2.
                        List<Drawable> list = ImageSplitter.split(resource);


                        AnimationDrawable animationDrawable = new AnimationDrawable();

                        for (int i = 0; i < list.size(); i++) {
                            animationDrawable.addFrame(list.get(i), 200);
                        }

                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();


                        return false;

                    }
                })
                .submit();
    }

    /**
     * The guard stored under tagNoble is the caller's name, not the URL. Two requests for the same
     * URL with different names are told apart, while a matching name accepts any URL. tagNoble
     * must be an application resource id.
     */
    public static void loadMicHeadWear(String template, ImageView imageView, int tagNoble, String name) {
        Context context = checkContext(imageView);
        if (context == null) return;

        imageView.setTag(tagNoble, name);

        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(template)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // A null tag or another name means a newer request owns the view, and this
                        // result is dropped.
                        if(imageView.getTag(tagNoble) == null) return false;
                        if(!Objects.equals(imageView.getTag(tagNoble), name)) return false;

                        // Frames come from splitsV2 with the template URL, but run at 200 ms each
                        // rather than the 120 ms used by loadHeadWearsV2.
                        List<Drawable> list = ImageSplitter.splitsV2(template,resource);

                        AnimationDrawable animationDrawable = new AnimationDrawable();

                        for (int i = 0; i < list.size(); i++) {
                            animationDrawable.addFrame(list.get(i), 200);
                        }

                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();


                        return false;

                    }
                })
                .submit();
    }

    /**
     * Performs the same steps as loadHeadWear: no tag guard, frames from split(resource), 200 ms
     * per frame.
     */
    public static void loadStoreHeadWear(String template, ImageView imageView) {
        Context context = checkContext(imageView);
        if (context == null) return;
        GlideApp.with(context)
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .load(template)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        List<Drawable> list = ImageSplitter.split(resource);


                        AnimationDrawable animationDrawable = new AnimationDrawable();

                        for (int i = 0; i < list.size(); i++) {
                            animationDrawable.addFrame(list.get(i), 200);
                        }

                        imageView.setImageDrawable(animationDrawable);
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();


                        return false;

                    }
                })
                .submit();
    }

    /**
     * 获取 贵族的权限数
     */
    static int getNobleRightItemCounts(int uid) {
        // Counts how many permission bytes are switched on in the NobleRight for this level; 0
        // when there is no record.
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(uid);
        if (nobleRight == null) {
            return 0;
        }
        // Walks every field declared on NobleRight, private ones included through setAccessible,
        // in whatever order reflection returns them.
        Field[] allFields = NobleRight.class.getDeclaredFields();
        try {
            int count = 0;
            for (Field field : allFields) {
                field.setAccessible(true);
                Object o = field.get(nobleRight);
                // A primitive byte field comes back boxed, so the Byte comparison matches it;
                // boolean and other fields are skipped. Example: byte fields holding 1, 0 and 2
                // give a count of 2. A field holding null throws at getClass, and the catch
                // returns 0 for the whole record.
                Class<?> aClass = o.getClass();
                if (aClass.equals(byte.class) || aClass.equals(Byte.class)) {
                    if ((byte) o > 0) {
                        count++;
                    }

                }
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Classifies a template string. The checks run in order and the first match wins; empty input
     * gives -1.
     */
    public static int getResourceType(String template) {
        if (TextUtils.isEmpty(template)) return -1;

        if (template.toLowerCase().endsWith(".svga")) return 4;

        // 远程图片
        if (template.toLowerCase().startsWith("http")) return 2;
        // 纯色
        if (template.startsWith("#")) return 3;
        // 气泡框
        if (template.toLowerCase().startsWith("bubble")) return 5;

        // 本地图片
        return 1;
    }


    /**
     * Parses "#RRGGBB" into an opaque color. Anything not classed as type 3 gives opaque white.
     */
    public static int getColor(String color) {

        if (!TextUtils.isEmpty(color) && getResourceType(color) == 3) {
            Integer r = 255;
            Integer g = 255;
            Integer b = 255;
            try {
                // Pairs are parsed one at a time, so a failure keeps the ones already read.
                // "#102030" gives r=16, g=32, b=48, while "#12" gives r=18 and leaves g and b at
                // 255 once substring(3, 5) throws. Characters past index 6 are ignored.
                String substring = color.substring(1, 3);
                r = Integer.valueOf(substring, 16);
                g = Integer.valueOf(color.substring(3, 5), 16);
                b = Integer.valueOf(color.substring(5, 7), 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Alpha is always 255, so "#80102030" reads r=0x80, g=0x10, b=0x20 and gives no
            // transparency.
            return Color.argb(255, r, g, b);
        }
        return Color.argb(255, 255, 255, 255);
    }

    public static int getRandomColor() {
        // Outside debuggable builds this is 0, fully transparent, so callers draw no tint.
        if (!BasicConfig.INSTANCE.isDebuggable()) return 0x00000000;
        String[] color = {"#767BFC", "#9E64F9", "#E43B57", "#FF9622",};
        Random random = new Random();
        // nextInt(length) picks each of the four colors with equal chance.
        int index = random.nextInt(color.length);

        return NobleUtil.getColor(color[index]);
    }


    /**
     * Fills in a missing banner and open effect from the level's config. userInfo must not be
     * null, since it is read before any check.
     */
    public static UserInfo setCompletedNobleInfo(UserInfo userInfo) {
        if (userInfo.getNobleInfo() == null) return userInfo;


        NobleInfo nobleInfo = userInfo.getNobleInfo();

        NobleConfig resourceMapper = NobleDataManager.get().getNobleConfig(nobleInfo.getLevel());
        if (resourceMapper == null) return userInfo;

        // Only empty values are replaced, and each takes the first entry of the config list; an
        // empty list leaves the field as it is.
        if (TextUtils.isEmpty(nobleInfo.getBanner())) {
            List<String> banner = resourceMapper.getBanner();
            if (!ListUtils.isEmpty(banner)) {
                nobleInfo.setBanner(banner.get(0));
            }
        }

        if (TextUtils.isEmpty(nobleInfo.getOpenEffect())) {
            List<String> openEffect = resourceMapper.getOpenEffect();
            if (!ListUtils.isEmpty(openEffect)) {
                nobleInfo.setOpenEffect(openEffect.get(0));
            }
        }

        // nobleInfo is the object already held by userInfo, so the changes happen in place and the
        // same userInfo is returned.
        userInfo.setNobleInfo(nobleInfo);

        return userInfo;
    }

    /**
     * Debug-only. Gives the user random mock noble data; release builds return the input
     * unchanged.
     */
    public static UserInfo setRandomMockNobleInfo(UserInfo userInfo) {
        if (!BasicConfig.INSTANCE.isDebuggable()) return userInfo;

        int nobleLevelCounts = NobleDataManager.get().getNobleCounts();
        Random random = new Random();
        // nextInt(n + 1) gives 0 through n inclusive, so with 7 levels the range is 0 to 7.
        // getNobleCounts must not be negative, or nextInt throws. A level with no config leaves
        // the user unchanged in setMockNobleInfo.
        int level = random.nextInt(nobleLevelCounts + 1);
        return setMockNobleInfo(userInfo, level);
    }

    /**
     * 根据 等级 获取贵族徽章
     */
    public static String getBadgeByLevel(int level) {
        // Returns "" when the level has no config; otherwise getBiggerBadge picks an entry from
        // the badge list.
        NobleConfig resourceMapper = NobleDataManager.get().getNobleConfig(level);
        if (resourceMapper == null) return "";
        List<String> badge = resourceMapper.getBadge();

        return getBiggerBadge(badge, level);

    }

    /**
     * 根据 等级 获取 通知
     */
    public static String getBannerByLevel(int level) {
        // Returns "" when there is no config or banner, while getOpenEffectByLevel below returns
        // null in the same cases, so callers must test each one in its own way.
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) return "";

        List<String> list = nobleConfig.getBanner();
        if (ListUtils.isEmpty(list)) return "";

        return list.get(0);
    }


    public static String getOpenEffectByLevel(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) return null;

        List<String> list = nobleConfig.getOpenEffect();
        if (ListUtils.isEmpty(list)) return null;
        return list.get(0);
    }

    /**
     * Levels 1 to 7 take the second badge entry, so their badge list needs at least two items or
     * get(1) throws. Any other level, 0 and negatives included, takes the first entry. An empty or
     * null list gives "".
     */
    private static String getBiggerBadge(List<String> resources, int level) {
        if (ListUtils.isEmpty(resources)) return "";
        if (level == 1) {
            return resources.get(1);
        } else if (level == 2) {
            return resources.get(1);
        } else if (level == 3) {
            return resources.get(1);
        } else if (level == 4) {
            return resources.get(1);
        } else if (level == 5) {
            return resources.get(1);
        } else if (level == 6) {
            return resources.get(1);
        } else if (level == 7) {
            return resources.get(1);
        } else {
            return resources.get(0);
        }
    }

    /**
     * 获取小徽章
     */
    public static String getSmallBadgeByLevel(int level) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
        if (nobleConfig == null) return "";

        return getSmallBadge(nobleConfig.getBadge(), level);
    }

    /**
     * Every branch returns the first entry, so the result is the same for every level; an empty
     * list gives "".
     */
    private static String getSmallBadge(List<String> resources, int level) {
        if (ListUtils.isEmpty(resources)) return "";
        if (level == 1) {
            return resources.get(0);
        } else if (level == 2) {
            return resources.get(0);
        } else if (level == 3) {
            return resources.get(0);
        } else if (level == 4) {
            return resources.get(0);
        } else if (level == 5) {
            return resources.get(0);
        } else if (level == 6) {
            return resources.get(0);
        } else if (level == 7) {
            return resources.get(0);
        } else {
            return resources.get(0);
        }
    }


    private static String getRandomNobleResource(List<String> resources) {
        if (ListUtils.isEmpty(resources)) return "";

        // Uniform choice over the list, so a one-item list always gives that item.
        int index = new Random().nextInt(resources.size());

        return resources.get(index);
    }


    /**
     * The parameter named uid is used as the noble level, both for the config lookup and for
     * setLevel.
     */
    private static UserInfo setMockNobleInfo(UserInfo userInfo, int uid) {
        if (!BasicConfig.INSTANCE.isDebuggable()) return userInfo;

        NobleConfig mapper = NobleDataManager.get().getNobleConfig(uid);
        if (mapper == null) {
            return userInfo;
        }

        // The null check comes after the config lookup, so a missing config returns the given
        // userInfo even when it is null.
        if (userInfo == null) return null;

        NobleInfo nobleInfo = new NobleInfo();

        nobleInfo.setLevel(uid);
        // Badge choice follows getBiggerBadge, so levels 1 to 7 need two badge entries.
        nobleInfo.setBadge(getBiggerBadge(mapper.getBadge(), uid));

        nobleInfo.setCardBg(getRandomNobleResource(mapper.getCardBg()));
        nobleInfo.setZoneBg(getRandomNobleResource(mapper.getZoneBg()));


        // Open effect and banner are each drawn at random from the banner list, one after the
        // other, so they can differ when the list has more than one entry.
        nobleInfo.setOpenEffect(getRandomNobleResource(mapper.getBanner()));
        nobleInfo.setBanner(getRandomNobleResource(mapper.getBanner()));

        nobleInfo.setHeadWear(getRandomNobleResource(mapper.getHeadWear()));
        nobleInfo.setHalo(getRandomNobleResource(mapper.getHalo()));
        nobleInfo.setBubble(getRandomNobleResource(mapper.getBubble()));
        // Replaces any existing nobleInfo on the user; nothing from the old one is kept.
        userInfo.setNobleInfo(nobleInfo);
        return userInfo;

    }

    /**
     * Debug-only; release builds get null. The fixed values set first remain only when the random
     * level has no config.
     */
    public static NobleInfo getMockNobleInfo() {
        if (!BasicConfig.INSTANCE.isDebuggable()) return null;
        NobleInfo nobleInfo = new NobleInfo();
        nobleInfo.setLevel(7);
        nobleInfo.setBadge("badge_13");
        nobleInfo.setCardBg("https://img.example/cardbg_7.png");
        nobleInfo.setZoneBg("https://img.example/zonebg_7.png");
        nobleInfo.setOpenEffect("banner_7");
        nobleInfo.setBanner("banner_7");
        nobleInfo.setHeadWear("headwear_4");
        nobleInfo.setHalo("#FF9622");
        nobleInfo.setBubble("bubble_4.9_android");

        int nobleLevelCounts = NobleDataManager.get().getNobleCounts();
        Random random = new Random();
        // Same 0 to n range as setRandomMockNobleInfo.
        int level = random.nextInt(nobleLevelCounts + 1);
        NobleConfig mapper = NobleDataManager.get().getNobleConfig(level);
        if (mapper == null) {
            return nobleInfo;
        }

        // Once a config exists, every field set above is overwritten from it, and empty config
        // lists turn the matching fields into "".
        nobleInfo.setLevel(level);
        nobleInfo.setBadge(getBiggerBadge(mapper.getBadge(), level));

        nobleInfo.setCardBg(getRandomNobleResource(mapper.getCardBg()));
        nobleInfo.setZoneBg(getRandomNobleResource(mapper.getZoneBg()));


        nobleInfo.setOpenEffect(getRandomNobleResource(mapper.getBanner()));
        nobleInfo.setBanner(getRandomNobleResource(mapper.getBanner()));

        nobleInfo.setHeadWear(getRandomNobleResource(mapper.getHeadWear()));
        nobleInfo.setHalo(getRandomNobleResource(mapper.getHalo()));
        nobleInfo.setBubble(getRandomNobleResource(mapper.getBubble()));
        return nobleInfo;
    }


    public static String getRandomBubble() {
        String[] bubbles = {"bubble_1.9", "bubble_2.9", "bubble_3.9", "bubble_4.9"};
        // The bound 4 matches the array length, so indices 0 to 3 are all reachable.
        int index = new Random().nextInt(4);
        return bubbles[index];
    }

    /**
     * 加载资源, 缓存
     *
     * @param template 资源
     * @param view     图片view
     */
    public static void loadResource(Context context, String template, View view) {
        // Sets a template as a view background. Unlike the ImageView loaders, bubble templates
        // (type 5) are handled here, read from disk on the calling thread.
        String path = NobleDataManager.get().getResourcePath();

        String targetPath = "";
        int resourceType;
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(template)) {
            return;
        } else {
            resourceType = getResourceType(template);
            if (resourceType == 2) {
                // Bubble lookup prefers "<dir>/<template>_android.png" and falls back to
                // "<dir>/<template>.png". Example: "bubble_a" tries
                // "/data/noble/bubble_a_android.png" first.
                targetPath = template;
            } else if (resourceType == 5) {

                //气泡框 不依赖网络
                String androidBubblePath = new StringBuilder()
                        .append(path)
                        .append(File.separator)
                        .append(template)
                        .append("_android.png")
                        .toString();

                File androidFile = new File(androidBubblePath);
                if (androidFile.exists()) {
                    targetPath = androidBubblePath;
                } else {
                    String bubblePath = new StringBuilder()
                            .append(path)
                            .append(File.separator)
                            .append(template)
                            .append(".png")
                            .toString();
                    File bubbleFile = new File(bubblePath);
                    if (bubbleFile.exists()) {
                        targetPath = bubblePath;
                    } else {
                        // Neither bubble file exists, so the background is left unchanged.
                        return;
                    }
                }

            } else if (resourceType == 1) {
                targetPath = new StringBuilder()
                        .append(path)
                        .append(File.separator)
                        .append(template)
                        .append(".png")
                        .toString();
            } else if (resourceType == 3) {
                // Colors return here; an .svga template (type 4) matches no branch and reaches
                // Glide with an empty path.
                return;
            }
        }

        // Bubbles skip Glide: the nine-patch data must come from the raw decoded Bitmap, and a
        // Glide-loaded drawable would not expose it.
        if (resourceType == 5) {
            Bitmap resource = null;
            try {
                resource = BitmapFactory.decodeStream(new FileInputStream(targetPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // A chunk is present only when the PNG on disk carries compiled nine-patch data; a
            // plain PNG gives null.
            byte[] chunk = resource.getNinePatchChunk();

            if (NinePatch.isNinePatchChunk(chunk) && chunk != null) {
                // 九宫格气泡框
                int px = (int) (context.getResources().getDisplayMetrics().density * 8 + 0.5f);
                // Vertical padding is a third of the bitmap height: a 96 px bubble gets 32 px at
                // top and bottom. With 24 px on each side, this Rect becomes the drawable's
                // padding, which sets the inset of the view's content.
                int insetY = resource.getHeight() / 3;
                view.setBackground(new NinePatchDrawable(context.getResources(), resource, chunk, new Rect(px, insetY, px, insetY), null));
            } else {
                // 普通气泡框
                view.setBackground(new BitmapDrawable(context.getResources(), resource));
            }
        } else {
            // Glide uses the view's own context here; the context argument is only used to get
            // Resources in the bubble branch.
            Context fragContext = checkContext(view);
            if (fragContext == null) return;
            GlideApp.with(fragContext)
                    .load(targetPath)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontTransform()
                    .into(new ViewTarget<View, Drawable>(view) {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
        }
    }


    /**
     * 根据 关键字key 获取对应的 bean
     *
     * @param chatRoomMember 用户
     */
    public static Object getResource(String key, ChatRoomMember chatRoomMember) {

        // Returns "" unless the member's level grants the right for this key; hasRightToDo also
        // returns false for a null member or missing custom info.
        if (!hasRightToDo(key, chatRoomMember)) return "";
        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) return "";

        Object res = getExtension(chatRoomMember).get(key);
        // The return type is Object but the value is always a String; a missing key gives the text
        // "null", not "".
        return String.valueOf(res);
    }

    /**
     * 获取 光环 颜色
     * 封装
     */
    public static String getHaloViewColorByLocal(String key, ChatRoomMember chatRoomMember) {

        // Same permission check as getResource, with the same "null" text for a missing key.
        if (!hasRightToDo(key, chatRoomMember)) return "";
        return String.valueOf(getExtension(chatRoomMember).get(key));
    }

    /**
     * 从客户端字段获取
     */
    public static String getHeadResource(String key, ChatRoomMember chatRoomMember) {
        // Reads the raw custom info with no merging and no permission check; a missing key also
        // gives "null".
        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) return "";
        return String.valueOf(chatRoomMember.getCustomInfo().get(key));
    }


    public static UserInfo getUserInfo(String key, ChatRoomMember chatRoomMember) {

        if (chatRoomMember == null || chatRoomMember.getCustomInfo() == null) return null;
        Map customInfo = chatRoomMember.getCustomInfo();
        Gson gson = new Gson();
        try {
            // A missing key turns into the text "null", for which Gson returns null; malformed
            // JSON is caught and also gives null.
            return gson.fromJson(String.valueOf(customInfo.get(key)), UserInfo.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps each noble key to the permission flag for the level. A level of 0 or less, an empty key
     * or a level with no NobleRight all mean no right.
     */
    private static boolean hasRightToDo(String key, int level) {
        if (!(level > 0 && !TextUtils.isEmpty(key))) return false;
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
        if (nobleRight == null) return false;
        // 未列出的 key 默认有权限
        boolean result = true;
        // "cardbg", "zonebg" and any key not listed keep the default of true once a NobleRight
        // exists; "badge" needs any one of three medal flags.
        switch (key) {
            case "headwear":
                result = nobleRight.isMicDecorate();
                break;
            case "badge":
                result = nobleRight.isUserMedal()
                        || nobleRight.isRoomMedal()
                        || nobleRight.isScreenMedal();
                break;
            case "banner":
                result = nobleRight.isEnterNotice();
                break;
            case "cardbg":
                break;
            case "open_effect":

                result = nobleRight.isOpenEffect();

                break;
            case "halo":
                result = nobleRight.isMicHalo();

                break;
            case "zonebg":

                break;
            case "bubble":
                result = nobleRight.isChatBubble();
                break;
            default:
                break;

        }
        return result;


    }

    /**
     * 根据 id 和 关键字key 判断是否拥有权限
     *
     * @param chatRoomMember 用户
     */
    private static boolean hasRightToDo(String key, ChatRoomMember chatRoomMember) {
        // Level 0 is treated as no noble, and getLevel returns 0 for a missing or unknown level
        // value.
        if (TextUtils.isEmpty(key) || chatRoomMember == null) return false;
        int uid = getLevel(chatRoomMember);

        if (uid == 0) return false;

        return hasRightToDo(key, uid);

    }


    /**
     * Reads "level" from the merged extension map.
     */
    private static int getLevel(ChatRoomMember chatRoomMember) {
        Map<String, String> extension = getExtension(chatRoomMember);
        if (extension == null) return 0;
        Object o = extension.get("level");
        if (o == null) return 0;

        // The map is declared as String to String, but fastjson numbers arrive as Integer, hence
        // both checks. A non-numeric string throws NumberFormatException from Integer.valueOf.
        if (o instanceof String) {
            return Integer.valueOf((String) o);
        } else if (o instanceof Integer) {
            return (int) o;
        } else {
            return 0;
        }
    }

    /**
     * Text form of a level value, with the same String or Integer handling as above; any other
     * type gives null.
     */
    private static String getLevel(Object levelObject) {
        if (levelObject == null) return null;

        if (levelObject instanceof String) {
            return (String) levelObject;
        } else if (levelObject instanceof Integer) {
            return String.valueOf(levelObject);
        } else {
            return null;
        }
    }

    /**
     * 解析_消息通道资源配置
     */
    public static String getResource(String key, ChatRoomMessage message) {
        // Finds the sender account for the message, then reads key through the three-argument
        // overload.
        if(message == null) return "";

        String id;

        try {
            // A NullPointerException raised while finding the account is caught and turned into
            // "", so such messages get no resources.
            id = getAccount(message);
        } catch (NullPointerException e) {
            id = "";
        }
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        return getResource(key, message, id);
    }

    private static String getAccount(ChatRoomMessage message) throws NullPointerException {
        String id;
        // tip, text and notification messages use the sender. Custom room-tip and face attachments
        // use the uid they carry; other custom types use the sender. Any other message type gives
        // "".
        switch (message.getMsgType()) {
            case tip:
            case text:
            case notification:
                id = String.valueOf(message.getFrom());
                break;
            case custom:
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                // The cast to CustomAttachment assumes every custom message carries one; a null
                // attachment throws NullPointerException, which the caller catches.
                id = attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP
                        ? "" + ((RoomTipAttachment) attachment).getUid()
                        : attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE
                        ? "" + ((FaceAttachment) attachment).getUid()
                        : String.valueOf(message.getFrom());
                break;
            default:
                id = "";
                break;

        }
        return id;
    }

    /**
     * 从聊天室消息中 根据 关键字key 和 用户id account 获取具体的 noble bean
     */
    public static String getResource(final String key,
                                     final ChatRoomMessage chatRoomMessage,
                                     final String account) {
        // account must be non-empty even though the level and values come only from the message's
        // extension map.
        if (TextUtils.isEmpty(account)
                || TextUtils.isEmpty(key)
                || chatRoomMessage == null) return "";

        Map<String, String> extension = getExtension(chatRoomMessage, account);
        if (extension == null) return "";
        // The level may be a String or an Integer in the map. Example: level "3" passes when
        // NobleRight 3 grants the key; "0" or an empty value gives "".
        String v = getLevel(extension.get("level"));

        if (TextUtils.isEmpty(v) || Integer.valueOf(v) <= 0) {
            return "";
        } else if (!hasRightToDo(key, Integer.valueOf(v))) {
            return "";
        } else {
            // A permitted key with no value gives "", unlike the ChatRoomMember overload, which
            // gives "null".
            final String result = extension.get(key);
            if (result == null) {
                return "";
            } else {
                return result;
            }
        }


    }

    /**
     * Reads "userLevelVo" from the member's merged extension as JSON text and returns its charm or
     * experience URL; any other key gives "".
     */
    public static String getLevel(String key, ChatRoomMember member) {
        Map<String, String> extension = getExtension(member);
        if (extension == null) return "";
        if (extension.get("userLevelVo") == null) return "";
        String v = extension.get("userLevelVo");
        UserLevelVo levelVo = JSON.parseObject(v, UserLevelVo.class);
        if (levelVo == null) return "";
        switch (key) {
            case "charmUrl":
                return levelVo.getCharmUrl();
            case "experUrl":
                return levelVo.getExperUrl();
            default:
                return "";
        }
    }

    /**
     * The car name comes from the parsed userInfo; "" when there is no userInfo or car.
     */
    public static String getCarName(String key, ChatRoomMessage message) {
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null) return "";

        CarInfo carInfo = userInfo.getCarInfo();
        if (carInfo == null) return "";

        return carInfo.getName();
    }

    /**
     * Same key mapping as the ChatRoomMember overload, but the level object comes from the
     * message's parsed userInfo.
     */
    public static String getLevel(String key, ChatRoomMessage message) {
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null) return "";

        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        if (userLevelVo == null) return "";

        switch (key) {
            case "charmUrl":
                return userLevelVo.getCharmUrl();
            case "experUrl":
                return userLevelVo.getExperUrl();
            default:
                return "";
        }
    }

    /**
     * Same mapping for a notification, read from its source's custom info.
     */
    public static String getLevel(String key, ChatRoomNotification notification) {
        UserInfo userInfo = getUserInfo(notification);
        if (userInfo == null) return "";

        UserLevelVo userLevelVo = userInfo.getUserLevelVo();
        if (userLevelVo == null) return "";

        switch (key) {
            case "charmUrl":
                return userLevelVo.getCharmUrl();
            case "experUrl":
                return userLevelVo.getExperUrl();
            default:
                return "";
        }
    }

    public static boolean getIsOfficial(String key, ChatRoomMessage message) {
        return getIsDefUser(message);
    }

    /**
     * A defUser value of 2 counts as official for getIsOfficial; a null message or a missing
     * userInfo gives false.
     */
    public static boolean getIsDefUser(ChatRoomMessage message) {
        if(message == null) return false;
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null) return false;
        return userInfo.getDefUser() == 2;
    }

    /**
     * Returns the parsed userInfo's new-user flag, false when no userInfo is found; the
     * two-argument overload passes null for from.
     */
    public static boolean getIsNewUser(String key, ChatRoomMessage message, String from) {
        UserInfo userInfo = getUserInfo(message);
        if (userInfo == null) return false;
        return userInfo.isNewUser();
    }

    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        return getIsNewUser(key, message, null);

    }

    public static boolean getIsNewUser(ChatRoomNotification notification) {
        UserInfo userInfo = getUserInfo(notification);
        if (userInfo == null) return false;
        return userInfo.isNewUser();
    }


    /**
     * Reads the official flag from the notification source's userInfo; false when there is none.
     */
    public static boolean getIsOfficer(ChatRoomNotification notification) {
        UserInfo userInfo = getUserInfo(notification);
        if (userInfo == null) return false;
        return userInfo.isOfficial();
    }

    /**
     * Builds the map read by getResource from up to three JSON sources. Each later source that has
     * a userInfo replaces the earlier result completely, so the notification source wins, then the
     * custom info, then the local extension. With none, the result is an empty map.
     */
    private static Map<String, String> getExtension(ChatRoomMessage chatRoomMessage, String account) {
        Map<String, String> result = new HashMap<>();

        if (chatRoomMessage.getLocalExt() != null && !StringUtil.isEmpty(chatRoomMessage.getLocalExt().get("userInfo"))) {
            result = (Map<String, String>) JSON.parse(chatRoomMessage.getLocalExt().get("userInfo"));
        }
        if (chatRoomMessage.getCustomInfo() != null && !StringUtil.isEmpty(chatRoomMessage.getCustomInfo().get("userInfo"))) {
            result = (Map<String, String>) JSON.parse(chatRoomMessage.getCustomInfo().get("userInfo"));
        }
        // Only this source is also passed through NobleInfo.toMapString, and the result replaces
        // the plain parsed map.
        if (chatRoomMessage.getNotification() != null
                && chatRoomMessage.getNotification().getSource() != null
                && chatRoomMessage.getNotification().getSource().getCustomInfo() != null
                && !StringUtil.isEmpty(chatRoomMessage.getNotification().getSource().getCustomInfo().get("userInfo"))) {
            String t = chatRoomMessage.getNotification().getSource().getCustomInfo().get("userInfo");
            // Parse errors are swallowed. If JSON.parse throws, the earlier result stays; if Gson
            // throws, the plain parsed map from this source stays.
            try {
                result = (Map<String, String>) JSON.parse(t);
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(t, UserInfo.class);
                if (userInfo != null && userInfo.getNobleInfo() != null) {

                    result = userInfo.getNobleInfo().toMapString(result);
                }

            } catch (JSONException | JsonParseException e) {
            }
        }

        return result;
    }


    /**
     * 合并 userInfo 中的贵族信息
     */
    private static Map<String, String> getExtension(ChatRoomMember member) {
        // null when the member or its custom info is missing; getLevel and the permission checks
        // treat that as level 0.
        if (member == null || member.getCustomInfo() == null) {
            return null;
        }

        String userInfo_string = member.getCustomInfo().get("userInfo");
        if (StringUtil.isEmpty(userInfo_string)) {
            // Without a userInfo entry the raw custom info is used as the extension.
            return member.getCustomInfo();
        }

        try {
            // The parsed userInfo map, merged through the noble info's toMapString when there is
            // one, becomes the extension; keys outside userInfo are no longer visible.
            Map<String, String> map = (Map<String, String>) JSON.parse(userInfo_string);
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userInfo_string, UserInfo.class);
            if (userInfo != null && userInfo.getNobleInfo() != null)
                return userInfo.getNobleInfo().toMapString(map);
            else return map;
        } catch (JSONException | JsonParseException e) {
            // Malformed userInfo falls back to the raw custom info, not to null.
            return member.getCustomInfo();
        }

    }

    /**
     * Whole days left before expireTime, rounded up; 0 once it has passed.
     */
    public static int getNobleExpire(long expireTime) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > expireTime) {
            return 0;
        }
        // 86,400,000 ms per day, with ceil rounding up. Example: 1.5 days left is 129,600,000 ms,
        // giving 1.5 and then 2. Exactly at expiry the difference is 0, giving 0.
        return (int) Math.ceil(((float) (expireTime - currentTimeMillis)) / (24 * 60 * 60 * 1000));
    }

    public static UserInfo getUserInfo(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return null;
        }
        // Unlike getExtension, this takes the first non-empty map (local extension, then custom
        // info, then notification source) and does not try the next one when that map lacks
        // "userInfo".
        Map map = chatRoomMessage.getLocalExt();
        if (map == null || map.isEmpty()) {
            map = chatRoomMessage.getCustomInfo();
        }
        if ((map == null || map.isEmpty()) && chatRoomMessage.getNotification() != null &&
                chatRoomMessage.getNotification().getSource() != null &&
                chatRoomMessage.getNotification().getSource().getCustomInfo() != null) {
            map = chatRoomMessage.getNotification().getSource().getCustomInfo();
        }
        if (map != null && !map.isEmpty()) {
            return JSON.parseObject((String) map.get("userInfo"), UserInfo.class);
        } else {
            return null;
        }

    }

    /**
     * getSource() must not be null here; only the notification itself is checked.
     */
    private static UserInfo getUserInfo(ChatRoomNotification chatRoomNotification) {
        if (chatRoomNotification == null) {
            return null;
        }
        Map map = chatRoomNotification.getSource().getCustomInfo();
        if (map != null) {
            return JSON.parseObject((String) map.get("userInfo"), UserInfo.class);
        } else {
            return null;
        }

    }


    /**
     * Decodes a template into a drawable at once, on the calling thread. It returns null only when
     * the resource directory or template is empty.
     */
    public static Drawable getDrawable(Context context, String template) {
        String path = NobleDataManager.get().getResourcePath();

        String targetPath = "";
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(template)) {
            return null;
        } else {
            int resourceType = getResourceType(template);
            if (resourceType == 2) {
                targetPath = template;
            } else if (resourceType == 1) {
                targetPath = new StringBuilder()
                        .append(path)
                        .append(File.separator)
                        .append(template)
                        .append(".png")
                        .toString();
            } else {
                // Colors, .svga and bubble templates get an empty path, so the open below fails.
                targetPath = "";
            }
        }

        Bitmap resource = null;
        // try-with-resources closes the stream. A failed open or read is printed, and the drawable
        // below then wraps a null bitmap.
        try (FileInputStream in = new FileInputStream(targetPath)) {
            resource = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(context.getResources(), resource);

    }


    /**
     * Noble display name for a level number; "" when no NobleRight exists.
     */
    public static String getNobleName(int uid) {
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(uid);
        if (nobleRight == null) return "";
        return nobleRight.getName();
    }

    public static String getNobleName(String uidString) {
        if (StringUtils.isEmpty(uidString)) return "";
        // A non-numeric string throws NumberFormatException from Integer.valueOf.
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(Integer.valueOf(uidString));
        if (nobleRight == null) return "";
        return nobleRight.getName();
    }

    /**
     * Kicking is allowed unless the level's NobleRight has the prevent flag, so users with no
     * noble record can always be kicked.
     */
    public static boolean canKickMicroOrNot(int uid) {
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(uid);
        if (nobleRight == null) return true;
        return !nobleRight.isPrevent();
    }

    public static boolean canKickMicroOrNot(String uidString) {
        if (TextUtils.isEmpty(uidString)) return true;
        // An empty string also allows kicking; a non-numeric one throws from Integer.valueOf.
        NobleRight nobleRight = NobleDataManager.get().getNobleRight(Integer.valueOf(uidString));
        if (nobleRight == null) return true;
        return !nobleRight.isPrevent();
    }

    /**
     * True only when the first open-effect entry for the level ends in ".svga", in any case.
     */
    public static boolean needShowSvgaOpenEffect(int uid) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(uid);
        if (nobleConfig == null) return false;
        List<String> openEffect = nobleConfig.getOpenEffect();
        if (ListUtils.isEmpty(openEffect)) return false;
        return openEffect.get(0).toLowerCase().endsWith(".svga");
    }

    public static boolean canShowHaloOrNot(ChatRoomMember member) {
        if (member == null) return false;
        // The user id is turned to text and parsed back into an int to reach the int overload, so
        // it must fit in an int.
        String _id = String.valueOf(member.getUserId());
        if (TextUtils.isEmpty(_id)) return false;

        return canShowHaloOrNot(Integer.valueOf(_id));
    }

    /**
     * Ids of 0 or less never show a halo; otherwise the level's mic-halo flag decides.
     */
    public static boolean canShowHaloOrNot(int uid) {
        if (uid <= 0) return false;

        NobleRight nobleRight = NobleDataManager.get().getNobleRight(uid);
        if (nobleRight == null) return false;

        return nobleRight.isMicHalo();
    }

    /**
     * An empty string gives false; a non-numeric one throws from Integer.valueOf.
     */
    public static boolean canShowEnterRoomWelcome(String uidString) {
        if (TextUtils.isEmpty(uidString)) return false;

        return canShowEnterRoomWelcome(Integer.valueOf(uidString));
    }

    /**
     * Needs a positive value and a NobleRight with the enter-notice flag.
     */
    public static boolean canShowEnterRoomWelcome(int uid) {
        if (uid <= 0) return false;

        NobleRight nobleRight = NobleDataManager.get().getNobleRight(uid);
        if (nobleRight == null) return false;
        return nobleRight.isEnterNotice();
    }

    /**
     * First entry of the level's recommend list, or "" when there is no config or the list is
     * empty.
     */
    public static String getEmperorRecommendTag(int uid) {
        NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(uid);
        if (nobleConfig == null) return "";
        List<String> recommend = nobleConfig.getRecommend();
        if (ListUtils.isEmpty(recommend)) return "";
        return recommend.get(0);
    }

    /**
     * Short form of a count: negatives give "0", values below 10,000 are written in full, and
     * anything above 999,900 is capped at "999.9k".
     */
    public static String setNumSwitch(long im_msg_new_count) {
        if (im_msg_new_count < 0) {
            return "0";
        } else if(im_msg_new_count < 10000){
            return String.valueOf(im_msg_new_count);
        }else {
            if(im_msg_new_count > 999900){
                return "999.9k";
            }else {
                // Covers 10,000 to 999,900. Example: 12,345 passes 12.345 to formatAmountCapped,
                // which formats it before "k" is added.
                return MoneyUtils.formatAmountCapped(im_msg_new_count / 1000.0) + "k";
            }
        }
    }

    /**
     * Same as setNumSwitch, but the "k" form starts at 1,000; 1,500 passes 1.5 to
     * formatAmountCapped.
     */
    public static String setNumSwitchFromThousand(long im_msg_new_count) {
        if (im_msg_new_count < 0) {
            return "0";
        } else if(im_msg_new_count < 1000){
            return String.valueOf(im_msg_new_count);
        }else {
            if(im_msg_new_count > 999900){
                return "999.9k";
            }else {
                return MoneyUtils.formatAmountCapped(im_msg_new_count / 1000.0) + "k";
            }
        }
    }

    /**
     * Popularity values: written in full below 1,000,000, in units of 10,000 with a "w" suffix up
     * to 9,999,900, and capped at "999.99w" above that.
     */
    public static String setNumPopularValue(long value){
        if (value < 0) {
            return "0";
        } else if(value < 1000000){
            return String.valueOf(value);
        }else {
            if(value > 9999900){
                return "999.99w";
            }else {
                // Example: 2,500,000 passes 250.0 to formatAmount, which formats it before "w" is
                // added.
                return MoneyUtils.formatAmount(value / 10000.0) + "w";
            }
        }
    }

    /**
     * Same as setNumPopularValue, but the "w" form starts at 100,000; 150,000 passes 15.0 to
     * formatAmount.
     */
    public static String setNumPopularValueForSearch(long value){
        if (value < 0) {
            return "0";
        } else if(value < 100000){
            return String.valueOf(value);
        }else {
            if(value > 9999900){
                return "999.99w";
            }else {
                return MoneyUtils.formatAmount(value / 10000.0) + "w";
            }
        }
    }
}
