/*
 * Loads the blocked users' info from the repository and sends the result to the view: any error
 * goes to onGetBlackListInfoFail, otherwise the list, which may be null or empty, goes to
 * onGetBlackListInfoSuccess.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.erban.base.BaseMvpPresenter;

import java.util.List;

public class BlackListManagePresenter extends BaseMvpPresenter<BlackListInfoView> {

    private BlackListRepository repository = BlackListRepository.getInstance();

    void loadBlackList(){
        repository.getBlackListInfo().subscribe((nimUserInfos, throwable) -> onBlackListLoaded(nimUserInfos, throwable));
    }

    /**
     * Success and failure are decided only by whether a throwable arrived.
     */
    private void onBlackListLoaded(List nimUserInfos, Throwable e) throws Exception {
        if(e!=null){
            getMvpView().onGetBlackListInfoFail(e);
        }else {
            getMvpView().onGetBlackListInfoSuccess(nimUserInfos);
        }
    }
}
