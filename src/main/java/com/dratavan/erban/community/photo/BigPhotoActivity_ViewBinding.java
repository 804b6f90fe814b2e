/*
 * ButterKnife binding for BigPhotoActivity: the constructor fills the pager and ivDelete fields
 * from the inflated view tree, and unbind clears them again.
 */
package com.dratavan.erban.community.photo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

public class BigPhotoActivity_ViewBinding implements Unbinder {
  private BigPhotoActivity target;

  public BigPhotoActivity_ViewBinding(BigPhotoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of the wrong type, naming the field in
    // the message.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", PreviewViewPager.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    BigPhotoActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.ivDelete = null;
  }
}
