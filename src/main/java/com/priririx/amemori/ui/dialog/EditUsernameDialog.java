/*
 * Shows a title, a prefilled text field and two labelled buttons, all taken from the Builder in
 * initData. Submit trims the input and hands it to saveName, which either finishes at once or
 * waits for the saveUserInfo request; finishEdit is the single exit that notifies the listener and
 * dismisses. Cancel only dismisses and never calls the listener. Network callbacks drive the
 * closing, so after a non-empty submit the dialog stays open until the server answers.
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
import com.priririx.amemori.R;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.UserInfoBean;
import com.priririx.amemori.util.ToastUtil;
import com.priririx.amemori.util.UserBaseUtils;

/**
 * Edits the nickname: submit saves it on the server with the current avatar, writes it into the
 * stored user, then reports the new name; an empty name or a failure reports "".
 */
public class EditUsernameDialog extends BaseDialogFragment {
    private Builder builder;
    private TextView titleTxt;
    private EditText nameEdit;
    private TextView cancelBtn;
    private TextView sureBtn;

    public EditUsernameDialog() {
    }

    public EditUsernameDialog(Context context, Builder builders) {
        this.builder = builders;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.dialog_edit_username;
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
        nameEdit = view.findViewById(R.id.edit_dialog_input_edit);
        cancelBtn = view.findViewById(R.id.two_btn_dialog_cancel_btn);
        sureBtn = view.findViewById(R.id.two_btn_dialog_sure_btn);
        titleTxt.setText(builder.titleTv);
        nameEdit.setText(builder.content);
        cancelBtn.setText(builder.cancelButton);
        sureBtn.setText(builder.determineButton);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input such as "  Ann " is saved as "Ann", and
                // whitespace-only input counts as empty.
                saveName(nameEdit.getText().toString().trim());
            }
        });
        return view;
    }

    private void saveName(String name) {
        // Empty input ends the edit with "" and sends no request, so clearing the field never
        // blanks the stored nickname.
        if (name.length() == 0) {
            finishEdit("");
            return;
        }
        // The user is read before the request; the success callback updates and writes back this
        // same object, and its current avatar is sent along with the new name.
        UserInfoBean bean = UserBaseUtils.getUserBean();
        CourseRetrofit.saveUserInfo(new DefaultObserver<UserInfoBean>() {
            @Override
            public void onSuccess(ResponseResult<UserInfoBean> response) {
                bean.setNickName(name);
                UserBaseUtils.setUserBean(bean);
                finishEdit(name);
            }

            @Override
            public void onException(int code, String eMsg) {
                // A failed save shows the server message and still reports "", so listeners cannot
                // tell a failure from an empty submission.
                ToastUtil.show(eMsg, Toast.LENGTH_SHORT);
                finishEdit("");
            }
        }, name, bean.getAvatar());
    }

    /**
     * Every path that ends an edit through submit comes here; the listener gets the saved name or
     * "".
     */
    private void finishEdit(String name) {
        if (builder.mListener != null) {
            builder.mListener.Successful(name);
        }
        dismiss();
    }

    public interface ForecastSuccessListener {
        void Successful(String usrname);
    }

    public static class Builder {
        private Context mContext;
        private String titleTv;
        private String content;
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

        public Builder setcontent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Button labels are applied as given in initData; the Builder supplies no defaults.
         */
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

        public EditUsernameDialog build() {
            return new EditUsernameDialog(mContext, this);
        }
    }
}
