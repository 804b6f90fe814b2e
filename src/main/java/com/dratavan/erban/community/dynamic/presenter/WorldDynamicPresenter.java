/*
 * Presenter for DynamicDetailView that adds nothing to BaseMvpPresenter.
 */
package com.dratavan.erban.community.dynamic.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.community.dynamic.view.DynamicDetailView;

public class WorldDynamicPresenter extends BaseMvpPresenter<DynamicDetailView> {

}
