package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;

/**
 * Has no behaviour of its own; its view type is Object.
 */
public class AddMemberPresenter extends BaseMvpPresenter<Object> {
}
