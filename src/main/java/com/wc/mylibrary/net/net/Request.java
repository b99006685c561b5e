/*
 * Fluent request builder. creat picks plain or encrypted mode and seeds the parameters with the
 * saved user's token, or an empty one when no user is stored. put adds values and path sets the
 * address. post, get, getForParams or down then send the request through a new RequestManage. In
 * plain mode, values go into both the multipart body and the map. In encrypted mode, plain values
 * go only into the map, which RequestParam.buid encrypts into one field. showDialog must be called
 * before sending, because each send hands the current dialog to the callback.
 */
package com.wc.mylibrary.net.net;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.wc.mylibrary.utils.LoadingDialogUtils;
import com.wc.mylibrary.utils.SaveManageHandle;

import java.util.List;
import java.util.Map;

/**
 * 请求
 */
public class Request {

    static public final int UNENCRYPTED = 0; //未加密
    static public final int ENCRYPTION = 1; //加密

    /**
     * A type other than the two constants makes every put a no-op.
     */
    private int type = UNENCRYPTED;

    private RequestParam param;

    private String url;

    private Dialog dialog;

    static public Request creat() {
        return creat(UNENCRYPTED);
    }

    static public Request creat(int type) {
        return new Request(type);
    }

    private Request(int type) {
        this.type = type;
        param = new RequestParam();
        // The token always goes through add, so in encrypted mode it is both a plain form field
        // and part of the encrypted map.
        param.add("token", SaveManageHandle.getUser() == null ? "" : SaveManageHandle.getUser().getToken());
    }

    public Request put(String key, Object value) {
        if (type == ENCRYPTION) {
            param.put(key, value);
        } else if (type == UNENCRYPTED) {
            param.add(key, value);
        }
        return this;
    }

    /**
     * Items are keyed by index: put("ids", [5, 7]) adds ids[0]=5 and ids[1]=7. An empty list adds
     * nothing.
     */
    public Request put(String key, List<?> lists) {
        if (lists.size() == 0) return this;
        if (type == ENCRYPTION) {

            for (int i = 0; i < lists.size(); i++) {
                param.put(key + "[" + i + "]", lists.get(i));
            }

        } else if (type == UNENCRYPTED) {
            for (int i = 0; i < lists.size(); i++) {
                param.add(key + "[" + i + "]", lists.get(i));
            }
        }
        return this;
    }

    /**
     * Adds an inner key to each item: put("goods", "num", [2, 3]) gives goods[0][num]=2 and
     * goods[1][num]=3.
     */
    public Request put(String key, String key2, List<?> lists) {
        if (lists.size() == 0) return this;
        if (type == ENCRYPTION) {

            for (int i = 0; i < lists.size(); i++) {
                param.put(key + "[" + i + "][" + key2 + "]", lists.get(i));
            }

        } else if (type == UNENCRYPTED) {
            for (int i = 0; i < lists.size(); i++) {
                param.add(key + "[" + i + "][" + key2 + "]", lists.get(i));
            }
        }
        return this;
    }

    public Request put(Map<String, Object> parms) {
        // A repeated key such as token overwrites its map entry, while plain mode adds a second
        // form part.
        for (Map.Entry<String, Object> entry : parms.entrySet()) {
            if (type == ENCRYPTION) {
                param.put(entry.getKey(), entry.getValue());
            } else if (type == UNENCRYPTED) {
                param.add(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public Request path(String path) {
        this.url = path;
        return this;
    }

    public void post(NetCallBack netCallBack) {
        post(url, netCallBack);
    }

    public void post(String url, NetCallBack netCallBack) {
        attachDialog(netCallBack);
        // The URL must be set. An address without "http" is prefixed with a fixed base, and the
        // raw url is passed as the path.
        new RequestManage().post(url.contains("http") ? url : "http://.api.example" + url, url, param.buid(type), netCallBack);
        NetLog.LOG_REQUEST(url, param.toString());
    }

    public void get(NetCallBack netCallBack) {
        get(url, netCallBack);
    }

    public void get(String url, NetCallBack netCallBack) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL fails at once through the callback, with no call attached.
            netCallBack.failure(null, new Exception("url is not null"));
            return;
        }
        attachDialog(netCallBack);
        new RequestManage().get(url.contains("http") ? url : "http://.api.example" + url, url, netCallBack);
    }

    public void getForParams(NetCallBack netCallBack) {
        if (TextUtils.isEmpty(this.url)) {
            netCallBack.failure(null, new Exception("url is not null"));
            return;
        }
        attachDialog(netCallBack);
        // Sends only the string map, so file parameters are left out.
        new RequestManage().getForParams(this.url.contains("http") ? this.url : "http://.api.example" + this.url, this.url, param.map(), netCallBack);
    }

    public void down(NetCallBack<?> netCallBack) {
        attachDialog(netCallBack);
        // The URL is used unprefixed, and "down" replaces the path. RequestManage delivers raw
        // bytes when the call's tag is "down".
        new RequestManage().get(this.url, "down", netCallBack);
    }

    public Request showDialog(Context context) {
        dialog = LoadingDialogUtils.createLoadingDialog(context);
        if (dialog != null) {
            dialog.show();
        }
        return this;
    }

    private void attachDialog(NetCallBack netCallBack) {
        netCallBack.setDialog(dialog);
    }

}
