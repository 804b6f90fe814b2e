/*
 * Fetches a family ranking list from FamilyModel with the same arguments FamilyListPresenter uses
 * except 6 in place of 20. The call is bound to the presenter's DESTROY event and returns the
 * whole RespFamilyRankList rather than only its list.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyApplyView;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

public class FamilyPlazaPresenter extends BaseMvpPresenter<FamilyApplyView> {

    public Single<RespFamilyRankList> loadFamilyPlaza() {
        return FamilyModel.Instance().loadFamilyRankingList(2, String.valueOf(1), String.valueOf(6))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
