package com.dratavan.erban.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.dratavan.erban.R;

/**
 * The "contact us" dialog: the official phone number and IM account, with a button that dials the
 * number and one that opens a private chat (left to the listener).
 */
public class ContactOfficerDialog {

    public interface ContactOfficerListener {
        void onContactClick();
    }

    public static AlertDialog showContactOfficerDialog(final Context context, String title, final String phone,
                                                       String account, final ContactOfficerListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(context.getString(R.string.contact_officer_desc, phone, account))
                .setPositiveButton(R.string.contact_officer_chat, (d, which) -> {
                    if (listener != null) {
                        listener.onContactClick();
                    }
                })
                .setNegativeButton(R.string.contact_officer_call, (d, which) ->
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))))
                .create();
        dialog.show();
        return dialog;
    }
}
