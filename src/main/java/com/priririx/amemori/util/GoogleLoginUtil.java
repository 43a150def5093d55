/*
 * Wraps Google Sign-In for one activity. initGoogleSDK stores the activity, the listener and a
 * private preferences file, and builds the sign-in client. loginGoogle then checks that Google
 * Play services are available and launches the sign-in screen with request code 1000. The host
 * activity must forward its onActivityResult here, and the returned account's id and display name
 * go to the listener, while the name and photo URL are saved to preferences. The client and
 * activity are static, so every call depends on initGoogleSDK having run first.
 */
package com.priririx.amemori.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.priririx.amemori.BaseApplication;
import com.priririx.amemori.R;

public class GoogleLoginUtil
{

    /**
     * This field is public and static and is set only by initGoogleSDK; the static methods below
     * use it directly, so they fail with a NullPointerException if initGoogleSDK has not run.
     */
    public static GoogleSignInClient mGoogleSignInClient;

    /**
     * Because it is static, the activity passed to the latest initGoogleSDK call is the one used
     * to start sign-in, show toasts and receive sign-out results.
     */
    private static Activity mactivitys;

    private static GoogleLoginUtil mInstaces;

    private GoogleLoginListener mListener;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String client = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

    public interface GoogleLoginListener
    {
        void isGoogleLoginSuccess(String name, String openId);
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object, so the
     * listener and preferences set by initGoogleSDK persist for every caller.
     */
    public static GoogleLoginUtil getInstance()
    {
        if (mInstaces == null)
        {
            mInstaces = new GoogleLoginUtil();
        }
        return mInstaces;
    }

    public void initGoogleSDK(Activity activity, GoogleLoginListener listener)
    {

        mactivitys = activity;
        this.mListener = listener;

        preferences = mactivitys.getSharedPreferences("localImagerData", Context.MODE_PRIVATE);

        // DEFAULT_SIGN_IN with requestEmail and requestIdToken asks for the user's id, profile and
        // email, plus an ID token issued for the given web client id, along with the two extra
        // scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(client)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mactivitys, gso);
    }

    public static void googleloginIntent()
    {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // onActivityResult checks this same request code 1000, so changing one requires changing
        // the other.
        mactivitys.startActivityForResult(signInIntent, 1000);
    }

    public static void loginGoogle()
    {
        //先判断设备是否支持googleplay服务
        int isHave = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.getContext());
        // Any result other than SUCCESS (missing, disabled or outdated services) shows a toast
        // instead of opening the sign-in screen.
        if (isHave != ConnectionResult.SUCCESS)
        {
            ToastUtil.show(mactivitys.getString(R.string.login_not_goole_pay), Toast.LENGTH_LONG);
        }
        else
        {
            googleloginIntent();
        }

    }

    public void googleExit()
    {
        mGoogleSignInClient.signOut()
                           .addOnCompleteListener(mactivitys, new OnCompleteListener<Void>()
                           {
                               @Override
                               public void onComplete(Task<Void> task)
                               {
                               }
                           });

    }

    /**
     * Results with any other request code are ignored, so the activity can forward all of its
     * results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1000)
        {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(GoogleSignInResult result)
    {
        if (result.isSuccess())
        {
            // Signed in successfully.
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            String idToken = signInAccount.getIdToken();
        }
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask)
    {
        try
        {
            // getResult throws ApiException when sign-in fails or the user cancels, which sends
            // control to the catch block before anything is stored.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String openid = account.getId();
            String name = account.getDisplayName();
            Uri gooleuri = account.getPhotoUrl();


            editor = preferences.edit();
            editor.putString("googlename", name);
            // For a null photo Uri, String.valueOf stores the text "null" rather than leaving the
            // key absent.
            editor.putString("googleuri", String.valueOf(gooleuri));
            // commit writes synchronously before the listener is notified, so a listener that
            // reads these keys sees the new values.
            editor.commit();//创建、修改和删除数据时都要调用此方法才能生效。


            mListener.isGoogleLoginSuccess(name, openid);
            ToastUtil.show(mactivitys.getString(R.string.login_success) + " " + name, Toast.LENGTH_LONG);
        }
        catch (ApiException e)
        {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.e("TAG", "handleSignInResult:signInResult:failed code=" + e.getStatusCode());
            Log.e("TAG", "handleSignInResult:错误信息为" + e.toString());
            ToastUtil.show(mactivitys.getString(R.string.login_cancel), Toast.LENGTH_LONG);
        }
    }

}
