/*
 * Displays one of two bundled text documents chosen by a type code. startUI records the code in a
 * static field and launches the activity, and initData later reads that field to pick the title
 * and asset file. The screen therefore shows whatever type the most recent startUI call stored.
 * Asset text is read as one joined string, and each '*' is turned into a line break before
 * display.
 */
package com.priririx.amemori.ui.me.activity.team;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.example.moduledframe.base.BaseActivity;
import com.example.moduledframe.mvpbase.presenter.BaseNullKtPresenter;
import com.example.moduledframe.net.ResponseResult;
import com.example.moduledframe.net.interceptor.DefaultObserver;
import com.priririx.amemori.BaseApplication;
import com.priririx.amemori.R;
import com.priririx.amemori.net.CourseRetrofit;
import com.priririx.amemori.ui.me.bean.DataDictBean;
import com.priririx.amemori.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class HtlmAgreementActivity extends BaseActivity<BaseNullKtPresenter> {
    public TextView title;
    private TextView content;
    /**
     * Type codes passed to startUI and compared in initData. A code matching neither leaves the
     * title and content as the layout defines them.
     */
    public static int TermsOfService = 11;
    public static int PrivacyPolicy = 12;
    private String url;
    private static int mType;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_html_privacypolicy;
    }

    public static void startUI(Context context, int type) {
        Intent intent = new Intent(context, HtlmAgreementActivity.class);
        // The type travels through this static field rather than the Intent. It must be set before
        // startActivity, and every instance shares it.
        mType = type;
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        title = findViewById(R.id.blacktextTitle);
        content = findViewById(R.id.content);
        if (mType == TermsOfService) {
            title.setText(getString(R.string.fragment_my_item_developmentteam));
            String txt = getFromAssets("TermsOfService.txt");
            // readLine drops line endings, so '*' serves as the line marker: "a*b" is shown as "a"
            // and "b" on two lines.
            txt=txt.replace("*","\n");
            content.setText(txt);
        }
        if (mType == PrivacyPolicy) {//隐私政策
            title.setText(getString(R.string.fragment_my_item_privacypolicy));
            String txt = getFromAssets("PrivacyPolicy.txt");
            txt=txt.replace("*","\n");
            content.setText(txt);
        }
    }

    /**
     * 从Assets中读取文本
     */
    public static String getFromAssets(String fileName) {
        // Uses the application context, so no activity is needed. If opening or reading throws,
        // the stack trace is printed and the text read so far is returned, which is empty when the
        // file cannot be opened.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager am = BaseApplication.getContext().getAssets();
        try (InputStream is = am.open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void dataDict() {
        CourseRetrofit.dataDict(new DefaultObserver<List<DataDictBean>>() {
            @Override
            public void onSuccess(ResponseResult<List<DataDictBean>> response) {
                ToastUtil.show(getString(R.string.dialog_me_update_success_btn), Toast.LENGTH_SHORT);
            }

            @Override
            public void onException(int errCode, String eMsg) {
                ToastUtil.show(getString(R.string.dialog_me_update_false_btn), Toast.LENGTH_SHORT);
            }
        });
    }
}
