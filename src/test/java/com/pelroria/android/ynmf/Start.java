package com.pelroria.android.ynmf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroria.android.ynmf.presentation.view.TestYNApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The start command (README): the stand-in backend, then the app as a device launches it, under Robolectric; prints what
 * the launcher screen shows. Run through JUnitCore by `mvn exec:exec`, it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        StandInServer server = StandInServer.start(0);
        System.setProperty(TestYNApplication.BACKEND, server.address());
        System.out.println("stand-in backend: " + server.address());
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity screen = AppTestBase.open(launch);
        // With TestYNApplication as the running application, the name printed here is its
        // superclass, YNApplication.
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getSuperclass().getName());
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // NO_ID is -1, so a view without an id prints no #name; a printed line reads like TextView
        // #title "Hi".
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            // Each level of children is printed two spaces further in than its parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
