/*
 * Opens BuyerFormDialog under the tag "OutletForm", prefilled with the stored outlet email, name
 * and phone. SaveBuyerDataOnClickListener stores the edited values back under those same keys.
 */
package com.bm.main.ftl.tour_listeners;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.tour_dialogs.BuyerFormDialog;

public class ShowOutletFormDialogOnClickListener implements View.OnClickListener{


    private AppCompatActivity context;

    public ShowOutletFormDialogOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("email",PreferenceStore.getString("outletEmail",""));
        bundle.putString("name",PreferenceStore.getString("outletName",""));
        bundle.putString("phone",PreferenceStore.getString("outletPhone",""));

        FragmentManager fm = context.getSupportFragmentManager();
        BuyerFormDialog buyerFormDialogFragment = BuyerFormDialog.newInstance();
        buyerFormDialogFragment.show(fm, "OutletForm");
        // The arguments are set right after show(). This works only because the show transaction
        // has not run yet, so keep this order.
        buyerFormDialogFragment.setArguments(bundle);
    }
}
