/*
 * Searches the members of the user's family by keyword and unwraps the response to its member
 * list. It also offers the same kick-out and currency transfer wrappers as
 * FamilyMemberListPresenter. Each search needs a cached family; without one the returned Single
 * fails before any request is made.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyInviteView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

public class FamilyMemberSearchPresenter extends BaseMvpPresenter<FamilyInviteView> {
    private String keyword;
    private int pageIndex = 1;

    public FamilyInfo getFamilyInfo() {
        return FamilyModel.Instance().getMyFamily();
    }

    //搜索成员
    public Single<List<FamilyMemberInfo>> searchFamilyMembers(String keyword) {
        pageIndex = 1;
        this.keyword = keyword;
        return requestSearchMembers(this.keyword);
    }

    /**
     * Reads the cached family on every call rather than keeping its id.
     */
    private Single<List<FamilyMemberInfo>> requestSearchMembers(String keyword) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();

        if (null == myFamily) {
            return Single.error(new Throwable("没有家族信息"));
        }

        return FamilyModel.Instance().searchFamilyMemberList(myFamily.getFamilyId(), null, null, keyword)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<List<FamilyMemberInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyMemberInfo>> apply(RespFamilymember respFamilymember) throws Exception {
                        pageIndex++;
                        // Only the member list reaches the caller; the rest of RespFamilymember is
                        // dropped.
                        return Single.just(respFamilymember.getMembers());
                    }
                });
    }

    //踢出家族
    public Single<String> kickOutMember(FamilyMemberInfo data) {
        // A null member fails at once with an error Single, so no request is made.
        if (null == data) {
            return Single.error(new Throwable("没有成员信息"));
        }
        return FamilyModel.Instance().kickOutFamily(String.valueOf(data.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    //转移家族币
    public Single<String> transferMemberCurrency(FamilyMemberInfo data, double currency) {
        return FamilyModel.Instance().transferCurrency(String.valueOf(data.getUid()), currency)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
