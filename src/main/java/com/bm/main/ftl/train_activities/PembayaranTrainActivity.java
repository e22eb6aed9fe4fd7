/*
 * Shows the payment screen for a train booking and sends the payment or cancel request for it.
 * onCreate wires the views and, in booking mode, opens a waiting dialog. getDataBooking or
 * getFailureBook later closes that dialog; getDataBooking also fills the price, route, passenger
 * and seat views and keeps the booking code and transaction id. The pay button and the cancel
 * dialog each post a JSON request through RequestUtils, and onSuccess tells the two replies apart
 * by their ActionCode. A seat change runs in ChangeSeatTrain and comes back through
 * onActivityResult with new seats and a new transaction id.
 */
package com.bm.main.ftl.train_activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.train_constants.ActionCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProgressResponseCallback so the replies to its own payment and cancel requests come
 * back to onSuccess, each tagged with the action code given to its ProgressResponseHandler.
 */
public class PembayaranTrainActivity extends BaseActivity implements ProgressResponseCallback {

    private static final String TAG = PembayaranTrainActivity.class.getSimpleName();

    TextView stBerangkat, tglBerangkat, stTiba, tglTiba, namaKereta, jamBerangkat, jamTiba;
    AppCompatButton btn_bayar, BtnGantiKursi;

    CheckBox cbPembayaran;
    TextView textViewTotalHarga, textViewKomisi,
            textViewBiayaAdmin, textViewHargaTiket,
            textViewDiscChannel, textViewPassagers,
            textViewPassagersSeat;

    /**
     * Booking values kept as strings from the booking reply. After getDataBooking runs, the
     * numeric ones hold "0" instead of an empty string, so later Integer.parseInt calls get a
     * number.
     */
    String id,
            idTransaksi,
            codeBooking,
            normalSales,
            discount,
            extraFee,
            nominalAdmin,
            bookBalance,
            comision,
            alasan,
            listp,
            nama1,
            nama2,
            nama3,
            nama4,
            nama5,
            sJson;


    /**
     * Passenger count read from MemoryStore in onCreate; here it is only logged.
     */
    int jml_penumpang_pembayaran = 0;

    /**
     * Static handle to the screen, set in onCreate and returned by getIntanceTrainPay; it points
     * at the most recently created instance.
     */
    public static PembayaranTrainActivity mIntstance;

    /**
     * Comes from the "bookTrain" extra; when true, onCreate shows the waiting dialog until the
     * booking result arrives.
     */
    private boolean isBookTrain;
    JSONObject response = null;

    /**
     * Static copies handed to ChangeSeatTrain as extras, shared by every instance; trainSeat holds
     * the JSON text of the seats array. getDataBooking sets all three, and onActivityResult
     * updates trainSeat and transactionId.
     */
    static String bookingCode = "";
    static String trainSeat = "";
    static String transactionId = "";

