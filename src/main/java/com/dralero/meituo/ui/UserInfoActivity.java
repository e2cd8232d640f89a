/*
 * Shows the profile belonging to the stored token and lets the user change the avatar, nickname,
 * sex and age. getUserInfo fetches the profile and fills the text views and the avatar. Each edit
 * builds a one-entry map and sends it through modifyInfo, which fetches the profile again on
 * success so the screen shows what the server now holds. A new avatar takes a longer path:
 * PictureSelector returns a file path to onActivityResult, uploadPic uploads the file, and the
 * returned value is saved as "pic" through modifyInfo.
 */
package com.dralero.meituo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.wildma.pictureselector.PictureSelector;
import com.dralero.meituo.R;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.dialog.SexPopupView;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_toolbar_left)
    ImageView ivToolbarLeft;
    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initStatusBar(this, true);
        initToolBar(this, "个人资料");
        showBack(this);
        initView();
        // The profile is requested once here; after that it is refreshed only after a successful
        // edit.
        getUserInfo();
    }

    /**
     * Each branch ends in modifyInfo except the avatar, which only opens the picker and continues
     * in onActivityResult.
     */
    @OnClick({R.id.civ_head, R.id.ll_age, R.id.ll_sex, R.id.tv_nick})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_head:
                // Request code 21 must equal the value checked in onActivityResult, or the chosen
                // picture is never uploaded.
                PictureSelector
                        .create(this, 21)
                        .selectPicture(true, 200, 200, 1, 1);
                break;
            case R.id.ll_age:
                new XPopup.Builder(this)
                        .asInputConfirm("修改年龄", "提示：请输入您的真实年龄", "输入年龄", text -> {
                            // Only the length is checked: a reply of eleven or more characters
                            // shows a toast and sends nothing, while a reply of up to ten
                            // characters, including an empty one, is sent unchanged as "age".
                            if (text.length() > 10) {
                                showToast("年龄过长");
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("age", text);
                                modifyInfo(map);
                            }
                        })
                        .show();
                break;
            case R.id.ll_sex:
                new XPopup.Builder(this)
                        .asCustom(new SexPopupView(this).setResult(new SexPopupView.SexSelectResult() {
                            @Override
                            public void result(String sex) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("sex", sex);
                                modifyInfo(map);
                            }
                        }))
                        .show();
                break;
            case R.id.tv_nick:
                new XPopup.Builder(this)
                        .asInputConfirm("修改昵称", "提示：昵称长度不能超过十个字", "输入昵称", text -> {
                            // Same ten-character limit as the age edit; for example, an
                            // 11-character nickname only shows a toast.
                            if (text.length() > 10) {
                                showToast("昵称过长");
                            } else {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("name", text);
                                modifyInfo(map);
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Every shown field comes from the response's "data" object, so a missing key throws
     * JSONException at that getString, which is only printed; the fields after it, including the
     * qq and wx row visibility, keep their previous state.
     */
    private void getUserInfo() {
        OkHttpUtils.post()
                .url(ApiManager.USER_INFO)
                .addHeader("X-Token", ShareUtils.getTOKEN())
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject data = response.getJSONObject("data");

                            Glide.with(UserInfoActivity.this)
                                    .load(data.getString("pic"))
                                    .into(civHead);
                            tvNick.setText(data.getString("name"));
                            tvPhone.setText(data.getString("phone"));
                            tvSex.setText(data.getString("sex"));
                            tvAge.setText(data.getString("age"));
                            tvQq.setText(data.getString("qq"));
                            tvWx.setText(data.getString("wx"));

                            // A row is hidden when its value is empty or is the text "null", which
                            // is what org.json getString returns for a JSON null, so a profile
                            // without a qq or wx value shows no row for it.
                            if (data.getString("qq").isEmpty() || "null".equals(data.getString("qq"))) {
                                llQq.setVisibility(View.GONE);
                            } else {
                                llQq.setVisibility(View.VISIBLE);
                            }
                            if (data.getString("wx").isEmpty() || "null".equals(data.getString("wx"))) {
                                llWx.setVisibility(View.GONE);
                            } else {
                                llWx.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 修改个人信息
     */
    public void modifyInfo(HashMap<String, String> map) {
        // The loading view is shown before the request and hidden in both callbacks; on success
        // getUserInfo reloads the profile, so the screen reflects the saved value rather than the
        // local input.
        multipleStatusView.showLoading();
        OkHttpUtils.post()
                .url(ApiManager.AUDIO_NUM)
                .addHeader("X-Token", ShareUtils.getTOKEN())
                .params(map)
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String msg) {
                        multipleStatusView.hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        multipleStatusView.hideLoading();
                        showToast("修改成功");
                        getUserInfo();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 21 that carry an Intent are handled, so a pick that
        // returns no Intent is ignored.
        if (requestCode == 21) {
            if (data != null) {
                String filePath = data.getStringExtra("image_Path");
                uploadPic(filePath);
            }
        }
    }

    /**
     * Sends the file as the multipart field "image" under the name temp.jpg, whatever its real
     * name; on success the response's "res" string becomes the new "pic" value through modifyInfo,
     * which then refreshes the profile.
     */
    public void uploadPic(String filePath) {
        multipleStatusView.showLoading();
        OkHttpUtils.post()
                .url(ApiManager.FILE_UPLOAD)
                .addFile("image", "temp.jpg", new File(filePath))
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String msg) {
                        multipleStatusView.hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Loading is hidden here before modifyInfo shows it again for the second
                        // request; if "res" is missing, the exception is only printed and the
                        // avatar stays unchanged.
                        multipleStatusView.hideLoading();
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("pic", response.getString("res"));
                            modifyInfo(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initView() {

    }
}
