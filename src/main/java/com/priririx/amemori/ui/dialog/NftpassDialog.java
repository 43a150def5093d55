/*
 * Wires a code field and two buttons from the Builder, then drives the redemption through two
 * chained requests: exchangeCode, and on success getUserInfo. The listener hears about redemption
 * through Successful and about cancelling through close; request failures only raise a toast. Only
 * a redeemed code closes the dialog, so the user can retry after a refusal or an error.
 */
package com.priririx.amemori.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.moduledframe.base.BaseDialogFragment;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.example.moduledframe.utils.EventEntity;
import com.priririx.amemori.R;
import com.priririx.amemori.contract.EventBusKey;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Redeems an NFT pass code. Submit sends the code; a redeemed code reports 1, closes the dialog
 * and refreshes the stored user so the pass count (event 10008) updates; a refused code reports 0
 * and the dialog stays open. Cancel reports the typed text to close().
 */
public class NftpassDialog extends BaseDialogFragment {
    private Builder builder;
    private TextView titleTxt;
    private EditText codeEdit;
    private TextView cancelBtn;
    private TextView sureBtn;

    public NftpassDialog() {
    }

    public NftpassDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_nftpass;
    }

    @Override
    public int getCloseBtnId() {
        return 0;
    }

    @Override
    public String getLocation() {
        return "CENTER";
    }

    @Override
    public void resize() {
    }

    @Override
    public View initData(View view) {
        titleTxt = view.findViewById(R.id.two_btn_dialog_title_txt);
        codeEdit = view.findViewById(R.id.edit_dialog_input_edit);
        cancelBtn = view.findViewById(R.id.two_btn_dialog_cancel_btn);
        sureBtn = view.findViewById(R.id.two_btn_dialog_sure_btn);
        titleTxt.setText(builder.titleTv);
        cancelBtn.setText(builder.cancelButton);
        sureBtn.setText(builder.determineButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.mListener != null) {
                    // Unlike submit, cancel passes the raw text without trimming, and it may be
                    // empty.
                    builder.mListener.close(codeEdit.getText().toString());
                }
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // Blank or whitespace-only input does nothing: no request, no toast, and the
                // dialog stays open.
                if (code.length() > 0) {
                    exchange(code);
                }
            }
        });
        return view;
    }

    private void exchange(String code) {
        CourseRetrofit.exchangeCode(new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(ResponseResult<Boolean> response) {
                // Boolean.TRUE.equals treats a null data field the same as false, so a missing
                // answer counts as a refused code.
                boolean redeemed = Boolean.TRUE.equals(response.getData());
                // The strings come from the Builder's context, so that context must still be
                // usable when the response arrives.
                ToastUtil.show(builder.mContext.getString(redeemed ? R.string.nftpass_dialog_success
                        : R.string.nftpass_dialog_invalid), Toast.LENGTH_SHORT);
                if (builder.mListener != null) {
                    builder.mListener.Successful(redeemed ? 1 : 0);
                }
                // refreshUser is static, so its callback holds no reference to this dialog and can
                // still run after the dismiss that follows.
                if (redeemed) {
                    refreshUser();
                    dismiss();
                }
            }

            @Override
            public void onException(int errCode, String eMsg) {
                // Errors from the exchange are shown but not passed to the listener, and the
                // dialog stays open.
                ToastUtil.show(eMsg, Toast.LENGTH_SHORT);
            }
        }, code);
    }

    private static void refreshUser() {
        CourseRetrofit.getUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                // The fresh user replaces the stored one before the event is posted, so
                // subscribers that read the stored user see the new data.
                UserBaseUtils.setUserBean(response.getData());
                EventBus.getDefault().post(new EventEntity(EventBusKey.NOTIFY_NFT_PASS, "", ""));
            }

            // A failed refresh is ignored: the stored user is left unchanged and no event is
            // posted.
            @Override
            public void onException(int errCode, String eMsg) {
            }
        });
    }

    public interface ForecastSuccessListener {
        void close(String code);

        void Successful(int code);
    }

    /**
     * mContext is read by exchange for the toast strings, so the Builder needs a non-null context.
     */
    public static class Builder {
        private Context mContext;
        private String titleTv;
        private String cancelButton;
        private String determineButton;
        private ForecastSuccessListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.titleTv = title;
            return this;
        }

        public Builder setCancelButton(String closeStr) {
            cancelButton = closeStr;
            return this;
        }

        public Builder setDetermineButton(String closeStr) {
            determineButton = closeStr;
            return this;
        }

        public Builder setListener(ForecastSuccessListener listener) {
            this.mListener = listener;
            return this;
        }

        public NftpassDialog build() {
            return new NftpassDialog(mContext, this);
        }
    }
}
