/*
 * Wraps an adapter of 50 rows with two Header entries that use different layouts, then measures
 * and lays out the list by hand at 1080 by 1920 after each scroll. Scrolling to position 40 takes
 * both headers off screen, and scrolling back to 0 makes the list show them again. The checks then
 * look for a view id that is expected only in each header's own layout.
 */
package com.dratavan.erban.base.list;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dratavan.erban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertNotNull;

/**
 * A list with two headers of their own layouts, scrolled down past both and sent back to the
 * top, shows each header in its own layout again.
 */
@RunWith(RobolectricTestRunner.class)
public class WrapperAdapterTest {

    @Test
    public void backAtTheTopEachHeaderHasItsOwnLayout() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        RecyclerView list = new RecyclerView(controller.get());
        list.setLayoutManager(new LinearLayoutManager(controller.get()));
        list.setAdapter(new WrapperAdapter(controller.get(), new Rows(), Arrays.asList(
                new Header(R.layout.header_team_currency_bill, null),
                new Header(R.layout.item_team_weekly_bill_transcation_record, null))));
        controller.get().setContentView(list);
        // Rows are 200 px high, so before any scrolling the 1920 px list shows about the first ten
        // positions, headers included.
        layOut(list);

        list.scrollToPosition(40);
        layOut(list);
        list.scrollToPosition(0);
        layOut(list);

        // ll_search is looked for at position 0 and tv_nick at position 1; a header shown with the
        // other header's layout fails its lookup and throws here.
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_search));
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nick));
        controller.destroy();
    }

    /**
     * Measures at exactly 1080 by 1920 and lays out at the origin, so the pending scroll is
     * applied before the next line runs.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Fifty plain rows, each 200 px high. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // 50 rows of 200 px make 10000 px, far more than one 1920 px screen, so position 40
            // lies well below the first screen.
            return 50;
        }
    }
}
