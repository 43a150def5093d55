/*
 * Walks the About section: from the Me tab's fifth row it opens the team page, then taps each of
 * its four rows in turn. For every row it builds the screen that row asked for. It checks that the
 * first row starts UserManualActivity. It also checks the titles and opening text of the Terms and
 * Privacy screens and the version line of the fourth screen.
 */
package com.priririx.amemori.ui.me.activity.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.MyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmemoriTeamActivityTest extends AppTestSupport {

    private AmemoriTeamActivity team;

    /** Taps a row of the team page and starts the screen it asks for. */
    private Activity open(int row) {
        team.findViewById(row).performClick();
        Intent started = shadowOf(team).getNextStartedActivity();
        try {
            // The started class is loaded by name. asSubclass throws if that class is not an
            // Activity; a class that cannot be found becomes an AssertionError below, so the test
            // fails and shows the cause.
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void manualTermsPrivacyAndAbout() {
        MainActivity main = MyFragmentTest.openMeTab();
        main.findViewById(R.id.item_five_rtlayout).performClick();
        // team must be set before open is called, because open reads the next started intent from
        // this activity.
        team = Robolectric.buildActivity(AmemoriTeamActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertTrue(open(R.id.item_one_rtlayout) instanceof UserManualActivity);

        Activity terms = open(R.id.item_two_rtlayout);
        assertEquals("Terms of Service", text(terms, R.id.blacktextTitle));
        assertTrue(text(terms, R.id.content).startsWith("Amemori Terms of Service\n\nBy using Amemori you agree to these terms.\n1. "));

        Activity privacy = open(R.id.item_three_rtlayout);
        assertEquals("Privacy Policy", text(privacy, R.id.blacktextTitle));
        assertTrue(text(privacy, R.id.content).startsWith("Amemori Privacy Policy\n\n1. Photos you choose"));

        // The version line is built from BuildConfig.VERSION_NAME, so it tracks the build's own
        // version.
        assertEquals("Version " + com.priririx.amemori.BuildConfig.VERSION_NAME, text(open(R.id.item_four_rtlayout), R.id.version));
    }
}
