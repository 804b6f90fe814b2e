/*
 * Gives the monster-hunting screens one app-wide event stream, plus a set of view animations that
 * report their progress on it. A lazily built PublishProcessor is shared through a holder-class
 * singleton. The SVGA manager in this package posts codes 1, 2, 3 and 5 to it. Each animation
 * method here posts a pair of codes, one when its animation starts and one when it ends, covering
 * 7 up to 26. Each method loads an anim resource, attaches a listener that posts its pair, clears
 * the target view's current animation and starts the new one.
 */
package com.dratavan.erban.monsterhunting;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.monsterhunting.SimpleAnimationListener;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

public class MonsterEventBus {

    /**
     * Created on the first getEventProcessor call and then returned to every caller, so posters
     * and subscribers share this one stream. A PublishProcessor does not replay: each item goes
     * only to subscribers attached when onNext runs. A subscriber attached after an animation has
     * begun misses that animation's start code.
     */
    private PublishProcessor<MonsterEvent> eventProcessor;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call. JVM class initialization runs that once even when several
     * threads race.
     */
    private static class SingletonHolder {
        private final static MonsterEventBus INSTANCE = new MonsterEventBus();
    }

    public static MonsterEventBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Once created, the same processor is returned on every call. Items posted through onNext
     * reach subscribers on the posting thread unless a subscriber switches threads itself. For the
     * listeners below, that is the thread running the view animation.
     */
    public PublishProcessor<MonsterEvent> getEventProcessor() {
        // double-checked lazy creation of the shared processor
        if (eventProcessor == null) {
            // The second null check inside the lock covers two threads that both saw null outside
            // it. The first to enter creates the processor, and the second then finds it set and
            // keeps it.
            synchronized (IMNetEaseManager.class) {
                if (eventProcessor == null) {
                    eventProcessor = PublishProcessor.create();
                    eventProcessor.subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            }
        }

        return eventProcessor;
    }

    /**
     * Slides a RelativeLayout in with anim_left_in and posts 7 at start and 8 at end. For example,
     * calling this and then hideWithAnimation, with both left to finish, gives subscribers 7, 8,
     * 9, 10 in that order.
     */
    public void showWithAnimation(Context context, RelativeLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                // onAnimationStart runs when the view first draws the animation, not at the
                // startAnimation call, so 7 can arrive a frame after this method returns.
                getEventProcessor().onNext(new MonsterEvent(7));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(8));
            }
        });
        // Clearing first drops any animation the layout still carries, for example a slide-out cut
        // short by a slide-in, before the new one is started.
        layout.clearAnimation();
        layout.startAnimation(animation);
    }

    /**
     * Slide-out counterpart of the layout showWithAnimation, with the same resource pattern. It sends 9 and
     * 10.
     */
    public void hideWithAnimation(Context context, RelativeLayout layout) {
        // Visibility is never changed here, so a subscriber that must hide the layout afterwards
        // should act on the end code, 10, not the start code.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(9));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(10));
            }
        });
        layout.clearAnimation();
        layout.startAnimation(animation);
    }

    /**
     * Same animation as the layout showWithAnimation, but it sends 11 and 12 so a subscriber can tell the two
     * callers apart.
     */
    public void showInfoWithAnimation(Context context, RelativeLayout layout) {
        // Uses the same resource as the layout slide-in; a subscriber that handles only 7 and 8
        // sees nothing from this method.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_left_in);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(11));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(12));
            }
        });
        layout.clearAnimation();
        layout.startAnimation(animation);
    }

    /**
     * Same animation as the layout hideWithAnimation, but it sends 13 and 14.
     */
    public void hideInfoWithAnimation(Context context, RelativeLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(13));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(14));
            }
        });
        layout.clearAnimation();
        layout.startAnimation(animation);
    }

    /**
     * Bottom slide-in with anim_bottom_in; posts 15 when the animation starts and 16 when it ends.
     */
    public void showBloodWithAnimation(Context context, RelativeLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(15));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(16));
            }
        });
        layout.clearAnimation();
        layout.startAnimation(animation);
    }

    /**
     * Bottom slide-out with anim_bottom_out; posts 17 when the animation starts and 18 when it
     * ends.
     */
    public void hideBloodWithAnimation(Context context, RelativeLayout layout) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(17));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(18));
            }
        });
        layout.clearAnimation();
        layout.startAnimation(animation);
    }

    /**
     * Java picks among the same-named overloads by the argument's static type. A TextView lands
     * here with anim_top_in and codes 19 and 20, while a RelativeLayout gets the left slide with 7
     * and 8.
     */
    public void showWithAnimation(Context context, TextView view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(19));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(20));
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Top slide-out with anim_top_out for a TextView; posts 21 at start and 22 at end.
     */
    public void hideWithAnimation(Context context, TextView view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(21));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(22));
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Same top slide-in as the TextView showWithAnimation, applied to an ImageView, sending 23 and 24.
     */
    public void showWithAnimation(Context context, ImageView view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_top_in);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(23));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(24));
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Same top slide-out as the TextView hideWithAnimation, applied to an ImageView, sending 25 and 26.
     */
    public void hideWithAnimation(Context context, ImageView view) {
        // The end code 26 is posted from onAnimationEnd, so a subscriber waiting on it depends on
        // the animation reaching its end callback.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_top_out);
        animation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                getEventProcessor().onNext(new MonsterEvent(25));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                getEventProcessor().onNext(new MonsterEvent(26));
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
