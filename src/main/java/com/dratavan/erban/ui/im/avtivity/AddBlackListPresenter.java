/*
 * Forwards add and remove requests from AddBlackListActivity to the BlackListRepository singleton
 * and turns each asynchronous result into a success flag for the view.
 */
package com.dratavan.erban.ui.im.avtivity;

import com.dratavan.erban.base.BaseMvpPresenter;

public class AddBlackListPresenter extends BaseMvpPresenter<BlackListOperationView>{

    private BlackListRepository repository = BlackListRepository.getInstance();

    void addToBlackList(String account){
        repository.addToBlackList(account).subscribe((b, throwable) -> onAddResult(b, throwable));
    }

    /**
     * Success is judged only by the absence of an error; the emitted Boolean is not consulted.
     */
    private void onAddResult(Boolean success, Throwable e) throws Exception {
        getMvpView().addToBlackListSuccessOrNot(e==null);
    }


    void removeFromBlackList(String account){
        repository.removeFromBlackList(account).subscribe((b, throwable) -> onRemoveResult(b, throwable));
    }

    /**
     * Same rule as for adding; the activity inverts this flag itself when it updates the labels.
     */
    private void onRemoveResult(Boolean success, Throwable e) throws Exception {
        getMvpView().removeFromBlackListSuccessOrNot(e==null);
    }

}
