package com.cs.tatihui.net.okgo;

import android.app.Dialog;

import com.lzy.okgo.request.base.Request;

/**
 * Shows the loading dialog while the request runs. Java, as onStart takes OkGo's raw-typed Request.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final Dialog dialog;

    public DialogCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (dialog != null && !dialog.isShowing()) dialog.show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
