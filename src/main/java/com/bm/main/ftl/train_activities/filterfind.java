/*
 * Builds a filter screen from three lists sent in the launching intent: train names, departure
 * times and integer prices. Each list loses its duplicates and gets one radio button per distinct
 * value in its own radio group. The check listeners store the chosen text in fields. filtering()
 * sends the chosen name and time to FindTrainActivityNow, and canceling() clears the groups and
 * resets the fields. The back key also returns to FindTrainActivityNow, but with no extras.
 */
package com.bm.main.ftl.train_activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;

import com.bm.main.ftl.R;

import java.util.ArrayList;

/**
 * The activity itself listens only to the name buttons; the time and price buttons get anonymous
 * listeners of their own.
 */
public class filterfind extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    CheckBox checkBox;
    RadioGroup rgp,rgpjambudal,rgprega;
    TableRow row;
    /**
     * Both stay null until a button in their group is checked or canceling() sets them to "", and
     * filtering() relies on that difference.
     */
    String getNamakeretacek,getJamkeretacek;
    RadioButton radioButton2,radioButton3;
    /**
     * Stays 0 until a price is checked and goes back to 0 in canceling(); it is never put in the
     * outgoing intent.
     */
    int getRegacek;
    int jikacheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_filter);

        /*penangkap intent*/
        Intent getdatakereta = getIntent();

        ArrayList<String> namakeretaarray = new ArrayList<String>();

        // The empty list created above is replaced here, so this extra must be present: the loop
        // below iterates over it directly.
        namakeretaarray = getdatakereta.getStringArrayListExtra("string-array");


        ArrayList<String> jambudal = new ArrayList<String>();
        jambudal = getdatakereta.getStringArrayListExtra("string-array-jambudal");


        ArrayList<Integer> rega = new ArrayList<Integer>();
        rega = getdatakereta.getIntegerArrayListExtra("string-array-rega");

        Log.d("STRING ARRAY REGA", "onCreate: "+rega);

        /*memfilter text jamm sama*/

        final ArrayList<String> nmaArray = new ArrayList<String>();
// iterate over all entries, adding each distinct entry once

        for (String item : namakeretaarray) {
            // Keeps the first occurrence of each value in input order, e.g. ["A","B","A"] gives
            // ["A","B"]; contains() scans the list, so the cost grows with the square of its size.
            if(nmaArray.contains(item))
            {
                //no need to add them
            }else{
                nmaArray.add(item);
            }
        }
        for (String nm : nmaArray){
          Log.d("NMMMMMM", "onCreate: "+nmaArray);
        }


        rgp = (RadioGroup) findViewById(R.id.radiogrup);



        for (int i = 0; i < nmaArray.size(); i++) {
            // create a radio button for each index in array
            RadioButton rb = new RadioButton(this);
            rb.setText(nmaArray.get(i).toString());
            // Ids are list indexes 0..n-1; they repeat across the three groups but stay unique
            // within each, which is what a group's single choice depends on.
            rb.setId(i);
            rgp.addView(rb);
            rb.setOnCheckedChangeListener(this);
        }

        /*end memfilter*/

        /*memfilter text jam berangkat sama*/
        final ArrayList<String> jambudalarray = new ArrayList<String>();
        for (String item : jambudal) {
            if(jambudalarray.contains(item))
            {
                //no need to add them
            }else{
                jambudalarray.add(item);
                Log.d("listjambudal", "onCreate: "+jambudalarray);
            }
        }
        for (String nm : jambudalarray){
            Log.d("nweLISTJAMBUDAL", "onCreate: "+jambudalarray);
        }

        rgpjambudal = (RadioGroup) findViewById(R.id.radiogrup2);

        for (int i = 0; i < jambudalarray.size(); i++) {
            // create a radio button for each index in array
            radioButton2 = new RadioButton(this);
            radioButton2.setText(jambudalarray.get(i).toString());
            radioButton2.setId(i);
            rgpjambudal.addView(radioButton2);
            radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The listener fires for the button being unchecked as well, so storing text
                    // only when checked leaves the field holding the current choice.
                    if (buttonView.isChecked()) {

                        getJamkeretacek = buttonView.getText().toString();
                        buttonView.getId();

                        Log.d("checkboxJAMCEK", getJamkeretacek);
                    }
                }
            });
        }
        /*end memfilter text jam berangkat sama*/

        /*memfilter harga sama*/
        final ArrayList<Integer> regaarray = new ArrayList<Integer>();
        for (Integer item : rega) {
            if(regaarray.contains(item))
            {
                //no need to add them
            }else{
                regaarray.add(item);
                Log.d("listrega", "onCreate: "+regaarray);
            }
        }
        for (Integer nm : regaarray){
            Log.d("newLISTREGA", "onCreate: "+regaarray);
        }

        rgprega = (RadioGroup) findViewById(R.id.radiogrup3);

        for (int i = 0; i < regaarray.size(); i++) {
            // create a radio button for each index in array
            radioButton3 = new RadioButton(this);
            radioButton3.setText(regaarray.get(i).toString());
            radioButton3.setId(i);
            rgprega.addView(radioButton3);
            radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (buttonView.isChecked())
                    {

                        // Parsing back the label works because it was built from an Integer's
                        // toString().
                        getRegacek= Integer.parseInt(buttonView.getText().toString());
                        buttonView.getId();
                        Log.d("checkboxJAMCEK", String.valueOf(getRegacek));

                    }
                }
            });
        }
        /*end memfilter harga sama*/



    }

    /*untuk listing nama kereta*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView.isChecked())
        {

            getNamakeretacek = buttonView.getText().toString();
            buttonView.getId();
            Log.d("checkbox", String.valueOf(getRegacek));
        }
    }
    /*end nama kereta*/

    /*untuk di filter*/
    public void filtering(View view) {

        // With nothing chosen, the first tap only turns both fields into ""; a second tap then
        // passes this test and sends two empty strings. If only one was chosen, the other is sent
        // as null.
        if(getNamakeretacek == null && getJamkeretacek == null) {
            getNamakeretacek = "";
            getJamkeretacek = "";

        }else{

            Intent i = new Intent(this, FindTrainActivityNow.class);
            // Only name and time go into the intent, with cari false so the shown list is
            // filtered rather than searched again; getRegacek stays in this screen.
            i.putExtra("kereta", getNamakeretacek);
            i.putExtra("jamkereta", getJamkeretacek);
            i.putExtra("cari", false);
            startActivity(i);
            finish();
        }

    }
    /*end filter*/

    /*menghilangkan filter*/
    public void canceling(View view) {
        // clearCheck() fires the listeners with the buttons unchecked, which store nothing, so the
        // fields must be reset by hand below.
        rgp.clearCheck();
        rgpjambudal.clearCheck();
        rgprega.clearCheck();

        // After this the fields are "" rather than null, so a later filtering() call goes straight
        // to the else branch.
        getNamakeretacek = "";
        getJamkeretacek = "";
        getRegacek= 0;

    }
    /*end menghilangkan filter*/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Build.VERSION.SDK is the API level as a string; a repeat count of 0 means holding the
        // key down triggers the back action once.
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // Starts the list screen with no extras and finishes this one, so the filter screen leaves
        // the back stack.
        Intent i = new Intent(this, FindTrainActivityNow.class);
        startActivity(i);
        finish();
    }
}
