/*
 * Shows one family's home screen and lets the user act on it. The family id arrives as the
 * "KEY_EXTRA_1" extra and is read in onCreate or onNewIntent. onResume then asks
 * FamilyHomePresenter for the family, and showFamilyInfo fills the views in one of two layouts: a
 * visitor layout when enterStatus is 0, and a member layout otherwise, with extra controls when
 * position is 10. Clicks, adapter callbacks and title-bar actions lead to other screens or to
 * presenter requests (join family, join group, exit, invite). Those handlers read the family back
 * through getMvpPresenter().getFamily(), so they depend on a load having finished. Most request
 * subscriptions put their Disposable into mCompositeDisposable.
 */
package com.dratavan.erban.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.family.presenter.FamilyHomePresenter;
import com.dratavan.erban.family.view.adapter.FamilyGamesAdapter;
import com.dratavan.erban.family.view.adapter.FamilyGroupAdapter;
import com.dratavan.erban.family.view.adapter.FamilyMemberAdapter;
import com.dratavan.erban.family.view.dialog.FamilyDisbandDialog;
import com.dratavan.erban.family.view.dialog.FamilyMoreMenu;
import com.dratavan.erban.family.view.dialog.FirstInFamilyDialog;
import com.dratavan.erban.family.view.dialog.JoinRequestDialog;
import com.dratavan.erban.family.view.fragment.FamilyEmptyFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.home.view.FamilyView;
import com.dratavan.erban.team.view.CreateTeamMessageActivity;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.erban.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.annotation.CreatePresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.MoneyUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.log.AppLogger;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.DrawableCenterTextView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * The annotation names FamilyHomePresenter as the presenter that BaseMvpActivity pairs with this
 * view. The activity is also its own click listener for the static buttons and the listener for
 * ShareDialog, which calls back into onInAppSharingItemClick and onSharePlatformClick.
 */
