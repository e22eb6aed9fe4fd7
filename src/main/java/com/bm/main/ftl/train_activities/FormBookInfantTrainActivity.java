/*
 * Collects an infant passenger's name and birth date and returns them to the caller through
 * setResult. When "isNew" is false, the caller's extras prefill the fields; otherwise clearAll
 * empties them. Tapping the birth field opens DatePickerFragment, which writes the display text
 * into the field and the yyyy-MM-dd value into the static dateBorn. selesai validates both fields,
 * then sends back the name, both date forms and isNew.
 */
package com.bm.main.ftl.train_activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.ListPopupWindow;
import android.text.InputFilter;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.Validate;
import com.bm.main.ftl.materialedittext.MaterialEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormBookInfantTrainActivity extends BaseActivity implements View.OnClickListener {

    MaterialEditText infantName, infantBorn, infantId;
    TextView actBatal, titleHeader;
    String sInfantId, sInfantBorn, sInfantName;
    AppCompatButton btnSelesai;

    /**
     * Static so the static DatePickerFragment can write it. It is saved in onSaveInstanceState and
     * read back in onCreate.
     */
    static String dateBorn;
    private ListPopupWindow lpw;
    private String[] list, listTitle;
    private boolean isNew;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_form_book_infant);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true, which leaves both fields empty.
            isNew = intent.getBooleanExtra("isNew", true);
        }
        sInfantName = intent.getStringExtra("nameInfant");
        sInfantBorn = intent.getStringExtra("bornShowInfant");
        // After a recreation the picked date comes back with the field's restored text.
        dateBorn = savedInstanceState != null ? savedInstanceState.getString("bornInfant") : intent.getStringExtra("bornInfant");

        toolbar = findViewById(R.id.toolbarForm);
        titleHeader = toolbar.findViewById(R.id.titleToolbar);

        infantName = findViewById(R.id.textNameInfant);
        infantBorn = findViewById(R.id.textBornInfant);
        infantBorn.setOnClickListener(this);

        actBatal = toolbar.findViewById(R.id.actionToolbar);
        titleHeader.setText("DATA PENUMPANG BAYI");

        // The name is forced to capitals and capped at 50 characters.
        InputFilter[] filterArray = new InputFilter[2];
        filterArray[0] = new InputFilter.AllCaps();
        filterArray[1] = new InputFilter.LengthFilter(50);

        infantName.setFilters(filterArray);

        actBatal.setText("Batal");
        actBatal.setOnClickListener(this);

        btnSelesai = findViewById(R.id.btn_selesai);
        btnSelesai.setOnClickListener(this);
        infantName.setText(sInfantName);
        infantBorn.setText(sInfantBorn);
        // Runs after the setText calls above, so for a new passenger the prefilled values are
        // wiped.
        clearAll(isNew);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bornInfant", dateBorn);
    }

    public void clearAll(boolean isNew) {

        if (isNew) {
            infantName.setText("");
            infantBorn.setText("");
        } else {
            infantName.setText(sInfantName);
            infantBorn.setText(sInfantBorn);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionToolbar) {
            onBackPressed();

        } else if (id == R.id.btn_selesai) {
            closeKeyboard(this);

            selesai();


        } else if (id == R.id.textBornInfant) {
            openCalendar();

        }
    }

    @Override
    public void onBackPressed() {
        closeKeyboard(this);
        finish();
    }

    private void openCalendar() {

        DialogFragment dialogFragment = new DatePickerFragment();
        dialogFragment.show(getFragmentManager(), "Date Picker");
    }

    /**
     * A static nested dialog, so it reaches the activity only through getActivity and the static
     * dateBorn.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        SimpleDateFormat formatterTrain = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat formatterBornShow = new SimpleDateFormat("dd MMMM yyyy", config.locale);

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance(config.locale);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog limited to the last three years
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT, this, year, month, day);
            // The selectable range runs from three years before today up to today. c is moved back
            // only after its fields were read for the initial date.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            c.add(Calendar.YEAR, -3);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());

            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            TextView bornShow = getActivity().findViewById(R.id.textBornInfant);
            // setTimeInMillis(0) clears the millisecond field, which set does not touch, so the
            // result is exactly midnight. The picker's month is zero-based, as Calendar.set
            // expects. Example: year Y, month 2, day 5 shows "05 <month name> Y" per config.locale
            // and stores "Y-03-05".
            Calendar born = Calendar.getInstance(config.locale);
            born.setTimeInMillis(0);
            born.set(year, month, day, 0, 0, 0);
            Date bornDate = born.getTime();

            String bornShowDate = formatterBornShow.format(bornDate);
            String trainBorn = formatterTrain.format(bornDate);

            bornShow.setText(bornShowDate);
            dateBorn = trainBorn;
        }
    }

    /**
     * Checks the name first, then the birth field, and stops at the first empty one with a shake
     * and a 120 ms vibration. On success it returns RESULT_OK with the typed name, the shown date
     * text, dateBorn, isNew and status "infant", then finishes.
     */
    private void selesai() {
        if (!Validate.checkEmptyEditText(infantName, "Tidak Boleh Kosong")) {
            infantName.setAnimation(animShake);
            infantName.startAnimation(animShake);
            vib.vibrate(120);
            return;
        }
        if (!Validate.checkEmptyEditText(infantBorn, "Tidak Boleh Kosong")) {
            infantBorn.setAnimation(animShake);
            infantBorn.startAnimation(animShake);
            vib.vibrate(120);
            return;
        }

        Intent i = new Intent();
        i.putExtra("infantName", infantName.getText().toString());
        i.putExtra("infantBornShow", infantBorn.getText().toString());
        i.putExtra("infantBorn", dateBorn);
        i.putExtra("isNew", isNew);

        i.putExtra("status", "infant");

        setResult(RESULT_OK, i);
        finish();

    }
}
