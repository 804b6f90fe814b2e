/*
 * Handles the user's own room from the main screen. enterRoom fetches the current user's room
 * info. changeRoom leaves the current room, then opens a new one of the chosen type under the
 * user's nickname. Results reach TagListView as showMessage calls with an integer code.
 * onCreatePresenter creates the CompositeDisposable that the room callbacks add to and registers
 * with EventBus; onDestroyPresenter disposes it and unregisters, so the two calls must be paired.
 * The presenter also uploads location and closes a room's world mode.
 */
package com.dratavan.erban.home.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.view.TagListView;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.market_verify.event.MarketVerifyUpdateEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A BaseMvpPresenter of TagListView; getView casts the attached view to TagListView.
 */
public class MainFragmentPresenter extends BaseMvpPresenter<TagListView> {

  private static final String TAG = "MainFragmentPresenter";

  /**
   * Created in onCreatePresenter and nulled on destroy, so every add checks it for null first.
   */
  private CompositeDisposable disposables;
  /**
   * The room type used by openRoom; enterRoom, changeRoom and quitOwnRoom overwrite it.
   */
  private int roomType = 3;
  private final AvRoomModel roomModel;

  {
    // Runs in every constructor before its body, so roomModel is set for the presenter's whole
    // life.
    roomModel = AvRoomModel.get();
  }

  @Override
  public TagListView getMvpView() {
    return getView();
  }

