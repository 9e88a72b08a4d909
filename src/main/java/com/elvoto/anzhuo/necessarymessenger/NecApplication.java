/*
 * Sets up process-wide state when the app starts. It stores the Application as the static mContext
 * read by helpers elsewhere and starts NecService. It initializes UMConfigure and registers for
 * unlock and Wi-Fi change events. On each unlock the callback opens NecOutActivity with out_tag
 * set to 1.
 */
package com.elvoto.anzhuo.necessarymessenger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxInterstitial;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;
import com.elvoto.anzhuo.necessarymessenger.receiver.NecUnlockReciever;
import com.elvoto.anzhuo.necessarymessenger.receiver.NecWifiChangedReceiver;
import com.elvoto.anzhuo.necessarymessenger.service.NecService;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecOutActivity;
import com.umeng.commonsdk.UMConfigure;

public class NecApplication extends Application {


    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so code reading NecApplication.mContext, including the
        // unlock callback, finds it set.
        mContext = this;
        startService(new Intent(this, NecService.class));
        UMConfigure.init(this, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        initUnlockRecieve();
        NecWifiChangedReceiver.init();
    }



    private void initAdData() {
        XFFbNativeBanner.getInstance().init();
        XFbInterstitial.getInstance().init();
        XAdxBannner.getInstance().init();
        XAdxInterstitial.getInstance().init();
        XAdxBigBannner.getInstance().init();
    }

    private void initUnlockRecieve() {
        NecUnlockReciever.init(new NecUnlockReciever.UnlockOnReceiverListener() {
            @Override
            public void onDisplayUnlock() {
                Intent intent = new Intent(mContext, NecOutActivity.class);
                intent.putExtra("out_tag", 1);
                // mContext holds the Application here, so the flag is added; starting an activity
                // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }


}
