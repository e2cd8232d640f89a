/*
 * Shows a settings screen of radio-button groups (ypgs, cyl, ws, td, jysz) and keeps each group's
 * choice both in ShareUtils and on the server. onCreate binds the views. Then initData checks the
 * button that matches each stored integer, and only after that does initListener attach this
 * activity as the shared check listener. When the user checks a button, onCheckedChanged saves
 * that button's index through the matching ShareUtils setter and passes the group key and index to
 * setAudioSetup, which posts them with the stored token.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

public class SetupActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    /**
     * Each group's buttons are numbered from 0, and that number is both the integer stored in
     * ShareUtils and the string sent to the server; for example, rbCyl3 stands for 3 in the cyl
     * group.
     */
    @BindView(R.id.rb_ypgs_wav)
    RadioButton rbYpgsWav;
    @BindView(R.id.rb_ypgs_mp3)
    RadioButton rbYpgsMp3;

    @BindView(R.id.rb_cyl_0)
    RadioButton rbCyl0;
    @BindView(R.id.rb_cyl_1)
    RadioButton rbCyl1;
    @BindView(R.id.rb_cyl_2)
    RadioButton rbCyl2;
    @BindView(R.id.rb_cyl_3)
    RadioButton rbCyl3;

    @BindView(R.id.rb_ws_0)
    RadioButton rbWs0;
    @BindView(R.id.rb_ws_1)
    RadioButton rbWs1;
    @BindView(R.id.rb_ws_2)
    RadioButton rbWs2;

    @BindView(R.id.rb_td_0)
    RadioButton rbTd0;
    @BindView(R.id.rb_td_1)
    RadioButton rbTd1;

    @BindView(R.id.rb_jysz_0)
    RadioButton rbJysz0;
    @BindView(R.id.rb_jysz_1)
    RadioButton rbJysz1;
    @BindView(R.id.rb_jysz_2)
    RadioButton rbJysz2;
    @BindView(R.id.rb_jysz_3)
    RadioButton rbJysz3;
    @BindView(R.id.rb_jysz_4)
    RadioButton rbJysz4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Binding must come before the later steps, because initData and initListener use the
        // bound button fields, which are null until this call.
        ButterKnife.bind(this);
        initStatusBar(this, true);
        initToolBar(this, getResources().getString(R.string.setup));
        showBack(this);
        // initData runs before initListener so that restoring the saved checks fires no listener;
        // swapping the two would re-save every stored value and post each one to the server every
        // time the screen opens.
        initData();
        initListener();
    }

    /**
     * All sixteen buttons share this activity as their listener, so onCheckedChanged tells them
     * apart only by view id; a new button needs both a line here and a case there.
     */
    private void initListener() {
        rbYpgsWav.setOnCheckedChangeListener(this);
        rbYpgsMp3.setOnCheckedChangeListener(this);

        rbCyl0.setOnCheckedChangeListener(this);
        rbCyl1.setOnCheckedChangeListener(this);
        rbCyl2.setOnCheckedChangeListener(this);
        rbCyl3.setOnCheckedChangeListener(this);

        rbWs0.setOnCheckedChangeListener(this);
        rbWs1.setOnCheckedChangeListener(this);
        rbWs2.setOnCheckedChangeListener(this);

        rbTd0.setOnCheckedChangeListener(this);
        rbTd1.setOnCheckedChangeListener(this);

        rbJysz0.setOnCheckedChangeListener(this);
        rbJysz1.setOnCheckedChangeListener(this);
        rbJysz2.setOnCheckedChangeListener(this);
        rbJysz3.setOnCheckedChangeListener(this);
        rbJysz4.setOnCheckedChangeListener(this);


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener also fires when a button is unchecked; acting only when isChecked is true
        // means each new choice is saved and posted once, for the button that became selected.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_ypgs_wav:
                    // Every case follows the same pattern: the local setting is written first,
                    // then the same value goes to the server as a string. For example, checking
                    // rb_cyl_2 stores 2 with setAudioCyl and posts key "cyl" with value "2". The
                    // local write does not wait for the request or depend on it.
                    ShareUtils.setAudioType(0);
                    setAudioSetup("ypgs", "0");
                    break;
                case R.id.rb_ypgs_mp3:
                    ShareUtils.setAudioType(1);
                    setAudioSetup("ypgs", "1");
                    break;
                case R.id.rb_cyl_0:
                    ShareUtils.setAudioCyl(0);
                    setAudioSetup("cyl", "0");
                    break;
                case R.id.rb_cyl_1:
                    ShareUtils.setAudioCyl(1);
                    setAudioSetup("cyl", "1");
                    break;
                case R.id.rb_cyl_2:
                    ShareUtils.setAudioCyl(2);
                    setAudioSetup("cyl", "2");
                    break;
                case R.id.rb_cyl_3:
                    ShareUtils.setAudioCyl(3);
                    setAudioSetup("cyl", "3");
                    break;
                case R.id.rb_ws_0:
                    ShareUtils.setAudioWs(0);
                    setAudioSetup("ws", "0");
                    break;
                case R.id.rb_ws_1:
                    ShareUtils.setAudioWs(1);
                    setAudioSetup("ws", "1");
                    break;
                case R.id.rb_ws_2:
                    ShareUtils.setAudioWs(2);
                    setAudioSetup("ws", "2");
                    break;
                case R.id.rb_td_0:
                    ShareUtils.setAudioTd(0);
                    setAudioSetup("td", "0");
                    break;
                case R.id.rb_td_1:
                    ShareUtils.setAudioTd(1);
                    setAudioSetup("td", "1");
                    break;
                case R.id.rb_jysz_0:
                    ShareUtils.setAudioJysz(0);
                    setAudioSetup("jysz", "0");
                    break;
                case R.id.rb_jysz_1:
                    ShareUtils.setAudioJysz(1);
                    setAudioSetup("jysz", "1");
                    break;
                case R.id.rb_jysz_2:
                    ShareUtils.setAudioJysz(2);
                    setAudioSetup("jysz", "2");
                    break;
                case R.id.rb_jysz_3:
                    ShareUtils.setAudioJysz(3);
                    setAudioSetup("jysz", "3");
                    break;
                case R.id.rb_jysz_4:
                    ShareUtils.setAudioJysz(4);
                    setAudioSetup("jysz", "4");
                    break;

            }
        }
    }


    /**
     * Reads each group's stored integer and checks the matching button; a value outside a group's
     * cases leaves that group with no button checked, and nothing is saved or posted for it.
     */
    private void initData() {
        int audioType = ShareUtils.getAudioType();
        switch (audioType) {
            case 0:
                rbYpgsWav.setChecked(true);
                break;
            case 1:
                rbYpgsMp3.setChecked(true);
                break;
        }

        int audioCyl = ShareUtils.getAudioCyl();
        switch (audioCyl) {
            case 0:
                rbCyl0.setChecked(true);
                break;
            case 1:
                rbCyl1.setChecked(true);
                break;
            case 2:
                rbCyl2.setChecked(true);
                break;
            case 3:
                rbCyl3.setChecked(true);
                break;
        }

        int audioWs = ShareUtils.getAudioWs();
        switch (audioWs) {
            case 0:
                rbWs0.setChecked(true);
                break;
            case 1:
                rbWs1.setChecked(true);
                break;
            case 2:
                rbWs2.setChecked(true);
                break;
        }

        int audioTd = ShareUtils.getAudioTd();
        switch (audioTd) {
            case 0:
                rbTd0.setChecked(true);
                break;
            case 1:
                rbTd1.setChecked(true);
                break;
        }

        int audioJysz = ShareUtils.getAudioJysz();
        switch (audioJysz) {
            case 0:
                rbJysz0.setChecked(true);
                break;
            case 1:
                rbJysz1.setChecked(true);
                break;
            case 2:
                rbJysz2.setChecked(true);
                break;
            case 3:
                rbJysz3.setChecked(true);
                break;
            case 4:
                rbJysz4.setChecked(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends one setting as the form fields systemEnum and value, with the stored token in a
     * "token" header; the request runs asynchronously, so onCheckedChanged returns without waiting
     * for it.
     */
    private void setAudioSetup(String key, String value) {
        OkHttpUtils.post()
                .url(ApiManager.SET_SETUP_INFO)
                .addHeader("token", ShareUtils.getTOKEN())
                .addParams("systemEnum", key)
                .addParams("value", value)
                .build()
                .execute(new MyHttpCallback() {
                    // Neither callback does anything, so a failed post leaves the local ShareUtils
                    // value in place and the user sees nothing.
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                    }
                });
    }
}
