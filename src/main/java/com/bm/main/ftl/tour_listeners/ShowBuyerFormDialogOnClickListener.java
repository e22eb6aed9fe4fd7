/*
 * Opens ParticipantFormDialog under the tag "BuyerForm", prefilled from the stored buyer name,
 * phone and note. SaveParticipantDataOnClickListener writes those same keys back when the form is
 * saved.
 */
package com.bm.main.ftl.tour_listeners;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.tour_dialogs.ParticipantFormDialog;

public class ShowBuyerFormDialogOnClickListener implements View.OnClickListener{


    private AppCompatActivity context;

    public ShowBuyerFormDialogOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("name",PreferenceStore.getString("buyerName",""));
        bundle.putString("phone",PreferenceStore.getString("buyerPhone",""));
        bundle.putString("ket",PreferenceStore.getString("buyerAdditionalNote",""));

        FragmentManager fm = context.getSupportFragmentManager();
        ParticipantFormDialog participantFormDialogFragment = ParticipantFormDialog.newInstance();
        participantFormDialogFragment.show(fm, "BuyerForm");
        // show() only schedules a fragment transaction, so the arguments are set before the dialog
        // is actually created. Keep these two calls together.
        participantFormDialogFragment.setArguments(bundle);
    }
}
