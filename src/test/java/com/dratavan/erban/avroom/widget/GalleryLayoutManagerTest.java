/*
 * Puts a HORIZONTAL GalleryLayoutManager on a RecyclerView 1080 px wide holding five items of 300
 * px, attaches it at position 0 before any adapter is set, then idles the looper so the first
 * layout runs. The listener records every selection, so the check also catches a selection
 * reported more than once.
 */
package com.dratavan.erban.avroom.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A gallery of items narrower than the list, attached at the first item, centres and selects that item. */
@RunWith(RobolectricTestRunner.class)
public class GalleryLayoutManagerTest {

    @Test
    public void theStartItemIsCentredAndSelected() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        RecyclerView list = new RecyclerView(screen.get());
        screen.get().setContentView(list, new ViewGroup.LayoutParams(1080, 400));
        List<Integer> selected = new ArrayList<>();
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager.setOnItemSelectedListener((rv, item, position) -> selected.add(position));
        // attach comes before setAdapter, and its start position 0 is the item the first layout
        // must centre.
        layoutManager.attach(list, 0);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(300, 300));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        ShadowLooper.idleMainLooper();

        View first = layoutManager.findViewByPosition(0);
        // Exactly one callback, for 0; a repeated selection during layout would show as "[0, 0]".
        assertEquals("[0]", selected.toString());
        assertEquals(0, layoutManager.getSelectedPosition());
        // The list is 1080 wide, so its centre x is 540; a 300-wide item centred there spans 390
        // to 690, and (390 + 690) / 2 = 540.
        assertEquals(540, (first.getLeft() + first.getRight()) / 2);
        screen.pause().stop().destroy();
    }
}
