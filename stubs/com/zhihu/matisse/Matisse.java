// Stand-in for Matisse (a device's picker, as extended in this app): forResult asks the device's gallery for pictures
// (ACTION_GET_CONTENT, image/*, several where more than one may be picked); the result readers turn the Uri(s) the
// gallery hands back into items with their files (a picture with no file of its own is copied into the cache), after
// the pictures the request preselected (selectedItems), which stay picked as in the library's own picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.CustomItem;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    public static final String EXTRA_RESULT_CUSTOM_ITEMS = "extra_result_custom_items";
    public static final String EXTRA_RESULT_MEDIA_TYPE = "extra_result_media_type";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private final WeakReference<Activity> mContext;

    /** The app, and the most pictures, the originals choice and the preselection of the last request, to read the gallery's answer with. */
    private static Context sAppContext;
    private static int sMaxSelectable = 1;
    private static boolean sOriginalEnable;
    private static List<Item> sPreselected = new ArrayList<>();
    /** The last answer read, and its pictures as items with paths and as the picker's own items. */
    private static Intent sAnswer;
    private static List<CustomItem> sAnswerItems;
    private static List<Item> sAnswerSelection;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity());
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    /** The pictures picked (the preselected ones first), as items with their paths. */
    public static List<CustomItem> obtainCustomItemResult(Intent data) {
        if (data == null || sAppContext == null) {
            return null;
        }
        if (data == sAnswer) {
            return new ArrayList<>(sAnswerItems);
        }
        List<CustomItem> items = new ArrayList<>();
        List<Item> selection = new ArrayList<>();
        for (Item item : sPreselected) {
            String path = PathUtils.getPath(sAppContext, item.getContentUri());
            if (path != null) {
                items.add(customItem(path, item.mimeType));
                selection.add(item);
            }
        }
        MimeTypeMap types = MimeTypeMap.getSingleton();
        for (Uri uri : pickedUris(data)) {
            if (items.size() == sMaxSelectable) {
                break;
            }
            String type = "content".equals(uri.getScheme()) ? sAppContext.getContentResolver().getType(uri) : null;
            String path = PathUtils.getPath(sAppContext, uri);
            if (path == null || !new File(path).canRead()) {
                path = copyToCache(uri, type == null ? null : types.getExtensionFromMimeType(type));
            }
            if (path == null) {
                continue;
            }
            if (type == null) {
                type = types.getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
            }
            type = type == null ? "" : type;
            items.add(customItem(path, type));
            selection.add(new Item(Uri.fromFile(new File(path)), type));
        }
        sAnswer = data;
        sAnswerItems = items;
        sAnswerSelection = selection;
        return new ArrayList<>(items);
    }

    private static CustomItem customItem(String path, String type) {
        CustomItem item = new CustomItem(path, "image/gif".equals(type) ? 1 : type.startsWith("image/") ? 0 : -1);
        item.setFormat(type.substring(type.indexOf('/') + 1));
        return item;
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** A picture with no file of its own, copied into the cache. */
    private static String copyToCache(Uri uri, String extension) {
        File file = new File(sAppContext.getCacheDir(), "matisse_" + System.nanoTime() + (extension == null ? "" : "." + extension));
        try (InputStream in = sAppContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The picker's own items for what was picked, to preselect them next time. */
    public static List<Item> obtainSelectedItems(Intent data) {
        return obtainCustomItemResult(data) == null ? new ArrayList<Item>() : new ArrayList<>(sAnswerSelection);
    }

    /** Whether the user asked to send the originals rather than compressed copies (the gallery keeps the request's choice). */
    public static boolean obtainOriginalState(Intent data) {
        return data != null && data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, sOriginalEnable);
    }

    /** "video" when a video was picked, else null. */
    public static String obtainMediaType(Intent data) {
        if (data == null || sAppContext == null) {
            return null;
        }
        for (Uri uri : pickedUris(data)) {
            String type = sAppContext.getContentResolver().getType(uri);
            if (type != null && type.startsWith("video/")) {
                return "video";
            }
        }
        return null;
    }

    public static final class SelectionCreator {
        private final Matisse mMatisse;
        private final Set<MimeType> mMimeTypes;
        private boolean countable;
        private boolean capture;
        private boolean showSingleMediaType;
        private boolean autoHideToolbar = true;
        private boolean originalEnable;
        private int maxSelectable = 1;
        private int maxOriginalSize = Integer.MAX_VALUE;
        private int spanCount = 3;
        private int orientation = -1;
        private CaptureStrategy captureStrategy;
        private ImageEngine imageEngine;
        private List<Item> selectedItems = new ArrayList<>();

        SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
            mMatisse = matisse;
            mMimeTypes = mimeTypes;
        }

        public SelectionCreator countable(boolean countable) {
            this.countable = countable;
            return this;
        }

        public SelectionCreator capture(boolean enable) {
            this.capture = enable;
            return this;
        }

        public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
            this.showSingleMediaType = showSingleMediaType;
            return this;
        }

        public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
            this.autoHideToolbar = enable;
            return this;
        }

        public SelectionCreator originalEnable(boolean enable) {
            this.originalEnable = enable;
            return this;
        }

        public SelectionCreator maxSelectable(int maxSelectable) {
            this.maxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator maxOriginalSize(int size) {
            this.maxOriginalSize = size;
            return this;
        }

        public SelectionCreator spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
            this.captureStrategy = captureStrategy;
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine imageEngine) {
            this.imageEngine = imageEngine;
            return this;
        }

        /** The items shown as already picked. */
        public SelectionCreator selectedItems(List<Item> items) {
            this.selectedItems = items == null ? new ArrayList<Item>() : items;
            return this;
        }

        /** Asks the gallery for pictures; its answer comes to the activity's onActivityResult under requestCode. */
        public void forResult(int requestCode) {
            Activity activity = mMatisse.getActivity();
            if (activity == null) {
                return;
            }
            sAppContext = activity.getApplicationContext();
            sMaxSelectable = maxSelectable;
            sOriginalEnable = originalEnable;
            sPreselected = new ArrayList<>(selectedItems);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (maxSelectable - sPreselected.size() > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
