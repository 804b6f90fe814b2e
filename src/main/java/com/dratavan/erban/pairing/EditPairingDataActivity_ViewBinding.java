/*
 * ButterKnife binder for EditPairingDataActivity. The constructor copies thirteen views from the
 * inflated layout into the activity's fields, and unbind sets them back to null.
 * ButterKnife.bind(this) in the activity finds and runs this class, so each id here must exist in
 * the layout with the declared type.
 */
package com.dratavan.erban.pairing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;

public class EditPairingDataActivity_ViewBinding implements Unbinder {
  private EditPairingDataActivity target;

  /**
   * target is the activity and source is the view tree to search; target is kept only so that
   * unbind can clear it.
   */
  public EditPairingDataActivity_ViewBinding(EditPairingDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.recyclerSign = Utils.findRequiredViewAsType(source, R.id.recycler_sign, "field 'recyclerSign'", RecyclerView.class);
    target.recyclerLabel = Utils.findRequiredViewAsType(source, R.id.recycler_label, "field 'recyclerLabel'", RecyclerView.class);
    target.mEditTextInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEditTextInput'", EditText.class);
    target.mImageViewChange = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'mImageViewChange'", ImageView.class);
    target.mTextViewInputLength = Utils.findRequiredViewAsType(source, R.id.tv_input_text_length, "field 'mTextViewInputLength'", TextView.class);
    target.mTextViewCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mTextViewCount'", TextView.class);
    target.mTextViewStuts = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTextViewStuts'", SuperTextView.class);
    target.mLinearLayoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice_bar, "field 'mLinearLayoutVoice'", LinearLayout.class);
    target.mImageViewVoicePlay = Utils.findRequiredViewAsType(source, R.id.iv_voice_bar_play, "field 'mImageViewVoicePlay'", ImageView.class);
    target.mImageViewDelete = Utils.findRequiredViewAsType(source, R.id.voice_delete, "field 'mImageViewDelete'", ImageView.class);
    target.mImageViewAddVoice = Utils.findRequiredViewAsType(source, R.id.iv_add_voice, "field 'mImageViewAddVoice'", ImageView.class);
    target.mTextViewVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'mTextViewVoiceDuration'", TextView.class);
    target.mTextViewCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTextViewCommit'", TextView.class);
  }

  @Override
  public void unbind() {
    EditPairingDataActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.recyclerSign = null;
    target.recyclerLabel = null;
    target.mEditTextInput = null;
    target.mImageViewChange = null;
    target.mTextViewInputLength = null;
    target.mTextViewCount = null;
    target.mTextViewStuts = null;
    target.mLinearLayoutVoice = null;
    target.mImageViewVoicePlay = null;
    target.mImageViewDelete = null;
    target.mImageViewAddVoice = null;
    target.mTextViewVoiceDuration = null;
    target.mTextViewCommit = null;
  }
}
