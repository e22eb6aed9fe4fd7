/*
 * Asks the user to confirm paying for the booked tour package and shows the amount stored under
 * bookingResultNominal. Cancel cancels the dialog itself. OK is handled by PaymentOnClickListener,
 * built with the PaymentReviewActivity set through newInstance or, when that field is empty, taken
 * from the hosting activity.
 */
package com.bm.main.ftl.tour_dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.tour_activities.PaymentReviewActivity;
import com.bm.main.ftl.tour_listeners.PaymentOnClickListener;

public class PaymentConfirmDialog extends DialogFragment {
    private PaymentReviewActivity context;

    /**
     * The activity is held in a field and handed to PaymentOnClickListener when OK is pressed. A
     * dialog re-created after rotation or restore takes its hosting activity instead.
     */
    public static PaymentConfirmDialog newInstance(PaymentReviewActivity context){
        PaymentConfirmDialog dialog = new PaymentConfirmDialog();
        dialog.setContext(context);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tour_dialog_payment_confirm, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        ((TextView) v.findViewById(R.id.text)).setText(Html.fromHtml("Apakah anda yakin ingin membayar paket wisata dengan harga sebesar <b>"+ utilBand.formatRupiah(PreferenceStore.getInt("bookingResultNominal", 0)).replace(",00", "") +"</b> ini?"));
        // The cast assumes the host is a PaymentReviewActivity; any other host throws
        // ClassCastException here.
        if (context == null) context = (PaymentReviewActivity) getActivity();
        v.findViewById(R.id.ok).setOnClickListener(new PaymentOnClickListener(context));
    }

    public void setContext(PaymentReviewActivity context) {
        this.context = context;
    }
}
