/*
 * Singleton that sends a keyword to the fans search endpoint and hands back the raw ServiceResult
 * on a Single.
 */
package com.dratavan.xchat_android_core.contacts;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class ContactModel implements IContactModel {
    /**
     * Created eagerly when the class loads, before any get() call.
     */
    private static volatile ContactModel instance = new ContactModel();

    interface Api {
        @GET("/fans/search/fans")
        Single<ServiceResult<List<SearchRoomInfo>>> searchContact(@Query("searchKey") String searchKey);
    }

    private ContactModel() {

    }

    public static ContactModel get() {
        if (instance == null) {
            synchronized (ContactModel.class) {
                if (instance == null) {
                    instance = new ContactModel();
                }
            }
        }
        return instance;
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String searchKey) {
        // Unlike the square and countdown models, this method does not unwrap the ServiceResult,
        // so callers must check success and read the data themselves; only handleSchedulers is
        // applied.
        return RxNet.create(Api.class)
                .searchContact(searchKey)
                .compose(RxHelper.handleSchedulers());
    }

}
