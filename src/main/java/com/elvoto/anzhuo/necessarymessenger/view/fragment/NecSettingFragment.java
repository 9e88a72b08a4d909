/*
 * Settings page with a notification on/off switch, a feedback e-mail entry, a privacy-policy link
 * and the app's version name, plus a banner requested on every resume. The switch state lives in
 * default SharedPreferences under GetAppUsingUtils.NOTIFICATION_STATE_KEY and is treated as on
 * when absent. Each tap reads the state, shows or removes the notification through NotifiyUtils,
 * flips the icon and stores the inverse. initView wires the e-mail and privacy rows and fills in
 * the version text.
 */
package com.elvoto.anzhuo.necessarymessenger.view.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;
import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.Utils.GetAppUsingUtils;
import com.elvoto.anzhuo.necessarymessenger.Utils.NotifiyUtils;
import com.elvoto.anzhuo.necessarymessenger.adlib.adx.XAdxBigBannner;
import com.elvoto.anzhuo.necessarymessenger.base.BaseFragment;

/**
 * Setting Page
 */
public class NecSettingFragment extends BaseFragment {
    private RelativeLayout ad_layout;
    private RelativeLayout email_layout;
    private RelativeLayout privicy_layout;

    public static Fragment newInstance() {
        return new NecSettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_setting, null);
        ad_layout = parent.findViewById(R.id.ad_layout);
        initView(parent);
        final ImageView notifySwitch = parent.findViewById(R.id.notify_switch);
        // Only sets the starting icon, and a missing key counts as on.
        boolean mSwitchState = PreferenceManager.getDefaultSharedPreferences(container.getContext()).getBoolean(GetAppUsingUtils.NOTIFICATION_STATE_KEY, true);
        notifySwitch.setImageResource(mSwitchState ? R.mipmap.swich_on : R.mipmap.swich_off);
        notifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value is re-read at click time rather than kept in a field, so the
                // preference is the only record of the switch state.
                boolean updateSwitchState = PreferenceManager.getDefaultSharedPreferences(view.getContext()).getBoolean(GetAppUsingUtils.NOTIFICATION_STATE_KEY, true);
                NotifiyUtils mNotifyUtils = new NotifiyUtils(view.getContext());
                // A stored false turns the notification on and a stored true turns it off: true
                // leads to removeNotification, the off icon and false being saved.
                if (!updateSwitchState) {
                    mNotifyUtils.showNotification();
                } else {
                    mNotifyUtils.removeNotification();
                }
                notifySwitch.setImageResource(updateSwitchState ? R.mipmap.swich_off : R.mipmap.swich_on);
                // apply writes to disk asynchronously, but the in-memory preferences update at
                // once, so the next tap already reads the new value.
                PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putBoolean(GetAppUsingUtils.NOTIFICATION_STATE_KEY, !updateSwitchState).apply();
            }
        });
        return parent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        XAdxBigBannner.getInstance().showAdxBanner(NecApplication.mContext, ad_layout);
    }

    private void initView(View parent) {
        email_layout = parent.findViewById(R.id.email_relayout);
        privicy_layout = parent.findViewById(R.id.privacy_relayout);
        TextView mTextView = parent.findViewById(R.id.verson_tv);
        mTextView.setText(getVersionName(NecApplication.mContext.getPackageName()));
        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ACTION_SEND intent of type message/rfc822 goes through a chooser, so the user
                // picks which mail app sends it.
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                String address = "feedback@app.example";
                mIntent.putExtra(Intent.EXTRA_EMAIL, address);
                mIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mIntent.putExtra(Intent.EXTRA_CC, new String[]{address}); // 抄送人
                // Extras are keyed, so this array replaces the single string stored under
                // EXTRA_EMAIL above.
                mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                mIntent.putExtra(Intent.EXTRA_TEXT, "");
                mIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(mIntent, "Please select to send emails"));
            }
        });
        privicy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy page in whatever app handles ACTION_VIEW for that web address.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/privacy/"));
                startActivity(intent);
            }
        });

    }

    /**
     * Reads versionName for the given package. If the package is not found, the exception is
     * printed and the initial value is returned.
     */
    private String getVersionName(String packageName) {
        String verName = "";
        PackageManager packageManager = NecApplication.mContext.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            verName = info.versionName;
            return verName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
