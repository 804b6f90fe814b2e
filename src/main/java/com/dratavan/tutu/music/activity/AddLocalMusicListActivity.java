/*
 * Scans the device for local music, lists the songs found, and lets the user pick songs to add to
 * the library. The presenter does the scanning and the database work and reports back through the
 * IAddLocalMusicListView callbacks; the activity drives the spinning animations and the list,
 * empty and music box visibility from those results. The add button stays disabled until the
 * adapter reports a selection. Adding shows a progress dialog, and the activity then finishes with
 * RESULT_OK on success. The share option finishes with result 1, and a kick-out event from
 * EventBus closes the screen.
 */
package com.dratavan.tutu.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.tutu.music.adapter.AddMusicAdapter;
import com.dratavan.tutu.music.presenter.AddLocalMusicListPresenter;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.music.db.bean.LocalMusicBean;
import com.dratavan.xchat_android_core.music.view.IAddLocalMusicListView;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐列表
 */
@RequiresPresenter(AddLocalMusicListPresenter.class)
public class AddLocalMusicListActivity extends BaseMvpActivity<IAddLocalMusicListView, AddLocalMusicListPresenter>
    implements View.OnClickListener, IAddLocalMusicListView {

  RecyclerView recyclerView;

  ImageView backBtn;

  ImageView ivOptionRight;

  TextView shareOption;

  View emptyBg;

  View animationView;

  ImageView pic;

  Button actionBtn;

  AppCompatCheckBox selectAllBtn;

  View musicBoxLayout;

  private AddMusicAdapter musicAdapter;

  /**
   * True until the first onResume, so the automatic scan runs once per activity instance; later
   * scans come only from the refresh icon.
   */
  private boolean needScan = true;

  public static void start(Context context) {
    Intent intent = new Intent(context, AddLocalMusicListActivity.class);
    context.startActivity(intent);
  }

  /**
   * Accepts an Activity or a support Fragment so the result returns to whichever one started it;
   * any other object starts nothing.
   */
  public static void startForResult(Object obj, int requestCode) {
    if (obj instanceof Activity) {
      Activity a = (Activity) obj;
      Intent starter = new Intent(a, AddLocalMusicListActivity.class);
      a.startActivityForResult(starter, requestCode);
    } else if (obj instanceof Fragment) {
      Fragment f = (Fragment) obj;
      Intent starter = new Intent(f.getContext(), AddLocalMusicListActivity.class);
      f.startActivityForResult(starter, requestCode);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_music_list);
    ButterKnife.bind(this);
    initListeners();
    initAdapter();
    StatusBarUtil.StatusBarLightMode(this);
    // Registered here and unregistered in onDestroy so onKickedOutEvent can close the screen on
    // the main thread.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void setStatusBar() {
    super.setStatusBar();
    StatusBarUtil.transparencyBar(this);
    StatusBarUtil.StatusBarLightMode(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (needScan) {
      needScan = false;
      startScan();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    getMvpPresenter().onPausePresenter();
  }

  @Override
  protected boolean needSteepStateBar() {
    return true;
  }

  private void initListeners() {
    backBtn.setOnClickListener(this);
    ivOptionRight.setImageResource(R.drawable.icon_music_refresh);
    ivOptionRight.setOnClickListener(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    shareOption.setOnClickListener(this);
    actionBtn.setOnClickListener(this);
    selectAllBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Selecting all follows the check box's state after the click.
        musicAdapter.selectAll(selectAllBtn.isChecked());
      }
    });
  }

  private void initAdapter() {
    musicAdapter = new AddMusicAdapter(this);
    // The adapter starts with an empty list so the recycler view has data before the first scan
    // finishes.
    List<LocalMusicBean> list=new ArrayList<>();
    musicAdapter.setData(list);
    recyclerView.setAdapter(musicAdapter);
    musicAdapter.setSelectionListener(new AddMusicAdapter.SelectionListener() {
      @Override
      public void onSelectionChanged(Boolean onAllSelected) {
        // A null argument disables the add button and unchecks select-all. True or false enables
        // the button and sets the check box to match, so only true leaves select-all checked.
        actionBtn.setEnabled(onAllSelected != null);
        if (onAllSelected == null) {
          onAllSelected = false;
        }
        selectAllBtn.setChecked(onAllSelected);
      }
    });
  }

  private void updateVisibility(boolean empty) {
    // The list depends only on the empty flag. While scanning, the animation view shows and both
    // the empty background and the music box are hidden. After scanning, one of the two shows
    // according to the flag: for example, empty=true hides the list, shows emptyBg and hides
    // musicBoxLayout.
    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    animationView.setVisibility(getMvpPresenter().isScanning() ? View.VISIBLE : View.GONE);
    if (getMvpPresenter().isScanning()) {
      emptyBg.setVisibility(View.GONE);
      musicBoxLayout.setVisibility(View.GONE);
    } else {
      emptyBg.setVisibility(empty ? View.VISIBLE : View.GONE);
      musicBoxLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
  }

  private void startScanAnimation() {
    // Two animations run together. The refresh icon spins with the loaded rotate animation, and
    // the scan picture turns 360 degrees about its centre every 1000 ms, repeating until
    // stopScanAnimation clears both.
    Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_fast_anim);
    LinearInterpolator lin = new LinearInterpolator();
    operatingAnim.setInterpolator(lin);
    ivOptionRight.startAnimation(operatingAnim);
    RotateAnimation pt = new RotateAnimation(0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    pt.setDuration(1000L);
    pt.setFillAfter(true);
    pt.setRepeatMode(Animation.RESTART);
    pt.setInterpolator(new LinearInterpolator());
    pt.setRepeatCount(Animation.INFINITE);
    pic.startAnimation(pt);
  }

  private void stopScanAnimation() {
    ivOptionRight.clearAnimation();
    pic.clearAnimation();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.tv_share_music_option:
        // 分享音乐
        setResult(1);
        finish();
        break;
      case R.id.btn_action:
        getDialogManager().showProgressDialog(this);
        // The progress dialog stays up until addAllSuccess or addAllFail dismisses it.
        getMvpPresenter().addAllToDb(musicAdapter.getSelectedItems());
        break;
      case R.id.iv_option_right:
        startScan();
        break;
      default:
        break;
    }
  }

  private void startScan() {
    // A scan already in progress is not restarted; only a toast is shown. Before a new scan, the
    // selection is cleared and the add button disabled, because the list is about to be replaced.
    if (!getMvpPresenter().isScanning()) {
      startScanAnimation();
      toast("开始扫描...");
      selectAllBtn.setChecked(false);
      musicAdapter.getSelectedItems().clear();
      actionBtn.setEnabled(false);
      StatisticManager.Instance().onEvent(
              StatisticsProtocol.Event.ROOM_MY_LIBRARY_LOCAL_MUSIC,
              "扫描本地音乐");
      getMvpPresenter().startScan();
    } else {
      toast("正在扫描，请稍后...");
    }
  }

  public void onBeKickOut(ChatRoomKickOutEvent.ChatRoomKickOutReason chatRoomKickOutReason) {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onKickedOutEvent(KickOutEvent reason) {
    finish();
  }

  @Override
  public void startAnimation() {
    // Called from the presenter side: it runs the animation and toast but leaves the selection and
    // the add button untouched, unlike startScan.
    startScanAnimation();
    toast("开始扫描...");
  }


  @Override
  public void toastMessage(String msg) {
    toast(msg);
  }

  @Override
  public void onScanningLocalMusicSuccess(List<LocalMusicBean> localMusicBeans) {
    // A null or empty result shows the no-songs toast, switches to the empty state and hands the
    // adapter null instead of the list.
    toast(ListUtils.isEmpty(localMusicBeans) ? "扫描完成，暂未发现歌曲" : "扫描完成");
    boolean isEmpty = localMusicBeans == null || localMusicBeans.size() == 0;
    updateVisibility(isEmpty);
    musicAdapter.setData(isEmpty ? null : localMusicBeans);
    musicAdapter.notifyDataSetChanged();
  }

  @Override
  public void onScanningLocalMusicFail(Throwable throwable) {
    // A failure is shown as the empty state; the animations stop only in onScanningComplete.
    updateVisibility(true);
  }

  @Override
  public void onScanningComplete() {
    stopScanAnimation();
  }

  @Override
  public void addAllSuccess(List<Long> ids) {
    dismissLoadingDialog();
    // RESULT_OK tells the caller that the selected items were stored.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public void addAllFail(Throwable throwable) {
    dismissLoadingDialog();
    // The screen closes even on failure with no result set, so the caller gets the default
    // canceled result.
    toast("添加失败");
    finish();
  }

  private void dismissLoadingDialog(){
    if (getDialogManager().isDialogShowing()){
      getDialogManager().dismissDialog();
    }
  }
}
