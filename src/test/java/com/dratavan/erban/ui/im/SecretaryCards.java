package com.dratavan.erban.ui.im;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.android.plugins.RxAndroidPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper (not a test): the cards the official secretary sends into its chat (family and hall invitations and
 * requests), as the logged-in user answers them on the device. Shared by the family and the hall card tests.
 */
public final class SecretaryCards {
    /** The official secretary's account. */
    private static final String SECRETARY = "10499850";

    private SecretaryCards() {
    }

    /**
     * Opens the chat with the secretary (as its row in the messages list does) and taps 同意 on its newest card, the
     * one whose agree button (its id differs between the family and the hall cards) shows; returns the card's text.
     */
    public static String agreeOnNewestCard(int agreeButtonId) {
        RxAndroidPlugins.reset(); // results reach the screens through the main looper, as in the app
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // registers the chat's cards
        Activity from = Robolectric.setupActivity(Activity.class);
        NimP2PMessageActivity.start(from, SECRETARY);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<NimP2PMessageActivity> chat = Robolectric.buildActivity(NimP2PMessageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        P2PMessageFragment fragment = (P2PMessageFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.message_fragment_container);
        RecyclerView list = fragment.getMessageListPanel().getMessageListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View agree = list.getChildAt(i).findViewById(agreeButtonId);
            card = agree != null && agree.isShown() ? list.getChildAt(i) : card;
        }
        assertNotNull("no card to agree to", card);
        String text = ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
        card.findViewById(agreeButtonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已同意", ((TextView) card.findViewById(R.id.tv_result)).getText().toString());
        chat.pause().stop().destroy();
        main.pause().stop().destroy();
        return text;
    }
}
