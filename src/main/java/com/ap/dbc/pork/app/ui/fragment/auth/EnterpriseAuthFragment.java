/*
 * Enterprise form: hides the self-employed section, shows the enterprise section, sets hints, and
 * reports auth type 0, so the company fields and license photo are required.
 */
package com.ap.dbc.pork.app.ui.fragment.auth;

import android.view.View;

import com.ap.dbc.pork.app.R;

public class EnterpriseAuthFragment extends AbstractAuthFragment {

    @Override
    protected void setupLayout() {
        selfEmployeeLl.setVisibility(View.GONE);
        enterpriseLl.setVisibility(View.VISIBLE);
        mobileEdit.setHint(R.string.text_phone_number_hint);
        identityNumberEdit.setHint(R.string.text_identity_card_number_hint);
    }

    @Override
    protected int getAuthType() {
        return 0;
    }
}
