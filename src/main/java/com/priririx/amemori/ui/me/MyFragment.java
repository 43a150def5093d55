/*
 * Drives the "my" tab. It finds its views once in setView, fills the avatar, nickname, coin count,
 * NFT pass count and VIP card from the stored user bean, and routes taps to activities, dialogs or
 * the logout request. Most data arrives through EventBus: onResume asks the presenter for user
 * info, and onEvent redraws the whole header on REQUEST_HOME_USERINFO, or only the coin or pass
 * count on NOTIFY_GOLD and NOTIFY_NFT_PASS. The stored ISSINGIN flag decides whether the login row
 * logs out or opens the login screen, and a successful logout clears that flag.
 */
package com.priririx.amemori.ui.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.moduledframe.base.BaseFragment;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.example.moduledframe.utils.spfkey.SPfUtil;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.kochava.tracker.events.Event;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.dialog.EditUsernameDialog;
import com.priririx.amemori.ui.dialog.NftpassDialog;
import com.priririx.amemori.ui.home.activity.BuyVipActivity;
import com.priririx.amemori.ui.home.activity.ShareGetGoldActivity;
import com.priririx.amemori.ui.home.presenter.MyFragmentPresenter;
import com.priririx.amemori.ui.me.activity.ContactUsActivity;
import com.priririx.amemori.ui.me.activity.headImg.SaveHeadImgActivity;
import com.priririx.amemori.ui.me.activity.login.LoginActivity;
import com.priririx.amemori.ui.me.activity.team.AmemoriTeamActivity;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.ui.me.bean.UserUsageVO;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;

import org.greenrobot.eventbus.EventBus;