  @Override
  public void onCreatePresenter(Bundle savedInstanceState) {
    super.onCreatePresenter(savedInstanceState);
    // Guarded so a repeated create does not replace a container that may already hold
    // subscriptions.
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    // Registration is required for onMarketVerifyUpdateEvent to receive events; it is undone in
    // onDestroyPresenter.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyPresenter() {
    super.onDestroyPresenter();
    if (disposables != null) {
      disposables.dispose();
      disposables = null;
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * 请求自己的房间信息.
   *
   * @param type 房间类型
   */
  public void enterRoom(int type) {
    roomType = type;
    // Asks for the current user's own room with a second argument of 0.
    AvRoomModel.get().requestRoomInfoV2(AuthModel.get().getCurrentUid(), 0)
        .compose(bindUntilEvent(PresenterEvent.DESTROY))
        .subscribe(new DontWarnObserver<RoomInfo>() {
          @Override
          public void acceptThrowable(RoomInfo data, Throwable throwable) {
            handleRoomInfoResult(data, throwable);
          }

          public void handleRoomInfoResult(RoomInfo data, Throwable throwable) {
            // The base handling runs first, then the result is routed by outcome.
            super.acceptThrowable(data, throwable);
            if (data != null) {
              handleRoomInfo(data);
            } else if (throwable instanceof PmRoomLimitException) {
              if (getView() != null) {
                getView().showMessage(5, throwable.getMessage());
              }
            } else {
              // An error with an empty message is dropped without telling the view.
              if (TextUtils.isEmpty(throwable.getMessage())) {
                return;
              }
              if (getView() != null) {
                getView().showMessage(3, throwable.getMessage());
              }
            }
          }
        });
  }

  /**
   * 切换房间.
   */
  public void changeRoom(int type) {

    // A different type first quits the current room through quitOwnRoom and then reopens it; only
    // the same type takes the exitRoom path below.
    if (roomType != type) {
      quitOwnRoom(type);
      return;
    }
    roomType = type;
    // The new room opens only after the exit succeeds; a failure shows the error with code 3 and
    // opens nothing.
    roomModel.exitRoom(new Callback<RoomInfo>() {
      @Override
      public void onSuccess(RoomInfo data) {
        openRoom();
      }

      @Override
      public void onFail(int code, String error) {
        getView().showMessage(3, error);
      }

      @Override
      public void onSubscribe(Disposable d) {
        if (disposables != null) {
          disposables.add(d);
        }
      }
    });
  }

  /**
   * 退出房间.
   */
  private void quitOwnRoom(int type) {
    roomType = type;
    // On success the room is reopened with the type stored just above.
    AvRoomModel.get().quitRoomForOurService(new Callback<String>() {
      @Override
      public void onSuccess(String data) {
        retryOpenRoom();
      }

      @Override
      public void onFail(int code, String error) {
        showError(error);
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        if (disposables != null) {
          disposables.add(disposable);
        }
      }
    });
  }

  //开房间
  private void openRoom() {

    // Opens a room of roomType under the user's nickname; the other three arguments are null.
    Disposable d = AvRoomModel.get().openRoom(
        roomType,
        UserModel.get().getNick(),
        null,
        null,
        null)
        .subscribe(this::handleOpenResult);

    if (disposables != null) {
      disposables.add(d);
    }
  }

  private void handleOpenResult(RoomResult result, Throwable throwable) throws Exception {
    if (null != throwable) {
      showErrorMsg(throwable.getMessage());
    } else if (null != result && result.isSuccess()) {
      showRoom(result.getData());
    } else if (null != result && !result.isSuccess()) {
      // Code 1500 is not treated as an error: the returned room goes to the view with code 4.
      if (result.getCode() == 1500) {
        showRoomAction(result.getData());
      } else {
        showErrorMsg(result.getError());
      }
    } else {
      // Reached when there is neither an error nor a result.
      showErrorMsg("未知错误");
    }
  }

  private void handleRoomInfo(RoomInfo data) {
    // The view always gets code 1 with the data; an invalid or null room also sets
    // setFirstCreateRoom(true) first.
    if (data != null) {
      if (data.isValid()) {
        getView().showMessage(1, data);
      } else {
        AvRoomDataManager.get().setFirstCreateRoom(true);
        getView().showMessage(1, data);
      }
    } else {
      AvRoomDataManager.get().setFirstCreateRoom(true);
      getView().showMessage(1, data);
    }
  }

  public TagListView getView() {
    // Falls back to an EmptyTagListView when no view is attached, so callers can use the result
    // without a null check. It calls super.getMvpView because the overridden getMvpView calls this
    // method.
    if (super.getMvpView() == null) {
      return new TagListView.EmptyTagListView();
    }
    return super.getMvpView();
  }

  private void showError(String error) {
    getView().showMessage(3, error);
  }

  private void retryOpenRoom() {
    openRoom();
  }

  private void showRoom(RoomInfo roomInfo) {
    getView().showMessage(1, roomInfo);
  }

  private void showErrorMsg(String error) {
    getView().showMessage(3, error);
  }

  private void showRoomAction(RoomInfo result) {
    getView().showMessage(4, result);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMarketVerifyUpdateEvent(MarketVerifyUpdateEvent event) {
    // A market-verify update clears the tag list by showing an empty one.
    getView().showTagList(new ArrayList<>());
  }

  public void uploadAddress(String provinces, int cityCode, double lat, double lon) {
    HomeModel.get()
        .uploadAddress(provinces, cityCode, lat, lon)
        .compose(bindUntilEvent(PresenterEvent.DESTROY))
        .subscribe(new DontWarnObserver<JsonElement>() {
          @Override
          public void onSuccess(JsonElement data) {
            handleUploadResult(data);
          }

          public void handleUploadResult(JsonElement data) {
            super.onSuccess(data);
            // Posted only after the upload succeeds and the base onSuccess has run.
            EventBus.getDefault().post(new UpdateWearEvent());
          }
        });
  }

  public void closeWorldMode(long roomId) {
    // This request is not bound to the presenter lifecycle, so the callbacks check mMvpView before
    // each use.
    MiniWorldModel.getInstance().roomWorldModeClose(roomId).subscribe(new BeanObserver<String>() {
      @Override
      public void onSuccess(String data) {
        onWorldModeClosed(data);
      }

      public void onWorldModeClosed(String data) {
        if (mMvpView != null) {
          mMvpView.showEmpty();
        }
      }

      @Override
      public void onErrorMsg(String msg) {
        if (mMvpView != null) {
          mMvpView.showToast(msg);
        }
      }
    });
  }
}
