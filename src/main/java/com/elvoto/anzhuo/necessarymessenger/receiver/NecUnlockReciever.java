/*
 * Forwards each user-present broadcast, which is sent when the device is unlocked, to one
 * listener. Each init call registers a new receiver on the application context, so two calls with
 * one listener deliver each unlock to it twice.
 */
package com.elvoto.anzhuo.necessarymessenger.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;

/**
 * Tells its listener when the user unlocks the device.
 */
public class NecUnlockReciever extends BroadcastReceiver {
    private final UnlockOnReceiverListener mListener;

    private NecUnlockReciever(UnlockOnReceiverListener listener) {
        mListener = listener;
    }

    public static void init(UnlockOnReceiverListener listener) {
        NecApplication.mContext.registerReceiver(new NecUnlockReciever(listener), new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter only asks for user-present, and this check ignores any other intent that
        // reaches onReceive.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            mListener.onDisplayUnlock();
        }
    }

    public interface UnlockOnReceiverListener {
        void onDisplayUnlock();
    }
}
