/*
 * Shows an editable buyer form pre-filled with email, name and phone taken from the fragment's
 * arguments bundle. onCreateView copies the three values into fields before inflating, and
 * onViewCreated then pushes them into the inputs, so arguments must be set on the fragment before
 * it is shown. The close and save buttons are handled by listener classes that receive this
 * fragment; the save listener also gets the root view so it can read the inputs.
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

import com.bm.main.ftl.R;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.tour_listeners.CloseDialogOnClickListener;
import com.bm.main.ftl.tour_listeners.SaveBuyerDataOnClickListener;

public class BuyerFormDialog extends DialogFragment {
    private String email, name, phone;

    public static BuyerFormDialog newInstance(){
        return new BuyerFormDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing key gives null, and setting null text leaves the matching input empty.
        email = getArguments().getString("email");
        name = getArguments().getString("name");
        phone = getArguments().getString("phone");

        return inflater.inflate(R.layout.tour_dialog_buyer_form, container);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        if (getDialog().getWindow() != null) {
            // The keyboard is requested as the dialog opens, since the form exists for text entry.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        ((MaterialEditText) v.findViewById(R.id.email)).setText(email);
        ((MaterialEditText) v.findViewById(R.id.fullName)).setText(name);
        ((MaterialEditText) v.findViewById(R.id.handPhone)).setText(phone);
        ((MaterialEditText) v.findViewById(R.id.handPhone)).setHint(Html.fromHtml(getString(R.string.hint_no_handphone)));

        v.findViewById(R.id.close).setOnClickListener(new CloseDialogOnClickListener(this));
        v.findViewById(R.id.save).setOnClickListener(new SaveBuyerDataOnClickListener(this, v));
    }
}
