// Stands in for AgentWeb: a WebView with a progress line and an error view, placed into a parent.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    public enum SecurityType { STRICT_CHECK }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private ProgressBar indicator;
    private int errorLayout;
    private int errorClickId = -1;
    private View errorView;

    private AgentWeb(Activity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        webView.setWebViewClient(new DefaultWebClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (indicator == null) return;
                indicator.setProgress(progress);
                indicator.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static Builder with(Activity activity) {
        return new Builder(new AgentWeb(activity));
    }

    /**
     * Does nothing here, since the constructor already set up the WebView; in AgentWeb,
     * createAgentWeb gives a PreAgentWeb whose ready() does that setup.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) webView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    void showError() {
        if (errorLayout == 0 || errorView != null) return;
        errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
        View click = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
        if (click != null) click.setOnClickListener(v -> {
            frame.removeView(errorView);
            errorView = null;
            webView.reload();
        });
        frame.addView(errorView);
    }

    /**
     * Only getWebView is offered here; AgentWeb's WebCreator also gives the parent layout and the
     * indicator.
     */
    public interface WebCreator {
        WebView getWebView();
    }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static class Builder {
        private final AgentWeb web;

        Builder(AgentWeb web) {
            this.web = web;
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams params) {
            parent.addView(web.frame, index, params);
            return this;
        }

        /** color -1 keeps the default colour; height in dp. */
        public Builder useDefaultIndicator(int color, int heightDp) {
            ProgressBar bar = new ProgressBar(web.activity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            bar.setProgressTintList(ColorStateList.valueOf(color == -1 ? Color.parseColor("#1AAD19") : color));
            int px = Math.round(heightDp * web.activity.getResources().getDisplayMetrics().density);
            web.frame.addView(bar, new FrameLayout.LayoutParams(-1, px));
            web.indicator = bar;
            return this;
        }

        /** STRICT_CHECK: no file access from pages. */
        public Builder setSecurityType(SecurityType type) {
            WebSettings s = web.webView.getSettings();
            s.setAllowFileAccess(false);
            s.setAllowContentAccess(false);
            return this;
        }

        /** clickId -1: the whole error view reloads. */
        public Builder setMainFrameErrorView(int layoutRes, int clickId) {
            web.errorLayout = layoutRes;
            web.errorClickId = clickId;
            return this;
        }

        /** DISALLOW is the only way this stand-in has, and the default. */
        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return web;
        }
    }
}
