/*
 * Binds a room settings layout of text inputs, switches, rows and a recycler view onto the fields
 * of RoomAssistantSettingBinding, with one click-listener variable. The constructor fills 22
 * slots, passes 21 views to the parent in its parameter order and keeps the root LinearLayout
 * itself. A new listener is stored and flagged in dirtyFlags, and executeBindings attaches it to
 * the two action text views. Nothing else in the layout is bound.
 */
package com.dratavan.erban.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.R;

public class RoomSettingsBinding extends RoomAssistantSettingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 21 come from these ids. Slots 0 to 2 are the root LinearLayout and two
        // TextViews that mapBindings locates without an id entry here.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tv_nick, 4);
        sViewsWithIds.put(R.id.et_nick, 5);
        sViewsWithIds.put(R.id.tv_nick_input_num, 6);
        sViewsWithIds.put(R.id.et_into_room_welcome_speech, 7);
        sViewsWithIds.put(R.id.tv_into_room_welcome_speech_input_num, 8);
        sViewsWithIds.put(R.id.rl_boss_welcome_speech_setting, 9);
        sViewsWithIds.put(R.id.tv_boss_welcome_speech_setting, 10);
        sViewsWithIds.put(R.id.switch_boss_into_room_welcome_speech, 11);
        sViewsWithIds.put(R.id.rl_boss_into_room_welcome_speech, 12);
        sViewsWithIds.put(R.id.et_boss_into_room_welcome_speech, 13);
        sViewsWithIds.put(R.id.tv_boss_into_room_welcome_speech_input_num, 14);
        sViewsWithIds.put(R.id.switch_count_down, 15);
        sViewsWithIds.put(R.id.rl_count_down, 16);
        sViewsWithIds.put(R.id.et_count_down_time, 17);
        sViewsWithIds.put(R.id.rv_count_down_time, 18);
        sViewsWithIds.put(R.id.rl_lucky_microphone, 19);
        sViewsWithIds.put(R.id.switch_lucky_microphone, 20);
        sViewsWithIds.put(R.id.tv_room_assistant_explain, 21);
    }

    // views
    private final android.widget.LinearLayout rootLayout;

    // bit 0: click listener changed, bit 1: full rebind
    private long dirtyFlags = 0xffffffffffffffffL;

    public RoomSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private RoomSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent's constructor, not slot order: slot 13 comes first and
        // slot 21 last. Reordering either side wires the wrong view to a field, or throws
        // ClassCastException where the types differ.
        super(bindingComponent, root, 0
                , (android.widget.EditText) bindings[13]
                , (android.widget.EditText) bindings[17]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[5]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[16]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.support.v7.widget.RecyclerView) bindings[18]
                , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[11]
                , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[15]
                , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[20]
                , (com.dratavan.erban.base.TitleBar) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[21]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSecondAction.setTag(null);
        this.tvFirstAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set, but the 0x3 mask in executeBindings covers it. The
            // first pass therefore applies the listener, which is null if none was set.
            dirtyFlags = 0x2L;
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
        // Id 4 matches the id that setClickListener notifies. Other ids return false, and a value
        // that is not an OnClickListener throws ClassCastException.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // The field is written before the flag is set, so the pass that requestRebind schedules
        // reads the new listener.
        this.mClickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock means a setter running during this pass re-marks
            // its bit for a later pass instead of being lost.
            this.dirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;

        // Example: after setClickListener(l) the flags are 0x1, and 0x1 & 0x3 is nonzero, so both
        // action views get l. Passing null removes their listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvSecondAction.setOnClickListener(clickListener);
            this.tvFirstAction.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observed fields, so no field change ever arrives to
        // handle.
        return false;
    }

}
