package com.elvoto.anzhuo.necessarymessenger.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.elvoto.anzhuo.necessarymessenger.MainActivity;
import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.elvoto.anzhuo.necessarymessenger.base.BaseActivity;

/**
 * Shows a banner for 2000 ms, then opens MainActivity, requests the interstitial and finishes,
 * unless the splash was closed first.
 */
public class NecSplashActivity extends BaseActivity {
    private RelativeLayout ad_layout;
    private Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is bound to the main looper, so the runnable runs on the UI thread 2 s after
        // onCreate; onDestroy cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NecSplashActivity.this, MainActivity.class);
                startActivity(intent);
                Log.e(TAG, "start showInterstitialAd");
                XFbInterstitial.getInstance().showFbInterstitial(NecApplication.mContext);
                NecSplashActivity.this.finish();
            }
        }, 2000);
        ad_layout = findViewById(R.id.ad_layout);

    }
    @Override
    protected void onResume() {
        super.onResume();
        XAdxBigBannner.getInstance().showAdxBanner(NecApplication.mContext, ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nec_splash;
    }
}
