package com.priririx.amemori.ui.me.activity.team;

import android.os.Bundle;
import android.widget.TextView;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.priririx.amemori.R;

/**
 * Static page with the user manual text from the layout; only the title is set in code.
 */
public class UserManualActivity extends BaseActivity<BaseNullKtPresenter> {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_user_manual;
    }

    @Override
    protected void initData() {
        // blacktextTitle must exist in activity_user_manual; otherwise findViewById gives null and
        // setText throws.
        TextView textView = findViewById(R.id.blacktextTitle);
        textView.setText(getString(R.string.activity_user_manual_title));
    }
}
