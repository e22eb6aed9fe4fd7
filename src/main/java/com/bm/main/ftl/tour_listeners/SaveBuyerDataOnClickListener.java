/*
 * Validates the buyer form dialog and saves it. The checks run in a fixed order and stop at the
 * first failure, each showing one message. On success, the email, name and phone are stored under
 * the outlet keys, DetailActivity refreshes its outlet display, and the dialog is cancelled.
 */
package com.bm.main.ftl.tour_listeners;

import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.tour_activities.DetailActivity;
import com.bm.main.ftl.tour_dialogs.BuyerFormDialog;

@SuppressWarnings("Duplicates")
public class SaveBuyerDataOnClickListener implements View.OnClickListener {

    private BuyerFormDialog buyerFormDialog;
    /**
     * Root view of the dialog layout; every field is looked up from it, not from the clicked
     * button.
     */
    private View view;

    public SaveBuyerDataOnClickListener(BuyerFormDialog buyerFormDialog, View view) {
        this.buyerFormDialog = buyerFormDialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String email = ((MaterialEditText) view.findViewById(R.id.email)).getText().toString();
        String fullname = ((MaterialEditText) view.findViewById(R.id.fullName)).getText().toString();
        String handphone = ((MaterialEditText) view.findViewById(R.id.handPhone)).getText().toString();
        TextView status = (TextView) view.findViewById(R.id.status);
        // The order matters: the email-format check assumes the email is not blank, and each later
        // check assumes the earlier ones passed. Only one message is shown per tap.
        if (email.trim().equals("")) {
            status.setVisibility(View.VISIBLE);
            status.setText(StringUtil.getString(R.string.emailEmptyNotification));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            status.setVisibility(View.VISIBLE);
            status.setText(StringUtil.getString(R.string.emailValidityNotification));
        } else if (fullname.trim().equals("")) {
            status.setVisibility(View.VISIBLE);
            status.setText(StringUtil.getString(R.string.buyerNameEmptyNotification));
        } else if (handphone.trim().equals("")) {
            status.setVisibility(View.VISIBLE);
            status.setText(StringUtil.getString(R.string.phoneNumberEmptyNotification));
        } else if (!handphone.trim().startsWith("08")) {
            status.setVisibility(View.VISIBLE);
            status.setText("Nomor Handphone Tidak Valid");
        } else if (handphone.length() < 8) {
            view.findViewById(R.id.handPhone).setAnimation(BaseActivity.getInstance().animShake);
            view.findViewById(R.id.handPhone).startAnimation(BaseActivity.getInstance().animShake);
            ((MaterialEditText) view.findViewById(R.id.handPhone)).setError("Harus terdiri dari 8-16 karakter");
            BaseActivity.getInstance().getar();
        } else {
            // The values are stored untrimmed, exactly as typed.
            // ShowOutletFormDialogOnClickListener later reads these same keys back into the
            // dialog.
            PreferenceStore.putString("outletEmail", email);
            PreferenceStore.putString("outletName", fullname);
            PreferenceStore.putString("outletPhone", handphone);

            ((DetailActivity) buyerFormDialog.getContext()).updateOutletData();
            // The cancel comes after updateOutletData, so the activity reads the new values while
            // the dialog still exists. The cast above requires the dialog to be hosted by a
            // DetailActivity.
            buyerFormDialog.getDialog().cancel();

        }
    }
}
