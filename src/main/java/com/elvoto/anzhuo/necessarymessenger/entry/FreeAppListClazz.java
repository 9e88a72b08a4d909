/*
 * Fixed data for the free page: for each position, the icon resource, display name and store link
 * of one app. All three arrays hold four entries, and a caller that counts by one array and
 * indexes another relies on that equal length.
 */
package com.elvoto.anzhuo.necessarymessenger.entry;

import com.elvoto.anzhuo.necessarymessenger.R;

/**
 * The free page's apps. The three arrays are read by the same position.
 */
public class FreeAppListClazz {
    public static final int[] appIcon = {
            R.drawable.free_app_whatsapp,
            R.drawable.free_app_telegram,
            R.drawable.free_app_viber,
            R.drawable.free_app_line};
    public static final String[] appName = {
            "WhatsApp",
            "Telegram",
            "Viber",
            "LINE"};
    public static final String[] appLink = {
            "https://play.google.com/store/apps/details?id=com.whatsapp",
            "https://play.google.com/store/apps/details?id=org.telegram.messenger",
            "https://play.google.com/store/apps/details?id=com.viber.voip",
            "https://play.google.com/store/apps/details?id=jp.naver.line.android"};
}
