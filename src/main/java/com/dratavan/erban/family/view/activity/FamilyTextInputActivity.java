/*
 * Lets the user edit a piece of text, prefilled with the value passed to start, and delivers it
 * through a static listener when the title bar action is pressed. start stores the listener and
 * puts the text under the extra key that onCreate reads back. Input that is blank after trimming
 * and removing ideographic spaces is rejected with a toast and the screen stays open.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * 描述：家族功能文本输入
 */
public class FamilyTextInputActivity extends BaseMvpActivity implements MvpView {

	public static final String CONTENT = "content";

	private static OnTextSubmitListener callback;
	private TitleBar titleBar;
	private EditText inputEdit;

	public static void start(Context context, String title, OnTextSubmitListener callback){

		FamilyTextInputActivity.callback = callback;

		Intent intent = new Intent(context, FamilyTextInputActivity.class);
		// The key must match the one read in onCreate; the value fills the input box, not the
		// title bar.
		intent.putExtra("KEY_EXTRA_1", title);
		context.startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("KEY_EXTRA_1");
		setContentView(R.layout.activity_family_text_input);
		titleBar = findViewById(R.id.title_bar);
		inputEdit = findViewById(R.id.et_input);
		inputEdit.setText(title);
		initTitleBar(getResources().getString(R.string.family_name_hint));

		titleBar.setActionTextColor(R.color.text_color_primary);
		titleBar.addAction(new TitleBar.TextAction("完成") {
			@Override
			public void performAction(View view) {

				String content = inputEdit.getText().toString();

				if(content.trim().replaceAll("\u3000","").isEmpty()) {
					toast("所填内容为空！");
				} else {

					if(callback != null){
						callback.onTextSubmitted(content);
					}

					finish();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared when the screen is left, so the static field does not outlive it; a screen made
		// again by a configuration change keeps it.
		if(isFinishing()) {
			callback = null;
		}

		super.onDestroy();
	}

	public interface OnTextSubmitListener{
		void onTextSubmitted(String content);
	}
}
