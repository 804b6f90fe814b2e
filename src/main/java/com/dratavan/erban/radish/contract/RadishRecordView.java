/*
 * View contract for the radish record screen; it declares nothing beyond MvpView.
 */
package com.dratavan.erban.radish.contract;

import com.dratavan.xchat_android_library.base.MvpView;

public interface RadishRecordView extends MvpView {


}
