/*
 * Reuses SearchActivity for finding users to invite into the current hall, passing the search type
 * in the "key_type" extra. For search type 5, picking a result shows a confirmation naming the
 * user and the hall; confirming sends an invite through HallModel and shows the server's reply or
 * error as a toast. Other search types only get the base class behaviour.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.AccountUtils;

public class HallSearchActivity extends SearchActivity {

    /**
     * The type is stored under "key_type", and SearchActivity is assumed to read it into
     * searchType.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, HallSearchActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchEdit.setHint("搜索昵称/UMIID");
    }

    @Override
    public void showSureDialog(String service_no, String uid, String nick) {
        // The base dialog handling always runs first; type 5 then adds the invite confirmation.
        super.showSureDialog(service_no, uid, nick);
        if (searchType == 5) {
            // A missing nickname is shown as empty text so the prompt can still be built.
            if (nick == null) nick = "";
            // The invited id is parsed from service_no with AccountUtils.parseLong, not taken from
            // the uid argument.
            final long uidLong = AccountUtils.parseLong(service_no);
            // Builds the confirmation text, shown with the nickname and the hall name in appColor
            // and the linking words in the default colour.
            CharSequence msg = new MessageView.SpannableBuilder(null)
                    .appendText("确认邀请")
                    .appendSpan(nick, new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText("加入")
                    .appendSpan(HallManager.getInstance().getHallName(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText("吗？")
                    .build();
            getDialogManager().showDefaultOkCancel(msg, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    HallModel.get().inviteMember(uidLong)
                            .compose(RxHelper.<String>bindActivity(HallSearchActivity.this))
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    showMessage(result);
                                }
                                @Override
                                public void onErrorMsg(String error) {
                                    toast(error);
                                }
                                public void showMessage(String result) {
                                    toast(result);
                                }
                            });
                }
                @Override
                public void onCancel() {}
            });
        }
    }
}
