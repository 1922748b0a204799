/*
 * Sets up the shared authorization form for a self-employed applicant by showing only the
 * self-employed section and the matching input hints.
 */
package com.ap.dbc.pork.app.ui.fragment.auth;

import android.view.View;

import com.ap.dbc.pork.app.R;

public class SelfEmployeeAuthFragment extends AbstractAuthFragment {
    @Override
    protected void setupLayout() {
        enterpriseLl.setVisibility(View.GONE);
        selfEmployeeLl.setVisibility(View.VISIBLE);
        verticalLine.setVisibility(View.GONE);
        businessLicenseRl.setVisibility(View.GONE);
        mobileEdit.setHint(R.string.text_input_mobile_hint);
        identityNumberEdit.setHint(R.string.text_input_identity_card_hint);
    }

    @Override
    protected int getAuthType() {
        // The fixed type code the base form uses for this variant.
        return 1;
    }
}
