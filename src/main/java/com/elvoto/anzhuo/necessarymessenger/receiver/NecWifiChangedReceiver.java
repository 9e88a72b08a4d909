package com.elvoto.anzhuo.necessarymessenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.view.activity.NecOutActivity;

/**
 * Opens NecOutActivity with out_tag 2 when a Wi-Fi connection is made and 21 when it is lost.
 * The state delivered at registration is only remembered.
 */
public class NecWifiChangedReceiver extends BroadcastReceiver {
    private boolean mConnected;

    public static void init() {
        NecApplication.mContext.registerReceiver(new NecWifiChangedReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        boolean connected = networkInfo != null && networkInfo.isConnected();
        // Wi-Fi sends a broadcast for each step of connecting; only a change of connected opens.
        if (isInitialStickyBroadcast() || connected == mConnected) {
            mConnected = connected;
            return;
        }
        mConnected = connected;
        Intent outIntent = new Intent(NecApplication.mContext, NecOutActivity.class);
        outIntent.putExtra("out_tag", connected ? 2 : 21);
        outIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NecApplication.mContext.startActivity(outIntent);
    }
}
