package com.priririx.amemori.ui.me.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.GoogleApiAvailability;
import com.priririx.amemori.AppTestSupport;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.MainActivityTest;
import com.priririx.amemori.R;
import com.priririx.amemori.ui.me.MyFragmentTest;
import com.priririx.amemori.ui.me.activity.team.HtlmAgreementActivity;
import com.priririx.amemori.util.UserBaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    /**
     * The MainActivity that openLogin started from; the Facebook and skip tests read its views
     * after LoginActivity acts on it.
     */
    private MainActivity main;

    /** The host starts the providers the manifest declares (Facebook's initialises its SDK); Robolectric does not. */
    @Before
    public void startFacebookProvider() {
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** Me tab, then the last row while signed out. */
    private LoginActivity openLogin() {
        main = MyFragmentTest.openMeTab();
        main.findViewById(R.id.item_six_rtlayout).performClick();
        // getNextStartedActivity removes the intent it returns, so the row must be clicked again
        // before a second LoginActivity can be built from it.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void assertLoggedInAs(LoginActivity login, int regType, String userId) {
        waitUntil(() -> login.isFinishing() && backend.baseUrl().equals(SPfUtil.getInstance().getString("Base_URL")));
        assertTrue(SPfUtil.getInstance().getBoolean("ISSINGIN", false));
        // The regType shows which provider signed in: the Google test expects 2 and the Facebook
        // test expects 3.
        assertEquals(regType, UserBaseUtils.getUserBean().getRegType());
        assertEquals(userId, UserBaseUtils.getUserBean().getUserId());
        // After finishing, LoginActivity's last started activity must be MainActivity, so the user
        // is sent back to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The device has Google Play services (and the Play Store) installed, signed with Google's certificate. */
    private static void installPlayServices() throws Exception {
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        certs.setAccessible(true);
        bytes.setAccessible(true);
        // The Signature is built from the bytes that the reflected method returns for the first
        // element of the reflected static array; setAccessible lets reflection reach both members
        // whatever their access.
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version code is set to the one the client library was built against, so the
            // availability check does not treat the installed Play services as too old.
            info.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            // Robolectric resets the package manager between tests, so only the test that calls
            // this sees these two packages.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void googleLoginFromTheSignInResult() throws Exception {
        installPlayServices();
        LoginActivity login = openLogin();
        login.findViewById(R.id.google_login).performClick();
        // The Google button must start the Play services sign-in screen for a result, under
        // request code 1000.
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1000, signIn.requestCode);
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // What Play services' sign-in screen returns: the account under the SDK's extra.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-42\",\"displayName\":\"Gina\","
                + "\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"g-42\",\"grantedScopes\":[\"email\"]}");
        // receiveResult matches the earlier intent to its request code and calls LoginActivity's
        // onActivityResult with RESULT_OK and this data.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertLoggedInAs(login, 2, "g-42");
    }

    @Test
    public void googleWithoutPlayServicesShowsItsToast() {
        // No packages are installed here, so the Play services check fails before any sign-in
        // screen starts.
        LoginActivity login = openLogin();
        login.findViewById(R.id.google_login).performClick();
        assertEquals("Google Play services are not available", ShadowToast.getTextOfLatestToast());
        // Started-for-result intents are queued here too, so null means nothing was launched at
        // all.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Starts Facebook login and returns the request the SDK hands to its login screen. */
    private IntentForResult startFacebook(LoginActivity login) {
        login.findViewById(R.id.login_fc).performClick();
        // The Facebook SDK itself starts FacebookActivity for a result; the returned record
        // carries the intent that receiveResult needs later.
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void facebookLoginFromItsResult() {
        LoginActivity login = openLogin();
        IntentForResult started = startFacebook(login);
        // The request the SDK built is read back so the answer can be tied to that same request.
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);

        // The token takes the request's application id and permissions, so it fits the request it
        // answers; its user id "fb-7" is what the login should store.
        AccessToken token = new AccessToken("token", request.getApplicationId(), "fb-7", request.getPermissions(),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Intent answer = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        // The answer goes back in the bundle extra under RESULT_KEY, the key under which the SDK's
        // login screen returns its result.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, answer);

        assertLoggedInAs(login, 3, "fb-7");
        // MainActivity is singleTask: the existing screen comes back and its Me row now signs out.
        MainActivityTest.controller.pause().resume();
        assertEquals("Sign out", ((TextView) main.findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void facebookCancelledOrFailedShowsItsToast() {
        LoginActivity login = openLogin();
        // A cancel carries no data at all; the screen must only show the cancellation toast.
        shadowOf(login).receiveResult(startFacebook(login).intent, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook Login cancellation", ShadowToast.getTextOfLatestToast());

        // The same LoginActivity is used again, which also shows that a cancel leaves it open for
        // a retry.
        IntentForResult started = startFacebook(login);
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        Intent answer = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createErrorResult(request, "denied", null));
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, answer);
        assertEquals("Facebook Login failed", ShadowToast.getTextOfLatestToast());
        // Neither the cancel nor the error may sign the user in or close the screen.
        assertTrue(!SPfUtil.getInstance().getBoolean("ISSINGIN", false) && !login.isFinishing());
    }

    @Test
    public void agreementLinksAndSkip() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.terms).performClick();
        login.findViewById(R.id.privacy).performClick();
        assertEquals(HtlmAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Each click queues one intent, and they come out in click order: terms first, then
        // privacy. Both open HtlmAgreementActivity.
        assertEquals(HtlmAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ViewPager2 tabs = main.findViewById(R.id.main_vp);
        // openLogin left the pager on the Me tab, at index 3.
        assertEquals(3, tabs.getCurrentItem());
        login.findViewById(R.id.skip).performClick();
        assertTrue(login.isFinishing());
        // Skip closes the login screen and moves the pager of the MainActivity that opened it back
        // to the first tab.
        assertEquals(0, tabs.getCurrentItem());
    }
}
