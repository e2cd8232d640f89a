/*
 * Runs the sign-up screen. onCreate binds the views, colours the language toggle and builds the
 * sex list, then starts fetching nationality names in the background. Every tap goes to
 * onViewClicked, which does one of four things: opens a picker that writes its choice into a text
 * view, toggles password display, switches language by restarting the screen, or validates the
 * form and posts it through httpRegister. gjItems and xbItems are shared between the loaders and
 * the pickers. A successful registration and the toolbar back button both open LoginActivity and
 * close this screen.
 */
package com.dralero.meituo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.KeyboardUtils;
import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.dialog.ItemSelectPopupView;
import com.dralero.meituo.dialog.TimeSelectPopupView;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class RegisterActivity extends BaseActivity {

    /**
     * Sex choices shown by the picker, filled once in initData with the localized male string and
     * then the female string.
     */
    private ArrayList<String> xbItems = new ArrayList<>();
    /**
     * Nationality choices, filled asynchronously by httpGetGj from the server, or with two
     * fallback entries on error. The picker receives this same list, so opening it before the
     * response arrives passes it in whatever state it has reached.
     */
    private ArrayList<String> gjItems = new ArrayList<>();

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.tv_xingbie)
    TextView tvXingbie;
    @BindView(R.id.tv_guoji)
    TextView tvGuoJi;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_zh)
    TextView tvZh;
    @BindView(R.id.tv_en)
    TextView tvEn;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_age)
    ImageView ivShowAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initView and initData, because both read the bound views.
        ButterKnife.bind(this);
        initStatusBar(this, true);

        initView();
        initData();
    }

    private void initView() {
        ImageView ivToolbarLeft = findViewById(R.id.iv_toolbar_left);
        ivToolbarLeft.setVisibility(View.VISIBLE);
        // Highlights the active language label in the accent colour and dims the other one. Any
        // stored value other than exactly "zh", including null, selects the English label.
        if ("zh".equals(ShareUtils.getLANG())) {
            tvEn.setTextColor(getResources().getColor(R.color.color80000000));
            tvZh.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            tvZh.setTextColor(getResources().getColor(R.color.color80000000));
            tvEn.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    private void initData() {
        xbItems.add(getResources().getString(R.string.male));
        xbItems.add(getResources().getString(R.string.female));
        // Only starts the network load; this method returns before gjItems is filled.
        httpGetGj();
    }

    @OnClick({R.id.iv_toolbar_left, R.id.tv_xingbie, R.id.tv_guoji, R.id.tv_age, R.id.tv_submit, R.id.iv_show_age, R.id.tv_zh, R.id.tv_en, R.id.iv_show_pwd})
    public void onViewClicked(View view) {
        // Every tap first hides the soft keyboard, whichever view was clicked.
        KeyboardUtils.hideSoftInput(view);
        switch (view.getId()) {
            case R.id.iv_show_pwd:
                // The toggle compares the exact input type value. Visible-password switches to
                // hidden text-password. Anything else switches to visible, including the layout's
                // initial type unless it is exactly this value.
                if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowPwd.setImageResource(R.mipmap.icon_eay1);
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowPwd.setImageResource(R.mipmap.icon_eye_2);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                Editable etEditable = etPwd.getText();
                Selection.setSelection(etEditable, etEditable.length());
                break;
            case R.id.iv_show_age:
                // Same toggle as the password field, applied to the age view, but without the
                // cursor reset.
                if (tvAge.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    tvAge.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivShowAge.setImageResource(R.mipmap.icon_eay1);
                } else {
                    tvAge.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivShowAge.setImageResource(R.mipmap.icon_eye_2);
                }
                break;
            case R.id.tv_zh:
                // The choice is saved before shiftLanguage restarts the screen, so the new
                // instance's initView and httpGetGj read the new value.
                ShareUtils.setLANG("zh");
                shiftLanguage("zh");
                break;
            case R.id.tv_en:
                ShareUtils.setLANG("en");
                shiftLanguage("en");
                break;
            case R.id.iv_toolbar_left:
                // The toolbar back button opens the login screen and closes this one;
                // onBackPressed does the same for the system back key.
                startActivity(LoginActivity.class);
                finish();
                break;
            case R.id.tv_xingbie:
                // The picker reports the chosen string through the setResult callback, which
                // writes it into the sex field that submit later validates.
                new XPopup.Builder(this)
                        .asCustom(new ItemSelectPopupView(this, getResources().getString(R.string.selectsex), xbItems).setResult(s -> tvXingbie.setText(s)))
                        .show();
                break;
            case R.id.tv_guoji:
                new XPopup.Builder(this)
                        .asCustom(new ItemSelectPopupView(this, getResources().getString(R.string.selectgj), gjItems).setResult(s -> tvGuoJi.setText(s)))
                        .show();
                break;
            case R.id.tv_age:
                // The date picker's result string is written straight into tvAge and is later sent
                // unchanged as the age parameter.
                new XPopup.Builder(this)
                        .asCustom(new TimeSelectPopupView(this).setResult(s -> tvAge.setText(s)))
                        .show();
                break;
            case R.id.tv_submit:
                // Checks run in a fixed order: name, age, sex, nationality, phone, password. The
                // first empty one shows a toast and stops. Email is not checked and may be sent
                // empty.
                if (etName.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.alertinput) + getResources().getString(R.string.inputname));
                    return;
                }
                if (tvAge.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.alertinput) + getResources().getString(R.string.age));
                    return;
                }
                if (tvXingbie.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.alertinput) + getResources().getString(R.string.sex));
                    return;
                }
                if (tvGuoJi.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.alertinput) + getResources().getString(R.string.guoji));
                    return;
                }
                if (etPhone.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.alertinput) + getResources().getString(R.string.phone));
                    return;
                }
                if (etPwd.getText().toString().trim().isEmpty()) {
                    showToast(getResources().getString(R.string.alertinput) + getResources().getString(R.string.inputpwd));
                    return;
                }
                // The password must be 8 to 16 letters or digits and not all letters or all
                // digits. For example, "abc12345" passes, "abcdefgh" and "12345678" fail the
                // lookahead, and "abc123" fails the length.
                if (!etPwd.getText().toString().trim().matches("^(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{8,16}$")) {
                    showToast(getResources().getString(R.string.forget_pwd_alert));
                    return;
                }
                httpRegister();
                break;
            default:
                break;
        }
    }

    private void httpRegister() {
        // The loading overlay shown here is hidden in both callbacks below.
        multipleStatusView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", etName.getText().toString().trim());
        params.put("age", tvAge.getText().toString().trim());
        params.put("sex", tvXingbie.getText().toString().trim());
        // Submit already rejects an empty nationality and phone, so on calls from onViewClicked
        // both keys are always present.
        if (!"".equals(tvGuoJi.getText().toString().trim())) {
            params.put("nation", tvGuoJi.getText().toString().trim());
        }
        if (!"".equals(etPhone.getText().toString().trim())) {
            params.put("phone", etPhone.getText().toString().trim());
        }
        params.put("email", etEmail.getText().toString().trim());
        // The password is trimmed, which matches the trimmed value the regex checked.
        params.put("password", etPwd.getText().toString().trim());
        OkHttpUtils
                .post()
                .url(ApiManager.HTTP_REGISTER)
                .params(params)
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String msg) {
                        // The error path keeps the screen and its input so the user can retry; msg
                        // comes from MyHttpCallback.
                        multipleStatusView.hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        multipleStatusView.hideLoading();
                        showToast(getResources().getString(R.string.rgsuccess));
                        // On success the user is sent to login, and this activity is finished so
                        // that back does not return to the filled form.
                        startActivity(LoginActivity.class);
                        finish();
                    }
                });
    }

    private void httpGetGj() {
        HashMap<String, String> params = new HashMap<>();
        // type selects the language of the returned names: "0" when the stored language is "zh",
        // "1" for anything else.
        if ("zh".equals(ShareUtils.getLANG())) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        OkHttpUtils
                .get()
                .url(ApiManager.CHOOSE_GJ)
                .params(params)
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String msg) {
                        // On any request failure two localized defaults are appended, so the
                        // nationality picker is not left empty.
                        gjItems.add(getResources().getString(R.string.China));
                        gjItems.add(getResources().getString(R.string.UK));
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // Expects {"data":[{"name":...},...]} and appends each name in order.
                            // A JSONException stops the loop, keeps the names added before it, and
                            // adds no fallback.
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                gjItems.add(dataArray.getJSONObject(i).getString("name"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and the login screen is then started in its
        // place.
        super.onBackPressed();
        startActivity(LoginActivity.class);
    }


    public void shiftLanguage(String language) {
        // Only "en" selects English; every other value, including "zh", selects Chinese. Both the
        // process default locale and the base context's resource configuration are updated before
        // the restart, so strings loaded afterwards use the new language.
        if (language.equals("en")) {
            Locale.setDefault(Locale.ENGLISH);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = Locale.ENGLISH;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            refreshSelf();
        } else {
            Locale.setDefault(Locale.CHINESE);
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = Locale.CHINESE;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            refreshSelf();
        }
    }

    public void refreshSelf() {
        Intent restartIntent = new Intent(this, RegisterActivity.class);
        // CLEAR_TOP removes any activities above an existing RegisterActivity in the task before
        // delivering this intent. The intent carries no form data, so typed input is not kept.
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
    }
}
