/*
 * Runs a keyword search screen whose results sit in one or two SearchResultFragment pages under a
 * tab indicator, and which can also act as a user picker for sharing. Text changes in searchEdit
 * switch the cancel/search label and the panels; a keyboard submit, the search label or a history
 * chip all go through doSearch, which records the keyword and forwards it to the fragment at
 * currentTabIndex. Switching tabs re-sends the current text to the newly shown page unless it
 * equals lastKeyword. With the show_history extra set, recent keywords are loaded from and saved
 * to per-user preferences as one comma-joined string. showSureDialog, which other code calls with
 * a picked user, confirms according to searchType and then returns that user to the caller or
 * sends a shared dynamic message.
 */
package com.dratavan.erban.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomPagerAdapter;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.ui.search.result.SearchResultFragment;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.BoldColorTransitionPagerTitleView;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ItemDividerDecoration;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.dynamic.DynamicModel;
import com.dratavan.xchat_android_core.community.im.DynamicImMsg;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.dratavan.xchat_android_library.utils.KeyboardUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code (200) used by both start helpers, so a caller matches it in onActivityResult to
     * read the picked target.
     */
    public static final int CODE_REQUEST_TO_SEARCH = 0x00C8;

    private TextView cancelView;
    private ImageView backIcon;
    private ImageView clearTextIcon;
    protected EditText searchEdit;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private SearchHistoryAdapter historyAdapter;
    private RecyclerView rvSearchHistory;
    private ImageView flClearSearchHistory;

    /**
     * Index into fragments of the page on screen; both tab clicks and page selection update it,
     * and doSearch reads it, so it must stay below fragments.size().
     */
    private int currentTabIndex;
    /**
     * Read from the key_type extra: 0 adds the extra first tab in initTabs, while 4 and 6 pick the
     * confirmation flow in showSureDialog.
     */
    protected int searchType = 0;

    private LinearLayout indicatorContainer;
    private View view_line;
    private ConstraintLayout clSearchHistoryContainer;
    /**
     * -1 when the extra is absent; only 101 adds the family invite slogan to the sharing dialog.
     */
    private int secondOperator = -1;
    private boolean showHistory = false;

    /**
     * Newest keyword first; addToHistory caps it at 10 entries, though a list loaded from
     * preferences is added as stored.
     */
    private List<String> historyList = new ArrayList<>(10);
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Text last sent to a page because of a tab switch; doSearch does not update it, so after a
     * fresh search the next switch still re-sends the text.
     */
    private String lastKeyword = "";

    /**
     * Opens the screen as a user picker (type 4); the chosen uid and nick come back as
     * EXTRA_TARGET_UID and EXTRA_TARGET_NAME with RESULT_OK.
     */
    public static void startForSharing(Activity activity, int operator) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", operator);
        activity.startActivityForResult(intent, CODE_REQUEST_TO_SEARCH);
    }

    /**
     * Opens the screen to share a dynamic (type 6); msg is carried as a Serializable extra and
     * read back in showSureDialog.
     */
    public static void startForShareDynamic(Activity activity, DynamicImMsg msg) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("key_type", 6);
        intent.putExtra("extra_dynamic_data", msg);
        activity.startActivityForResult(intent, CODE_REQUEST_TO_SEARCH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initViews must run first: it reads searchType, which decides the tabs, and assigns
        // magicIndicator, viewPager and searchEdit, which initTabs uses.
        initViews();
        initTabs();
    }

    private void initViews() {
        showHistory = getIntent().getBooleanExtra("show_history", false);
        searchType = getIntent().getIntExtra("key_type", 0);
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", -1);
        clSearchHistoryContainer = findViewById(R.id.cl_search_history_container);
        rvSearchHistory = findViewById(R.id.rv_search_history);
        flClearSearchHistory = findViewById(R.id.fl_clear_search_history);
        flClearSearchHistory.setOnClickListener(this);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        indicatorContainer = (LinearLayout) findViewById(R.id.ll_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        view_line = findViewById(R.id.view_line);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Both the IME search action and a hardware Enter key submit; returning true consumes the
        // event so the editor takes no further default action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        cancelView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        clearTextIcon = (ImageView) findViewById(R.id.iv_clear_text);
        clearTextIcon.setOnClickListener(this);
        // Starts hidden because the field is empty; the text watcher shows it once text appears.
        clearTextIcon.setVisibility(View.GONE);
        // historyAdapter is only created here, so every later use of it sits behind a showHistory
        // check or a view that this setup makes visible.
        if(showHistory){
            initHistory();
        }
    }


    /**
     * Moves a repeated keyword to the front rather than duplicating it. Example: [a, b, c] with
     * "b" becomes [b, a, c]; an 11th new keyword pushes the list to 11 and remove(10) drops the
     * oldest.
     */
    private void addToHistory(String keyword){
        if(showHistory){
            for(String key : historyList){
                if(key.equals(keyword)){
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is never advanced after the change.
                    historyList.remove(keyword);
                    break;
                }
            }
            historyList.add(0,keyword);
            while(historyList.size()>10){
                historyList.remove(10);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void initHistory() {
        historyAdapter = new SearchHistoryAdapter(historyList);
        // Flexbox lets the keyword chips wrap across lines instead of a fixed grid.
        rvSearchHistory.setLayoutManager(new FlexboxLayoutManager(this));
        rvSearchHistory.addItemDecoration(new ItemDividerDecoration(DensityUtils.dp2px(this, 10), false, true));
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is counted for statistics before the bounds check, so even an
                // out-of-range position is still reported.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SEARCH_RECENT_SEARCH, "最近搜索记录");
                List<String> list = adapter.getData();
                if (position >= 0 && position < list.size()) {
                    String keyword = list.get(position);
                    // Setting the text also fires the text watcher, turning the label to search,
                    // before doSearch reads the same text back.
                    searchEdit.setText(keyword);
                    doSearch();
                }
            }
        });
        rvSearchHistory.setAdapter(historyAdapter);
        // The key includes the current uid, so each account keeps its own history, matching the
        // key onDestroy writes and clearHistory empties.
        String history = (String) SharedPreferenceUtils.get("search_history_" + AuthModel.get().getCurrentUid(), "");
        if (TextUtils.isEmpty(history)) {
            clSearchHistoryContainer.setVisibility(View.GONE);
        } else {
            clSearchHistoryContainer.setVisibility(View.VISIBLE);
            // Reverses the join in onDestroy: "b,a" becomes [b, a], keeping newest-first order.
            String[] values = history.split(",");
            if (historyList != null) {
                for (String keyword : values) {
                    historyList.add(keyword);
                }
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                // The label is set by the text watcher, so this button cancels when the field is
                // empty and submits once it holds text.
                if (cancelView.getText().toString().equals(getString(R.string.cancel))) {
                    finish();
                } else {
                    doSearch();
                }
                break;
            case R.id.iv_clear_text:
                // Clearing the text already triggers the watcher's empty branch; the explicit call
                // below repeats the same panel update.
                searchEdit.setText("");
                updateHistoryVisibility();
                break;
            case R.id.fl_clear_search_history:
                // The history is only cleared when the user confirms; cancelling leaves list and
                // preferences unchanged.
                getDialogManager().showOkCancelTexts("确定清空搜索记录吗？", "清空", "手滑了", new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        clearHistory();
                    }
                });
                break;
        }
    }

    /**
     * 搜索
     */
    private void doSearch() {
        // Trimming means input of only spaces counts as empty and falls back to the history panel.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showTip("请输入搜索内容!");
            updateHistoryVisibility();
            return;
        }
        clSearchHistoryContainer.setVisibility(View.GONE);
        indicatorContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        // Recorded before the fragment search, so the keyword stays in history even if the search
        // itself fails.
        addToHistory(keyword);
        KeyboardUtils.hideSoftInput(this, cancelView);
        if (fragments != null && fragments.size() > 0) {
            // Every entry added in initTabs is a SearchResultFragment, which keeps this cast
            // valid.
            SearchResultFragment fragment = (SearchResultFragment) fragments.get(currentTabIndex);
            fragment.search(keyword);
        }
    }

    private void clearHistory(){
        clSearchHistoryContainer.setVisibility(View.GONE);
        historyList.clear();
        historyAdapter.notifyDataSetChanged();
        // Writing an empty string makes initHistory treat the history as absent on the next open.
        SharedPreferenceUtils.put("search_history_" + AuthModel.get().getCurrentUid(), "");
    }

    /**
     * Does nothing for search types other than 4 and 6.
     */
    public void showSureDialog(String uid, String avatar, String nick) {
        switch (searchType) {
            case 4:
                String slogan = "";
                if (101 == secondOperator) {
                    slogan = getResources().getString(R.string.family_invite_friends_slogan);
                }
                getDialogManager().showInAppSharingDialog(avatar, nick, slogan, new DialogManager.DialogCallback() {

                    @Override
                    public void onOk() {
                        Intent intent = new Intent();
                        // The picked user goes back to the caller only when OK is pressed; cancel
                        // keeps the screen open.
                        intent.putExtra("EXTRA_TARGET_UID", uid);
                        intent.putExtra("EXTRA_TARGET_NAME", nick);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case 6:
                DynamicImMsg msg = (DynamicImMsg) getIntent().getSerializableExtra("extra_dynamic_data");
                // Without the dynamic extra no dialog is shown, so nothing is shared.
                if (msg == null) return;
                getDialogManager().showDefaultOkCancel("确认分享给" + nick + "？", () -> shareDynamic(msg, uid));
                break;
        }
    }

    /**
     * The message is sent asynchronously; setResult and finish below run right after subscribing,
     * without waiting for the outcome, and the observer then toasts the error or success.
     */
    private void shareDynamic(DynamicImMsg msg, String targetUid) {
        IMMessage shareMsg = WorldDynamicAttachment.createShareMsg(msg, targetUid);
        IMNetEaseManager.get().sendMessage(shareMsg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DontWarnObserver<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean, String errorMsg) {
                        super.accept(aBoolean, errorMsg);
                        // A non-null errorMsg marks failure; only on success is the share
                        // reported, with that report's result left unobserved.
                        if (errorMsg != null) {
                            ToastUtils.showToast(errorMsg);
                        } else {
                            ToastUtils.showToast("分享成功");
                            DynamicModel.get().reportShare(msg.getPublishUid(), msg.getWorldId(), msg.getDynamicId()).subscribe();
                        }
                    }
                });
        setResult(Activity.RESULT_OK);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves only a non-empty list, comma-joined with the trailing comma removed: ["b","a"]
        // becomes "b,a". Keywords that contain a comma are not saved.
        if(showHistory && historyList.size() > 0){
            StringBuilder builder = new StringBuilder();
            for (String keyword : historyList){
                if (keyword.contains(",")) {
                    continue;
                }
                builder.append(keyword).append(",");
            }
            if(builder.length() > 0){
                builder.deleteCharAt(builder.length() - 1);
            }
            // If every keyword contained a comma, the builder stays empty and "" is stored, which
            // initHistory reads as no history.
            SharedPreferenceUtils.put("search_history_" + AuthModel.get().getCurrentUid(), builder.toString());
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field sets the label to cancel, hides the clear icon and brings the history
            // panel back in place of the results.
            String text = s.toString();
            if (TextUtils.isEmpty(text)) {
                clearTextIcon.setVisibility(View.GONE);
                cancelView.setText(getString(R.string.cancel));

                updateHistoryVisibility();
            } else {
                // Non-empty text turns the button into a submit action that onClick sends to
                // doSearch.
                cancelView.setText(getString(R.string.search));
                clearTextIcon.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Always hides the tabs, pager and divider line; the history panel appears only when history
     * is enabled and the list has at least one entry.
     */
    private void updateHistoryVisibility() {
        indicatorContainer.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        if(showHistory){
            clSearchHistoryContainer.setVisibility(historyList != null && historyList.size() > 0 ? View.VISIBLE : View.GONE);
        }else{
            clSearchHistoryContainer.setVisibility(View.GONE);
        }
    }

    private void initTabs() {
        final List<String> titles = new ArrayList<>();
        // Only type 0 gets the extra first page; other types get a single page, and titles and
        // fragments are filled in step so their indices line up.
        if (searchType == 0) {
            titles.add("房间");
            fragments.add(SearchResultFragment.newInstance(searchType, false));
        }
        titles.add("用户");
        fragments.add(SearchResultFragment.newInstance(searchType, true));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Pivot 1.0f aligns the selected title to the right edge when the navigator scrolls.
        commonNavigator.setScrollPivotX(1.0f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                BoldColorTransitionPagerTitleView colorTransitionPagerTitleView = new BoldColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_A3A3A3));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whichever of this handler and onPageSelected runs first updates
                        // lastKeyword, so the other sees equal text and skips, giving one search
                        // per switch.
                        viewPager.setCurrentItem(index);
                        currentTabIndex = index;
                        // Text typed but not submitted is also sent here, so switching tabs can
                        // start a search on the new page.
                        if (fragments != null && fragments.size() > 0 && searchEdit != null && !TextUtils.equals(lastKeyword, searchEdit.getText().toString())) {
                            lastKeyword = searchEdit.getText().toString();
                            SearchResultFragment resultFragment = (SearchResultFragment) fragments.get(currentTabIndex);
                            resultFragment.search(lastKeyword);
                        }
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtil.dip2px(context, 4));
                indicator.setLineWidth(DensityUtil.dip2px(context, 12));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.appColor));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                if (fragments != null && fragments.size() > 0 && searchEdit != null && !TextUtils.equals(lastKeyword, searchEdit.getText().toString())) {
                    lastKeyword = searchEdit.getText().toString();
                    SearchResultFragment resultFragment = (SearchResultFragment) fragments.get(currentTabIndex);
                    resultFragment.search(lastKeyword);
                }
            }
        });
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The drawable has no color set, so it only adds a 78dp transparent gap between the
        // titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DensityUtil.dip2px(SearchActivity.this, 78);
            }
        });
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // super runs first, so these two StatusBarUtil calls are layered on top of the base
        // status-bar setup.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
