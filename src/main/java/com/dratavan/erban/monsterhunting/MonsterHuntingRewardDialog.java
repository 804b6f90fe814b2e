/*
 * Shows the outcome of a room's monster hunt: the lucky hunter's avatar, name, id and hurt value,
 * plus a horizontal list of rewards. On creation, the current room's monster is read from
 * MonsterDataManager. If one exists, the hunt result is requested on the io scheduler and
 * delivered on the main thread, and showResult fills the views. onDestroyView disposes that
 * request. The dialog cannot be cancelled, so the exit button is its way out; the exit button also
 * finishes the hosting activity.
 */
package com.dratavan.erban.monsterhunting;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHunter;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingReward;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.monsterhunting.model.MonsterHuntingModel;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class MonsterHuntingRewardDialog extends DialogFragment implements View.OnClickListener {

    private ImageView exitButton;
    private ImageView luckyDogAvatar;
    private TextView luckyDogName;
    private TextView luckyDogId;
    private TextView impactValue;
    private TextView rewardTitle;
    private RecyclerView rewardList;
    private ImageView moreButton;
    private TextView damageCheckView;

    private RewardAdapter rewardAdapter;
    /**
     * Holds the pending result request so onDestroyView can stop it before its callback touches
     * views that are gone.
     */
    private Disposable resultDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_monster_hunting_reward,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Back presses and outside touches do not close this dialog.
        setCancelable(false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {

        exitButton = view.findViewById(R.id.iv_monster_hunting_exit);
        luckyDogAvatar = view.findViewById(R.id.iv_luck_man_avatar);
        luckyDogName = view.findViewById(R.id.tv_luck_man_name);
        luckyDogId = view.findViewById(R.id.tv_luck_man_id);
        impactValue = view.findViewById(R.id.tv_impact_value);
        rewardTitle = view.findViewById(R.id.tv_reward_title);
        rewardList = view.findViewById(R.id.rv_reward_things);
        moreButton = view.findViewById(R.id.iv_reward_things_more);
        damageCheckView = view.findViewById(R.id.rl_check_damage);

        exitButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        damageCheckView.setOnClickListener(this);

        // With no current room monster, no request is made and the dialog keeps its layout
        // defaults.
        MonsterInfo monsterInfo = MonsterDataManager.get().getCurrentRoomMonsterInfo();
        if (monsterInfo != null) {
            resultDisposable = MonsterHuntingModel.get().getRoomMonsterHuntingResult(String.valueOf(monsterInfo.getMonsterId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result, throwable) -> {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        } else if (result != null && result.isSuccess()) {
                            if (result.getData() != null) {
                                showResult(result.getData());
                            }
                        } else if (result != null && !result.isSuccess()) {
                            ToastUtils.show(result.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here cancels an in-flight request, and nulling the field keeps a second
        // destroy from disposing it again.
        if (resultDisposable != null) {
            resultDisposable.dispose();
            resultDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Each part is filled only when present: a null lucky hunter leaves the header as laid out,
     * and a null award list leaves the list, title and more button untouched.
     */
    public void showResult(MonsterHuntingResult result) {
        Log.e("MonsterHuntingRewardDia", "displayResult() called with: monsterHuntingReward = [" + result + "]");
        MonsterHunter hunter = result.getLuckyDog();
        if (hunter != null) {
            ImageLoader.loadAvatarThumb(getContext(), hunter.getAvatar(), luckyDogAvatar, true);
            luckyDogName.setText(hunter.getNick());
            luckyDogId.setText(String.format(Locale.getDefault(), getContext().getString(R.string.text_user_id), hunter.getErbanNo()));
            impactValue.setText(hunter.getHurt());
        }
        List<MonsterHuntingReward> awards = result.getAwards();
        if (awards != null) {
            // The title's current text serves as the format pattern, with the award count as its
            // argument; with 3 awards, the number 3 is placed into the pattern.
            rewardTitle.setText(String.format(Locale.getDefault(), rewardTitle.getText().toString(), awards.size()));
            rewardAdapter = new RewardAdapter(awards, getContext());
            rewardList.setAdapter(rewardAdapter);
            // The list scrolls sideways. Once awards are bound, the more button is hidden.
            rewardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            moreButton.setVisibility(View.GONE);
        }
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "MonsterHuntingRewardDia");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds only when no fragment already holds the tag, so repeated calls do not stack
        // dialogs. The commit tolerates state loss, as in the other dialogs.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_monster_hunting_exit:
                // The dialog is dismissed and the hosting activity is finished, so leaving the
                // result also leaves the screen. The null check covers a fragment that is already
                // detached.
                dismissAllowingStateLoss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.rl_check_damage:
                // Nothing is opened when getCurrentRoomMonsterInfo() is null at click time.
                MonsterInfo currentMonster = MonsterDataManager.get().getCurrentRoomMonsterInfo();
                if (currentMonster != null) {
                    // The monster id is passed to the page as a string by concatenating it with an
                    // empty string.
                    ActivityNavigator.openMonsterPage(getContext(), currentMonster.getMonsterId() + "");
                }
                break;
            default:
        }
    }

}
