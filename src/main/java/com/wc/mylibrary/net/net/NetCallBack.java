/*
 * Turns a raw response into a typed result, delivers it to the subclass's onSuccess or onFailure,
 * and then dismisses the attached loading dialog. T is read by reflection from the generic
 * superclass, so callers must subclass with a concrete class argument, for example new
 * NetCallBack<UserBean>(){}. A raw subclass, or an argument such as List<X>, fails the cast and is
 * reported through failure. String results are checked in order: a JSONP wrapper, two WeChat API
 * tags, an HTML page, and finally the server's JSON envelope, whose code and state fields decide
 * how data is unwrapped. dissmis can run several times per result without harm.
 */
package com.wc.mylibrary.net.net;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wc.mylibrary.net.Rsa;
import com.wc.mylibrary.utils.SaveManageHandle;

import java.lang.reflect.ParameterizedType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调
 *
 */
public abstract class NetCallBack<T> {

    /**
     * Set through setDialog before the request starts. When it is null, nothing is dismissed.
     */
    private Dialog dialog;

    void success(RequestCall call, byte[] result) {
        // Used for downloads: the bytes are handed over unchanged as T with code 200.
        onSuccess(call, (T) result, 200, "");
        dissmis();
    }

    void success(RequestCall call, String result) {
        Gson gson;
        try {
            if (result.startsWith("mtopjsonp1(")) {
                // The prefix is 11 characters, so mtopjsonp1({"a":1}) becomes {"a":1}. The last
                // character is dropped as the closing parenthesis.
                String json = result.substring(11, result.length() - 1);
                NetLog.LOG_SUCCESS(call, json);
                Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                gson = new Gson();
                onSuccess(call, (T) gson.fromJson(json, clazz), 200, "成功");
                return;
            }

            // Responses from these WeChat endpoints have no envelope, so the whole text is parsed
            // into T.
            if ("https://api.weixin.qq.com/sns/userinfo".equals(String.valueOf(call.request().tag()))
                    || "https://api.weixin.qq.com/sns/oauth2/access_token".equals(String.valueOf(call.request().tag()))) {
                Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                gson = new Gson();
                onSuccess(call, (T) gson.fromJson(result, clazz), 200, "");
                dissmis();
                return;
            }

            NetLog.LOG_SUCCESS(call, result);

            // An HTML page is passed through with code 200 when T is String. Otherwise it goes
            // with code 500 and the page text as the message.
            if (result.startsWith("<!DOCTYPE html>")) {
                if ((Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] == String.class)
                    onSuccess(call, (T) result, 200, "");
                else
                    onSuccess(call, (T) result, 500, result);
                dissmis();
                return;
            }

            JSONObject json = new JSONObject(result);

            // optInt returns 0 when code is missing, which falls to the default branch.
            switch (json.optInt("code")) {

                case 200: //成功

                    // An encrypted payload arrives in data.str as comma-separated chunks. Each
                    // chunk is decrypted, and the plaintexts are joined in order before parsing.
                    if (json.optInt("state") == Request.ENCRYPTION) {
                        String rsaData = json.optJSONObject("data").optString("str");
                        StringBuilder data = new StringBuilder();
                        String[] strs;
                        if (rsaData.contains(",")) {
                            strs = rsaData.split(",");
                        } else {
                            strs = new String[]{rsaData};
                        }
                        for (String str : strs) {
                            data.append(Rsa.DECRYPT(str));
                        }
                        result = data.toString();
                    } else if (json.optInt("state") == Request.UNENCRYPTED) {
                        Object data = null;
                        if (!((data = json.opt("data")) instanceof JSONObject)) {
                            NetLog.LOG_SUCCESS(call, result);
                            Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                            gson = new Gson();
                            onSuccess(call, (T) gson.fromJson(result, clazz), json.optInt("code"), json.optString("msg"));
                            dissmis();
                            return;
                        } else {
                            result = data.toString();
                        }
                    }
                    NetLog.LOG_SUCCESS(call, result);
                    // For any other state value, result is still the whole envelope.
                    Class<?> clazz = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    gson = new Gson();
                    onSuccess(call, (T) gson.fromJson(result, clazz), json.optInt("code"), json.optString("msg"));

                    break;
                case 40002:
                // Clears the stored user and starts an activity for the login action with
                // check_login set to 1. onSuccess is not called.
                case 99:  //清除用户并跳转登录
                    SaveManageHandle.saveUser(null);
                    Intent loginIntent = new Intent("login");
                    Bundle bundle = new Bundle();
                    bundle.putInt("check_login", 1);
                    loginIntent.putExtras(bundle);
                    ActivityUtils.startActivities(new Intent[]{loginIntent});
                    break;
                default:
                    NetLog.LOG_SUCCESS(call, result);
                    // Other codes still reach onSuccess with the server's code and msg. A data
                    // object is parsed into T, and anything else gives a null result.
                    Object objData = json.opt("data");
                    if (objData instanceof JSONObject) {
                        String strData = objData.toString();
                        Class<?> clazzData = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                        gson = new Gson();
                        onSuccess(call, (T) gson.fromJson(strData, clazzData), json.optInt("code"), json.optString("msg"));
                    } else {
                        onSuccess(call, null, json.optInt("code"), json.optString("msg"));
                    }
                    break;
            }


        } catch (JSONException | IllegalStateException | JsonSyntaxException | ClassCastException e) {
            e.printStackTrace();
            // Parse and cast errors go to onFailure instead of being thrown to the handler.
            failure(call, e);
        } finally {
            // Runs on every path, including the early returns.
            dissmis();
        }

    }

    /**
     * Request also calls this directly, with a null call, when the URL is empty.
     */
    void failure(RequestCall call, Exception e) {
        NetLog.LOG_FAILURE(call, e.getMessage());
        onFailure(call, e);
        dissmis();
    }

    private void dissmis() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract void onSuccess(RequestCall call, T result, int code, String msg);

    public abstract void onFailure(RequestCall call, Exception e);

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

}
