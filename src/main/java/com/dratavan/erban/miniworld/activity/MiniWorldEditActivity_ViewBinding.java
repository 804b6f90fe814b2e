/*
 * Connects each view field of MiniWorldEditActivity to its view in the layout by id, and clears
 * those fields again on unbind. The constructor does every lookup at once, so the activity's
 * fields can be used as soon as it returns. unbind may run once only: it drops its target
 * reference and throws on a second call.
 */
package com.dratavan.erban.miniworld.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MiniWorldEditActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null from then on marks the bindings as
     * cleared.
     */
    private MiniWorldEditActivity target;

    public MiniWorldEditActivity_ViewBinding(MiniWorldEditActivity target, View source) {
        this.target = target;

        // Each lookup needs the id to exist under source with a view of the given class. The
        // quoted text names the field in the error raised when that fails, so a layout mismatch
        // surfaces here rather than at the first use of the field.
        target.tvWorldEditClassifyValue = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_classify_value, "field 'tvWorldEditClassifyValue'", TextView.class);
        target.tvWorldEditClassifyChoose = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_classify_choose, "field 'tvWorldEditClassifyChoose'", TextView.class);
        target.tvWorldEditNameLimit = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_name_limit, "field 'tvWorldEditNameLimit'", TextView.class);
        target.etvWorldEditName = Utils.findRequiredViewAsType(source, R.id.etv_world_edit_name, "field 'etvWorldEditName'", EditText.class);
        target.tvWorldEditDescriptionLimit = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_description_limit, "field 'tvWorldEditDescriptionLimit'", TextView.class);
        target.etvWorldEditDescription = Utils.findRequiredViewAsType(source, R.id.etv_world_edit_description, "field 'etvWorldEditDescription'", EditText.class);
        target.tvWorldEditNoticeLimit = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_notice_limit, "field 'tvWorldEditNoticeLimit'", TextView.class);
        target.etvWorldEditNotice = Utils.findRequiredViewAsType(source, R.id.etv_world_edit_notice, "field 'etvWorldEditNotice'", EditText.class);
        target.ivWorldEditCoverAdd = Utils.findRequiredViewAsType(source, R.id.iv_world_edit_cover_add, "field 'ivWorldEditCoverAdd'", ImageView.class);
        target.ivWorldEditCover = Utils.findRequiredViewAsType(source, R.id.iv_world_edit_cover, "field 'ivWorldEditCover'", ImageView.class);
        target.layoutWorldEditCoverClick = Utils.findRequiredViewAsType(source, R.id.layout_world_edit_cover_click, "field 'layoutWorldEditCoverClick'", ConstraintLayout.class);
        target.rbWorldEditPermissionLimited = Utils.findRequiredViewAsType(source, R.id.rb_world_edit_permission_limited, "field 'rbWorldEditPermissionLimited'", RadioButton.class);
        target.rbWorldEditPermissionUnlimited = Utils.findRequiredViewAsType(source, R.id.rb_world_edit_permission_unlimited, "field 'rbWorldEditPermissionUnlimited'", RadioButton.class);
        target.rgWorldEditPermission = Utils.findRequiredViewAsType(source, R.id.rg_world_edit_permission, "field 'rgWorldEditPermission'", RadioGroup.class);
        target.tvWorldEditSave = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_save, "field 'tvWorldEditSave'", TextView.class);
        target.tvWorldEditQuestion = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_question, "field 'tvWorldEditQuestion'", TextView.class);
    }

    @Override
    public void unbind() {
        MiniWorldEditActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind sees null and throws.
        this.target = null;

        // Nulling every field releases the activity's hold on the views; any use of these fields
        // after unbind meets null.
        target.tvWorldEditClassifyValue = null;
        target.tvWorldEditClassifyChoose = null;
        target.tvWorldEditNameLimit = null;
        target.etvWorldEditName = null;
        target.tvWorldEditDescriptionLimit = null;
        target.etvWorldEditDescription = null;
        target.tvWorldEditNoticeLimit = null;
        target.etvWorldEditNotice = null;
        target.ivWorldEditCoverAdd = null;
        target.ivWorldEditCover = null;
        target.layoutWorldEditCoverClick = null;
        target.rbWorldEditPermissionLimited = null;
        target.rbWorldEditPermissionUnlimited = null;
        target.rgWorldEditPermission = null;
        target.tvWorldEditSave = null;
        target.tvWorldEditQuestion = null;
    }
}
