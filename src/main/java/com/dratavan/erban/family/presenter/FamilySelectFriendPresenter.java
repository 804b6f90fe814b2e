/*
 * Declares a presenter for FamilyEditView that adds nothing to BaseMvpPresenter's behaviour.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyEditView;

public class FamilySelectFriendPresenter extends BaseMvpPresenter<FamilyEditView> {

}
