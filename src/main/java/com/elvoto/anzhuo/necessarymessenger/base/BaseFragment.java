package com.elvoto.anzhuo.necessarymessenger.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxInterstitial;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFFbNativeBanner;
import com.elvoto.anzhuo.necessarymessenger.adlib.fb.XFbInterstitial;

/**
 * Starts ad preloading whenever a subclass fragment is created, by calling init on five ad
 * singletons from onCreate.
 */
public class BaseFragment extends Fragment
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initAdData();
    }

    private void initAdData()
    {
        // Both Facebook inits request ads only while their shared caches are below
        // XAdConfig.AD_LOAD_MAX, so creating many fragments does not grow those caches past the
        // cap.
        XFFbNativeBanner.getInstance().init();
        XFbInterstitial.getInstance().init();
        XAdxBannner.getInstance().init();
        XAdxInterstitial.getInstance().init();
        XAdxBigBannner.getInstance().init();
    }
}
