/*
 * Bottom sheet that loads either the home game list or the list for the current room's uid. It
 * splits the list into pages of eight and shows each page as a four-column grid in a ViewPager
 * with a dot indicator. Tapping a game passes it to the OnGameClickListener, if one is set, and
 * closes the sheet. Loading starts from onCreate, while the listener is read only at tap time.
 */
package com.dratavan.erban.avroom.game;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.GiftPagerBinding;
import com.dratavan.erban.ui.widget.SimplePageChangeListener;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 游戏选择 </p>
 */
public class GameSelectDialog extends BottomSheetDialog {

    private Context context;
    private OnGameClickListener listener;
    private GiftPagerBinding binding;
    /**
     * Chooses the source in loadGameList: true reads the home list, false the list for the current
     * room's uid.
     */
    private boolean isHomeList;

    /**
     * Splits the list into pages of {@code step} items each.
     */
    private static List<List<GameInfo>> paginate(List<GameInfo> rawData, int step) {
        List<List<GameInfo>> pages = new ArrayList<>();
        // Empty input returns no pages, which showPages treats as nothing to show.
        if (ListUtils.isEmpty(rawData)) {
            return pages;
        }
        // A new page starts whenever i is a multiple of step, so with step 8 a list of 10 games
        // gives pages of 8 and 2; step must be above zero or the modulo throws.
        for (int i = 0; i < rawData.size(); i++) {
            GameInfo gameInfo = rawData.get(i);

            List<GameInfo> page = null;
            if (i % step == 0) {
                page = new ArrayList<>();
                pages.add(page);
            } else if (pages.size() > 0) {
                page = pages.get(pages.size() - 1);
            }
            // A null game is skipped but still uses up its index, so a page can hold fewer than
            // step items, and a page opened at a null index can stay empty.
            if (gameInfo != null && page != null) {
                page.add(gameInfo);
            }
        }
        return pages;
    }

    public GameSelectDialog(@NonNull Context context, boolean isHomeList) {
        super(context);
        this.context = context;
        this.isHomeList = isHomeList;
    }

    public void setListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_select);
        binding = DataBindingUtil.bind(findViewById(R.id.root));
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // Stretches the dialog window to match the parent in both directions.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        // Clears the background of the view that directly holds the grid container; the cast sits
        // in a try block so a parent of another type only prints a stack trace and setup
        // continues.
        try {
            ViewGroup view = (ViewGroup) binding.gridContainer.getParent();
            view.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request starts only after binding is set, since its callbacks write to the pager and
        // indicator.
        loadGameList();
    }

    private void loadGameList() {
        // Indicator styling is applied before the request, so it is ready when showPages sets the
        // page count.
        binding.indicator.setSelectRes(R.drawable.shape_appcolor_corner);
        binding.indicator.setNoSelectRes(R.drawable.shape_gray_5dp);
        binding.indicator.setDotSize(UIUtil.dip2px(this.context, 12.0));
        binding.indicator.setHeight(UIUtil.dip2px(this.context, 5.0));
        if (isHomeList) {
            GameModel.get().getHomeGameList()
                    .subscribe(data -> onHomeGamesLoaded(data));
        } else {
            GameModel.get().getGameList(AvRoomDataManager.get().getRoomUid())
                    .subscribe(data -> onRoomGamesLoaded(data));
        }
    }

    private void onHomeGamesLoaded(List<GameInfo> data) throws Exception {
        // Home and room results take the same path: eight games per page, which fills two rows of
        // the four-column grid.
        List<List<GameInfo>> pages = paginate(data, 8);
        showPages(pages);
    }

    private void onRoomGamesLoaded(List<GameInfo> data) throws Exception {
        List<List<GameInfo>> pages = paginate(data, 8);
        showPages(pages);
    }

    private void showPages(final List<List<GameInfo>> pages) {
        LogUtil.e(pages.toString());
        // An empty result returns before any adapter is set, leaving the pager blank.
        if (ListUtils.isEmpty(pages)) {
            return;
        }
        binding.indicator.setPageCount(pages.size());
        binding.indicator.setDifSelectedPage(0);
        // With a single page the indicator is hidden but keeps its space.
        binding.indicator.setVisibility(pages.size() <= 1 ? View.INVISIBLE : View.VISIBLE);
        // Caches one RecyclerView per position, so a page the pager destroys and recreates reuses
        // its view and adapter.
        final SparseArray<RecyclerView> pageViews = new SparseArray<>();
        binding.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView recyclerView;
                BaseAdapter adapter;
                if (pageViews.get(position) == null) {
                    recyclerView = new RecyclerView(context);
                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    adapter = new BaseAdapter<GameInfo>(R.layout.item_im_game_select, 5);
                    recyclerView.setAdapter(adapter);
                    pageViews.put(position, recyclerView);
                } else {
                    recyclerView = pageViews.get(position);
                    adapter = (BaseAdapter) recyclerView.getAdapter();
                }
                // A fresh copy goes to the adapter each time, so clearing adapter data in
                // destroyItem never empties the shared pages lists, and a recreated page is
                // refilled from them.
                adapter.setNewData(new ArrayList<>(pages.get(position)));
                BaseAdapter adapter1 = adapter;
                // The click listener is set again on each instantiation and reads the tapped item
                // from this page's adapter.
                adapter.setOnItemClickListener((adapter2, view, i) -> onGameItemClick(adapter1, adapter2, view, i));
                container.addView(recyclerView);
                return recyclerView;
            }

            private void onGameItemClick(BaseAdapter adapter, BaseQuickAdapter adapter1, View view, int i) {
                if (listener != null) {
                    listener.onClick((GameInfo) adapter.getItem(i));
                }
                // The sheet closes on any tap, even when no listener is set.
                dismiss();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                RecyclerView view = pageViews.get(position);
                BaseAdapter adapter = ((BaseAdapter) view.getAdapter());
                // Empties the cached adapter and detaches its view; the RecyclerView stays in
                // pageViews for reuse.
                adapter.getData().clear();
                container.removeView(view);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the match test.
                return view == object;
            }
        });

        binding.pager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skipped when there is only one page, matching the hidden indicator.
                if (pages.size() > 1) {
                    binding.indicator.setDifSelectedPage(position);
                }
            }
        });
    }

    public interface OnGameClickListener {
        void onClick(GameInfo item);
    }
}
