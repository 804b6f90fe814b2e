/*
 * Builds a horizontal row of text tabs from a list of GiftTab items and styles the tab whose type
 * matches as selected, going by type rather than by index. setTabs rebuilds all views and selects
 * the first tab. A tap restyles through setPosition and then emits the type on a PublishSubject
 * that getTabSelectObservable exposes, while a setPosition call from code restyles without
 * emitting. currentType holds the last type passed to setPosition, and tabs can be hidden or shown
 * by type without removing them.
 */
package com.dratavan.erban.ui.widget.magicindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.gift.bean.GiftTab;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The row of tabs over the gift panel (gifts, VIP, lucky bags, bag, ...). Tabs are found by their
 * type; a tap selects the tab and emits its type, while setPosition selects one from code without
 * emitting.
 */
public class GiftIndicator extends LinearLayout {

    private final List<GiftTab> tabs = new ArrayList<>();
    /**
     * A PublishSubject delivers only to the subscribers present at the moment of a tap; earlier
     * taps are not replayed to later subscribers.
     */
    private final PublishSubject<Integer> tabSelectSubject = PublishSubject.create();
    private int normalColor;
    private int selectedColor;
    private int selectedBackgroundColor;
    private int currentType;

    public GiftIndicator(Context context) {
        this(context, null);
    }

    public GiftIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<GiftTab> giftTabs, int normalColor, int selectedColor, int selectedBackgroundColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
        // Old views and tabs are dropped first, so repeated calls replace the row instead of
        // adding to it; the colours above are stored before any restyling reads them.
        removeAllViews();
        tabs.clear();
        tabs.addAll(giftTabs);
        // Padding is 10 dp on the sides and half that at the top and bottom: at density 3, 10 dp
        // is 30 px, so the padding is 30/15/30/15.
        int padding = UIUtil.dip2px(getContext(), 10.0);
        for (final GiftTab tab : tabs) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setPadding(padding, padding / 2, padding, padding / 2);
            // setPosition runs before onNext, so subscribers see the new tab already styled;
            // tapping the tab that is already selected still emits.
            title.setOnClickListener(v -> {
                setPosition(tab.getType());
                tabSelectSubject.onNext(tab.getType());
            });
            // The view is stored on the tab so that setPosition and setTabVisibility can reach it
            // later.
            tab.setItemView(title);
            addView(title);
        }
        // An empty list selects nothing and leaves currentType unchanged.
        if (!tabs.isEmpty()) {
            setPosition(tabs.get(0).getType());
        }
    }

    public Observable<Integer> getTabSelectObservable() {
        return tabSelectSubject;
    }

    /** Selects the tab of this type. */
    public void setPosition(int type) {
        // A type with no matching tab still updates currentType and styles every tab as
        // unselected; if several tabs share the type, all of them are styled as selected.
        currentType = type;
        for (GiftTab tab : tabs) {
            TextView title = (TextView) tab.getItemView();
            boolean selected = tab.getType() == type;
            // The text changes along with the colours, because each tab has separate selected and
            // unselected titles.
            title.setText(selected ? tab.getSelectedTitle() : tab.getUnSelectedTitle());
            title.setTextColor(selected ? selectedColor : normalColor);
            title.setBackgroundColor(selected ? selectedBackgroundColor : Color.TRANSPARENT);
        }
    }

    public int getCurrrentType() {
        return currentType;
    }

    public void hideTab(int type) {
        setTabVisibility(type, View.GONE);
    }

    public void showTab(int type) {
        setTabVisibility(type, View.VISIBLE);
    }

    /**
     * Every tab with this type is affected; GONE also frees its width in the row.
     */
    private void setTabVisibility(int type, int visibility) {
        for (GiftTab tab : tabs) {
            if (tab.getType() == type) {
                tab.getItemView().setVisibility(visibility);
            }
        }
    }
}
