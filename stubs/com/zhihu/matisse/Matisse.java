// Stand-in for Matisse (a device's picker, as extended in this app): the gallery picker is not there, so forResult
// opens nothing and no picture comes back; the result readers find nothing in an intent.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.CustomItem;
import com.zhihu.matisse.internal.entity.Item;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    public static final String EXTRA_RESULT_CUSTOM_ITEMS = "extra_result_custom_items";
    public static final String EXTRA_RESULT_SELECTED_ITEMS = "extra_result_selected_items";
    public static final String EXTRA_RESULT_MEDIA_TYPE = "extra_result_media_type";
    public static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    private final WeakReference<Activity> mContext;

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

    /** The pictures picked, as items with their paths. */
    public static List<CustomItem> obtainCustomItemResult(Intent data) {
        return data == null ? null : data.<CustomItem>getParcelableArrayListExtra(EXTRA_RESULT_CUSTOM_ITEMS);
    }

    /** The picker's own items for what was picked, to preselect them next time. */
    @SuppressWarnings("unchecked")
    public static List<Item> obtainSelectedItems(Intent data) {
        Object items = data == null ? null : data.getSerializableExtra(EXTRA_RESULT_SELECTED_ITEMS);
        return items instanceof List ? (List<Item>) items : new ArrayList<Item>();
    }

    /** Whether the user asked to send the originals rather than compressed copies. */
    public static boolean obtainOriginalState(Intent data) {
        return data != null && data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }

    /** "video" when a video was picked, else the kind of picture or null. */
    public static String obtainMediaType(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT_MEDIA_TYPE);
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

        /** Would open the picker for a result; no picker is there, so nothing opens and nothing comes back. */
        public void forResult(int requestCode) {
        }
    }
}
