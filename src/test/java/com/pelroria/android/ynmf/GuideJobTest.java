/*
 * Starts the app through its launcher intent, which must open the guide with four pages. It jumps
 * to the last page and taps the next button shown there. It then checks that the login screen was
 * started with type "1" and that the guide is finishing.
 */
package com.pelroria.android.ynmf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelroria.android.ynmf.presentation.view.activities.GuideActivity_;
import com.pelroria.android.ynmf.presentation.view.activities.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the first-run guide, from the launcher. */
public class GuideJobTest extends AppTestBase {
    @Test
    public void lastGuidePageOpensLoginAndFinishes() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        GuideActivity_ guide = open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());

        // Passing false skips the smooth scroll, so page 3, the last of the four counted above,
        // becomes current at once.
        pager.setCurrentItem(3, false);
        settle();
        // A ViewPager also keeps its neighbouring pages as children, so the loop keeps whichever
        // next button is visible; if none is visible, next stays null.
        View next = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_next);
            if (button.getVisibility() == View.VISIBLE) {
                next = button;
            }
        }
        click(next);

        Intent login = assertStarted(guide, LoginActivity.class);
        assertEquals("1", login.getStringExtra("type"));
        assertTrue(guide.isFinishing());
    }
}
