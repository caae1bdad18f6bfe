package com.talraria.android.activity.sales.account;

import android.os.Bundle;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.sales.account.RegisterInstitutionFragment_;

/**
 * The institution application ("申请机构入驻") form, shown over the login or register screen; it
 * slides in from the bottom and back out when closed.
 */
public class RegisterInstitutionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(FRAGMENT_NAME, RegisterInstitutionFragment_.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
