/*
 * Fills a user game item from a UserGameInfo: the game picture, a second image driven by the first
 * flag, and a win count text. setUserGameInfo sets dirty bit 0x1 and invalidateAll sets bit 0x2;
 * either one schedules a rebind. executeBindings takes and clears the bits under the lock, reads
 * the three values and applies all three. A null item yields a null picture, false and a count of
 * 0.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.user.bean.UserGameInfo;

public class UserGameItemBindingImpl extends UserGameItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped, so the four views are placed by their binding tags: the root in slot 0,
     * the game picture in 1, the second image in 2 and the text in 3.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout mboundView0;
    private final ImageView mboundView2;
    private final TextView mboundView3;

    public UserGameItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserGameItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the base class's gamePicture, which is why its tag is cleared through
        // that field on the next line.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.gamePicture.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // The dirty field starts all ones, and this call narrows it to 0x2 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 5 selects UserGameInfo and any other id returns false; a value of another type under
        // id 5 fails the cast.
        if (5 == variableId) {
            setUserGameInfo((UserGameInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserGameInfo(UserGameInfo userGameInfo) {
        // Stores the item, sets bit 0x1, notifies listeners for id 5 and schedules a pass; the
        // views update in that pass.
        this.userGameInfo = userGameInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock so that a setter running at the same
            // time sets a bit that is not erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean userGameInfoFirst = false;
        int userGameInfoWinCount = 0;
        String userGameInfoGamePicture = null;
        String userGameInfoWinCountMYwin = null;
        UserGameInfo userGameInfo = this.userGameInfo;

        // Both bits lead here, because 0x1 & 0x3 and 0x2 & 0x3 are non-zero; with flags at 0, none
        // of the three views is touched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the defaults stand, yet the win text is still built below from
                // mboundView3's resources: a count of 3 gives "3" followed by the R.string.win
                // text, and a null item gives "0" followed by that text.
                if (userGameInfo != null) {
                    // read userGameInfo.first
                    userGameInfoFirst = userGameInfo.isFirst();
                    // read userGameInfo.winCount
                    userGameInfoWinCount = userGameInfo.getWinCount();
                    // read userGameInfo.gamePicture
                    userGameInfoGamePicture = userGameInfo.getGamePicture();
                }


                // read (userGameInfo.winCount) + (@string/win)
                userGameInfoWinCountMYwin = (userGameInfoWinCount) + (mboundView3.getResources().getString(R.string.win));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // gamePicture gets the URL, mboundView2 gets only the boolean first flag through
            // ViewAdapter.setAvatarUrl, and the text view gets the joined win string.
            ViewAdapter.setNomalUrl(this.gamePicture, userGameInfoGamePicture);
            ViewAdapter.setAvatarUrl(this.mboundView2, userGameInfoFirst);
            TextViewBindingAdapter.setText(this.mboundView3, userGameInfoWinCountMYwin);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
