/*
 * Checks both ways MainActivity can open: with fresh data it finishes and starts IntroActivity;
 * once the first-visit tag is marked done and rows are seeded, it stays and shows the HOME
 * fragment with the inventory total.
 */
package com.PelvaVan.stockcontroller;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunOpensTheIntro() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNotNull(Robolectric.buildActivity(IntroActivity.class, next).setup().get());
    }

    @Test
    public void laterRunShowsHomeWithTheInventoryTotal() {
        // Marking this tag done is what makes MainActivity skip the intro and stay on Home.
        Once.markDone("showFirstVisitTag");
        TestData.user();
        TestData.warehouse("W1", "Main");
        TestData.productType("T1", "Tools");
        TestData.product("P1", "Hammer", "T1", "10");
        TestData.product("P2", "Saw", "T1", "20");
        TestData.transaction("X1", "in", "W1", "P1", "5", "10", "");
        TestData.transaction("X2", "in", "W1", "P2", "3", "20", "");
        TestData.transaction("X3", "out", "W1", "P1", "2", "12", "");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the main looper so any work Home posts after setup has run before the fragment
        // and the total are read.
        ShadowLooper.idleMainLooper();
        assertNotNull(main.getFragmentManager().findFragmentByTag("HOME"));
        TextView total = main.findViewById(R.id.txt_invValue);
        // Expected total: 5 and 3 units in make 8, minus 2 units of P1 out, gives 6; the prices do
        // not enter this figure.
        assertEquals("6", total.getText().toString());
    }
}
