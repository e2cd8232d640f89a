/*
 * Parses each string response as JSON and routes it to two abstract hooks. Code 200 goes to
 * onSuccess. Any other code goes to onError with the "msg" field, and a 401 also posts
 * "exit_login" after onError returns. Transport failures and parse errors both reach
 * onError(String) with the exception message.
 */
package com.dralero.meituo.api;

import com.dralero.meituo.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public abstract class MyHttpCallback extends StringCallback {
    public abstract void onSuccess(JSONObject jsonObject);
    public abstract void onError(String msg);
    @Override
    public void onError(Call call, Exception e, int id) {
        try {
            onError(e.getMessage());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            LogUtils.e(response);
            JSONObject jsonObject=new JSONObject(response);
            if (jsonObject.getInt("code")==200){
                onSuccess(jsonObject);
            }else{
                onError(jsonObject.getString("msg"));
                if (jsonObject.getInt("code")==401){
                    EventBus.getDefault().post("","exit_login");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A body without "code", malformed JSON, or an exception thrown inside a subclass's
            // onSuccess all end up here.
            onError(null, e, id);
        }
    }
}
