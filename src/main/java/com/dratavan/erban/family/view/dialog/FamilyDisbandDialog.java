package com.dratavan.erban.family.view.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.family.bean.CustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * Disbanding a family: the app has no call that disbands one, the family's customer service does
 * it. Confirm opens a chat with that service (type 1 of the family's service accounts, as the
 * family page's service entry does); cancel closes the dialog.
 */
public class FamilyDisbandDialog extends FamilyInputDialog {

    public FamilyDisbandDialog(Context context) {
        super(context);
        showInput(false, InputType.TYPE_NULL);
        tipText.setText(R.string.family_disband_tip);
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onConfirmClick() {
        FamilyCustomServiceInfo services = FamilyModel.Instance().getCustomServiceInfo();
        String uid = null;
        if (services != null) {
            for (CustomServiceInfo service : services.getServices()) {
                if (service.getType() == 1) {
                    uid = service.getUid();
                }
            }
        }
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.show("没找到客服");
            return;
        }
        dismiss();
        NimP2PMessageActivity.start(getContext(), uid);
    }
}
