/*
 * Shows the about screen: sets the title bar text, then appends the app version name to whatever
 * text the version view already holds from the layout.
 */
package com.priririx.amemori.ui.me.activity.team;

import android.os.Bundle;
import android.widget.TextView;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.priririx.amemori.R;
import com.priririx.amemori.util.Utils;

public class AboutUsActivity extends BaseActivity<BaseNullKtPresenter> {
    private TextView version;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_about_us;
    }


    @Override
    protected void initData() {
        TextView textView = findViewById(R.id.blacktextTitle);
        textView.setText(getString(R.string.fragment_my_item_aboutus));

        version = findViewById(R.id.version);
        String text = version.getText().toString();
        // The layout's label is kept and a space plus the version is added, so a label "Version"
        // becomes "Version 1.2" when the version name is 1.2.
        version.setText(text + ' ' + Utils.getBaseAppVersionName());
    }
}
