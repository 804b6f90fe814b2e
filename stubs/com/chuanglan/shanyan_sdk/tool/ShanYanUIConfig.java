// Stand-in for Shanyan one-key login: the look of the one-key login page (kept; no page is shown here).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    String enterAnim, exitAnim, navText, logBtnText;
    int navColor, logoWidth, logoHeight, logoOffsetY, numberColor, numFieldOffsetY, numberSize;
    int sloganTextColor, sloganTextSize, sloganOffsetY, logBtnTextColor, logBtnTextSize, logBtnHeight, logBtnOffsetY, logBtnWidth;
    int privacyOffsetBottomY, privacyTextSize, privacyOffsetX, privacyTextColor, privacyBaseColor, privacyColor;
    boolean navReturnImgHidden, authNavTransparent, statusBarHidden, numberBold, sloganHidden, shanYanSloganHidden, logoHidden, privacyState;
    Drawable logoImg, uncheckedImg, authBgImg;
    String[] privacyOne, privacyTwo, privacyText;
    View loadingView;
    final List<View> customViews = new ArrayList<>();
    final List<ShanYanCustomInterface> customListeners = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) { c.enterAnim = enterAnim; c.exitAnim = exitAnim; return this; }
        public Builder setNavText(String navText) { c.navText = navText; return this; }
        public Builder setNavColor(int color) { c.navColor = color; return this; }
        public Builder setNavReturnImgHidden(boolean hidden) { c.navReturnImgHidden = hidden; return this; }
        public Builder setAuthNavTransparent(boolean transparent) { c.authNavTransparent = transparent; return this; }
        public Builder setStatusBarHidden(boolean hidden) { c.statusBarHidden = hidden; return this; }
        public Builder setLogoImgPath(Drawable drawable) { c.logoImg = drawable; return this; }
        public Builder setLogoWidth(int width) { c.logoWidth = width; return this; }
        public Builder setLogoHeight(int height) { c.logoHeight = height; return this; }
        public Builder setLogoOffsetY(int offsetY) { c.logoOffsetY = offsetY; return this; }
        public Builder setNumberColor(int color) { c.numberColor = color; return this; }
        public Builder setNumFieldOffsetY(int offsetY) { c.numFieldOffsetY = offsetY; return this; }
        public Builder setNumberSize(int size) { c.numberSize = size; return this; }
        public Builder setNumberBold(boolean bold) { c.numberBold = bold; return this; }
        public Builder setLogoHidden(boolean hidden) { c.logoHidden = hidden; return this; }
        public Builder setSloganTextColor(int color) { c.sloganTextColor = color; return this; }
        public Builder setSloganTextSize(int size) { c.sloganTextSize = size; return this; }
        public Builder setSloganOffsetY(int offsetY) { c.sloganOffsetY = offsetY; return this; }
        public Builder setLogBtnText(String text) { c.logBtnText = text; return this; }
        public Builder setLogBtnTextColor(int color) { c.logBtnTextColor = color; return this; }
        public Builder setUncheckedImgPath(Drawable drawable) { c.uncheckedImg = drawable; return this; }
        public Builder setLogBtnTextSize(int size) { c.logBtnTextSize = size; return this; }
        public Builder setLogBtnHeight(int height) { c.logBtnHeight = height; return this; }
        public Builder setLogBtnOffsetY(int offsetY) { c.logBtnOffsetY = offsetY; return this; }
        public Builder setLogBtnWidth(int width) { c.logBtnWidth = width; return this; }
        public Builder setAppPrivacyOne(String name, String url) { c.privacyOne = new String[]{name, url}; return this; }
        public Builder setAppPrivacyTwo(String name, String url) { c.privacyTwo = new String[]{name, url}; return this; }
        public Builder setAppPrivacyColor(int baseColor, int color) { c.privacyBaseColor = baseColor; c.privacyColor = color; return this; }
        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) { c.privacyText = new String[]{s1, s2, s3, s4, s5}; return this; }
        public Builder setPrivacyOffsetBottomY(int offsetY) { c.privacyOffsetBottomY = offsetY; return this; }
        public Builder setPrivacyTextSize(int size) { c.privacyTextSize = size; return this; }
        public Builder setPrivacyOffsetX(int offsetX) { c.privacyOffsetX = offsetX; return this; }
        public Builder setSloganHidden(boolean hidden) { c.sloganHidden = hidden; return this; }
        public Builder setShanYanSloganHidden(boolean hidden) { c.shanYanSloganHidden = hidden; return this; }
        public Builder setPrivacyTextColor(int color) { c.privacyTextColor = color; return this; }
        public Builder setPrivacyState(boolean checked) { c.privacyState = checked; return this; }
        public Builder setLoadingView(View view) { c.loadingView = view; return this; }
        /**
         * finishFlag and type are ignored in this stub. In the SDK, finishFlag decides whether a
         * click on the view closes the login page. The view and its listener are only kept in two
         * parallel lists, and the listener is never called.
         */
        public Builder addCustomView(View view, boolean finishFlag, boolean type, ShanYanCustomInterface listener) { c.customViews.add(view); c.customListeners.add(listener); return this; }
        public Builder setAuthBGImgPath(Drawable drawable) { c.authBgImg = drawable; return this; }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
