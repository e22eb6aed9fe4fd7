/*
 * Searches train schedules for the stored origin, destination and date, lists every seat class of
 * every train in a RecyclerView, and hands a chosen class on to booking. onCreate starts
 * searchingTrain unless the "cari" extra is false. searchingTrain clears the shared static lists
 * and posts the request, and the reply comes back through onSuccess to getFind. getFind fills list
 * along with the name, time and price lists, then refreshes the adapter. Optional "kereta" and
 * "jamkereta" extras narrow the shown rows by substring match. The bottom bar opens a filter
 * screen or a date picker whose result reruns the search, and getFare passes a picked row to
 * BookTrainActivity.
 */
package com.bm.main.ftl.train_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_activity.TanggalActivity;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.AutoScaleTextView;
import com.bm.main.ftl.core_utils.MemoryStore;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.train_adapter.FindTrainActivityAdapterNow;
import com.bm.main.ftl.train_constants.ActionCode;
import com.bm.main.ftl.train_models.FindTrainActivity_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProgressResponseCallback so the search handler reports back to onSuccess, onFailure
 * and onUpdate on this activity.
 */
public class FindTrainActivityNow extends BaseActivity implements ProgressResponseCallback {

    private static final String TAG = FindTrainActivityNow.class.getSimpleName();
    /**
     * Assigned only in onCreate, so getInstance returns the most recently created instance, or
     * null before any onCreate.
     */
    public static FindTrainActivityNow mInstance;
    private boolean cari;
    AutoScaleTextView tgldanjmlpenumpang;
    private BottomNavigationView bottomnavview;
    private AutoScaleTextView textViewasal;
    private AutoScaleTextView textViewtujuan;
    String asal, tujuan, filterword;
    private FragmentManager fmanager;
    private Fragment fragment;
    static String[] HASH;
    /**
     * Static, so it outlives a single instance. onCreate replaces it, and getFind refreshes
     * whichever adapter it holds at that moment.
     */
    static FindTrainActivityAdapterNow mAdapter;
    /**
     * Holds one entry per seat class of each train, not one per train. Being static, a later
     * instance opened with "cari" false still sees the last results. searchingTrain clears it
     * before each request.
     */
    static ArrayList<FindTrainActivity_Model> list = new ArrayList<>();
    Intent intent;
    int requestCode;


    View loadingView;
    int dewasa, bayi;
    TableRow row;
    TextView text;
    LinearLayout llfilter;
    private RecyclerView mRecyclerView;

