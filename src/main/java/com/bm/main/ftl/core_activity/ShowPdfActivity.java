/*
 * Opens a paid booking's e-ticket. It takes the PDF name, URL and labels from its extras, calls
 * doCekPDF for <name>.pdf, and then looks for that file under SBFastravel/pdf. When the file
 * exists, the device's PDF viewer opens at once, and the view and share buttons work; when it does
 * not, the status text says so and both buttons are hidden.
 */
package com.bm.main.ftl.core_activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bm.main.ftl.R;

import java.io.File;

/**
 * Fetches a paid booking's e-ticket PDF into the app's pdf folder, opens it in the device's PDF
 * viewer and offers to share it.
 */
public class ShowPdfActivity extends BaseActivity {
    /**
     * Assigned before the existence check; both click handlers read it, and they are only attached
     * when the file exists.
     */
    private File file;
    private String produk, namaProduk, nama, kode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        String namaPdf = getIntent().getStringExtra("namaPdf");
        String urlPdf = getIntent().getStringExtra("urlPdf");
        produk = getIntent().getStringExtra("produk");
        namaProduk = getIntent().getStringExtra("namaProduk");
        nama = getIntent().getStringExtra("nama");
        kode = getIntent().getStringExtra("kode");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("E-Tiket " + produk);
        init(back);
        ((TextView) findViewById(R.id.textViewProduk)).setText(namaProduk);
        ((TextView) findViewById(R.id.textViewKode)).setText("Kode Booking: " + kode);
        ((TextView) findViewById(R.id.textViewNama)).setText(nama);

        // The server names the file <id>.pdf through Content-Disposition.
        doCekPDF(namaPdf + ".pdf", urlPdf);
        // The same folder and name that PesananTerbayarActivity checks for sharing.
        file = new File(new File(Environment.getExternalStorageDirectory(), "/SBFastravel/pdf/"), namaPdf + ".pdf");
        // Without the file, there is nothing to view or share, so both buttons are hidden and no
        // viewer is opened.
        if (!file.exists()) {
            ((TextView) findViewById(R.id.textViewStatus)).setText("File tidak ditemukan!");
            findViewById(R.id.buttonLihat).setVisibility(View.GONE);
            findViewById(R.id.buttonBagikan).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.buttonLihat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPdf();
            }
        });
        findViewById(R.id.buttonBagikan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain file URI, whereas openPdf hands the viewer a FileProvider content
                // URI.
                openSendVia(v, Uri.fromFile(file), produk, namaProduk, kode, nama, file);
            }
        });
        // Opens the viewer right away; the view button reopens it after the user comes back.
        openPdf();
    }

    private void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // fails. The read grant lets the viewer open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.bm.main.ftl.fileprovider", file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastCustom(this, WARNING, "Tidak ada aplikasi untuk membuka PDF");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
