/*
 * Signs the user in with a phone number and password, stores the returned token, and offers a
 * Chinese/English switch and a password visibility toggle. The language choice is saved through
 * ShareUtils, applied to the base context's resources, and the screen is then relaunched. initView
 * colours the labels from the saved value. The agreement row, and the rule that its checkbox must
 * be ticked before login, apply only when the current resource locale is Chinese. A successful
 * login opens MainActivity and finishes this screen.
 */
package com.dralero.meituo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class LoginActivity extends BaseActivity {


    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.tv_zh)
    TextView tvZh;
    @BindView(R.id.tv_en)
    TextView tvEn;
    @BindView(R.id.agreement1)
    TextView agreement1;
    @BindView(R.id.agreement2)
    TextView agreement2;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.agreementLayout)
    LinearLayout agreementLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initStatusBar(this, true);
        initView();
    }

    private void initView() {
        // The highlight follows the saved preference, not the active locale. Any value other than
        // "zh" highlights English.
        if ("zh".equals(ShareUtils.getLANG())) {
            tvEn.setTextColor(getResources().getColor(R.color.color80000000));
            tvZh.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            tvZh.setTextColor(getResources().getColor(R.color.color80000000));
            tvEn.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        // Visibility follows the resource locale, so it can disagree with the highlighted label if
        // the two differ.
        if (isZh(this)) {
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_submit, R.id.tv_wjma, R.id.tv_ljzc, R.id.iv_show_pwd, R.id.tv_zh, R.id.tv_en,
            R.id.agreement1, R.id.agreement2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement1:
                XyActivity.start(this, 0);
                break;
            case R.id.agreement2:
                XyActivity.start(this, 1);
                break;
            case R.id.iv_show_pwd:
                // Uses an exact comparison. Only the visible-password type switches to masked
                // text; any other type, including the one set in the layout, becomes visible. The
                // icon is changed to match.
                if (etLoginPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etLoginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPwd.setImageResource(R.mipmap.icon_eay1);
                } else {
                    etLoginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPwd.setImageResource(R.mipmap.icon_eye_2);
                }
                // Puts the cursor after the last character once the input type has changed.
                Editable editable = etLoginPwd.getText();
                Selection.setSelection(editable, editable.length());
                break;
            case R.id.tv_zh:
                // The preference is saved before the locale is applied, so the relaunched screen's
                // initView reads the new value.
                ShareUtils.setLANG("zh");
                shiftLanguage("zh");
                break;
            case R.id.tv_en:
                ShareUtils.setLANG("en");
                shiftLanguage("en");
                break;
            case R.id.tv_ljzc:
                startActivity(RegisterActivity.class);
                // Login finishes when the user goes to registration but not when going to
                // ModifyPwdActivity, so Back from the password screen returns here.
                finish();
                break;
            case R.id.tv_wjma:
                startActivity(ModifyPwdActivity.class);
                break;
            case R.id.tv_submit:
                // The checkbox gate applies only under a Chinese locale. Other locales go straight
                // to httpLogin.
                if (isZh(this)) {
                    if (!checkbox.isChecked()) {
                        showToast("请阅读并同意协议");
                        return;
                    }
                }
                httpLogin();
                break;
        }
    }

    /**
     * True for any language code ending in "zh": "zh" gives true and "en" gives false.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    private void httpLogin() {
        String phone = etLoginPhone.getText().toString();
        // The inputs are not trimmed, so a field holding only spaces passes these checks. An empty
        // field shows a toast before the loading view appears.
        if (phone.isEmpty()) {
            showToast(getResources().getString(R.string.alertphone));
            return;
        }
        String pwd = etLoginPwd.getText().toString();
        if (pwd.isEmpty()) {
            showToast(getResources().getString(R.string.alertpwd));
            return;
        }
        // Shown before the request starts and hidden in both callbacks.
        multipleStatusView.showLoading();
        HashMap<String, String> map = new HashMap<>();
        // The phone number is sent under the key "name".
        map.put("name", phone);
        map.put("password", pwd);
        OkHttpUtils.post().url(ApiManager.HTTP_LOGIN)
                .params(map)
                .build().execute(new MyHttpCallback() {
            @Override
            public void onError(String message) {
                multipleStatusView.hideLoading();
                showToast(message);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                multipleStatusView.hideLoading();
                try {
                    // If data.token is missing, the JSONException is caught and the user stays on
                    // this screen with loading hidden and no message.
                    String token = jsonObject.getJSONObject("data").getString("token");
                    ShareUtils.setTOKEN(token);
                    ShareUtils.setSex(jsonObject.getJSONObject("data").optString("sex"));
                    ShareUtils.setAge(jsonObject.getJSONObject("data").optString("age"));
                    showToast(getResources().getString(R.string.loginsuccess));
                    startActivity(MainActivity.class);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void shiftLanguage(String lang) {
        // Any value other than "en" selects Chinese.
        if (lang.equals("en")) {
            Locale.setDefault(Locale.ENGLISH);// 应用用户选择语言
            Configuration configuration = getBaseContext().getResources().getConfiguration();
            configuration.locale = Locale.ENGLISH;
            // Updates the base context's resources, and the relaunched screen reads its strings
            // from them.
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            refreshSelf();
        } else {
            Locale.setDefault(Locale.CHINESE);
            Configuration configuration = getBaseContext().getResources().getConfiguration();
            configuration.locale = Locale.CHINESE;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            refreshSelf();
        }
    }

    public void refreshSelf() {
        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
        // Starts LoginActivity again with FLAG_ACTIVITY_CLEAR_TOP so the screen is shown with
        // resources resolved under the updated locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
