/*
 * Constants shared by the ad loaders: the per-loader cache cap, and the ad unit and placement
 * identifier strings passed to the ad SDK requests.
 */
package com.elvoto.anzhuo.necessarymessenger.adlib;

public class XAdConfig {
    /**
     * Cap on ready ads per loader; onAdLoaded never adds an ad past it.
     */
    public static final int AD_LOAD_MAX = 2;
    //admob，adx 真实广告
    public static final  String ADX_INTERSTITIAL_KEY="YOUR_ADX_INTERSTITIAL_UNIT_ID";
    public static final  String ADX_BANNER_KEY="YOUR_ADX_BANNER_UNIT_ID";
    //admob，adx 测试广告
    public static final String TEST_ADX_INTERSTITIAL_KEY="ca-app-pub-3940256099942544/1033173712";
    public static final String TEST_ADX_BANNER_KEY ="ca-app-pub-3940256099942544/6300978111";
    //facebook native广告
    public static final  String FB_NATIVE_BANNER_KEY="YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
    //facebook 插屏广告
    public static final  String FB_INTERSTITIAL_KEY= "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";


}
