// Stand-in for the NetEase IM UI kit's MoonUtil: puts text with emoticons into views. The emoticons are plain Unicode text here, so no image spans are made and the text is shown as it is.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }

    public static void replaceEmoticons(Context context, String value, EditText editText) {
        editText.setText(value);
        editText.setSelection(editText.getText().length());
    }

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
