/*
 * Keeps the search form in fields, loads them from MemoryStore when the screen opens, and redraws
 * every label through reloadOutput after any click or returned result. Stations and the date come
 * from sub-screens under request codes 1, 2 and 3. The plus and minus buttons change the passenger
 * counts in place, within bounds that keep infants at or below the adult count. A search writes
 * every value back to MemoryStore, with the child count fixed at zero, and opens the result
 * screen. The store changes only when both stations are chosen.
 */
package com.bm.main.ftl.train_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.TanggalActivity;
import com.bm.main.ftl.core_utils.MemoryStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Train search form: origin and destination station, departure date, adult and infant counts. The
 * choice goes into MemoryStore, where FindTrainActivityNow and the booking screens read it.
 */
public class SearchTrainActivity extends BaseActivity implements View.OnClickListener {

    TextView textAsal, textTujuan, textTanggal, textDewasa, textBayi;
    String codeAsal, nameAsal, codeTujuan, nameTujuan, date, dateShow;
    int dewasa, bayi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_search);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Cari Kereta");
        init(0);

        textAsal = (TextView) findViewById(R.id.textStasiunAsal);
        textTujuan = (TextView) findViewById(R.id.textStasiunTujuan);
        textTanggal = (TextView) findViewById(R.id.textTanggalBerangkat);
        textDewasa = (TextView) findViewById(R.id.textJumlahDewasa);
        textBayi = (TextView) findViewById(R.id.textJumlahBayi);
        int[] clickable = {R.id.textStasiunAsal, R.id.textStasiunTujuan, R.id.textTanggalBerangkat, R.id.btnKurangDewasa,
                R.id.btnTambahDewasa, R.id.btnKurangBayi, R.id.btnTambahBayi, R.id.buttonCariKereta};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        // The last search of this process is offered again; unset keys read as "".
        codeAsal = MemoryStore.get(this, "stationCodeAsal").toString();
        nameAsal = MemoryStore.get(this, "stationNameAsal").toString();
        codeTujuan = MemoryStore.get(this, "stationCodeTujuan").toString();
        nameTujuan = MemoryStore.get(this, "stationNameTujuan").toString();
        // "" marks an unset key and falls back to one adult. Otherwise the stored value is the
        // Integer written by cariKereta, and it is unboxed by the cast.
        dewasa = MemoryStore.get(this, "countAdultTrain").toString().equals("") ? 1 : (int) MemoryStore.get(this, "countAdultTrain");
        bayi = MemoryStore.get(this, "countInfantTrain").toString().equals("") ? 0 : (int) MemoryStore.get(this, "countInfantTrain");
        date = MemoryStore.get(this, "departureDateTrain").toString();
        dateShow = MemoryStore.get(this, "departureDateShowTrain").toString();
        // A plain string comparison is enough because yyyy-MM-dd text sorts the same way as the
        // dates it names. A stored day before today is replaced by today.
        if (date.equals("") || date.compareTo(new SimpleDateFormat("yyyy-MM-dd", config.locale).format(new Date())) < 0) {
            date = new SimpleDateFormat("yyyy-MM-dd", config.locale).format(new Date());
            // dateShow is reset together with date, so the label always matches the value sent.
            dateShow = new SimpleDateFormat("EEEE, dd MMMM yyyy", config.locale).format(new Date());
        }
        reloadOutput();
    }

    void reloadOutput() {
        // An empty code shows the prompt, so a name is never shown without its code.
        textAsal.setText(codeAsal.equals("") ? "Pilih stasiun asal" : nameAsal + " (" + codeAsal + ")");
        textTujuan.setText(codeTujuan.equals("") ? "Pilih stasiun tujuan" : nameTujuan + " (" + codeTujuan + ")");
        textTanggal.setText(dateShow);
        textDewasa.setText(String.valueOf(dewasa));
        textBayi.setText(String.valueOf(bayi));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textStasiunAsal || id == R.id.textStasiunTujuan) {
            Intent intent = new Intent(this, StationTrainActivity.class);
            intent.putExtra("initStation", id == R.id.textStasiunAsal ? codeAsal : codeTujuan);
            // Request code 1 marks origin and 2 marks destination, which tells onActivityResult
            // which pair of fields to fill.
            startActivityForResult(intent, id == R.id.textStasiunAsal ? 1 : 2);
            overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        } else if (id == R.id.textTanggalBerangkat) {
            Intent intent = new Intent(this, TanggalActivity.class);
            intent.putExtra("initTanggal", "departure_dateTrain");
            intent.putExtra("initValue", date);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
        } else if (id == R.id.btnKurangDewasa) {
            // At least one adult, and never fewer adults than infants (each infant sits on an adult's lap).
            dewasa = Math.max(Math.max(1, bayi), dewasa - 1);
        } else if (id == R.id.btnTambahDewasa) {
            // Caps adults at four; at 4, a tap leaves 4.
            dewasa = Math.min(4, dewasa + 1);
        } else if (id == R.id.btnKurangBayi) {
            bayi = Math.max(0, bayi - 1);
        } else if (id == R.id.btnTambahBayi) {
            // Infants can't pass the adult count. With 2 adults and 2 infants, a tap keeps 2
            // infants.
            bayi = Math.min(dewasa, bayi + 1);
        } else if (id == R.id.buttonCariKereta) {
            cariKereta();
        }
        // Runs after every click, including a rejected search, so the labels always reflect the
        // fields.
        reloadOutput();
    }

    private void cariKereta() {
        if (codeAsal.equals("") || codeTujuan.equals("")) {
            showToastCustom(this, 2, "Pilih stasiun asal dan tujuan");
            return;
        }
        MemoryStore.set(this, "stationCodeAsal", codeAsal);
        MemoryStore.set(this, "stationNameAsal", nameAsal);
        MemoryStore.set(this, "stationCodeTujuan", codeTujuan);
        MemoryStore.set(this, "stationNameTujuan", nameTujuan);
        MemoryStore.set(this, "departureDateTrain", date);
        MemoryStore.set(this, "departureDateShowTrain", dateShow);
        MemoryStore.set(this, "countAdultTrain", dewasa);
        MemoryStore.set(this, "countInfantTrain", bayi);
        // The form offers no children, so their count is stored as zero for the later screens.
        MemoryStore.set(this, "countChildTrain", 0);
        startActivity(new Intent(this, FindTrainActivityNow.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            codeAsal = data.getStringExtra("stationCode");
            nameAsal = data.getStringExtra("stationName");
        } else if (requestCode == 2) {
            codeTujuan = data.getStringExtra("stationCode");
            nameTujuan = data.getStringExtra("stationName");
        } else if (requestCode == 3) {
            date = data.getStringExtra("date");
            dateShow = data.getStringExtra("dateShow");
        }
        reloadOutput();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
