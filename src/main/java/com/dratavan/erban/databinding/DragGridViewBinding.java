/*
 * Drives the drag-grid layout from three inputs. Edit mode switches between actionButton and
 * actionText, showHeader switches between the badge and the name and info header, and the avatar
 * url goes to the avatar image. Each setter stores its value, sets its own dirty bit (0x1 edit
 * mode, 0x2 avatar, 0x4 header) and schedules a rebind, and invalidateAll sets 0x8, which every
 * block of executeBindings also honours. executeBindings takes and clears the bits under the lock,
 * works out visibilities only for the inputs that changed, then writes them, so views tied to an
 * unchanged input keep their last state.
 */
package com.dratavan.erban.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;

public class DragGridViewBinding extends DragGridBaseBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // dragView and top_layout are found by id into slots 7 and 8. Slots 0 to 6 hold the tagged
        // views that carry expressions.
        sViewsWithIds.put(R.id.dragView, 7);
        sViewsWithIds.put(R.id.top_layout, 8);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final com.dratavan.erban.common.widget.CircleImageView avatarImage;
    @NonNull
    private final TextView actionText;
    @NonNull
    private final android.widget.RelativeLayout infoLayout;
    @NonNull
    private final TextView badgeText;
    @NonNull
    private final TextView nameText;
    // dirty flag
    private long dirtyFlags = -1;


    public DragGridViewBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8, as used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DragGridViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[6]
                , (com.dratavan.erban.ui.widget.DragGridView) bindings[7]
                , (android.widget.LinearLayout) bindings[8]
        );
        // actionButton is the one base-class view bound by an expression, so its lookup tag is
        // cleared like those of the private views.
        this.actionButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (com.dratavan.erban.common.widget.CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.badgeText = (android.widget.TextView) bindings[3];
        this.badgeText.setTag(null);
        this.infoLayout = (android.widget.RelativeLayout) bindings[4];
        this.infoLayout.setTag(null);
        this.actionText = (android.widget.TextView) bindings[5];
        this.actionText.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged, and an unknown id
        // returns false. A value of the wrong type throws ClassCastException at the cast.
        if (12 == variableId) {
            setEditMode((Boolean) variable);
        } else if (27 == variableId) {
            setAvatarUrl((String) variable);
        } else if (13 == variableId) {
            setShowHeader((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEditMode(@Nullable Boolean editMode) {
        this.mEditMode = editMode;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setAvatarUrl(@Nullable String AvatarUrl) {
        this.mAvatarUrl = AvatarUrl;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    public void setShowHeader(@Nullable Boolean ShowHeader) {
        this.mShowHeader = ShowHeader;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and then zeroed under the lock. A setter that runs mid-rebind sets
        // a fresh bit and causes another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read once into locals, so the whole pass uses one consistent set of
        // values.
        Boolean editMode = mEditMode;
        String avatarUrl = mAvatarUrl;
        Boolean showHeader = mShowHeader;
        int badgeTextVisibility = 0;
        int headerVisibility = 0;
        boolean showHeaderBoolean = false;
        int actionTextVisibility = 0;
        boolean editModeBoolean = false;
        int actionButtonVisibility = 0;

        // 0x9 is the edit-mode bit plus the full-refresh bit. A null editMode counts as false,
        // which shows actionText and hides actionButton.
        if ((dirtyFlags & 0x9L) != 0) {
            editModeBoolean = false;
            if (editMode != null) {
                // read editMode
                editModeBoolean = editMode;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (editModeBoolean) {
                    // These higher bits only mark the chosen branch in the local copy. The writes
                    // below test only the low four bits.
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                }
            }


            // read editMode ? View.GONE : View.VISIBLE
            actionTextVisibility = ((editModeBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read editMode ? View.VISIBLE : View.GONE
            actionButtonVisibility = ((editModeBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: after setShowHeader(true) alone the flags are 0x4. 0x4 & 0xc is nonzero, so
        // badgeText becomes GONE and the header views VISIBLE, while 0x4 & 0x9 is 0 and the
        // edit-mode views are not touched.
        if ((dirtyFlags & 0xcL) != 0) {
            showHeaderBoolean = false;
            if (showHeader != null) {
                // read showHeader
                showHeaderBoolean = showHeader;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                if (showHeaderBoolean) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                }
            }


            // read showHeader ? View.GONE : View.VISIBLE
            badgeTextVisibility = ((showHeaderBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read showHeader ? View.VISIBLE : View.GONE
            headerVisibility = ((showHeaderBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Passes the url unchanged, null included, to ViewAdapter.setAvatarUrl whenever the
            // avatar bit or the full-refresh bit is set.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarImage, avatarUrl);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.badgeText.setVisibility(badgeTextVisibility);
            // infoLayout and nameText share headerVisibility, so they show or hide together,
            // opposite to badgeText.
            this.infoLayout.setVisibility(headerVisibility);
            this.nameText.setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
                this.actionButton.setVisibility(actionButtonVisibility);
                this.actionText.setVisibility(actionTextVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): editMode
        flag 1 (0x2L): avatarUrl
        flag 2 (0x4L): showHeader
        flag 3 (0x8L): null
    flag mapping end*/
}
