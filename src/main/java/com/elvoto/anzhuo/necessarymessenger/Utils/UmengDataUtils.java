/*
 * Sends custom events to Umeng analytics through MobclickAgent, each carrying a single attribute.
 * String constants name the event ids, attribute keys and values for loading and showing Facebook
 * native banner, Facebook interstitial, ADX banner, ADX big banner and ADX interstitial ads. In
 * each group the ID and KEY constants hold the same string, so an event and its one attribute
 * share a name.
 */
package com.elvoto.anzhuo.necessarymessenger.Utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengDataUtils {

    /**
     * These fields are public and not final; callers pass them to commitEvent as the id, key and
     * value arguments.
     */
    public static String KEY_FB_NAVIVE_BANNER_LOAD = "facebook_native_banner_load";
    public static String KEY_FB_NATIVE_BANNER_SHOW = "facebook_native_banner_show";
    public static String VALUE_LOAD = "load";
    public static String VALUE_SHOW = "show";
    public static String ID_FB_NATIVE_BANNER_LOAD = "facebook_native_banner_load";
    public static String ID_FB_NATIVE_BANNER_SHOW = "facebook_native_banner_show";

    public static String KEY_FB_INTERSTITIAL_SHOW = "fb_interstitial_show";
    public static String KEY_FB_INTERSTITIAL_LOAD = "fb_interstitial_load";
    public static String ID_FB_INTERSTITIAL_LOAD = "fb_interstitial_load";
    public static String ID_FB_INTERSTITIAL_SHOW = "fb_interstitial_show";


    public static String KEY_ADX_BANNER_LOAD = "adx_banner_load";
    public static String KEY_ADX_BANNER_SHOW = "adx_banner_show";
    public static String ID_ADX_BANNER_LOAD = "adx_banner_load";
    public static String ID_ADX_BANNER_SHOW = "adx_banner_show";

    public static String KEY_ADX_BIG_BANNER_LOAD = "adx_big_banner_load";
    public static String KEY_ADX_BIG_BANNER_SHOW = "adx_big_banner_show";
    public static String ID_ADX_BIG_BANNER_LOAD = "adx_big_banner_load";
    public static String ID_ADX_BIG_BANNER_SHOW = "adx_big_banner_show";

    public static String KEY_ADX_INTERSTITIAL_LOAD = "adx_interstitial_load";
    public static String KEY_ADX_INTERSTITIAL_SHOW = "adx_interstitial_show";
    public static String ID_ADX_INTERSTITIAL_LOAD = "adx_interstitial_load";
    public static String ID_ADX_INTERSTITIAL_SHOW = "adx_interstitial_show";


    /**
     * Puts the key and value in a new map, so each call reports exactly one attribute under event
     * id. For example, (ID_ADX_BANNER_SHOW, KEY_ADX_BANNER_SHOW, VALUE_SHOW) reports event
     * adx_banner_show with adx_banner_show=show.
     */
    public static void commitEvent(Context context, String id, String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context, id, map);
    }
}
