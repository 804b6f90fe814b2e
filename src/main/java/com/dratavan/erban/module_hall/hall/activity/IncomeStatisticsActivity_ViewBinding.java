/*
 * Connects IncomeStatisticsActivity's views to their layout ids and sends clicks on the date arrow
 * and the day group to onViewClicked; unbind reverses all of it. The constructor writes the
 * activity's fields directly, so those fields cannot be private.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class IncomeStatisticsActivity_ViewBinding implements Unbinder {
  private IncomeStatisticsActivity target;

  private View dateArrowView;

  private View dayGroupView;

  public IncomeStatisticsActivity_ViewBinding(final IncomeStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.tvMonthDayStart = Utils.findRequiredViewAsType(source, R.id.tv_month_day_start, "field 'tvMonthDayStart'", TextView.class);
    target.tvMonthDayEnd = Utils.findRequiredViewAsType(source, R.id.tv_month_day_end, "field 'tvMonthDayEnd'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_date_arrow, "method 'onViewClicked'");
    dateArrowView = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_day_group, "method 'onViewClicked'");
    dayGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    IncomeStatisticsActivity target = this.target;
    // A second unbind throws here; target is cleared first so that this check holds afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
    target.tvMonthDayStart = null;
    target.tvMonthDayEnd = null;
    target.tvYear = null;
    target.tvTotal = null;

    // Removing the listeners drops the views' references back to the activity.
    dateArrowView.setOnClickListener(null);
    dateArrowView = null;
    dayGroupView.setOnClickListener(null);
    dayGroupView = null;
  }
}
