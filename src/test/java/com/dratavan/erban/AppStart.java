package com.dratavan.erban;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import apistub.ApiStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher tap does — the manifest's launcher activity with its launch
 * intent — against the API stand-in on this machine, and prints what each screen and dialog
 * shows. A first-run privacy dialog is accepted, as a user would, and each activity that a screen
 * starts is started in turn (splash → main → login when nobody is logged in).
 * Run: mvn test -Dtest=AppStart (not part of the ordinary test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final int MAX_SCREENS = 4;

    @BeforeClass
    public static void startApiStandIn() {
        ApiStubServer.start();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("== app started: " + context.getApplicationContext().getClass().getName()
                + ", API " + ApiStubServer.url());
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            next = show(next);
        }
    }

    /** Starts the activity the intent names, prints it, and returns the intent it starts, if any. */
    private static Intent show(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowDialog.reset();
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== screen: " + screen.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView(), "   ");
            View confirm = dialog.findViewById(R.id.tv_confirm);
            if (confirm != null) {
                System.out.println("== tapped: " + ((TextView) confirm).getText());
                confirm.performClick();
                ShadowLooper.idleMainLooper();
            }
        }
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                System.out.println("== started next: " + next.getComponent().getClassName());
                return next;
            }
            System.out.println("== asked: " + next.getAction());
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
