/*
 * Collects passenger details for a booking, split into a laki group and a perempuan group, and
 * hands them back to the caller as an activity result. The caller passes each group as a JSON
 * array extra plus an isFamily flag. Each entry becomes a PenumpangModel and reveals one of ten
 * prebuilt form slots. setupView wires that slot's type spinner, name, identity and birth-date
 * fields to the model, so edits are written straight into the model as they happen. Birth dates go
 * through a DatePickerFragment whose onDateSet callback fills whichever model and field were
 * clicked last. On finish every model is validated, then serialized back under the same extra keys
 * with RESULT_OK.
 */
package com.bm.main.ftl.ship_activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.materialedittext.MaterialEditText;
import com.bm.main.ftl.ship_fragments.DatePickerFragment;
import com.bm.main.ftl.ship_models.PenumpangModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class DataPemesananActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Set by a birth-date field's click handler just before the picker opens. onDateSet writes
     * into this model, so it must point at the passenger whose field was tapped.
     */
    PenumpangModel selectedPenumpangModel = null;
    /**
     * The field that receives the formatted date in onDateSet; it is always paired with
     * selectedPenumpangModel.
     */
    MaterialEditText selectedEtTanggal;

    /**
     * One model per visible laki slot, in slot order. The text watchers and spinner listeners
     * mutate these same instances, and they are what gets validated and serialized on finish.
     */
    public List<PenumpangModel> penumpangModelsLaki = new ArrayList<>();
    public List<PenumpangModel> penumpangModelsPerempuan = new ArrayList<>();

    /**
     * Builds the ten-slot view arrays for both groups, installs the finish handler, then fills the
     * slots from the incoming extras. The handler reads the model lists only when clicked, so
     * registering it before the lists are filled is harmless.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ship_activity_data_pemesan);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Isi Data Penumpang");
        init(close);

        //laki
        final View vwLaki[] = {
                findViewById(R.id.vwPenumpangLaki1),
                findViewById(R.id.vwPenumpangLaki2),
                findViewById(R.id.vwPenumpangLaki3),
                findViewById(R.id.vwPenumpangLaki4),
                findViewById(R.id.vwPenumpangLaki5),
                findViewById(R.id.vwPenumpangLaki6),
                findViewById(R.id.vwPenumpangLaki7),
                findViewById(R.id.vwPenumpangLaki8),
                findViewById(R.id.vwPenumpangLaki9),
                findViewById(R.id.vwPenumpangLaki10)
        };

        // Each array in this method is parallel: index i in the vw, etNama, etIdentitas,
        // etTanggalLahir and spinner arrays of one group all belong to the same passenger slot.
        final MaterialEditText etNamaLaki[] = {
                (MaterialEditText) findViewById(R.id.etNamaLaki1),
                (MaterialEditText) findViewById(R.id.etNamaLaki2),
                (MaterialEditText) findViewById(R.id.etNamaLaki3),
                (MaterialEditText) findViewById(R.id.etNamaLaki4),
                (MaterialEditText) findViewById(R.id.etNamaLaki5),
                (MaterialEditText) findViewById(R.id.etNamaLaki6),
                (MaterialEditText) findViewById(R.id.etNamaLaki7),
                (MaterialEditText) findViewById(R.id.etNamaLaki8),
                (MaterialEditText) findViewById(R.id.etNamaLaki9),
                (MaterialEditText) findViewById(R.id.etNamaLaki10)
        };

        final MaterialEditText etIdentitasLaki[] = {
                (MaterialEditText) findViewById(R.id.etIdentitasLaki1),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki2),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki3),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki4),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki5),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki6),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki7),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki8),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki9),
                (MaterialEditText) findViewById(R.id.etIdentitasLaki10)
        };

        final MaterialEditText etTanggalLahirLaki[] = {
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki1),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki2),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki3),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki4),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki5),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki6),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki7),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki8),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki9),
                (MaterialEditText) findViewById(R.id.etTanggalLahirLaki10)
        };

        final Spinner spinnerTypeLaki[] = {
                (Spinner) findViewById(R.id.spinnerTypeLaki1),
                (Spinner) findViewById(R.id.spinnerTypeLaki2),
                (Spinner) findViewById(R.id.spinnerTypeLaki3),
                (Spinner) findViewById(R.id.spinnerTypeLaki4),
                (Spinner) findViewById(R.id.spinnerTypeLaki5),
                (Spinner) findViewById(R.id.spinnerTypeLaki6),
                (Spinner) findViewById(R.id.spinnerTypeLaki7),
                (Spinner) findViewById(R.id.spinnerTypeLaki8),
                (Spinner) findViewById(R.id.spinnerTypeLaki9),
                (Spinner) findViewById(R.id.spinnerTypeLaki10)
        };
        //perempuan
        final View vwPerempuan[] = {
                findViewById(R.id.vwPenumpangPerempuan1),
                findViewById(R.id.vwPenumpangPerempuan2),
                findViewById(R.id.vwPenumpangPerempuan3),
                findViewById(R.id.vwPenumpangPerempuan4),
                findViewById(R.id.vwPenumpangPerempuan5),
                findViewById(R.id.vwPenumpangPerempuan6),
                findViewById(R.id.vwPenumpangPerempuan7),
                findViewById(R.id.vwPenumpangPerempuan8),
                findViewById(R.id.vwPenumpangPerempuan9),
                findViewById(R.id.vwPenumpangPerempuan10)
        };

        final MaterialEditText etNamaPerempuan[] = {
                (MaterialEditText) findViewById(R.id.etNamaPerempuan1),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan2),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan3),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan4),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan5),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan6),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan7),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan8),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan9),
                (MaterialEditText) findViewById(R.id.etNamaPerempuan10)
        };

        final MaterialEditText etIdentitasPerempuan[] = {
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan1),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan2),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan3),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan4),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan5),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan6),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan7),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan8),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan9),
                (MaterialEditText) findViewById(R.id.etIdentitasPerempuan10)
        };

        final MaterialEditText etTanggalLahirPerempuan[] = {
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan1),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan2),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan3),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan4),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan5),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan6),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan7),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan8),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan9),
                (MaterialEditText) findViewById(R.id.etTanggalLahirPerempuan10)
        };

        final Spinner spinnerTypePerempuan[] = {
                (Spinner) findViewById(R.id.spinnerTypePerempuan1),
                (Spinner) findViewById(R.id.spinnerTypePerempuan2),
                (Spinner) findViewById(R.id.spinnerTypePerempuan3),
                (Spinner) findViewById(R.id.spinnerTypePerempuan4),
                (Spinner) findViewById(R.id.spinnerTypePerempuan5),
                (Spinner) findViewById(R.id.spinnerTypePerempuan6),
                (Spinner) findViewById(R.id.spinnerTypePerempuan7),
                (Spinner) findViewById(R.id.spinnerTypePerempuan8),
                (Spinner) findViewById(R.id.spinnerTypePerempuan9),
                (Spinner) findViewById(R.id.spinnerTypePerempuan10)
        };

        // Its checked state is returned as isFamily and is seeded from the incoming isFamily
        // extra.
        final CheckBox tvCheck = (CheckBox) findViewById(R.id.tvCheck);

        final TextView tvHeaderPerempuan = (TextView) findViewById(R.id.tvHeaderPerempuan);
        final TextView tvHeaderLaki = (TextView) findViewById(R.id.tvHeaderLaki);

        final AppCompatButton btnSelesai = (AppCompatButton) findViewById(R.id.btnSelesai);
        btnSelesai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid returns an empty string when every passenger passes; any other text is
                // the first failure message and blocks the result.
                String msg = isValid();
                if (!msg.equals("")) {
                    showToastCustom(DataPemesananActivity.this, 1, msg);
                    return;
                }
                // Rebuilds the laki array from the edited models. A passenger whose toJSONObject
                // throws is left out of the array after the stack trace is printed.
                JSONArray laki = new JSONArray();
                for (int i = 0; i < penumpangModelsLaki.size(); i++) {
                    try {
                        laki.put(penumpangModelsLaki.get(i).toJSONObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray perempuan = new JSONArray();
                for (int i = 0; i < penumpangModelsPerempuan.size(); i++) {
                    try {
                        perempuan.put(penumpangModelsPerempuan.get(i).toJSONObject());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The extra keys mirror the ones read below, so the caller can feed this result
                // back in to reopen the form with the same data.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("laki", laki.toString());
                returnIntent.putExtra("perempuan", perempuan.toString());
                returnIntent.putExtra("isFamily", tvCheck.isChecked());
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

        // Both extras are expected as JSON array text. The parsing below runs after the button is
        // wired, and any JSONException there skips all remaining setup in the try block.
        String lakiStr = getIntent().getStringExtra("laki");
        String perempuanStr = getIntent().getStringExtra("perempuan");
        // Defaults to unchecked when the caller sends no isFamily extra.
        tvCheck.setChecked(getIntent().getBooleanExtra("isFamily", false));

        try {
            JSONArray laki = new JSONArray(lakiStr);
            JSONArray perempuan = new JSONArray(perempuanStr);

            // Index i goes straight into the ten-element slot arrays, so each group can show at
            // most ten passengers. Each entry makes its slot visible; slots for unused indexes
            // keep whatever visibility the layout gives them.
            for (int i = 0; i < laki.length(); i++) {
                penumpangModelsLaki.add(new PenumpangModel(laki.getJSONObject(i)));
                vwLaki[i].setVisibility(View.VISIBLE);

                // Binds the slot to the model just added, so later edits in this slot update
                // penumpangModelsLaki.get(i).
                setupView(
                        spinnerTypeLaki[i],
                        etNamaLaki[i],
                        etIdentitasLaki[i],
                        etTanggalLahirLaki[i],
                        penumpangModelsLaki.get(i)
                );
            }
            // Same slot filling as above for the perempuan group, using that group's own ten slots
            // and model list.
            for (int i = 0; i < perempuan.length(); i++) {
                penumpangModelsPerempuan.add(new PenumpangModel(perempuan.getJSONObject(i)));
                vwPerempuan[i].setVisibility(View.VISIBLE);

                setupView(
                        spinnerTypePerempuan[i],
                        etNamaPerempuan[i],
                        etIdentitasPerempuan[i],
                        etTanggalLahirPerempuan[i],
                        penumpangModelsPerempuan.get(i)

                );
            }

            // With exactly one passenger in total, such as one laki and zero perempuan, the
            // checkbox is hidden, though its seeded checked state is still returned on finish.
            if (laki.length() + perempuan.length() == 1) tvCheck.setVisibility(View.GONE);

            // A group with no passengers also loses its header, so only headers with at least one
            // visible slot remain.
            if (laki.length() == 0) tvHeaderLaki.setVisibility(View.GONE);

            if (perempuan.length() == 0) tvHeaderPerempuan.setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Connects one form slot to one model in both directions: the current model values are pushed
     * into the views, and listeners push user edits back into the same model. The spinner listener
     * is attached before setSelection, so the initial selection goes through the same type check
     * as a user pick.
     */
    void setupView(
            final Spinner spinner,
            final MaterialEditText etNama,
            final MaterialEditText etIdentitas,
            final MaterialEditText etTanggalLahir,
            final PenumpangModel penumpangModel) {
        // Spinner position maps to model type as position minus one: Pilih gives -1 (no type
        // chosen), Dewasa 0, Anak 1, Bayi 2.
        ArrayAdapter<String> categories = new ArrayAdapter<String>(this, R.layout.ship_spinner_item,
                new String[]{"Pilih", "Dewasa", "Anak", "Bayi"}){
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Position 2 is the entry this adapter also reports as disabled in isEnabled, so
                // it is greyed to match; every other row is black.
                if (position == 2) {
                    // Set the disable item text color
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;            }

            @Override
            public boolean isEnabled(int position) {
                // Returning false keeps position 2 from being picked in the dropdown, so a user
                // cannot choose type 1 from this spinner.
                return position != 2;
            }
        };
        categories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(categories);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real type change clears the birth date, because a date picked for one
                // type may fall outside the range of another. Reselecting the current type keeps
                // the stored date.
                if (penumpangModel.getType() != (position - 1)) {
                    penumpangModel.setType(position - 1);
                    etTanggalLahir.setText("");
                    penumpangModel.setTanggalLahir("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows the model's current type, for example type 0 selects position 1. The mapped type
        // equals the stored one, so the listener's check leaves the birth date alone.
        spinner.setSelection(penumpangModel.getType() + 1);
        etTanggalLahir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These are recorded before the type check, so the pair always names the last
                // tapped slot even when no picker opens.
                selectedPenumpangModel = penumpangModel;
                selectedEtTanggal = etTanggalLahir;
                // Type -1 means the spinner is still on Pilih. The picker's allowed range depends
                // on the type, so it cannot open yet.
                if (penumpangModel.getType() == -1) {
                    showToastCustom(DataPemesananActivity.this,
                            1, "Silakan pilih tipe penumpang terlebih dahulu");
                    return;
                }
                // The activity is passed as both context and date-set listener, so the chosen date
                // comes back through onDateSet. The current birth date is passed in, presumably to
                // preset the picker.
                DatePickerFragment newFragment = new DatePickerFragment(
                        DataPemesananActivity.this,
                        DataPemesananActivity.this,
                        penumpangModel.getType(),
                        selectedPenumpangModel.getTanggalLahir()
                );
                newFragment.show(getFragmentManager(), "Date Picker");
            }
        });
        // The model stores dates as yyyy-MM-dd, while the field shows dd-MM-yyyy. An empty or
        // unparsable stored date throws ParseException, which is caught, so the field stays empty.
        SimpleDateFormat initFormat = new SimpleDateFormat("yyyy-MM-dd", config.locale);
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy", config.locale);
        try {
            etTanggalLahir.setText(targetFormat.format(initFormat.parse(penumpangModel.getTanggalLahir())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        etNama.setText(penumpangModel.getNama());
        // Each text change copies the full field text into the model, so the model always matches
        // what is on screen without a separate save step.
        etNama.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                penumpangModel.setNama(etNama.getText().toString());

            }
        });

        // Same two-way binding as the name field, for the identity number.
        etIdentitas.setText(penumpangModel.getIdentitas());
        etIdentitas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                penumpangModel.setIdentitas(etIdentitas.getText().toString());
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_right_drawer) {
            // openTopDialog comes from BaseActivity; its false argument is passed through
            // unchanged.
            openTopDialog(false);
        } else if (id == android.R.id.home) {
            // Hides the keyboard before leaving so it does not linger over the previous screen.
            closeKeyboard(this);
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult gives the caller Android's default RESULT_CANCELED, so edits
        // made here are dropped.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Called by the DatePickerFragment that a birth-date field opened. The month is zero-based, as
     * Calendar.set expects, and the time is zeroed so only the day matters.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, dayOfMonth, 0, 0, 0);
        Date date = cal.getTime();
        // The stored form uses an English locale, so digits stay ASCII whatever the device
        // language. The displayed form uses the app's configured locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        selectedPenumpangModel.setTanggalLahir(sdf.format(date));

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", config.locale);
        selectedEtTanggal.setText(sdf1.format(date));
    }

    /**
     * Checks the laki models first and then the perempuan models, returning the first non-empty
     * message from PenumpangModel.isValid, or an empty string when there are no passengers or all
     * pass.
     */
    public String isValid() {
        String msg = "";
        for (PenumpangModel penumpang : penumpangModelsLaki) {
            msg = penumpang.isValid(config);
            if (!msg.equals("")) return msg;
        }
        for (PenumpangModel penumpang : penumpangModelsPerempuan) {
            msg = penumpang.isValid(config);
            if (!msg.equals("")) return msg;
        }

        return "";
    }
}
