/*
 * Holds two Boolean LiveData fields. getRoomStatus returns statusSource, so observers see values
 * set on statusSource; roomStatus is not exposed.
 */
package com.dratavan.erban.avroom.helper;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class RoomViewModel extends ViewModel {

    private final MutableLiveData<Boolean> roomStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> statusSource = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRoomStatus() {
        return statusSource;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
