/*
 * Updates fields of the user's own family through FamilyModel.modifyFamilyInfo, one field per
 * method: open state, description or name. Each method reads the cached family first. When there
 * is none, it returns a failed Single without contacting the model. Otherwise it passes the family
 * id, sets only its own argument, passes null for the others, and binds the result to the
 * presenter's DESTROY event.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyRankView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;

public class FamilyInfoPresenter extends BaseMvpPresenter<FamilyRankView> {

    public Single<String> modifyFamilyOpenState(boolean isOpen) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();

        if (null == myFamily) {
            return Single.error(new Exception("没有加入家族.."));
        }

        // The boolean goes to the model as the string "1" for true and "0" for false.
        return FamilyModel.Instance().modifyFamilyInfo(myFamily.getFamilyId(), null, null, isOpen ? "1" : "0")
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> modifyFamilyDesc(String desc) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();

        if (null == myFamily) {
            return Single.error(new Exception("没有加入家族.."));
        }

        return FamilyModel.Instance().modifyFamilyInfo(myFamily.getFamilyId(), null, desc, null)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> modifyFamilyName(String name) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();

        if (null == myFamily) {
            return Single.error(new Exception("没有加入家族.."));
        }

        return FamilyModel.Instance().modifyFamilyInfo(myFamily.getFamilyId(), name, null, null)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