    static String namakereta, jamkeberangkatan;
    /**
     * namasepor and jambudal get one entry per train, while rega gets one entry per seat class, so
     * their lengths can differ. All three are handed to the filter screen.
     */
    static ArrayList<String> namasepor = new ArrayList<String>();
    static ArrayList<String> jambudal = new ArrayList<>();
    /**
     * Reset to 0 for each train in getFind, then overwritten by each seat's adult price.
     */
    static int harga;
    static ArrayList<Integer> rega = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_activity_find_now);
        mInstance = this;
        intent = getIntent();

        // With no intent, no search runs. With an intent that lacks the extra, the default true
        // starts one. searchingTrain empties list at once and results arrive later through
        // getFind, so the filters below only see rows when no new search was started.
        if (intent != null && intent.getBooleanExtra("cari", true)) {
            searchingTrain();
        }
        toolbar = findViewById(R.id.toolbar);
        init(0);
        textViewasal = findViewById(R.id.asal);
        textViewtujuan = findViewById(R.id.tujuan);
        tgldanjmlpenumpang = findViewById(R.id.textViewToolbarSubTitle);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // specify an adapter
        mAdapter = new FindTrainActivityAdapterNow(list, this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Scrolling up (negative dy) shows the view with id view, and scrolling down hides
                // it. A dy of 0 leaves it unchanged.
                if (dy < 0) {
                    findViewById(R.id.view).setVisibility(View.VISIBLE);
                } else if (dy > 0)
                    findViewById(R.id.view).setVisibility(View.GONE);


            }
        });

        // An empty-string value means unset, which gives 1 adult and 0 infants; otherwise the
        // stored value is cast to int. Children are not counted. Example: 2 adults and 1 infant
        // give jmlpen 3 and a subtitle of "<date> - 3 org".
        dewasa = MemoryStore.get(this, "countAdultTrain").toString().equals("") ? 1 : (int) MemoryStore.get(FindTrainActivityNow.this, "countAdultTrain");
        bayi = MemoryStore.get(this, "countInfantTrain").toString().equals("") ? 0 : (int) MemoryStore.get(FindTrainActivityNow.this, "countInfantTrain");
        int jmlpen = dewasa + bayi;
        // Stored so onActivityResult can rebuild the subtitle after a date change.
        MemoryStore.set(this, "jmlpenumpang", jmlpen);

        textViewasal.setText((String) MemoryStore.get(this, "stationNameAsal"));
        textViewtujuan.setText((String) MemoryStore.get(this, "stationNameTujuan"));
        tgldanjmlpenumpang.setText(MemoryStore.get(this, "departureDateShowTrain") + " - " + jmlpen + " org");

        bottomnavview = findViewById(R.id.bottom_navigation);

        // Either extra may be null. Which of the three blocks below runs depends on which are
        // present, and with neither, mAdapter keeps the full list.
        String filterKereta = intent.getStringExtra("kereta");
        String filterJam = intent.getStringExtra("jamkereta");

        // Name-only filter: a row is kept when its trimmed train name contains filterKereta as a
        // case-sensitive substring.
        if (filterKereta != null && filterJam == null) {
            // Filtering by train name

            ArrayList<FindTrainActivity_Model> filteredList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String trainName = list.get(i).getTrainName().toString().trim();
                Log.d(TAG, "list: " + list.get(i).toString().trim());
                if (trainName.contains(filterKereta)) {
                    filteredList.add(list.get(i));
                }
                // This runs on every pass. The adapter attached here is the one built on the
                // previous pass, and a new one over the growing filteredList then replaces
                // mAdapter. The adapter from the last pass, covering all matches, is attached
                // after the filter blocks.
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setHasFixedSize(true);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(FindTrainActivityNow.this));
                mAdapter = new FindTrainActivityAdapterNow(filteredList, this);
                mAdapter.notifyDataSetChanged();

            }
        }

        // Time-only filter: a row is kept when its trimmed departure time contains filterJam. For
        // example, "08" matches both "08:15" and "10:08".
        if (filterJam != null && filterKereta == null) {

            ArrayList<FindTrainActivity_Model> filteredList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {

                String departureTime = list.get(i).getDepartureTime().toString().trim();
                String trainName = list.get(i).getTrainName().toString().trim();
                Log.d(TAG, "list: " + list.get(i).toString().trim());
                if (departureTime.contains(filterJam)) {
                    filteredList.add(list.get(i));
                }
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setHasFixedSize(true);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(FindTrainActivityNow.this));
                mAdapter = new FindTrainActivityAdapterNow(filteredList, this);
                mAdapter.notifyDataSetChanged();
            }

        }
        // Both conditions must hold for a row to be kept.
        if (filterJam != null && filterKereta != null) {
            // Filtering by departure time and train name

            ArrayList<FindTrainActivity_Model> filteredList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {

                String departureTime = list.get(i).getDepartureTime().toString().trim();
                String trainName = list.get(i).getTrainName().toString().trim();
                Log.d(TAG, "list: " + list.get(i).toString().trim());
                if (departureTime.contains(filterJam) && trainName.contains(filterKereta)) {
                    filteredList.add(list.get(i));
                }
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setHasFixedSize(true);

                mRecyclerView.setLayoutManager(new LinearLayoutManager(FindTrainActivityNow.this));
                mAdapter = new FindTrainActivityAdapterNow(filteredList, this);
                mAdapter.notifyDataSetChanged();
                Log.d(TAG, "onCreateMRECYCLERVIEW: " + filteredList);
            }
            // Snackbar for an empty result
            if (filteredList.isEmpty()) {
                // Only the combined filter reports an empty result; the single filters just show
                // an empty list.
                Snackbar.make(findViewById(R.id.myCoordinatorLayout), "Jadwal Kereta Api Tidak Ditemukan", Snackbar.LENGTH_SHORT).show();
            }
        }
        // Attaches the final adapter, which is either the full list or the last one built by a
        // filter loop. With an empty list no loop pass runs, so the unfiltered adapter stays.
        mRecyclerView.setAdapter(mAdapter);

        bottomnavview.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                Intent intent;
                switch (id) {


                    // The three lists travel as serializable extras. This case returns at once, so
                    // the popup transition below is skipped for it.
                    case R.id.filternbv:
                        intent = new Intent(FindTrainActivityNow.this, filterfind.class);
                        intent.putExtra("string-array", namasepor);
                        intent.putExtra("string-array-jambudal", jambudal);
                        intent.putExtra("string-array-rega", rega);

                        startActivity(intent);
                        return true;

                    case R.id.tanggalnbv:
                        intent = new Intent(FindTrainActivityNow.this, TanggalActivity.class);
                        intent.putExtra("initTanggal", "departure_dateTrain");

                        // ActionCode.SEARCH_TRAIN_FROM_FINDTA is the request code onActivityResult checks to rerun the search.
                        startActivityForResult(intent, ActionCode.SEARCH_TRAIN_FROM_FINDTA);
                        break;
                }
                // Reached only by the date item and by unmatched ids.
                overridePendingTransition(R.anim.popup_show, R.anim.popup_hide);
                return true;

            }
        });

    }


    /**
     * Opens a blocking progress dialog and empties all four static collections so new results do
     * not append to old ones. It then posts the search with the stored station codes and date. The
     * reply arrives tagged ActionCode.SEARCH_TRAIN, and getFind, onSuccess's error branch or
     * onFailure closes the dialog.
     */
    private void searchingTrain() {

        View loadingDialog = getLayoutInflater().inflate(R.layout.core_loading_bar_dialog, null);
        ((TextView) loadingDialog.findViewById(R.id.textContentProgressBar)).setText("Mohon tunggu, Pencarian kereta anda sedang kami proses");
        openProgressBarDialog(this, loadingDialog);

        list.clear();
        namasepor.clear();
        jambudal.clear();
        rega.clear();
        JSONObject request = new JSONObject();
        try {
            request.put("productCode", "TKAI");
            request.put("origin", MemoryStore.get(this, "stationCodeAsal"));
            request.put("destination", MemoryStore.get(this, "stationCodeTujuan"));
            request.put("date", MemoryStore.get(this, "departureDateTrain"));
            // logged before the token is added
            Log.d(TAG, "cariKereta: " + request);
            request.put("token", SavePref.getInstance(this).getString("token"));

        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // set before it.
            e.printStackTrace();
        }

        RequestUtils.transportWithProgressResponse("train/search", request, new ProgressResponseHandler(this, this, ActionCode.SEARCH_TRAIN));
    }

    public static FindTrainActivityNow getInstance() {
        return mInstance;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.core_menu_rumah, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The drawer action opens the top dialog and Home acts as Back. In both cases the
        // superclass call still runs.
        if (id == R.id.action_right_drawer) {
            openTopDialog(false);
        } else if (id == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult:tglsukses" + requestCode + resultCode + " " + intent);
        // Acts only on a successful return from the date picker started by the bottom bar. The
        // "date" extra feeds the next search, and "dateShow" feeds the subtitle together with the
        // passenger count stored in onCreate.
        if (requestCode == ActionCode.SEARCH_TRAIN_FROM_FINDTA && resultCode == RESULT_OK) {
            String date = intent.getStringExtra("date");
            String dateShow = intent.getStringExtra("dateShow");
            MemoryStore.set(this, "departureDateTrain", date);
            tgldanjmlpenumpang.setText(dateShow + " - " + MemoryStore.get(this, "jmlpenumpang") + " Orang");

            // The rerun reuses the stored stations, and the list is cleared before the new results
            // arrive.
            searchingTrain();

        }
    }

    /**
     * Parses a successful search reply. For each train in "data" it records the name and departure
     * time, then adds one FindTrainActivity_Model per entry in its "seats" array, so a train with
     * three classes gives three rows. An empty "data" array adds nothing and skips the adapter
     * refresh. A JSONException stops parsing partway and keeps the rows already added.
     */
    public void getFind(JSONObject response) {
        // Closed before parsing, so a malformed reply still dismisses the dialog.
        closeProgressBarDialog();
        Log.d(TAG, "onSuccess schedule train: " + response.toString());

        try {
            JSONArray array = response.getJSONArray("data");
            Log.d(TAG, "getFind: " + response.getJSONArray("data"));
            if (array.length() > 0) {
                for (int r = 0; r < array.length(); r++) {

                    JSONObject jsonObject = array.getJSONObject(r);

                    namakereta = jsonObject.getString("trainName");
                    namasepor.add(namakereta);
                    Log.d(TAG, "namasepor: " + namasepor);

                    String departureTrainDate = jsonObject.getString("departureDate");
                    String arrivalTrainDate = jsonObject.getString("arrivalDate");

                    jamkeberangkatan = jsonObject.getString("departureTime");
                    jambudal.add(jamkeberangkatan);
                    Log.d(TAG, "jambudal: " + jambudal);

                    String arrivalTrainTime = jsonObject.getString("arrivalTime");
                    String trainNumber = jsonObject.getString("trainNumber");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd", config.locale);
                    Date dDate = null, aDate = null;
                    try {
                        dDate = formatter.parse(departureTrainDate);
                        aDate = formatter.parse(arrivalTrainDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat formatterTrainShow = new SimpleDateFormat("dd-mm-yyyy", config.locale);
                    String departureTrainDateShow = formatterTrainShow.format(dDate);
                    String arrivalTrainDateShow = formatterTrainShow.format(aDate);

                    JSONArray array1;
                    array1 = jsonObject.getJSONArray("seats");
                    harga = 0;

                    for (int i = 0; i < array1.length(); i++) {
                        Log.d(TAG, "getFindARRAYLENGHTH: " + array1.length());
                        JSONObject jsonObjectgerbong = array1.getJSONObject(i);

                        String kelas = jsonObjectgerbong.getString("class");
                        int ketersediaankursi = 0;

                        // An availability string without "-" is parsed as an int, so "12" becomes
                        // 12. A string containing "-" leaves the count at 0.
                        if (jsonObjectgerbong.getString("availability").contains("-")) {

                            Log.d(TAG, "ketersediaankursi: " + ketersediaankursi);
                        }

                        if (!jsonObjectgerbong.getString("availability").contains("-")) {
                            ketersediaankursi = Integer.parseInt(jsonObjectgerbong.getString("availability"));

                        }


                        String grade = jsonObjectgerbong.getString("grade");
                        // priceAdult arrives as a string. The same value goes into harga for the
                        // row and into rega for the filter screen.
                        harga = Integer.parseInt(jsonObjectgerbong.getString("priceAdult"));
                        Log.d(TAG, "harga: " + harga);
                        rega.add(Integer.valueOf(jsonObjectgerbong.getString("priceAdult")));
                        Log.d(TAG, "REGA: " + rega);

                        FindTrainActivity_Model find = new FindTrainActivity_Model();
                        find.setTrainName(namakereta);
                        find.setDepartureDate(departureTrainDateShow);
                        find.setArrivalDate(arrivalTrainDateShow);
                        find.setDepartureTime(jamkeberangkatan);
                        find.setArrivalTime(arrivalTrainTime);
                        find.setTrainNumber(trainNumber);
                        find.setClasses(kelas);

                        // Exactly "-" stores 0. Any other value stores the count from above, which
                        // is also 0 for strings that merely contain "-".
                        if (jsonObjectgerbong.getString("availability").equals("-")) {

                            find.setAvailability(0);
                        }
                        if (!jsonObjectgerbong.getString("availability").equals("-")) {

                            find.setAvailability(ketersediaankursi);
                        }
                        find.setGrade(grade);
                        find.setPriceAdult(harga);
                        list.add(find);

                    }

                }

                // mAdapter is static and only set in onCreate; this check covers the case where no
                // adapter has been built yet.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called with a chosen row. It builds the fare request from the stored stations, date and
     * passenger counts plus the row's fields, and saves the selection under fixed MemoryStore
     * keys. It then starts BookTrainActivity with the request as a JSON string. No network request
     * is sent from here.
     */
    public void getFare(String trainNumber, String grade, String kelas, String trainName, String departureTime, String arrivalTime, String departureTrainDate, int priceAdult, String arrivalTrainDate) {

        JSONObject request = new JSONObject();
        try {
            Log.d(TAG, "getFare: " + trainNumber);
            request.put("productCode", "TKAI");
            request.put("origin", MemoryStore.get(this, "stationCodeAsal"));
            request.put("destination", MemoryStore.get(this, "stationCodeTujuan"));
            request.put("date", MemoryStore.get(this, "departureDateTrain"));
            request.put("trainNumber", trainNumber);
            request.put("grade", grade);
            request.put("class", kelas);
            // Counts are passed as stored, without the defaults that onCreate applies to empty
            // values.
            request.put("adult", MemoryStore.get(this, "countAdultTrain"));
            request.put("child", MemoryStore.get(this, "countChildTrain"));
            request.put("infant", MemoryStore.get(this, "countInfantTrain"));
            request.put("trainName", trainName);
            request.put("departureStation", MemoryStore.get(this, "stationNameAsal"));
            request.put("departureTime", departureTime);
            request.put("arrivalStation", MemoryStore.get(this, "stationNameTujuan"));
            request.put("arrivalTime", arrivalTime);

            // logged before the token is added
            Log.d(TAG, "getFare: response tvPesan diklik" + request);

            request.put("token", SavePref.getInstance(this).getString("token"));

            MemoryStore.set(this, "trainNumber", trainNumber);
            MemoryStore.set(this, "grade", grade);
            MemoryStore.set(this, "kelas", kelas);
            MemoryStore.set(this, "trainName", trainName);
            MemoryStore.set(this, "departureTime", departureTime);
            MemoryStore.set(this, "arrivalTime", arrivalTime);
            MemoryStore.set(this, "priceAdult", priceAdult);
            MemoryStore.set(this, "arrDateTrain", arrivalTrainDate);
            MemoryStore.set(this, "depDateTrain", departureTrainDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts even if building the JSON threw, carrying the fields set up to that point.
        Intent intent = new Intent(this, BookTrainActivity.class);
        intent.putExtra("reqJsonFare", request.toString());
        startActivity(intent);

    }

    /**
     * An rc of "00" means success. Any other rc closes the dialog opened by searchingTrain and
     * shows "rd" as a toast. Only type 2, the search, is handled.
     */
    @Override
    public void onSuccess(int type, JSONObject response) {

        try {
            if (response.getString("rc").equals("00")) {
                if (type == ActionCode.SEARCH_TRAIN) {
                    getFind(response);
                }
            } else {
                closeProgressBarDialog();
                showToastCustom(this, 2, response.getString("rd"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles a network or HTTP failure: it logs the status and content, closes the search dialog
     * and shows message as a type-1 toast.
     */
    @Override
    public void onFailure(int statusCode, String content, String message, Throwable error) {
        Log.d(TAG, "onFailure: " + statusCode + " " + content + " " + error);
        closeProgressBarDialog();
        showToastCustom(this, 1, message);
    }


    /**
     * Transfer progress is not displayed.
     */
    @Override
    public void onUpdate(long bytesWritten, long totalSize, boolean progress) {

    }

    /**
     * Back finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is routed through onBackPressed and consumed; other keys go to the
        // superclass.
        if ((keyCode) == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
