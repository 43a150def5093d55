/*
 * Login screen offering Google sign-in, Facebook sign-in, or skipping straight to the home screen.
 * Both providers end in getLoginUser on the presenter, with a provider code (2 for Google, 3 for
 * Facebook) and that provider's user id. showSuccess stores the returned user and opens
 * MainActivity. initData must register both SDK callbacks before any login starts, and
 * onActivityResult hands every result to both SDK handlers.
 */
package com.priririx.amemori.ui.me.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.utils.EventEntity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.priririx.amemori.MainActivity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.ui.me.activity.team.HtlmAgreementActivity;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.me.contract.LoginContract;
import com.priririx.amemori.ui.me.presenter.LoginPresenter;
import com.priririx.amemori.util.GoogleLoginUtil;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;
import com.priririx.amemori.util.ViewFindUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Google Facebook登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View, GoogleLoginUtil.GoogleLoginListener {
    private RelativeLayout mGoogleLogin;
    private RelativeLayout mSkip;
    private View mDecorView;
    private ImageView mAgreeBt;
    private boolean isChecked = false;
    private LinearLayout terms;
    private LinearLayout privacy;
    /**
     * Created in initFacebook and used in onActivityResult, so it has to exist before any activity
     * result arrives.
     */
    private CallbackManager callbackManager;
    private RelativeLayout mLoginFc;


    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        // Registers this activity as the Google listener, so a successful sign-in comes back
        // through isGoogleLoginSuccess.
        GoogleLoginUtil.getInstance().initGoogleSDK(this, this);

        mDecorView = getWindow().getDecorView();
        mAgreeBt = ViewFindUtils.find(mDecorView, R.id.agreeBt);
        terms = ViewFindUtils.find(mDecorView, R.id.terms);
        privacy = ViewFindUtils.find(mDecorView, R.id.privacy);
        terms.setOnClickListener(this);
        privacy.setOnClickListener(this);
        mGoogleLogin = ViewFindUtils.find(mDecorView, R.id.google_login);
        mGoogleLogin.setOnClickListener(this);
        mSkip = ViewFindUtils.find(mDecorView, R.id.skip);
        mSkip.setOnClickListener(this);
        mLoginFc = ViewFindUtils.find(mDecorView, R.id.login_fc);
        mLoginFc.setOnClickListener(this);

        // Must run during setup, because onActivityResult calls callbackManager unconditionally.
        initFacebook();

    }

    /**
     * 初始化facebook登陆
     */
    public void initFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String userId = accessToken.getUserId();
                        // Only the Facebook user id is sent, with provider code 3; the access
                        // token itself is not passed on to the presenter.
                        getPresenter().getLoginUser(3, userId);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.show(context, "Facebook Login cancellation");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        ToastUtil.show(context, "Facebook Login failed");
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                // Skipping posts a JumpHome event and closes this screen without storing any user.
                EventBus.getDefault().post(new EventEntity(EventBusKey.JumpHome, "", ""));
                finish();
                break;
            case R.id.google_login:
                // The outcome arrives through isGoogleLoginSuccess, the listener registered in
                // initData.
                GoogleLoginUtil.loginGoogle();
                break;
            case R.id.privacy:
                HtlmAgreementActivity.startUI(this, HtlmAgreementActivity.PrivacyPolicy);
                break;
            case R.id.terms:
                HtlmAgreementActivity.startUI(this, HtlmAgreementActivity.TermsOfService);
                break;
            case R.id.login_fc:
                // Requests the public_profile, email and user_friends read permissions; the result
                // returns through onActivityResult to the FacebookCallback registered in
                // initFacebook.
                LoginManager.getInstance().logInWithReadPermissions(
                        this, Arrays.asList("public_profile", "email", "user_friends"));
                break;

        }
    }


    /**
     * Picks the icon from the old value of the flag and only then inverts it, so each call swaps
     * both the icon and the state.
     */
    private void isChecked() {
        if (isChecked) {
            mAgreeBt.setImageDrawable(getDrawable(R.mipmap.tx_icon_weixuan));
        } else {
            mAgreeBt.setImageDrawable(getDrawable(R.mipmap.tx_icon_xuanzhong));
        }
        isChecked = !isChecked;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the Facebook and the Google handler, since either login flow
        // may have started the activity that returned.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        GoogleLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showSuccess(int code, String message, Object data) {

        // The user is stored before MainActivity starts; finish then removes this screen, so Back
        // does not return to the login page.
        UserInfoBean userBean = (UserInfoBean) data;
        UserBaseUtils.setUserBean(userBean);
        Intent it = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(it);
        finish();

    }


    @Override
    public void onFailt(int code, String message) {
        ToastUtil.show(context, message);
    }


    @Override
    public void isGoogleLoginSuccess(String name, String id) {
        // Google uses provider code 2 and passes only the id; the name argument is not used.
        getPresenter().getLoginUser(2, id);
    }
}