@CreatePresenter(FamilyHomePresenter.class)
public class FamilyHomeActivity extends BaseMvpActivity<FamilyView, FamilyHomePresenter>
        implements View.OnClickListener, FamilyView, ShareDialog.ShareDialogListener
{

    /**
     * The view fields are bound once in onCreate. After that, showFamilyInfo only changes their
     * content, visibility and click listeners on each load.
     */
    private ImageView familyBackground;
    private RoundedImageView coverImage;
    private TextView nameText;
    private TextView idText;
    private TextView memberCountText;
    private DrawableCenterTextView manageButton;
    private LinearLayout currencyLayout;
    private TextView currencyText;
    private LinearLayout patriarchLayout;
    private CircleImageView patriarchAvatar;
    private TextView patriarchNameText;
    private LinearLayout gamesLayout;
    private RecyclerView gameList;
    private TextView allMemberText;
    private LinearLayout memberLayout;
    private TextView memberTitleText;
    private RecyclerView memberList;
    private TextView groupTitleText;
    private TextView createGroupText;
    private RecyclerView groupList;
    private LinearLayout noGroupLayout;
    /**
     * Shown only in the visitor layout (enterStatus 0), and only then registered with this
     * activity as its click listener; onClick routes it to joinFamily.
     */
    private DrawableCenterTextView joinButton1;
    /**
     * The three adapters start with null data and are filled through setNewData in showFamilyInfo.
     * When a section is hidden, its adapter keeps whatever data it held before.
     */
    private FamilyGamesAdapter gamesAdapter;
    private FamilyMemberAdapter memberAdapter;
    private FamilyGroupAdapter groupAdapter;

    /**
     * Set from the "KEY_EXTRA_1" extra in onCreate and again in onNewIntent. When it is null,
     * onResume shows the empty-state fragment instead of loading anything.
     */
    private String familyId;// 动态刷新家族信息需要这个主键

    /**
     * A new ShareDialog is created on every tap of the share action. The field keeps only the
     * latest one, so onInAppSharingItemClick can dismiss it before opening the friend picker.
     */
    private ShareDialog shareDialog;

    /**
     * Adds the extra only for a non-null id. A null id starts the screen with no "KEY_EXTRA_1"
     * extra, so it opens in the no-data state with the plaza entry instead of a family.
     */
    public static void start(Context context, String familyId)
    {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        if (familyId != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_EXTRA_1", familyId);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * When an existing instance is brought forward with a new intent, this replaces familyId from
     * that intent. setIntent is not called, so later code relies on the field rather than on
     * getIntent(). onResume follows this call in the Android lifecycle and also loads using the
     * updated field.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if ((familyId = intent.getStringExtra("KEY_EXTRA_1")) == null)
        {
            showNoData();
        }
        else
        {
            showLoading();
            loadFamilyInfo(familyId);
        }
    }

    /**
     * Only reads the id and wires views and adapters here. The data load is left to onResume,
     * which runs after onCreate and again whenever the screen returns to the front, so changes
     * made in the manage or member screens show up on return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");

        setContentView(R.layout.activity_family_home);
        // The title starts empty. setTitleBar sets the real title and the action icons once a
        // family has loaded.
        initTitleBar("");
        familyBackground = (ImageView) findViewById(R.id.iv_family_bg);
        coverImage = (RoundedImageView) findViewById(R.id.riv_cover);
        nameText = (TextView) findViewById(R.id.tv_name);
        idText = (TextView) findViewById(R.id.tv_id);
        memberCountText = (TextView) findViewById(R.id.tv_member_count);
        manageButton = (DrawableCenterTextView) findViewById(R.id.tv_family_manage);
        currencyLayout = (LinearLayout) findViewById(R.id.ll_my_family_currency);
        currencyText = (TextView) findViewById(R.id.tv_my_family_currency);

        patriarchLayout = (LinearLayout) findViewById(R.id.ll_family_patriarch);
        patriarchAvatar = (CircleImageView) findViewById(R.id.civ_patriarch_avatar);
        patriarchNameText = (TextView) findViewById(R.id.tv_patriarch_name);
        gamesLayout = (LinearLayout) findViewById(R.id.ll_family_games);
        gameList = (RecyclerView) findViewById(R.id.rv_family_game_list);
        allMemberText = (TextView) findViewById(R.id.tv_all_member);
        memberLayout = (LinearLayout) findViewById(R.id.ll_family_member);
        memberTitleText = (TextView) findViewById(R.id.tv_family_member_title);
        memberList = (RecyclerView) findViewById(R.id.rv_family_member_list);
        groupTitleText = (TextView) findViewById(R.id.tv_family_group_title);
        createGroupText = (TextView) findViewById(R.id.tv_create_group);
        groupList = (RecyclerView) findViewById(R.id.rv_family_group_list);
        noGroupLayout = (LinearLayout) findViewById(R.id.ll_no_group);
        joinButton1 = (DrawableCenterTextView) findViewById(R.id.rl_join_family);

        // The game list and member list are both horizontal and get the same SpaceItemDecoration
        // built from 20dp converted to pixels for the current screen density.
        gameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameList.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(this, 20), 0, false));
        gamesAdapter = new FamilyGamesAdapter(this, null);
        // A tap on a game goes through onGameItemClick, which checks membership before opening the
        // game link.
        gamesAdapter.setOnItemClickListener((adapter, view, position) -> onGameItemClick(adapter, view, position));
        gameList.setAdapter(gamesAdapter);

        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberList.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dip2px(this, 20), 0, false));
        memberAdapter = new FamilyMemberAdapter(this, null);
        memberAdapter.setOnItemClickListener((adapter, view, position) -> onMemberItemClick(adapter, view, position));
        memberList.setAdapter(memberAdapter);

        // The group list is vertical and uses FullyLinearLayoutManager. Its decoration is built
        // from color_F1F1F1 and a value of 1, unlike the 20dp spacing of the horizontal lists.
        groupList.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupList.addItemDecoration(new SpaceItemDecoration(getResources()
                .getColor(R.color.color_F1F1F1), 0, 1, false));
        groupAdapter = new FamilyGroupAdapter(this, null);
        // The join button on a group row goes through onGroupClick and its membership and
        // verification checks. A tap on the row itself opens that group's team chat by tid
        // directly, with no checks.
        groupAdapter.setClickListener(new FamilyGroupAdapter.FamilyGroupClickListener()
        {
            @Override
            public void onJoinClick(FamilyGroupInfo familyGroupInfo)
            {
                onGroupClick(familyGroupInfo);
            }

            @Override
            public void onItemClick(final FamilyGroupInfo familyGroupInfo)
            {
                NimTeamMessageActivity.start(FamilyHomeActivity.this, familyGroupInfo.getTid());
            }
        });
        groupList.setAdapter(groupAdapter);
    }

    /**
     * A game is opened only when enterStatus is exactly 1. Any other value, including 0 for
     * visitors, gets a toast saying the user is not in this family and can't play its games. The
     * item is read from the adapter's current data at the tapped position.
     */
    private void onGameItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
    {
        if (getMvpPresenter().getFamily().getEnterStatus() == 1)
        {
            FamilyGameInfo familyGameInfo = (FamilyGameInfo) baseQuickAdapter.getData().get(position);
            CommonWebViewActivity.start(this, familyGameInfo.getLink());
        }
        else
        {
            toast("没在此家族,不能玩该家族的游戏哦~");
        }
    }

    /**
     * Opens the profile of the tapped member, taken by position from the adapter's current data.
     */
    private void onMemberItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
    {
        FamilyMemberInfo memberInfo = (FamilyMemberInfo) baseQuickAdapter.getData().get(position);
        UserInfoActivity.Navigator.start(this, memberInfo.getUid());
    }

    /**
     * Hiding the button also removes its listener, so onClick can only reach the manage branch
     * while the button is visible. That only happens for position 10 in showFamilyInfo.
     */
    private void setManageVisible(boolean visible)
    {
        if (visible)
        {
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setOnClickListener(this);
        }
        else
        {
            manageButton.setVisibility(View.GONE);
            manageButton.setOnClickListener(null);
        }
    }

    /**
     * Renders one loaded family and returns with the views unchanged when familyInfo is null. The
     * background, cover, name, id, member count and game section are always set. Then the layout
     * splits: the visitor branch shows the leader card and join button; the member branch shows
     * currency, members and owner-only controls. The group section is set last for both layouts.
     * Because every visibility is set on each call, rendering again after a join or exit switches
     * the layout cleanly.
     */
    private void showFamilyInfo(FamilyInfo familyInfo)
    {
        if (familyInfo == null)
        {
            return;
        }
        // An empty or null background URL falls back to the bundled bg_family_home image, so a
        // background from an earlier render never stays on screen.
        if (!TextUtils.isEmpty(familyInfo.getBackground()))
        {
            GlideApp.with(this)
                    .load(familyInfo.getBackground())
                    .dontAnimate()
                    .into(familyBackground);
        }
        else
        {
            GlideApp.with(this)
                    .load(R.mipmap.bg_family_home)
                    .dontAnimate()
                    .into(familyBackground);
        }
        GlideApp.with(this)
                .load(familyInfo.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .into(coverImage);
        nameText.setText(familyInfo.getFamilyName());
        idText.setText(familyInfo.getFamilyId());
        memberCountText.setText(String.valueOf(familyInfo.getMemberCount()));
        // The games section appears only when the list is non-empty and isOpenGame is true. If
        // either check fails, the whole section is hidden.
        if (!ListUtils.isEmpty(familyInfo.getGames()) && familyInfo.isOpenGame())
        {
            gamesLayout.setVisibility(View.VISIBLE);
            gamesAdapter.setNewData(familyInfo.getGames());
        }
        else
        {
            gamesLayout.setVisibility(View.GONE);
        }
        // enterStatus 0 is the visitor layout: no manage button, currency, member list or
        // create-group entry. Only the leader card and the join button are shown, and the title
        // carries the family name with the share action alone.
        if (familyInfo.getEnterStatus() == 0)
        {
            setManageVisible(false);
            currencyLayout.setVisibility(View.GONE);
            patriarchLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            joinButton1.setVisibility(View.VISIBLE);
            joinButton1.setOnClickListener(this);
            setTitleBar(familyInfo.getFamilyName(), false);
            createGroupText.setVisibility(View.GONE);
            // getLeader() is used without a null check, so this branch requires the leader to be
            // present. It is captured in the lambda so a tap on the card opens that leader's
            // profile.
            FamilyMemberInfo memberInfo = familyInfo.getLeader();
            GlideApp.with(this)
                    .load(memberInfo.getIcon())
                    .placeholder(R.drawable.default_cover)
                    .into(patriarchAvatar);
            patriarchNameText.setText(memberInfo.getName());
            patriarchLayout.setOnClickListener((view) ->
            {
                onPatriarchClick(memberInfo, view);
            });
        }
        else
        {
            // The currency row is made visible here first, but the isOpenMoney check further down
            // may hide it again. The later setting is the one that holds.
            currencyLayout.setVisibility(View.VISIBLE);
            currencyLayout.setOnClickListener(this);
            patriarchLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            allMemberText.setOnClickListener(this);
            joinButton1.setVisibility(View.GONE);
            // Members see the fixed family_mine title. Passing true adds the more-menu action with
            // exit, disband and invite next to share.
            setTitleBar(getString(R.string.family_mine), true);
            // Only a position value of exactly 10 unlocks the manage button and the create-group
            // entry, and triggers the first-in-family tip. Every other value clears both controls
            // and their listeners.
            if (familyInfo.getPosition() == 10)
            {
                setManageVisible(true);
                createGroupText.setVisibility(View.VISIBLE);
                createGroupText.setOnClickListener(this);

                showFirstInFamilyTip();
            }
            else
            {
                setManageVisible(false);
                createGroupText.setVisibility(View.GONE);
                createGroupText.setOnClickListener(null);
            }
            if (familyInfo.isOpenMoney())
            {
                currencyLayout.setVisibility(View.VISIBLE);
                // The text fills family_currency_count with the family money, rounded down by
                // MoneyUtils.formatAmountRoundDown, followed by the family's own money name.
                currencyText.setText(String.format(getResources()
                        .getString(R.string.family_currency_count), MoneyUtils.formatAmountRoundDown(familyInfo.getFamilyMoney()), familyInfo.getMoneyName()));
            }
            else
            {
                currencyLayout.setVisibility(View.GONE);
            }
            // The member title shows the total getMemberCount(), which can differ from the number
            // of items in getMembers() given to the adapter.
            memberTitleText.setText(String.format(getResources()
                    .getString(R.string.family_member_title), String.valueOf(familyInfo.getMemberCount())));
            memberAdapter.setNewData(familyInfo.getMembers());
        }

        // getGroups().size() is read before the emptiness check, so this line needs a non-null
        // group list. An empty list gives a count of 0 and the no-group layout below.
        groupTitleText.setText(String.format(getResources()
                .getString(R.string.family_group_title), String.valueOf(familyInfo.getGroups().size())));
        if (!ListUtils.isEmpty(familyInfo.getGroups()))
        {
            noGroupLayout.setVisibility(View.GONE);
            groupList.setVisibility(View.VISIBLE);
            groupAdapter.setNewData(familyInfo.getGroups());
        }
        else
        {
            noGroupLayout.setVisibility(View.VISIBLE);
            groupList.setVisibility(View.GONE);
        }
    }

    private void onPatriarchClick(FamilyMemberInfo memberInfo, View view)
    {
        UserInfoActivity.Navigator.start(this, memberInfo.getUid());
    }

    /**
     * removeAllActions runs first because setTitleBar is called on every load, and loads happen on
     * each onResume. Without it, the share and more icons would pile up on every return to the
     * screen.
     */
    private void setTitleBar(final String title, boolean hasTimeNotify)
    {
        mTitleBar.setTitle(title);

        mTitleBar.removeAllActions();
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_share)
        {
            @Override
            public void performAction(View view)
            {
                // Each tap builds a new dialog with this activity as its listener. The field is
                // replaced so later callbacks dismiss the dialog currently shown.
                FamilyHomeActivity.this.shareDialog = new ShareDialog(FamilyHomeActivity.this);
                FamilyHomeActivity.this.shareDialog.setShareDialogListener(FamilyHomeActivity.this);
                FamilyHomeActivity.this.shareDialog.show();
            }
        });
        if (hasTimeNotify)
        {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_more)
            {
                @Override
                public void performAction(View view)
                {
                    showMoreMenu(view);
                }
            });
        }
    }

    private void showMoreMenu(View view)
    {
        // The menu gets the presenter's current family and the tapped icon as its anchor view. Its
        // listener turns the exit, disband and invite choices into requests.
        FamilyMoreMenu menu = new FamilyMoreMenu(FamilyHomeActivity.this, getMvpPresenter().getFamily(), view);
        menu.setListener(new FamilyMoreMenu.Listener()
        {
            @Override
            public void onExitFamily(DialogInterface di, FamilyInfo familyInfo)
            {
                di.dismiss();

                // The menu closes first. The exit request runs only when the user confirms the
                // warning that family coins become unusable until they rejoin.
                getDialogManager().showOkCancelDialog(String.join("", new String[]{"退出家族后您的", "家族币将无法使用", "重新加入即可还原,你真的要退出吗?"}), () ->
                {
                    exitFamily();
                });
            }

            private void exitFamily()
            {
                // On success the activity toasts and closes, since the user is no longer a member
                // of the family shown. On error it shows the throwable's message and stays open.
                getMvpPresenter().exitFamily().subscribe(new SingleObserver<String>()
                {
                    @Override
                    public void onSuccess(String s)
                    {
                        showExitSuccess(s);
                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        FamilyHomeActivity.this.mCompositeDisposable.add(d);
                    }

                    public void showExitSuccess(String result)
                    {
                        toast("退出家族成功.");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        ToastUtils.showToast(e.getMessage());
                    }
                });
            }

            @Override
            public void onDisbandFamily(DialogInterface di, FamilyInfo familyInfo)
            {
                di.dismiss();
                // The disband flow continues inside FamilyDisbandDialog. This listener only closes
                // the menu and opens that dialog.
                new FamilyDisbandDialog(FamilyHomeActivity.this).show();
            }

            @Override
            public void onInviteMember(DialogInterface di, FamilyInfo familyInfo)
            {
                // The friend picker is given inviteMember as its callback, which receives the
                // chosen uid. The menu is dismissed right after the picker is started.
                FamilySelectFriendActivity.start(FamilyHomeActivity.this, this::inviteMember);
                di.dismiss();
            }

            private void inviteMember(Activity activity, long uid)
            {
                // Each picked uid sends its own invite request, with a toast on success or
                // failure.
                getMvpPresenter().inviteUser(uid).subscribe(new SingleObserver<String>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        showInviteSuccess(s);
                    }

                    public void showInviteSuccess(String result)
                    {
                        toast("邀请成功.");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        toast(e.getMessage());
                    }
                });
            }
        });
        menu.show();
    }

    /**
     * Reloads on every resume, so the screen is refreshed after returning from any screen it
     * opened. showLoading covers the views until onLoadData or the error path hides the status.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (familyId == null)
        {
            showNoData();
        }
        else
        {
            showLoading();
            loadFamilyInfo(familyId);
        }
    }

    /**
     * Handles a result with request code 101 and RESULT_OK. It reads the target uid and session
     * type (session type defaults to 1 when absent) and sends an IM message sharing the
     * presenter's current family. data is used without a null check, so a RESULT_OK result must
     * carry an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101
                && resultCode == Activity.RESULT_OK)
        {
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            String name = data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);

            IMNetEaseManager.get().sendSharingFamilyMessage(sessionType, uid, getMvpPresenter().getFamily());
        }
    }

    /**
     * hideStatus removes the loading overlay before the views are filled, so the loaded content is
     * not left covered.
     */
    @Override
    public void onLoadData(FamilyInfo familyInfo)
    {
        hideStatus();
        showFamilyInfo(familyInfo);
    }

    /**
     * Returns early when the activity is no longer valid or the layout has no status_layout
     * container with a positive id. Otherwise it puts FamilyEmptyFragment in that container under
     * "STATUS_TAG". commitAllowingStateLoss lets this run even after the instance state is saved,
     * where a plain commit would throw.
     */
    @Override
    public void showNoData(int imageResource, CharSequence tip)
    {
        if (!checkActivityValid())
        {
            return;
        }
        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout == null || statusLayout.getId() <= 0)
        {
            AppLogger.i(this, "jdoe, had not set layout id ");
            return;
        }


        // The fragment is given the negative title-bar height as its offset. Its plaza button
        // opens FamilyPlazaActivity so a user with no family id can browse families.
        final FamilyEmptyFragment nof = FamilyEmptyFragment.newInstance(-mTitleBar.getmHeight());
        nof.setPlazaClickListener(this::openFamilyPlaza);

        getSupportFragmentManager().beginTransaction()
                .replace(statusLayout.getId(), nof, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    private void openFamilyPlaza(View view)
    {
        FamilyPlazaActivity.start(this);
    }

    /**
     * A failed load has nothing to render, so the error is toasted and the screen closes.
     */
    public void showErrorView(String error)
    {
        toast(error);
        finish();
    }

    /**
     * Reloads without calling showLoading, so the current content stays visible until the new data
     * replaces it.
     */
    @Override
    public void reloadMyFamilyInfo(String familyId)
    {
        loadFamilyInfo(familyId);
    }

    @Override
    public void close()
    {
        finish();
    }

    // 从服务端加载数据
    private void loadFamilyInfo(final String familyId)
    {
        // Requests the family for familyId. On success the title bar is made visible and the data
        // goes through onLoadData. On error the loading status is removed and showErrorView closes
        // the screen. The Disposable is tracked in mCompositeDisposable.
        getMvpPresenter().loadFamilyHome(familyId)
                .subscribe(new SingleObserver<FamilyInfo>()
                {
                    @Override
                    public void onSuccess(FamilyInfo familyInfo)
                    {
                        showLoadedFamily(familyInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        FamilyHomeActivity.this.mCompositeDisposable.add(d);
                    }

                    public void showLoadedFamily(FamilyInfo familyInfo)
                    {
                        FamilyHomeActivity.this.mTitleBar.setVisibility(View.VISIBLE);
                        FamilyHomeActivity.this.onLoadData(familyInfo);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        hideStatus();
                        showErrorView(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View view)
    {
        // Each branch compares the id against a view's own id. The listeners are attached only by
        // the matching branch of showFamilyInfo, so each action is reachable only in the layout
        // that shows its view.
        int id = view.getId();
        // 家族管理
        if (id == manageButton.getId())
        {
            FamilyManageActivity.start(this);
        }
        else if (id == currencyLayout.getId())
        {
            // 家族币
            FamilyCurrencyActivity.start(this);
        }
        else if (id == allMemberText.getId())
        {
            // 全部家族成员
            FamilyMemberListActivity.start(this, 1);
        }
        else if (id == createGroupText.getId())
        {
            // 创建群
            CreateTeamMessageActivity.start(this);
        }
        else if (id == joinButton1.getId())
        {
            // A JOIN_FAMILY_CLICK statistics event is logged before the join attempt, so it counts
            // taps even when the join is then refused.
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.JOIN_FAMILY_CLICK,
                    "加入家族",
                    null);
            // 加入家族
            joinFamily(getMvpPresenter().getFamily());
        }
    }

    /**
     * Refused with a toast when FamilyModel already reports a family for the user, since one has
     * to leave the current family first. verifyType 1 opens a dialog that asks for a reason. Any
     * other value applies at once with a null reason and toasts success or the error message.
     */
    private void joinFamily(FamilyInfo familyInfo)
    {
        if (FamilyModel.Instance().getMyFamily() != null)
        {
            toast("需要退出当前家族才可以加入!");
            return;
        }
        if (familyInfo.getVerifyType() == 1)
        {
            showJoinFamilyDialog(getMvpPresenter().getFamily());
        }
        else
        {
            getMvpPresenter().applyJoinFamily(null).subscribe(new SingleObserver<String>()
            {
                @Override
                public void onSuccess(String s)
                {
                    showJoinSuccess(s);
                }

                @Override
                public void onSubscribe(Disposable d)
                {
                    FamilyHomeActivity.this.mCompositeDisposable.add(d);
                }

                public void showJoinSuccess(String result)
                {
                    toast("加入成功.");
                }

                @Override
                public void onError(Throwable e)
                {
                    toast(e.getMessage());
                }
            });
        }
    }

    private void showJoinFamilyDialog(final FamilyInfo familyInfo)
    {
        final JoinRequestDialog dialog = new JoinRequestDialog(this);
        // The family name is wrapped in double quotes before formatting so the bold span can find
        // it. For a formatted text like: join "Stars" now, indexOf gives 5 and lastIndexOf gives
        // 11, so the span covers [5, 12), the quoted name including both quotes.
        String joinTipSrc = String.format(getResources().getString(R.string.family_join_tip), "\"" + familyInfo.getFamilyName() + "\"");
        SpannableString joinTip = new SpannableString(joinTipSrc);
        joinTip.setSpan(new StyleSpan(Typeface.BOLD), joinTipSrc.indexOf("\""), joinTipSrc.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTip(joinTip);
        dialog.setHint(getResources().getString(R.string.family_join_hint));
        dialog.setListener(new JoinRequestDialog.Listener()
        {
            @Override
            public void onCancel(DialogInterface di)
            {
                di.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface di, String reason)
            {
                di.dismiss();

                // The typed reason goes to applyJoinFamily. The dialog is dismissed before the
                // request starts, so a failure shows only a toast and the reason is not kept.
                getMvpPresenter().applyJoinFamily(reason).subscribe(new SingleObserver<String>()
                {
                    @Override
                    public void onSuccess(String s)
                    {
                        showApplySuccess(s);
                    }

                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        FamilyHomeActivity.this.mCompositeDisposable.add(d);
                    }

                    public void showApplySuccess(String result)
                    {
                        toast("申请成功.");
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        toast(e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Only enterStatus 1 and 0 are handled; any other value does nothing. Members (1) join
     * directly, unless the group needs verification, in which case they go through a reason
     * dialog. Visitors (0) are first refused if they already belong to a family. They get a reason
     * dialog when either the family (verifyType 1) or the group needs verification, and join
     * directly otherwise.
     */
    private void onGroupClick(FamilyGroupInfo groupInfo)
    {
        if (getMvpPresenter().getFamily().getEnterStatus() == 1)
        {
            // 如果已经是家族成员就提交申请加入到群，否则要先加入家族
            if (groupInfo.isVerify())
            {
                showGroupJoinRequestDialog(groupInfo);
            }
            else
            {
                // The member path without verification sends an empty string as the reason.
                getMvpPresenter().joinFamilyGroup(String.valueOf(groupInfo.getId()), "")
                        .subscribe(new SingleObserver<String>()
                        {
                            @Override
                            public void onSuccess(String s)
                            {
                                showGroupJoinSuccess(s);
                            }

                            @Override
                            public void onSubscribe(Disposable d)
                            {
                                FamilyHomeActivity.this.mCompositeDisposable.add(d);
                            }

                            public void showGroupJoinSuccess(String result)
                            {
                                toast("加入群成功.");
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                toast(e.getMessage());
                            }
                        });
            }
        }
        else if (getMvpPresenter().getFamily().getEnterStatus() == 0)
        {
            if (FamilyModel.Instance().getMyFamily() != null)
            {
                toast("需要退出当前家族才可以加入!");
                return;
            }
            // 需要先加入家族
            if (getMvpPresenter().getFamily().getVerifyType() == 1
                    || groupInfo.isVerify())
            {
                showFamilyGroupJoinDialog(groupInfo);
            }
            else
            {
                // The visitor path without verification sends null as the reason, not an empty
                // string.
                getMvpPresenter().joinFamilyGroup(String.valueOf(groupInfo.getId()), null)
                        .subscribe(new SingleObserver<String>()
                        {
                            @Override
                            public void onSuccess(String s)
                            {
                                showGroupJoinSuccess(s);
                            }

                            @Override
                            public void onSubscribe(Disposable d)
                            {
                                FamilyHomeActivity.this.mCompositeDisposable.add(d);
                            }

                            public void showGroupJoinSuccess(String result)
                            {
                                toast("加入群成功.");
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                toast(e.getMessage());
                            }
                        });
            }
        }
    }

    // 是家族成员的情况,申请加入群
    private void showGroupJoinRequestDialog(final FamilyGroupInfo groupInfo)
    {
        // Same quoted, bold tip as the family join dialog, but it names the group and uses
        // family_group_join_hint. The typed reason is sent with the group id to joinFamilyGroup.
        final JoinRequestDialog dialog = new JoinRequestDialog(this);
        String joinTipSrc = String.format(getResources().getString(R.string.family_join_tip), "\"" + groupInfo.getName() + "\"");
        SpannableString joinTip = new SpannableString(joinTipSrc);
        joinTip.setSpan(new StyleSpan(Typeface.BOLD), joinTipSrc.indexOf("\""), joinTipSrc.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTip(joinTip);
        dialog.setHint(getResources().getString(R.string.family_group_join_hint));
        dialog.setListener(new JoinRequestDialog.Listener()
        {
            @Override
            public void onCancel(DialogInterface di)
            {
                di.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface di, String reason)
            {
                di.dismiss();

                getMvpPresenter().joinFamilyGroup(String.valueOf(groupInfo.getId()), reason)
                        .subscribe(new SingleObserver<String>()
                        {
                            @Override
                            public void onSuccess(String s)
                            {
                                showRequestSuccess(s);
                            }

                            @Override
                            public void onSubscribe(Disposable d)
                            {
                                FamilyHomeActivity.this.mCompositeDisposable.add(d);
                            }

                            public void showRequestSuccess(String result)
                            {
                                toast("加入群申请成功。");
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                toast(e.getMessage());
                            }
                        });
            }
        });
        dialog.show();
    }

    // 另一种情况是之前未加入家族，要先看家族是否需要验证
    private void showFamilyGroupJoinDialog(final FamilyGroupInfo groupInfo)
    {
        final JoinRequestDialog dialog = new JoinRequestDialog(this);
        // This tip names the family, read from the presenter, not the group. The reason entered
        // still goes to joinFamilyGroup with the group id.
        String joinTipSrc = String.format(getResources().getString(R.string.family_group_join_tip_1), "\"" + getMvpPresenter().getFamily().getFamilyName() + "\"");
        SpannableString joinTip = new SpannableString(joinTipSrc);
        joinTip.setSpan(new StyleSpan(Typeface.BOLD), joinTipSrc.indexOf("\""), joinTipSrc.lastIndexOf("\"") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTip(joinTip);
        dialog.setHint(getResources().getString(R.string.family_group_join_hint));
        dialog.setListener(new JoinRequestDialog.Listener()
        {
            @Override
            public void onCancel(DialogInterface di)
            {
                di.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface di, String reason)
            {
                di.dismiss();

                getMvpPresenter().joinFamilyGroup(String.valueOf(groupInfo.getId()), reason)
                        .subscribe(new SingleObserver<String>()
                        {
                            @Override
                            public void onSuccess(String s)
                            {
                                showRequestSuccess(s);
                            }

                            @Override
                            public void onSubscribe(Disposable d)
                            {
                                FamilyHomeActivity.this.mCompositeDisposable.add(d);
                            }

                            public void showRequestSuccess(String result)
                            {
                                toast("加入群申请成功");
                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                toast(e.getMessage());
                            }
                        });
            }
        });
        dialog.show();
    }

    /**
     * Closes the share dialog if it is showing, then opens the friend picker set up for sharing
     * the family. The chosen friend arrives later in onActivityResult.
     */
    @Override
    public void onInAppSharingItemClick()
    {
        if (shareDialog != null && shareDialog.isShowing())
        {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startForSharingFamily(this);
    }

    /**
     * Does nothing until a family has loaded. The share request sends the family id, icon and name
     * for the chosen platform. bindUntilEvent(DESTROY) ends the chain when the activity is
     * destroyed, and the returned text is toasted as is.
     */
    @Override
    public void onSharePlatformClick(Platform plat)
    {
        FamilyInfo family = getMvpPresenter().getFamily();
        if (family == null)
        {
            return;
        }
        ShareModel.get().shareFamily(plat,
                family.getFamilyId(),
                family.getFamilyIcon(),
                family.getFamilyName())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {

                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        showShareResult(s);
                    }

                    public void showShareResult(String result)
                    {
                        toast(result);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        toast(e.getMessage());
                    }
                });
    }

    // first In family
    private final String firstInFamilyKey = "share_pref_is_first_in_family";

    /**
     * Called on every render for position 10. The dialog is shown only when the gate allows it,
     * and the flag is then stored as false so the gate can keep it from showing again.
     */
    private void showFirstInFamilyTip()
    {
        if (!shouldShowFirstInFamilyTip())
        {
            return;
        }
        new FirstInFamilyDialog(this).show();
        saveFirstInFamilyFlag(false);
    }

    private void saveFirstInFamilyFlag(boolean isFirst)
    {
        // Stores the flag under firstInFamilyKey through SharedPreferenceUtils as a boxed Boolean.
        SharedPreferenceUtils.put(firstInFamilyKey, new Boolean(isFirst));
    }

    private boolean shouldShowFirstInFamilyTip()
    {
        return false;
    }
}
