/*
 * Hosts the settings fragment in setting_container. BaseActivity has already set
 * activity_nec_setting as the content by the time the transaction runs.
 */
package com.elvoto.anzhuo.necessarymessenger.view.activity;

import android.os.Bundle;

import com.elvoto.anzhuo.necessarymessenger.R;
import com.elvoto.anzhuo.necessarymessenger.base.BaseActivity;
import com.elvoto.anzhuo.necessarymessenger.view.fragment.NecSettingFragment;

/**
 * Holds NecSettingFragment in its container.
 */
public class NecSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_container, NecSettingFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nec_setting;
    }
}
