/*
 * Sends the payment request for the current booking. It reads the booking code, admin fee and
 * inquiry transaction id that were saved earlier, adds the token, and posts them to
 * "wisata/payment" with ActionCode.PAYMENT.
 */
package com.bm.main.ftl.tour_listeners;

import android.view.View;

import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.RequestUtils2;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.tour_activities.PaymentReviewActivity;
import com.bm.main.ftl.tour_constants.ActionCode;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOnClickListener implements View.OnClickListener {

    private PaymentReviewActivity context;

    public PaymentOnClickListener(PaymentReviewActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            // Disabling the button stops repeat taps from sending duplicate payments. Only the
            // JSONException path below turns it back on.
            v.setEnabled(false);

            //Prepare jsonrequest

            JSONObject jsonRequest = new JSONObject();
            // A missing booking code defaults to null, and JSONObject.put with a null value
            // removes the key, so the request is then sent without bookCode. The two int fields
            // fall back to 0.
            jsonRequest.put("bookCode", PreferenceStore.getString("bookingResultBookingCode", null));
            jsonRequest.put("nominalAdmin", PreferenceStore.getInt("bookingResultNominalAdmin", 0));
            jsonRequest.put("inquiryTrxId", PreferenceStore.getInt("bookingResultTransactionId", 0));
            jsonRequest.put("token",SavePref.getInstance(context).getString("token"));

            // The activity is passed both as the context and as the callback that receives the
            // PAYMENT response.
            RequestUtils2.transportWithJSONObjectResponse2(context, "wisata/payment", jsonRequest, ActionCode.PAYMENT, context);

        } catch (JSONException e) {
            v.setEnabled(true);
            BaseActivity.getInstance().showToast(e.getMessage());
        }
    }
}
