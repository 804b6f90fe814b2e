/*
 * Works out which backend environment the app runs in and keeps it, together with a debug flag, in
 * static fields. initEnv must run before getCurrentEnv. It prefers an environment saved in shared
 * preferences and falls back to the name passed in, which it then saves. changeEnv only writes the
 * preference, so a switch takes effect at the next initEnv.
 */
package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.f.SpHelper;

/**
 * 环境管理
 */
public class Env {

    /**
     * 保存在sp里面的key
     */
    public static final String KEY_ENVIRONMENT = "environment";

    /**
     * 环境类型
     */
    public enum EnvType {
        Debug(0),
        Staging(1),
        Release(2);

        public int code;

        EnvType(int code) {
            this.code = code;
        }

        /**
         * Maps a saved code back to its constant, e.g. 1 gives Staging; any other code returns
         * null, which initEnv turns into an exception.
         */
        public static EnvType create(int code) {
            if (code == Debug.code) {
                return EnvType.Debug;
            } else if (code == Staging.code) {
                return EnvType.Staging;
            } else if (code == Release.code) {
                return EnvType.Release;
            }
            return null;
        }
    }

    /***
     * 环境
     */
    private static EnvType mEnvType;

    /***
     * 真实的debug开关
     */
    private static boolean mRealDebug;

    private Env() {

    }

    /***
     * 初始化环境
     */
    public static void initEnv(String envType, boolean isDebug) {
        if (envType == null || envType.isEmpty()) {
            throw new RuntimeException("请输入正确的环境");
        }

        EnvType curEnvType;
        // A stored -1 is treated as no saved choice; any other saved code overrides the envType
        // argument.
        int code = SpHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt(KEY_ENVIRONMENT);
        if (code == -1) {
            // Only the first letter is capitalised before an exact name match, so "staging"
            // becomes Staging, while "prod" makes valueOf throw IllegalArgumentException.
            curEnvType = EnvType.valueOf(firstChar2Up(envType));
            changeEnv(curEnvType);
        } else {
            curEnvType = EnvType.create(code);
        }

        if (curEnvType == null) {
            throw new RuntimeException("请输入正确的环境");
        }
        mEnvType = curEnvType;
        mRealDebug = isDebug;
    }

    /**
     * 首字母大写
     */
    private static String firstChar2Up(String s) {
        if (s == null || s.length() < 1) {
            return null;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /***
     * 切换环境
     */
    public static void changeEnv(EnvType envType) {
        // Leaves mEnvType unchanged, so the running process keeps its environment until initEnv
        // reads this value again.
        SpHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).put(KEY_ENVIRONMENT, envType.code);
    }

    /**
     * 逻辑上的debug，要同时满足两个条件
     * 1.mRealDebug必须开启
     * 2.mEnvType必须是Debug类型
     */
    public static boolean isDebug() {
        // A debug build running on Staging gives false here, while isRealDebug still returns true.
        return mEnvType == EnvType.Debug && mRealDebug;
    }

    /**
     * 真实的debug开关
     */
    public static boolean isRealDebug() {
        return mRealDebug;
    }

    /**
     * 获取当前环境
     */
    public static EnvType getCurrentEnv() {
        if (mEnvType == null) {
            throw new RuntimeException("请先初始化环境");
        }
        return mEnvType;
    }

}
