/*
 * Declares a presenter for FamilyMemberListView that adds nothing to BaseMvpPresenter's behaviour.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyMemberListView;

public class FamilyManagePresenter extends BaseMvpPresenter<FamilyMemberListView> {

}
