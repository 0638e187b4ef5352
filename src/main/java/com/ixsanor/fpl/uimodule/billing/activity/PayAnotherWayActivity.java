/*
 * Shows the pay-another-way message and a pay-by-post link that opens the PAY_BY_ANOTHER_WAY web
 * endpoint together with the CID text from resources; the back icon simply finishes the screen.
 */
package com.ixsanor.fpl.uimodule.billing.activity;

import app.res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsanor.fpl.common.BaseActivity;
import com.ixsanor.fpl.common.URLUtil;
import com.ixsanor.fpl.utilities.AppUtil;

public class PayAnotherWayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pay_another_way);
        // The toolbar title is a literal string, not a resource.
        setToolBar("Pay Other Way", "BACK", "null");
        TextView paymentOtherWayMsg = findViewById(ViewIds.pay_another_way_msg_tv);
        String messaage = AppUtil.getMobileText(getApplicationContext(),
                "POL_PayAntherWayPage_msg_payOtherWayMessage_Android",
                getResources().getString(StringIds.epay_common_payAnotherWayMessage_Android));
        paymentOtherWayMsg.setText(messaage);
        findViewById(ViewIds.back_iv).setOnClickListener((View v) -> finish());
        findViewById(ViewIds.pay_by_post_tv).setOnClickListener((View v) ->
                AppUtil.openLinkWithCid(this,
                        getResources().getString(StringIds.epay_garden_paymentByPostLinkCID_Text_Android),
                        URLUtil.getLink(URLUtil.WebEndPoint.PAY_BY_ANOTHER_WAY),
                        false)
        );
    }
}
