/*
 * Keeps a participant form in step with a "same as buyer" checkbox. Ticking it stores the flag and
 * copies the saved outlet name and phone into the form. Unticking it stores false and clears the
 * fields, but only if they still hold those copied values.
 */
package com.bm.main.ftl.tour_listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.materialedittext.MaterialEditText;

public class ParticipantOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private View view;

    public ParticipantOnCheckedChangeListener(View view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            PreferenceStore.putBoolean("participantSameAsBuyer", true);
            ((MaterialEditText)view.findViewById(R.id.fullName)).setText(PreferenceStore.getString("outletName",""));
            ((MaterialEditText)view.findViewById(R.id.handPhone)).setText(PreferenceStore.getString("outletPhone",""));
        }else{
            PreferenceStore.putBoolean("participantSameAsBuyer", false);
            // Fields are cleared only when both still equal the stored outlet values. If the
            // stored name is "Toko A" and the user changed the form's name to "Budi", nothing is
            // cleared, so edited input is kept.
            if (PreferenceStore.getString("outletName","").equals(((MaterialEditText)view.findViewById(R.id.fullName)).getText().toString())
                    && PreferenceStore.getString("outletPhone","").equals(((MaterialEditText)view.findViewById(R.id.handPhone)).getText().toString())){
                ((MaterialEditText)view.findViewById(R.id.fullName)).setText("");
                ((MaterialEditText)view.findViewById(R.id.handPhone)).setText("");
            }
        }
    }
}
