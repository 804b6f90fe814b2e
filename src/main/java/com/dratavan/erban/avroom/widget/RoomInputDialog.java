/*
 * Dialog with one text field whose title, hint, input type and length cap depend on a type code
 * from 0 to 4. On confirm, the text goes to the matching RoomInputListener method. Views and
 * listeners are all set up in onCreate, so the callbacks can be set any time before show. The
 * confirm button follows whether the trimmed text is empty. The keyboard is toggled 200 ms after
 * show and hidden on dismiss. For any other type code, no title, hint or length filter is set.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * 房间名字编辑弹层，继承自 {@link AppCompatDialog}。
 *
 */
public class RoomInputDialog extends AppCompatDialog {

    private EditText inputEdit;
    private TextView titleView;
    private TextView confirmButton;

    /**
     * 输入的类型 0,房间名称，1,房间密码
     */
    private int type = 0;
    /**
     * 取消按钮文本
     */
    private String cancelText;
    private String initialText;

    private RoomInputListener inputCallback;
    private CancelCallback cancelCallback;
    private Context context;
    /**
     * Set in onCreate from the type: 8 for type 1, 15 for types 0 and 2, 16 for types 3 and 4. It
     * stays 0 for any other type.
     */
    private int maxLength = 0;

    public RoomInputDialog(Context context, int type, String initialText) {
        super(context, R.style.TranslucentNoTitle);
        this.context = context;
        this.type = type;
        this.initialText = initialText;
    }

    public void setInputCallback(RoomInputListener inputCallback) {
        this.inputCallback = inputCallback;
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_edit);

        inputEdit = (EditText) findViewById(R.id.et_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmButton = (TextView) findViewById(R.id.btn_ok);

        if (!TextUtils.isEmpty(initialText)) {
            inputEdit.setText(initialText);
            // Puts the cursor after the preset text, so typing appends to it.
            inputEdit.setSelection(initialText.length());
        }

        //密码弹层的样式,配置
        if (type == 1) {
            titleView.setText("请输入房间密码");
            // Numeric keyboard and an 8-character cap for the password.
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEdit.setHint("点击输入密码");
            maxLength = 8;
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (type == 0) {
            titleView.setText("房间名编辑");
            inputEdit.setHint("请输入房间名");
            maxLength = 15;
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (type == 2) {
            titleView.setText("房间话题编辑");
            inputEdit.setHint("请输入房间话题");
            maxLength = 15;
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (type == 3) {
            titleView.setText("修改群聊名称");
            inputEdit.setHint("请输入群聊名称");
            maxLength = 16;
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else if (type == 4) {
            titleView.setText("修改派对名称");
            inputEdit.setHint("请输入派对名称");
            maxLength = 16;
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        TextView cancelButton = (TextView) findViewById(R.id.btn_cancel);

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText + "");
        }
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        //监听text的内容，控制确定按钮的状态
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, and whitespace-only text counts as empty: "  "
                // trims to "" and disables confirm. The watcher is added after the preset setText,
                // so until the first edit the button keeps the state set by the layout.
                String content = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });

        //唤起输入键盘
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                inputEdit.requestFocus();
                inputEdit.setSelection(inputEdit.getText().toString().length());
                // The keyboard toggle waits 200 ms after show and is tied to the context through
                // RxHelper.bindContext.
                Single.timer(200L, TimeUnit.MILLISECONDS).compose(RxHelper.bindContext(context)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                KeyboardUtils.toggleKeyboard(getContext());
                            }
                        });
            }
        });
        // Runs for every dismiss, including those made by the cancel and confirm handlers.
        setOnDismissListener(this::onDialogDismiss);
    }


    private void onCancelClick(View v) {
        dismiss();
        // The cancel callback is optional; with none set, the dialog just closes.
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    private void onConfirmClick(View v) {
        // Whitespace-only input is rejected with a toast. Trimming is used only for this check,
        // and the callback gets the untrimmed text, so " ab " is passed as " ab ".
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("不能为空");
            return;
        }
        // With no input callback, confirm does nothing and the dialog stays open.
        if (inputCallback != null) {
            dismiss();
            if (type == 1) {
                inputCallback.onPasswordEntered(inputEdit.getText().toString());
            } else if (type == 0) {
                inputCallback.onRoomNameEntered(inputEdit.getText().toString());
            } else if (type == 2) {
                inputCallback.onTopicEntered(inputEdit.getText().toString());
            } else if (type == 3) {
                inputCallback.onGroupNameEntered(inputEdit.getText().toString());
            } else if (type == 4) {
                inputCallback.onPartyNameEntered(inputEdit.getText().toString());
            }
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // Hides the keyboard on every dismiss path, before the optional outside callback.
        KeyboardUtils.hideKeyboard(context, inputEdit);
        if (inputCallback != null) {
            inputCallback.onDismiss();
        }
    }


    /**
     * Every method has an empty body, so a subclass overrides only the ones for the types it
     * opens.
     */
    public abstract static class RoomInputListener {

        /**
         * 房间名输入完成回调
         */
        public void onRoomNameEntered(String roomName) {
        }

        /**
         * 群聊名输入完成回调
         */
        public void onGroupNameEntered(String groupName) {
        }

        /**
         * 派对名输入完成回调
         */
        public void onPartyNameEntered(String partyName) {
        }

        /**
         * 密码输入完成回调
         */
        public void onPasswordEntered(String password) {
        }

        /**
         * 房间话题输入完成回调
         */
        public void onTopicEntered(String topic) {
        }

        /**
         * 当 dialog 被 dismiss 时候的，外界回调
         */
        public void onDismiss() {
        }
    }

    /**
     * The empty default lets callers create it without overriding anything.
     */
    public abstract static class CancelCallback {
        /**
         * 房间名编辑被cancel的回调
         */
        public void onCancel() {
        }
    }
}
