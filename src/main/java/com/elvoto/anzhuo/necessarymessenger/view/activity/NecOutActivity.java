/*
 * Shows a full-screen page whose background image is chosen by the integer "out_tag" intent extra,
 * with a banner in ad_layout requested on each resume. Leaving by the back image or the back key
 * both start MainActivity and finish this page. onDestroy then asks XFbInterstitial to show an
 * interstitial with this activity. onResume and onPause make the matching Umeng MobclickAgent
 * calls for analytics.
 */
package com.elvoto.anzhuo.necessarymessenger.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvoto.anzhuo.necessarymessenger.MainActivity;
import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.umeng.analytics.MobclickAgent;

public class NecOutActivity extends AppCompatActivity {
    private RelativeLayout mNecOut_layout;
    private ImageView nec_back_img;
    /**
     * Defaults to -1, which matches no case in initView, so the layout keeps its own background.
     */
    private int out_tag = -1;
    private RelativeLayout ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs API 21. Any exception while doing it is printed and the
        // screen is still built.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.colorOutActivity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_nec_out);
        mNecOut_layout = findViewById(R.id.nec_out_activity);
        ad_layout = findViewById(R.id.ad_layout);
        // initView reads out_tag, so the extra must be read before it is called.
        if (getIntent() != null) {
            out_tag = getIntent().getIntExtra("out_tag", -1);
        }
        initView();
        nec_back_img = findViewById(R.id.nec_out_back_img);
        nec_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(NecOutActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    private void initView() {
        // Each listed tag picks one drawable, and any other value leaves the background unchanged.
        switch (out_tag) {
            case 0:
                mNecOut_layout.setBackgroundResource(R.drawable.bg_appboot);
                break;
            case 1:
                mNecOut_layout.setBackgroundResource(R.drawable.bg_unlock);
                break;
            case 2:
                mNecOut_layout.setBackgroundResource(R.drawable.bg_wifi);
                break;
            case 3:
                mNecOut_layout.setBackgroundResource(R.drawable.bg_charge);
                break;
            case 30:
                mNecOut_layout.setBackgroundResource(R.drawable.bg_charge_disconnet);
                break;
            case 21:
                mNecOut_layout.setBackgroundResource(R.drawable.bg_wifi_disconnect);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        XAdxBigBannner.getInstance().showAdxBanner(NecApplication.mContext,ad_layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when the page is destroyed, which both exit paths trigger through finish.
        XFbInterstitial.getInstance().showFbInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to MainActivity, the same destination as the back image, rather than to
        // whatever was under this page.
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }
}
