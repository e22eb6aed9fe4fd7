/*
 * Shows a fixed transaction result screen chosen by the integer extra "sukses". The value 5
 * selects the success texts and green icon. Any other value, including a missing extra, selects
 * the insufficient-balance failure texts. The same branch sets the toolbar title before init(0),
 * and Up returns to PembayaranTrainActivity.
 */
package com.bm.main.ftl.train_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;

public class TransaksiProsesTrainActivity extends BaseActivity {
    /**
     * Toolbar title, set in the success or failure branch before the toolbar is used.
     */
    String judul;
    TextView statusTx1;
    TextView statusTx2;
    TextView komisi;
    TextView keteranganPx1;
    ImageView ivPembayaran;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_transaksiproses);
        statusTx1 = (TextView)findViewById(R.id.statusTx1);
        statusTx2 = (TextView)findViewById(R.id.statusTx2);
        komisi = (TextView)findViewById(R.id.komisi);
        keteranganPx1 = (TextView)findViewById(R.id.keteranganPx1);
        ivPembayaran = (ImageView)findViewById(R.id.ivPembayaran);

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing extra gives the failure screen.
        // For example, sukses 5 shows "Transaksi Berhasil", while 0 or 3 show "Transaksi Gagal".
        int sukses = extras.getInt("sukses");

        if(sukses == 5){
            judul = "Transaksi Berhasil";
            statusTx1.setText("SELAMAT");
            statusTx2.setText("Transaksi Anda Berhasil");
            komisi.setText("Komisi Anda = Rp. .......");
            keteranganPx1.setText("Terimakasih telah melakukan transaksi di aplikasi Contoh Travel Mobile. Dapatkan keuntungan berlimpah dengan mengikuti promo Contoh Travel");
            ivPembayaran.setBackgroundResource(R.drawable.ic_succes_green);
        }else{
            judul="Transaksi Gagal";
            statusTx1.setText("Transaksi Gagal");
            statusTx2.setText("Saldo Anda Tidak Cukup");
            // The failure screen empties the commission text rather than hiding the view.
            komisi.setText("");
            keteranganPx1.setText("Silahkan melakukan pengisian saldo untuk melanjutkan transaksi anda. Dapatkan keuntungan berlimpah dengan mengikuti promo Contoh Travel");
            ivPembayaran.setBackgroundResource(R.drawable.ic_gagal);
        }


        // The title is set after judul is chosen above, so this line must stay after the branch.
        toolbar =(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(judul);
        init(0);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up returns to the PembayaranTrainActivity already there, as it was, clearing
                // anything stacked above it. Returning true stops the default Up handling.
                Intent intent = new Intent(TransaksiProsesTrainActivity.this, PembayaranTrainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Takes a View so it can serve as a click handler. It only shows a short toast and does not
     * navigate.
     */
    public void kembaliMenuAwal(View v){
        Toast.makeText(getApplicationContext(), "Ke Menu Awal", Toast.LENGTH_SHORT).show();
    }
    /**
     * Like kembaliMenuAwal, it only shows a toast.
     */
    public void lihatPromo(View v){
        Toast.makeText(getApplicationContext(), "Lihat Promo", Toast.LENGTH_SHORT).show();
    }
}
