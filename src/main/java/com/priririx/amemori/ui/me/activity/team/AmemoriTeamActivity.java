/*
 * Team menu screen. After the layout is set, initData titles the page and registers this activity
 * as the single click handler for four rows. onClick then maps the clicked row's id to a
 * destination. Two rows open fixed screens directly. The other two go through
 * HtlmAgreementActivity.startUI with a type constant that selects which agreement text that screen
 * shows.
 */
package com.priririx.amemori.ui.me.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.priririx.amemori.R;

public class AmemoriTeamActivity extends BaseActivity<BaseNullKtPresenter> implements View.OnClickListener {
    private TextView titleTxt;
    private RelativeLayout rlOne;
    private RelativeLayout rlTwo;
    private RelativeLayout rlThree;
    private RelativeLayout rlFour;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_amemori_team;
    }


    @Override
    protected void initData() {

        titleTxt = findViewById(R.id.blacktextTitle);
        titleTxt.setText(getString(R.string.fragment_my_item_team));
        rlOne = findViewById(R.id.item_one_rtlayout);
        rlTwo = findViewById(R.id.item_two_rtlayout);
        rlThree = findViewById(R.id.item_three_rtlayout);
        rlFour = findViewById(R.id.item_four_rtlayout);
        // All four rows share this one listener, so onClick must tell them apart by view id.
        rlOne.setOnClickListener(this);
        rlTwo.setOnClickListener(this);
        rlThree.setOnClickListener(this);
        rlFour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // An id outside the four cases does nothing. Only the four rows registered above use this
        // listener, so each click they send lands in exactly one case.
        switch (v.getId()) {
            case R.id.item_four_rtlayout:
                //关于我们
                startActivity(new Intent(getContext(), AboutUsActivity.class));

                break;
            case R.id.item_one_rtlayout:
                startActivity(new Intent(getContext(), UserManualActivity.class));
                //使用说明
                break;
            case R.id.item_three_rtlayout:
                //隐私权政策
                HtlmAgreementActivity.startUI(this, HtlmAgreementActivity.PrivacyPolicy);
                break;
            case R.id.item_two_rtlayout:
                //服务条款
                HtlmAgreementActivity.startUI(this, HtlmAgreementActivity.TermsOfService);
                break;
        }

    }


}
