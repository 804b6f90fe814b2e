/*
 * Presenter bound to a PriceAnimView for the task center; it inherits everything from
 * BaseMvpPresenter and adds nothing.
 */
package com.dratavan.erban.radish.task.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.radish.task.view.PriceAnimView;

public class TaskCenterPresenter extends BaseMvpPresenter<PriceAnimView> {

}
