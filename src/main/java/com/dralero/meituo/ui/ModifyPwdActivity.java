/*
 * Lets the user set a new password for a phone number. submit trims both fields and checks them in
 * order, stopping with a toast at the first failure, then posts them to ApiManager.MODIFY_PWD. On
 * success it shows the server's message and opens LoginActivity, finishing this screen; errors
 * only show a toast.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initStatusBar(this, true);
        initToolBar(this, getString(R.string.modify_pwd));
        showBack(this);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast(getString(R.string.alertphone));
            return;
        }
        if (pwd.isEmpty()) {
            showToast(getString(R.string.alertpwd));
            return;
        }
        // Requires 8 to 16 ASCII letters or digits, not all letters and not all digits. For
        // example, "abcd1234" passes, while "abcdefgh", "12345678" and "abc_1234" fail.
        if (!pwd.matches("^(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{8,16}$")) {
            showToast(getString(R.string.forget_pwd_alert));
            return;
        }
        OkHttpUtils.post().url(ApiManager.MODIFY_PWD)
                .addParams("phone", phone)
                .addParams("password", pwd)
                .build().execute(new MyHttpCallback() {
            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Falls back to the modify_pwd string when the response has no msg field.
                showToast(jsonObject.optString("msg", getString(R.string.modify_pwd)));
                startActivity(LoginActivity.class);
                // Finishing keeps back from returning to this form after the change.
                finish();
            }
        });
    }
}