public class MyFragment extends BaseFragment<MyFragmentPresenter> implements View.OnClickListener {
    /**
     * Exactly one of these two cards is visible: onEvent shows the bottom one for VIP users and
     * the top one otherwise.
     */
    private LinearLayout mCardTopRight, mCardBottomRight;
    private TextView mBuyVip;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_my_layout;
    }

    @Override
    public View initView(View view, Bundle savedInstanceState) {
        // setView looks every view up from contentView, so it has to run here, after the layout
        // exists and before any event handler touches the fields.
        setView();
        return view;
    }

    private ImageView myHeadImage, alterInformation;
    private TextView myUserName, myBuyVipTxt, nftPassUsableCount, mLogin, myCountTxt;
    private Button myAddBtn;
    private RelativeLayout rlOne, rlTwo, rlThree, rlFour, rlFive,rlSix;

    private void setView() {

        mCardTopRight =  contentView.findViewById(R.id.card_top_right);
        mCardBottomRight = contentView.findViewById(R.id.card_bottom_right);
        mBuyVip = contentView.findViewById(R.id.buy_vip);
        mBuyVip.setOnClickListener(this);

        myHeadImage = contentView.findViewById(R.id.my_head_image);
        myBuyVipTxt = contentView.findViewById(R.id.my_buy_vip_txt);
        myAddBtn = contentView.findViewById(R.id.my_add_btn);
        mLogin = contentView.findViewById(R.id.login);
        myCountTxt = contentView.findViewById(R.id.my_count_txt);
        // The coin count reads "0" until a REQUEST_HOME_USERINFO or NOTIFY_GOLD event fills in the
        // real total.
        myCountTxt.setText("0");
        //列表初始化
        rlOne = contentView.findViewById(R.id.item_one_rtlayout);
        rlTwo = contentView.findViewById(R.id.item_two_rtlayout);
        rlThree = contentView.findViewById(R.id.item_three_rtlayout);
        rlFour = contentView.findViewById(R.id.item_four_rtlayout);
        rlFive = contentView.findViewById(R.id.item_five_rtlayout);
        rlSix = contentView.findViewById(R.id.item_six_rtlayout);
        nftPassUsableCount = contentView.findViewById(R.id.nft_pass_count);

        alterInformation = contentView.findViewById(R.id.my_name_edit_image);
        myUserName = contentView.findViewById(R.id.my_user_name);
        //圆角
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        //设置头像和昵称
        if (UserBaseUtils.getUserBean()!=null){
            // When no user bean is stored yet, the avatar and nickname keep their layout defaults
            // until the user-info event arrives.
            Glide.with(mContext).load(UserBaseUtils.getUserBean().getAvatar()).apply(options).into(myHeadImage);
            myUserName.setText(UserBaseUtils.getUserBean().getNickName());
        }

        myHeadImage.setOnClickListener(this);
        myBuyVipTxt.setOnClickListener(this);
        myAddBtn.setOnClickListener(this);
        rlOne.setOnClickListener(this);
        rlThree.setOnClickListener(this);
        rlFour.setOnClickListener(this);
        rlFive.setOnClickListener(this);
        rlSix.setOnClickListener(this);
        alterInformation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id registered in setView, so a view without a listener never
        // reaches this switch.
        switch (v.getId()) {
            case R.id.my_head_image:
                //修改头像
                startActivity(new Intent(getActivity(), SaveHeadImgActivity.class));
                break;
            // There is no break here, so a tap on buy_vip falls through and opens the same VIP
            // purchase screen as my_buy_vip_txt.
            case R.id.buy_vip:
                //购买vip
            case R.id.my_buy_vip_txt:
                //购买vip
                BuyVipActivity.startUI(getContext());
                break;
            case R.id.my_add_btn:
                //添加金币
                ShareGetGoldActivity.startUI(getContext());
                break;
            case R.id.item_one_rtlayout:
                //********************************nftpass  元气
                try {
                    // Both listener callbacks are empty, so closing or confirming the dialog
                    // changes nothing on this screen. The catch only logs failures while building
                    // or showing the dialog.
                    NftpassDialog.Builder builder = new NftpassDialog.Builder(getContext()).setTitle(getString(R.string.dialog_me_nftpass_title))
                            .setCancelButton(getString(R.string.dialog_me_cancel_btn))
                            .setDetermineButton(getString(R.string.dialog_me_submit_btn))
                            .setListener(new NftpassDialog.ForecastSuccessListener() {
                                @Override
                                public void close(String code) {
                                }
                                @Override
                                public void Successful(int code) {

                                }
                            });
                    builder.build().show(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.item_three_rtlayout:
                //*****************************反馈
                jumpFeedback();
                break;
            case R.id.item_four_rtlayout:
                //****************************联系我们
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
                break;
            case R.id.item_five_rtlayout:
                //****************************Amemori Team
                startActivity(new Intent(getActivity(), AmemoriTeamActivity.class));
                break;
            case R.id.item_six_rtlayout:
                //****************************登录/退出登录
                loginActivity();
                break;
            case R.id.my_name_edit_image:
            case R.id.my_user_name:
                //*****************************修改昵称
                try {
                    // The dialog is prefilled with the current nickname, or with an empty string
                    // when it is null. If no user bean is stored, getUserBean() returns null and
                    // the call throws, and the catch below logs it.
                    EditUsernameDialog.Builder builder = new EditUsernameDialog.Builder(getContext()).setTitle(getString(R.string.dialog_me_edit_user_name_title))
                            .setcontent(UserBaseUtils.getUserBean().getNickName()==null?"":UserBaseUtils.getUserBean().getNickName())
                            .setCancelButton(getString(R.string.dialog_me_cancel_btn))
                            .setDetermineButton(getString(R.string.dialog_me_submit_btn))
                            .setListener(new EditUsernameDialog.ForecastSuccessListener() {
                                @Override
                                public void Successful(String usrname) {
                                    // The success toast appears only for a non-empty name. The
                                    // label is then read back from the stored user bean, not from
                                    // usrname.
                                    if(usrname.length()>0){
                                        ToastUtil.show(getString(R.string.dialog_me_update_success_btn), Toast.LENGTH_SHORT);
                                    }
                                    myUserName.setText(UserBaseUtils.getUserBean().getNickName()==null?"":UserBaseUtils.getUserBean().getNickName());
                                }
                            });
                    builder.build().show(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void jumpFeedback(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //只查询存储管理权限，结果未使用
            Environment.isExternalStorageManager();
        }
    }

    private void loginActivity(){

        // When ISSINGIN is true the row acts as logout and sends the request. Otherwise it opens
        // the login screen, and onResume later resets the label.
        if(SPfUtil.getInstance().getBoolean("ISSINGIN",false)){
            CourseRetrofit.logoutUser(new DefaultObserver<Boolean>() {
                @Override
                public void onSuccess(ResponseResult<Boolean> publicResultBean) {
                    // The local state is cleared only after the server confirms: the flag is
                    // reset, Base_URL is emptied, and Logout_data is posted so other screens drop
                    // their data before the label and toast change.
                    SPfUtil.getInstance().setBoolean("ISSINGIN",false);
                    SPfUtil.getInstance().setString("Base_URL","");
                    //通知重新拉取数据失效
                    EventBus.getDefault().post(new EventEntity(EventBusKey.Logout_data, "",""));
                    mLogin.setText(R.string.fragment_my_item_login);
                    ToastUtil.show(MyFragment.this.getContext(), "Exit successful");
                    //退出fb账号
                    LogOutFb();
                }
                @Override
                public void onException(int code, String eMsg) {
                    // When the request fails, the user is still signed in, so the row keeps
                    // offering sign out.
                    mLogin.setText(R.string.fragment_my_item_signout);
                }
            },"");
        }else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    private void LogOutFb(){
        // The SDK logout runs only when an access token exists. The current token is then cleared
        // explicitly, and any exception is logged.
        Boolean loggedIn= (AccessToken.getCurrentAccessToken()!=null);
        if(loggedIn)
            try {
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the refresh that feeds the header; its answer is expected back through the
        // EventBus handler below.
        getPresenter().getUserInfo();
        // The login row shows sign out or log in from the stored ISSINGIN flag, set again each time
        // the tab comes back (after a login); the logout request later flips that flag.
        if(SPfUtil.getInstance().getBoolean("ISSINGIN",false)){
            mLogin.setText(R.string.fragment_my_item_signout);
        }else {
            mLogin.setText(R.string.fragment_my_item_login);
        }
    }

    @Override
    public void onEvent(EventEntity event) {
        super.onEvent(event);
        // Any exception in these branches, for example from a missing user bean or usage record,
        // is swallowed, and the views keep their previous values.
        try {
            if (event.getCode()==EventBusKey.REQUEST_HOME_USERINFO){
                //圆角
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
                UserInfoBean userInfoBean= UserBaseUtils.getUserBean();
                //设置头像和昵称
                Glide.with(mContext).load(userInfoBean.getAvatar()).apply(options).into(myHeadImage);
                myUserName.setText(userInfoBean.getNickName());
                myCountTxt.setText(""+userInfoBean.getUserUsageVO().getTotalGoldCoins());
                nftPassUsableCount.setText("("+userInfoBean.getUserUsageVO().getNftPassUsableCount()+")");

                // Only isVip == 1 counts as VIP; any other value shows the buy button and the top
                // card.
                if (userInfoBean.getIsVip() == 1) {
                    mCardBottomRight.setVisibility(View.VISIBLE);
                    mCardTopRight.setVisibility(View.GONE);
                    String vip =  getResources().getString(R.string.fragment_my_vip_data);
                    // Only the first ten characters of the expiry string are shown after the
                    // localized label. A shorter string throws and is caught by the handler's
                    // catch.
                    myBuyVipTxt.setText(vip+" "+userInfoBean.getUserUsageVO().getExpireDate().substring(0,10));
                    // Resource id 0 removes the button background, which the non-VIP branch sets
                    // to the gopro image.
                    myBuyVipTxt.setBackgroundResource(0);
                } else {
                    mCardBottomRight.setVisibility(View.GONE);
                    mCardTopRight.setVisibility(View.VISIBLE);
                    myBuyVipTxt.setText(getResources().getString(R.string.fragment_my_button_buyvip));
                    myBuyVipTxt.setBackgroundResource(R.mipmap.icon_home_gopro_bg);
                }
                // An analytics event reports the VIP flag, the full unshortened expiry string and
                // the coin total each time the header is redrawn.
                Event.buildWithEventName("GlintUserInfo")
                        .setCustomStringValue("isVip", String.valueOf(userInfoBean.getIsVip()))
                        .setCustomStringValue("expireDate", userInfoBean.getUserUsageVO().getExpireDate())
                        .setCustomStringValue("totalGoldCoins", String.valueOf(userInfoBean.getUserUsageVO().getTotalGoldCoins()))
                        .send();

            }else if (event.getCode()==EventBusKey.NOTIFY_GOLD){
                // Only the coin count is redrawn, from the stored user bean's usage record.
                UserUsageVO userUsageVO=UserBaseUtils.getUserBean().getUserUsageVO();
                myCountTxt.setText(""+userUsageVO.getTotalGoldCoins());
            }else if(event.getCode()==EventBusKey.NOTIFY_NFT_PASS){
                // Only the pass count is redrawn, wrapped in parentheses: a count of 3 shows as
                // "(3)".
                UserUsageVO userUsageVO=UserBaseUtils.getUserBean().getUserUsageVO();
                nftPassUsableCount.setText("("+userUsageVO.getNftPassUsableCount()+")");
            }
        }catch (Exception e){

        }


    }
}
