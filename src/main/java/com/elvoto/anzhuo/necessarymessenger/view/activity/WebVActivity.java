package com.elvoto.anzhuo.necessarymessenger.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.base.BaseActivity;

/**
 * Shows the page of the "app_url" extra; with a WebViewClient set, links open in the same view.
 */
public class WebVActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView mWebView = findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("app_url"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_v;
    }
}
