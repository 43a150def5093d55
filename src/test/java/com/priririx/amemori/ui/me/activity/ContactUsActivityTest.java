/*
 * A Robolectric test of the contact screen opened from the Me tab. Its three buttons either launch
 * an installed app or show a not-installed toast. Only Facebook's package is registered with the
 * package manager, so that button starts its launcher activity while the Twitter and Instagram
 * buttons show toasts.
 */
package com.priririx.amemori.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.MyFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest extends AppTestSupport {

    @Test
    public void opensTheInstalledAppElseSaysItIsMissing() {
        MainActivity main = MyFragmentTest.openMeTab();
        // The menu item only records an intent, and the contact screen is then built from that
        // intent.
        main.findViewById(R.id.item_four_rtlayout).performClick();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // Facebook's app is on the device, with its launcher activity.
        ShadowPackageManager pm = shadowOf(contact.getPackageManager());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registers both the package and an activity answering MAIN with the LAUNCHER category, so
        // a lookup for that package's launch activity finds this component.
        pm.installPackage(facebook);
        ComponentName launcher = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        contact.findViewById(R.id.Facebook).performClick();
        assertEquals(launcher, shadowOf(contact).getNextStartedActivity().getComponent());

        // Neither package is registered, so each tap ends in a toast naming the app.
        contact.findViewById(R.id.Twitter).performClick();
        assertEquals("Twitter is not installed", ShadowToast.getTextOfLatestToast());
        contact.findViewById(R.id.Instagram).performClick();
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());
    }
}