    int jumlahpenumpang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_pembayaran);
        mIntstance = this;
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Pembayaran");
        init(1);

        Intent mIntent = getIntent();

        if (mIntent != null) {
            // Defaults to true when the extra is absent; if getIntent() returned null the field
            // keeps its default of false and no dialog opens.
            isBookTrain = mIntent.getBooleanExtra("bookTrain", true);
        }

        if (isBookTrain) {
            View mLoadingBarDila = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
            TextView mtextViewProgressBar = (TextView) mLoadingBarDila.findViewById(R.id.textContentProgressBar);
            mtextViewProgressBar.setText("Mohon Tunggu, Permintaan Booking Ke KAI Sedang Diproses");
            // The dialog stays open until getDataBooking or getFailureBook calls
            // closeProgressBarDialog.
            openProgressBarDialog(this, mLoadingBarDila);
        }

        // The cast unboxes whatever is stored under "jmlpenumpang", so an Integer must be stored
        // under that key.
        jml_penumpang_pembayaran = (int) MemoryStore.get(this, "jmlpenumpang");
        Log.d(TAG, "onCreate: jmlpenumpang pembayaran"+jml_penumpang_pembayaran);

        textViewPassagers = (TextView) findViewById(R.id.textViewNamaPenumpang);
        textViewPassagersSeat = (TextView) findViewById(R.id.textViewSeatPenumpang);
        namaKereta = (TextView) findViewById(R.id.namaKereta_pembayaran);
        jamBerangkat = ( TextView ) findViewById(R.id.jamBrngkatPemb);
        tglBerangkat = (TextView) findViewById(R.id.tglBrngktPemb);
        stBerangkat = (TextView) findViewById(R.id.kotaBerangkatPemb);
        jamTiba = (TextView) findViewById(R.id.jamTibaPemb);
        tglTiba = (TextView) findViewById(R.id.tglTibaPemb);
        stTiba = ( TextView ) findViewById(R.id.kotaTujuanPemb);
        textViewTotalHarga = ( TextView ) findViewById(R.id.textViewTotalHargaTrain);
        textViewKomisi = (TextView) findViewById(R.id.textViewKomisiTrain);
        textViewBiayaAdmin = (TextView) findViewById(R.id.textViewBiayaAdminTrain);
        textViewHargaTiket = (TextView) findViewById(R.id.textViewNormalSalesTrain);
        textViewDiscChannel = (TextView) findViewById(R.id.textViewDiscountTrain);

        // The toolbar arrow opens the cancel dialog instead of leaving, just like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBooking();
            }
        });

        BtnGantiKursi = (AppCompatButton) findViewById(R.id.btnGantiKursi);
        BtnGantiKursi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gantiKursi(v);
            }
        });

        btn_bayar = (AppCompatButton) findViewById(R.id.btn_bayar);

        btn_bayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lakukanPembayaran(v);
            }
        });
    }

    /**
     * Returns the instance saved in onCreate, or null if none has been created yet.
     */
    public static PembayaranTrainActivity getIntanceTrainPay(){
        return mIntstance;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_right_drawer) {
            openTopDialog(false);
        }else if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back never finishes the activity directly; it opens the cancel dialog, which has to succeed
     * before the screen goes away.
     */
    @Override
    public void onBackPressed() {
        cancelBooking();
    }

    /**
     * Request code 1000 must match the check in onActivityResult, or the returned seats are
     * ignored. The extras are the static copies set by getDataBooking or by an earlier seat
     * change.
     */
    public void gantiKursi(View v){
        Intent mIntent = new Intent(this, ChangeSeatTrain.class);
        mIntent.putExtra("trainSeat", trainSeat);
        mIntent.putExtra("bookingCode", bookingCode);
        mIntent.putExtra("transactionID", transactionId);
        startActivityForResult(mIntent, 1000);
    }

    /**
     * Requires getDataBooking to have filled normalSales, nominalAdmin and discount, because
     * parseInt on an unset field throws. The reply comes back to onSuccess tagged
     * PEMBAYARANKERETA.
     */
    public void lakukanPembayaran(View v){
        JSONObject params = new JSONObject();
        try {
            params.put("productCode", "TKAI");
            params.put("bookingCode", codeBooking);
            params.put("transactionId", idTransaksi);
            // The ticket price, admin fee and discount go to the server as separate fields; the
            // totalHarga shown on screen is not sent.
            params.put("nominal", Integer.parseInt(normalSales));
            params.put("nominal_admin", Integer.parseInt(nominalAdmin));
            params.put("pay_type", "TUNAI");
            params.put("discount", Integer.parseInt(discount));
            params.put("simulateSuccess", false);
            params.put("token", SavePref.getInstance(this).getString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "lakukanPembayaran: "+params.toString());

        String pathURL = "train/payment";
        RequestUtils.transportWithProgressResponse(pathURL, params, new ProgressResponseHandler(this, this, ActionCode.PEMBAYARANKERETA));
    }

    /**
     * Asks for a reason in a dialog and sends a cancel request only when one is given. The reply
     * reaches onSuccess tagged CANCELBOOKING.
     */
    public void cancelBooking(){
        final View mDialogView = LayoutInflater.from(this)
                .inflate(R.layout.train_user_input_dialog_box, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(mDialogView);

        final TextInputEditText input = (TextInputEditText) mDialogView
                .findViewById(R.id.userInputDialog);


        input.requestFocus();

        input.setTextColor(Color.BLACK);

        dialogBuilder.setPositiveButton("IYA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Trimming makes a reason made only of spaces count as empty.
                alasan = input.getText().toString().trim();

                // The AlertDialog closes when a button is pressed, so after this snackbar the user
                // has to open the dialog again to retry.
                if (alasan.equals(""))
                {
                    Snackbar.make(findViewById(R.id.myCoordinatorLayout),"Mohon memberikan alasan",
                            Snackbar.LENGTH_SHORT).show();
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("productCode", "TKAI");
                        params.put("bookingCode", codeBooking);
                        params.put("transactionId", idTransaksi);
                        params.put("reason", alasan);
                        params.put("token", SavePref.getInstance(PembayaranTrainActivity.this).getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String pathCanceller = "train/cancel_book";
                    // ActionCode.CANCELBOOKING routes the reply to the cancel branch of onSuccess.
                    RequestUtils.transportWithProgressResponse(pathCanceller, params, new ProgressResponseHandler(PembayaranTrainActivity.this, PembayaranTrainActivity.this, ActionCode.CANCELBOOKING));
                    Log.d(TAG, "onClick: "+params);
                }
            }
        });

        // "TIDAK" only closes the dialog; nothing is sent and the booking is kept.
        dialogBuilder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        AlertDialog mbulider = dialogBuilder.create();
        mbulider.show();
    }

    /**
     * Handles replies to both requests. rc "00" runs the branch for the action code. Any other rc
     * shows the "rd" text, and a failed payment also opens TransaksiProsesTrainActivity.
     */
    @Override
    public void onSuccess(int tagId, JSONObject response) {


        Log.d(TAG, "responrc: "+response.toString());
        try {
            if (response.getString("rc").equals("00")) {
                if (tagId == ActionCode.PEMBAYARANKERETA) {
                    JSONObject data = response.getJSONObject("data");
                    String response_id_trx_pembayaran = data.getString("transaction_id");
                    String url_struk = data.getString("url_struk");
                    String url_etiket = data.getString("url_etiket");


                    // The komisi extra is the formatted text already shown in textViewKomisi, not
                    // a number.
                    Intent mIntent = new Intent(this, StatusPayTrainActivty.class);
                    mIntent.putExtra("idTrx" ,response_id_trx_pembayaran);
                    mIntent.putExtra("urlStruk", url_struk);
                    mIntent.putExtra("urlEtiket", url_etiket);
                    mIntent.putExtra("textViewKomisi", textViewKomisi.getText());
                    startActivity(mIntent);


                } else if (tagId == ActionCode.CANCELBOOKING) {

                    Intent mIntent = new Intent(this, SearchTrainActivity.class);
                    startActivity(mIntent);
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity. The SearchTrainActivity just started sits above them, so
                    // it stays as the only screen left.
                    ActivityCompat.finishAffinity(this);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    Log.d(TAG, "Batal: "+response.toString());

                    Snackbar.make(findViewById(R.id.myCoordinatorLayout),"Pesanan anda telah berhasil dibatalkan",
                            Snackbar.LENGTH_SHORT).show();
                }

            } else {
                showToastCustom(this, 2, response.getString("rd"));
                if (tagId == ActionCode.PEMBAYARANKERETA) {
                    // A "sukses" value of 0 tells the process screen that this payment was not
                    // accepted.
                    startActivity(new Intent(this, TransaksiProsesTrainActivity.class).putExtra("sukses", 0));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int tagId, String infoFailure, String failureType, Throwable failureException) {

    }

    @Override
    public void onUpdate(long transfered, long size, boolean running) {

    }

    /**
     * Public entry point for the booking reply. It fills every price, route, passenger and seat
     * view and keeps the ids needed by payment, cancel and seat change. A reply whose rc is not
     * "00" shows "rd" and finishes the screen.
     */
    public void getDataBooking(JSONObject response){
        Log.d(TAG, "getDataBooking: "+response.toString());
        // Closed before checking rc, so the waiting dialog goes away on both success and error
        // replies.
        closeProgressBarDialog();
        try {
            if (response.getString("rc").equals("00"))
            {
                Log.d(TAG, "getDataBooking: "+response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("data");

                    codeBooking = jsonObject.getString("bookingCode");

                    //id transaksi
                    idTransaksi = jsonObject.getString("transactionId");
                    Log.d(TAG, "getDataBooking: id trx book "+idTransaksi);

                    // normal sales
                    normalSales = jsonObject.getString("normalSales");

                    // An empty value becomes "0" so the parseInt calls below and in
                    // lakukanPembayaran get a number. The same rule applies to each fee field
                    // after it.
                    if (normalSales.equals("")) {
                        normalSales = "0";
                    } else {
                        normalSales = jsonObject.getString("normalSales");
                    }

                    // discount

                    discount = jsonObject.getString("discount");

                    if (discount.equals("")) {
                        discount = "0";
                    } else {
                        discount = jsonObject.getString("discount");
                    }

                    // extra fee
                    extraFee = jsonObject.getString("extraFee");

                    if (extraFee.equals("")) {
                        extraFee = "0";
                    } else {
                        extraFee = jsonObject.getString("extraFee");
                    }

                    // nominal admin
                    nominalAdmin = jsonObject.getString("nominalAdmin");

                    if (nominalAdmin.equals("")) {
                        nominalAdmin = "0";
                    } else {
                        nominalAdmin = jsonObject.getString("nominalAdmin");
                    }

                    // book balance
                    bookBalance = jsonObject.getString("bookBalance");

                    if (bookBalance.equals("")) {
                        bookBalance = "0";
                    } else {
                        bookBalance = jsonObject.getString("bookBalance");
                    }


                    // komisi
                    comision = jsonObject.getString("komisi");
                    if (comision.equals("")) {
                        comision = "0";
                    } else {
                        comision = jsonObject.getString("komisi");
                    }

                    // Departure and arrival dates are stored as "dd-MM-yyyy" text; a
                    // ParseException below leaves that date null.
                    SimpleDateFormat  format = new SimpleDateFormat("dd-MM-yyyy", config.locale);
                    Date depDate = null;
                    Date arrDate = null;

                    try {
                        depDate = format.parse((String) MemoryStore.get(this, "depDateTrain"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    try {
                        arrDate = format.parse((String) MemoryStore.get(this, "arrDateTrain"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    int biayaAdmin = Integer.parseInt(nominalAdmin);
                    int otherDiscount = Integer.parseInt(discount);
                    int hargaTiket = Integer.parseInt(normalSales);


                    // Ticket price plus admin fee, less the discount. For example,
                    // 200000 + 7500 - 5000 gives 202500.
                    final int totalHarga = hargaTiket+biayaAdmin-otherDiscount;


                    // The same dates are shown as "dd/MM/yyyy".
                    SimpleDateFormat dateFormatTanggal = new SimpleDateFormat("dd/MM/yyyy", config.locale);

                    // Removes any ",00" from the formatted amount, so whole amounts show without
                    // decimals.
                    textViewHargaTiket.setText(utilBand.formatRupiah(Integer.parseInt(normalSales)).replace(",00", ""));
                    textViewKomisi.setText(utilBand.formatRupiah(Integer.parseInt(comision)).replace(",00", ""));
                    textViewBiayaAdmin.setText(utilBand.formatRupiah(Integer.parseInt(nominalAdmin)).replace(",00", ""));
                    textViewDiscChannel.setText(utilBand.formatRupiah(Integer.parseInt(discount)).replace(",00", ""));
                    textViewTotalHarga.setText(utilBand.formatRupiah(totalHarga).replace(",00", ""));

                    namaKereta.setText(MemoryStore.get(this, "trainName") + " " + MemoryStore.get(this, "kelas"));
                    jamBerangkat.setText((String) MemoryStore.get(this, "departureTime"));
                    tglBerangkat.setText(dateFormatTanggal.format(depDate));

                    stBerangkat.setText(MemoryStore.get(this, "stationNameAsal") + " (" + MemoryStore.get(this, "stationCodeAsal") + ")");

                    jamTiba.setText((String) MemoryStore.get(this, "arrivalTime"));
                    tglTiba.setText(dateFormatTanggal.format(arrDate));

                    stTiba.setText(MemoryStore.get(this, "stationNameTujuan") + " (" + MemoryStore.get(this, "stationCodeTujuan") + ")");


                    //mengecek penumpang

                    JSONArray array = jsonObject.getJSONArray("passengers");
                    ArrayList<String> arrayListPenumpang = new ArrayList<String>();

                    for (int i = 0; i < array.length(); i++) {
                        arrayListPenumpang.add(array.getString(i));

                    }
                    // ArrayList.toString gives "[A, B]". Dropping the brackets and turning ", "
                    // into a newline puts each passenger on its own line: "A\nB". A name that
                    // itself contains ", " would be split too.
                    textViewPassagers.setText(arrayListPenumpang.toString().replace("[", "").replace("]", "").replace(", ", "\n"));

                    String[] array_penumpang = new String[array.length()];
                    Log.d(TAG, "panjangarraypenumpang: "+array.length());

                    //mengecek kursi

                    JSONArray seat = jsonObject.getJSONArray("seats");
                    // Stores the seats as JSON text, in the same form ChangeSeatTrain sends back,
                    // so a later seat change can start from it.
                    trainSeat = seat.toString();
                    bookingCode = codeBooking.toString();
                    transactionId = idTransaksi.toString();

                    ArrayList<String> arrayListKursi = new ArrayList<String>();
                    for (int i = 0; i < seat.length(); i++) {
                        // Each seat is read by position as name, passenger type, class and seat
                        // number. optString returns "" for a missing index, so a row with fewer
                        // than four filled values is left out.
                        JSONArray arrKursi = seat.optJSONArray(i);

                        String namaPenumpang =  arrKursi.optString(0);
                        String tipePenumpang = arrKursi.optString(1);
                        String kelasKursi = arrKursi.optString(2);
                        String noKursi = arrKursi.optString(3);

                        if (!namaPenumpang.isEmpty() && !tipePenumpang.isEmpty() &&
                                !kelasKursi.isEmpty() && !noKursi.isEmpty()){

                            // For example, the row ["N","T","C","5"] becomes "N T /kursi C5".
                            arrayListKursi.add(namaPenumpang+" "+tipePenumpang+" "+"/kursi"+" "+kelasKursi+noKursi);
                        }
                    }
                    textViewPassagersSeat.setText(arrayListKursi.toString().replace("[", "").replace("]", "").replace(", ", "\n"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no booking data the screen can't take a payment, so it closes after the
                // message.
                showToastCustom(this, 2, response.getString("rd").toString());
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the result of the seat change started by gantiKursi; any other request code, or a
     * result other than RESULT_OK, leaves the booking unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000){
            if(resultCode == RESULT_OK){
                // "result" holds the new seats as JSON text, laid out like the "seats" array of
                // the booking reply.
                String res = data.getStringExtra("result");
                // The seat change gives a new transaction id. Both fields take it, so the next
                // payment and cancel use it through idTransaksi and the next seat change through
                // transactionId.
                idTransaksi = data.getStringExtra("id_trx_ganti_kurisi");
                transactionId = idTransaksi;
                Log.d(TAG, "onActivityResult: id trx ganti "+idTransaksi);
                try {
                    JSONArray seat  = new JSONArray(res);
                    // trainSeat is replaced only after the text parses as a JSON array; on a
                    // JSONException the old seats and view stay.
                    trainSeat = res;

                    ArrayList<String> arrayListKursi = new ArrayList<String>();
                    for (int i = 0; i < seat.length(); i++) {
                        JSONArray arrKursi = seat.optJSONArray(i);

                        String nama_penumpang =  arrKursi.optString(0);
                        String tipe_penumpang = arrKursi.optString(1);
                        String kelas_kursi = arrKursi.optString(2);
                        String no_kursi = arrKursi.optString(3);

                        if (!nama_penumpang.isEmpty() && !tipe_penumpang.isEmpty() &&
                                !kelas_kursi.isEmpty() && !no_kursi.isEmpty()){

                            arrayListKursi.add(nama_penumpang+" "+tipe_penumpang+" "+"/kursi"+" "+kelas_kursi+no_kursi);
                        }
                    }
                    // Joined one per line, the same way getDataBooking does it.
                    textViewPassagersSeat.setText(arrayListKursi.toString().replace("[", "").replace("]", "").replace(", ", "\n"));

                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Called when the booking request fails. It closes the waiting dialog and shows a retry
     * message, but unlike an error reply it leaves the screen open.
     */
    public void getFailureBook(){
        closeProgressBarDialog();
        showToastCustom(this, 1, "Ada Masalah dengan server, silahkan coba kembali");
    }
}
