// Stand-in for ShareSDK (sign-in and share): a third-party platform. Its app is not on this device and nobody is
// authorised, so sign-in, user info and share all end in onError on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    /** The platform's own app is installed on the device: never, here. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        // Always false in this stub, so code never sees a signed-in user, unlike ShareSDK, which
        // reports whether a stored authorization is still valid.
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void authorize() {
        // Never runs a sign-in; unlike ShareSDK, which starts the platform's authorization flow,
        // it only reports onError, and only when a listener is set.
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        // No content is sent here, and any params are ignored.
        fail(ACTION_SHARE);
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new Throwable(getName() + " is not authorised"));
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public HashMap<String, Object> toMap() {
            return params;
        }
    }
}
