/*
 * Validates the participant form dialog and saves it. Name and phone are checked in order, and
 * only the first failure is reported. On success, name, phone and note are stored under the buyer
 * keys, DetailActivity refreshes its buyer display, and the dialog is cancelled.
 */
package com.bm.main.ftl.tour_listeners;

import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.tour_activities.DetailActivity;
import com.bm.main.ftl.tour_dialogs.ParticipantFormDialog;

public class SaveParticipantDataOnClickListener implements View.OnClickListener {

    private ParticipantFormDialog participantFormDialog;
    private View view;

    public SaveParticipantDataOnClickListener(ParticipantFormDialog participantFormDialog, View view) {
        this.participantFormDialog = participantFormDialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String fullname = ((MaterialEditText) view.findViewById(R.id.fullName)).getText().toString();
        String handphone = ((MaterialEditText) view.findViewById(R.id.handPhone)).getText().toString();
        TextView status = (TextView) view.findViewById(R.id.status);

        // The same rules as the buyer form, minus the email checks: non-blank name, non-blank
        // phone, a trimmed number starting with "08", and at least 8 raw characters.
        if (fullname.trim().equals("")) {
            status.setVisibility(View.VISIBLE);
            status.setText(StringUtil.getString(R.string.participantNameEmptyNotification));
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
            //Save data to SharedPref
            PreferenceStore.putString("buyerName", ((MaterialEditText) view.findViewById(R.id.fullName)).getText().toString());
            // The fields are read again here, so the stored values are the raw untrimmed text, the
            // same strings that were checked.
            PreferenceStore.putString("buyerPhone", ((MaterialEditText) view.findViewById(R.id.handPhone)).getText().toString());
            // The note has no validation, so an empty string is stored as it is.
            PreferenceStore.putString("buyerAdditionalNote", ((MaterialEditText) view.findViewById(R.id.additionalNote)).getText().toString());

            ((DetailActivity) participantFormDialog.getContext()).updateBuyerData();
            // The dialog is cancelled only after updateBuyerData has run. The hosting activity
            // must be a DetailActivity.
            participantFormDialog.getDialog().cancel();
        }
    }
}
