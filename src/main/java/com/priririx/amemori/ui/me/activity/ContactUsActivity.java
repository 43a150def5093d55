/*
 * Shows a contact screen with three image buttons, each of which opens a social app by its package
 * name if that app is installed and otherwise shows a toast. initData binds the views, sets the
 * title and registers this activity as the click listener for all three buttons. onClick then
 * dispatches on the view id.
 */
package com.priririx.amemori.ui.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.priririx.amemori.R;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.isAppUtil;

public class ContactUsActivity extends BaseActivity<BaseNullKtPresenter> implements View.OnClickListener {
    private TextView titleTxt;
    private ImageView Facebook ;
    private ImageView Twitter ;
    private ImageView Instagram ;


    @Override
    public int initView(Bundle savedInstanceState) {
        // Returns a layout resource id; every id looked up in initData (title, Facebook, Twitter,
        // Instagram) has to exist in this layout.
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initData() {
        titleTxt = findViewById(R.id.blacktextTitle);
        Facebook = findViewById(R.id.Facebook);
        Twitter = findViewById(R.id.Twitter);
        Instagram = findViewById(R.id.Instagram);
        titleTxt.setText(getString(R.string.fragment_my_item_contactus));
        // All three buttons share this activity as their listener, so onClick can only tell them
        // apart by view id.
        Facebook.setOnClickListener(this);
        Twitter.setOnClickListener(this);
        Instagram.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.Facebook:
               // The install check guards the launch, because getLaunchIntentForPackage returns
               // null when no launchable package matches the name.
               if (isAppUtil.isAppInstalled(ContactUsActivity.this,"com.facebook.katana")){
                   Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                   startActivity(intent);
               }else{
                   // A missing app only produces a toast; nothing else is opened in its place.
                   ToastUtil.show(context,getString(R.string.toast_no_facebook));
               }

               break;
           case R.id.Twitter:
               if (isAppUtil.isAppInstalled(ContactUsActivity.this,"com.twitter.android")){
                   Intent intent = getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                   startActivity(intent);
               }else{
                   ToastUtil.show(context,getString(R.string.toast_no_twitter));
               }

               break;
           case R.id.Instagram:
               if (isAppUtil.isAppInstalled(ContactUsActivity.this,"com.instagram.android")){
                   Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                   startActivity(intent);
               }else{
                   ToastUtil.show(context,getString(R.string.toast_no_instagram));
               }
               break;

       }

    }
}
