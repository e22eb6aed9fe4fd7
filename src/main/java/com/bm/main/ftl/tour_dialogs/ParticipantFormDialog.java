/*
 * Shows an editable participant form filled from the arguments bundle: name, phone and a note
 * stored under "ket". The values follow the same path as in the buyer form, from arguments to
 * fields to inputs. After the inputs are filled, they are compared with the stored outlet name and
 * phone to decide whether to pre-tick the same-as-buyer box. The checkbox, close and save
 * listeners are wired last; the checkbox and save listeners receive the root view so they can
 * reach the inputs.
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
import android.view.WindowManager;
import android.widget.CheckBox;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.tour_listeners.CloseDialogOnClickListener;
import com.bm.main.ftl.tour_listeners.ParticipantOnCheckedChangeListener;
import com.bm.main.ftl.tour_listeners.SaveParticipantDataOnClickListener;

public class ParticipantFormDialog extends DialogFragment {
    private String name, phone, ket;

    public static ParticipantFormDialog newInstance(){
        return new ParticipantFormDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        name = getArguments().getString("name");
        phone = getArguments().getString("phone");
        ket = getArguments().getString("ket");

        return inflater.inflate(R.layout.tour_dialog_participant_form, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (getDialog().getWindow() != null) {
            // The keyboard is asked to appear at once, and the title bar is turned off so only the
            // form layout shows.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ((MaterialEditText) v.findViewById(R.id.additionalNote)).setText(ket);
        ((MaterialEditText) v.findViewById(R.id.fullName)).setText(name);
        ((MaterialEditText) v.findViewById(R.id.handPhone)).setText(phone);
        ((MaterialEditText) v.findViewById(R.id.handPhone)).setHint(Html.fromHtml(getString(R.string.hint_no_handphone)));
        // The box is ticked only when both the name text and the phone text equal the stored
        // outletName and outletPhone values. The comparison runs after the fields are filled, so
        // it reflects the incoming data. Ticking happens before the change listener is attached,
        // so this initial state does not trigger it.
        if(PreferenceStore.getString("outletName", "").equals(((MaterialEditText) v.findViewById(R.id.fullName)).getText().toString()) &&
            PreferenceStore.getString("outletPhone", "").equals(((MaterialEditText) v.findViewById(R.id.handPhone)).getText().toString()))
            ((CheckBox) v.findViewById(R.id.sameAsBuyer)).setChecked(true);

        ((CheckBox) v.findViewById(R.id.sameAsBuyer)).setOnCheckedChangeListener(new ParticipantOnCheckedChangeListener(v));
        v.findViewById(R.id.close).setOnClickListener(new CloseDialogOnClickListener(this));
        v.findViewById(R.id.save).setOnClickListener(new SaveParticipantDataOnClickListener(this, v));
    }
}
