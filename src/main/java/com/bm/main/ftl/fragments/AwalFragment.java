/*
 * Builds the home screen: a collapsing header with an image carousel, a three-column grid of nine
 * fixed service tiles, a toolbar whose background fills in as the page scrolls, and a button that
 * pages the scroll view down. When the fragment is attached, it starts two background threads. One
 * posts the slides request under action code 5 and the other posts the account request under
 * action code 4. onSuccess tells the replies apart by that code, fills the carousel from the
 * slides and saves the account fields to SavePref. The isStillRunning flags are set when a request
 * is built and cleared in onSuccess, and onPause cancels through RequestUtils while either is set.
 */
package com.bm.main.ftl.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_handlers.ProgressResponseHandler;
import com.bm.main.ftl.core_interfaces.ProgressResponseCallback;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bm.main.ftl.core_template.carouselview.CarouselView;
import com.bm.main.ftl.core_template.carouselview.ImageListener;
import com.bm.main.ftl.core_utils.RequestUtils;
import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;
import com.bm.main.ftl.models.SlideModel;
import com.bm.main.ftl.staggeredgridApp.ItemObjects;
import com.bm.main.ftl.staggeredgridApp.SolventRecyclerViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AwalFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, ProgressResponseCallback {

    private static final String TAG = "AwalFragment";
    NestedScrollView nestedScrollView;
    CarouselView carouselView;
    private FancyButton arrowBottom;
    FancyButton lihatPromo;
    /**
     * Slide image paths and their link URLs, filled in the same loop so that index k in each list
     * belongs to the same slide; the carousel reads both by page position.
     */
    ArrayList<String> imageList;
    ArrayList<String> urlList;
    /**
     * Set once the arrow button has paged down. After that, scrolls that reach the last branch of
     * onScrollChange with a non-negative offset hide the arrow.
     */
    private boolean awal= false;
    /**
     * Layout params of the carousel. Their height, set in onCreateView, minus the toolbar height
     * is the scroll threshold that onScrollChange checks.
     */
    LinearLayout.LayoutParams lp;
    private Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * Refreshed from the grid layout manager on each scroll event; firstVisibleItem holds one
     * position for each column of the three-column grid.
     */
    int totalItemCount,visibleItemCount;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    List<ItemObjects> listViewItems;
    int[] firstVisibleItem;
    /**
     * Set when getSlidesImage and requestAccount run and cleared only in onSuccess; onPause reads
     * them to decide whether to cancel.
     */
    public boolean isStillRunning=false;
    public boolean isStillRunningAccount=false;

    public AwalFragment() {
        // Required empty public constructor
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_awal, container, false);

        toolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        recyclerView=(RecyclerView)rootView .findViewById(R.id.recycler_view_app);
        arrowBottom = (FancyButton) rootView.findViewById(R.id.arrow_to_bottom);
        arrowBottom.setOnClickListener(this);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The fragment itself receives scroll changes, which drive the toolbar colour and the
        // arrow visibility.
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedscrollView);
        nestedScrollView.setSmoothScrollingEnabled(true);
        nestedScrollView.setOnScrollChangeListener(this);

        carouselView = (CarouselView) rootView.findViewById(R.id.header);
        CollapsingToolbarLayout mCollapsingToolbarLayout;
        mCollapsingToolbarLayout = (CollapsingToolbarLayout)rootView.findViewById(R.id.collapsing_toolbar);
        // The integer arithmetic runs before the float conversion: a 1920-pixel screen gives
        // 1920*2/6 = 640, and a 1000-pixel one gives 333, so the carousel takes about a third of
        // the screen height.
        float height = getResources().getDisplayMetrics().heightPixels*2/6;
        // This edits the carousel's own params object, and onScrollChange later reads the same
        // lp.height.
        lp =(LinearLayout.LayoutParams) carouselView.getLayoutParams();
        lp.height = (int) height;

        lihatPromo = (FancyButton) rootView.findViewById(R.id.subtitlePromo);
        lihatPromo.setOnClickListener(this);
        mCollapsingToolbarLayout.setTitleEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Three vertical columns; this manager replaces the linear one set just above, and
        // onScrollChange keeps the reference to query it.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gaggeredGridLayoutManager);

        // This local shadows the field, but both point to the list that getListItemData stores and
        // returns.
        List<ItemObjects> listViewItems = getListItemData();
        SolventRecyclerViewAdapter adapter =new SolventRecyclerViewAdapter(getActivity(), listViewItems);
        recyclerView.setAdapter(adapter);

        // The grid holds nine tiles, so its child count stays below ten here and the arrow starts
        // hidden.
        if (gaggeredGridLayoutManager.getChildCount()<10){
            arrowBottom.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both requests start on their own threads as soon as the fragment is attached; their
        // replies return through onSuccess, which posts to the main thread before touching views.
        new Thread(){
            @Override
            public void run() {
                getSlidesImage();
            }
        }.start();
        new Thread(){
            @Override
            public void run() {
                requestAccount();
            }
        }.start();


    }
    /**
     * Sends the token saved in SharedPreferenceUtils (an empty string if none) with the isFromFp
     * flag to app/slides. Action code 5 routes the reply to the slides branch of onSuccess. A
     * JSONException while the body is built is only printed, and the request is sent anyway.
     */
    public void getSlidesImage(){
        isStillRunning=true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferenceUtils.getInstance(getActivity()).getStringValue("token",""));
            jsonObject.put("isFromFp", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.transportWithProgressResponse("app/slides", jsonObject, new ProgressResponseHandler((AppCompatActivity) getActivity(), this,5));
    }
    /**
     * Builds the fixed tile list in display order, stores it in the listViewItems field and
     * returns it; no network data is involved.
     */
    private List<ItemObjects> getListItemData(){
        listViewItems = new ArrayList<ItemObjects>();
        listViewItems.add(new ItemObjects("Pesawat",R.drawable.pesawat,false));
        listViewItems.add(new ItemObjects("Kereta",R.drawable.kereta,false));
        listViewItems.add(new ItemObjects("Pelni",R.drawable.kapal,false));
        listViewItems.add(new ItemObjects("Hotel",R.drawable.hotel,false));
        listViewItems.add(new ItemObjects("Paket Wisata",R.drawable.wisata,false));
        listViewItems.add(new ItemObjects("Pembayaran",R.drawable.bookonline,true));
        listViewItems.add(new ItemObjects("Umroh",R.drawable.kabah,true));
        listViewItems.add(new ItemObjects("Travel & Bus",R.drawable.bus,true));
        listViewItems.add(new ItemObjects("Railink",R.drawable.railink,true));
        return listViewItems;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
        Log.d("scroll", " x " + scrollX + " y " + scrollY + " x " + oldScrollX + " y " + oldScrollY + "  "+(lp.height-toolbar.getHeight()));
        // Once the carousel, less the toolbar height, has scrolled away, the toolbar gets the
        // primary colour with alpha from scrollY divided by the toolbar height, which
        // getColorWithAlpha clamps to 255 once the ratio reaches 1.
        if (scrollY>(lp.height-toolbar.getHeight())){
            float alpha = (float) v.getScrollY()/ toolbar.getMeasuredHeight();
            // getColor(int, Theme) exists from API 23; older releases get the same colour through
            // ContextCompat.
            if (Build.VERSION.SDK_INT >= 23){
                toolbar.setBackgroundColor(getColorWithAlpha(getResources().getColor(R.color.colorPrimary, null), alpha));
            } else {
                toolbar.setBackgroundColor(getColorWithAlpha(ContextCompat.getColor(getContext(),R.color.colorPrimary),alpha));
            }

        }else{
            float alpha = (float) v.getScrollY()/ toolbar.getMeasuredHeight();
            // Inside the header, the shadow drawable stays until the offset passes 0.6 of the
            // toolbar height. With a 160-pixel toolbar, scrollY 96 gives 0.6 and keeps the shadow,
            // while 120 gives 0.75 and the primary colour at alpha 191.
            if(alpha<=0.6){
                if (Build.VERSION.SDK_INT >= 23)
                    toolbar.setBackground(getResources().getDrawable(R.drawable.header_ab_shadow, null));
                else
                    toolbar.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.header_ab_shadow));
            }else {
                if (Build.VERSION.SDK_INT >= 23){
                    toolbar.setBackgroundColor(getColorWithAlpha(getResources().getColor(R.color.colorPrimary, null), alpha));
                } else {
                    toolbar.setBackgroundColor(getColorWithAlpha(ContextCompat.getColor(getContext(),R.color.colorPrimary),alpha));
                }
            }
        }
        visibleItemCount = gaggeredGridLayoutManager.getChildCount();
        totalItemCount = gaggeredGridLayoutManager.getItemCount();
        firstVisibleItem = gaggeredGridLayoutManager.findFirstVisibleItemPositions(new int[3]);
        // Any positive offset hides the arrow, whatever the child lookup returns.
        if (scrollY>0){
            View view = v.getChildAt(scrollY);
            int diff = (view != null ? view.getTop() : 0);
            if (diff==0){
                arrowBottom.setVisibility(View.GONE);
            }else{
                arrowBottom.setVisibility(View.GONE);
            }
        }else if(totalItemCount-visibleItemCount == scrollY){
            View view = v.getChildAt(totalItemCount - 1);
            int diff = (view == null ? 0 : view.getTop());
            if (diff==0){
                arrowBottom.setVisibility(View.VISIBLE);
            }else{
                arrowBottom.setVisibility(View.GONE);
            }

        }else if(totalItemCount-visibleItemCount > scrollY){
            if (scrollY<0) {
                arrowBottom.setVisibility(View.VISIBLE);
            }else if (awal){
                arrowBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the alpha byte of an ARGB colour. Alpha 0.5 on 0xFF3F51B5 keeps 0x3F51B5 and adds
     * 127 << 24, giving 0x7F3F51B5. Ratios below 0 clamp to 0, and ratios above 1 clamp to 255.
     * Adding instead of OR-ing is exact because the masked base has no bits in the top byte.
     */
    public static int getColorWithAlpha(int color, float alpha) {
        int baseColor = color & 0xffffff;
        int a = Math.min(255, Math.max((int) (255 * alpha), 0)) << 24;
        return baseColor + a;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.subtitlePromo:
                // Opens the fixed promo address in whatever app handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://blog.example"));
                startActivity(i);
                break;
            case R.id.arrow_to_bottom:
                // pageScroll moves one page toward the bottom, and awal records for onScrollChange
                // that this has happened.
                nestedScrollView.pageScroll(NestedScrollView.FOCUS_DOWN);
                awal = true;
                break;
            }
    }

    @Override
    public void onSuccess(int actioncode, final JSONObject response)  {

        // The body is posted to the main looper so the carousel and SavePref updates run on the UI
        // thread, whatever thread delivers the reply. If rc is absent, getString throws and the
        // catch below drops the whole reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String rc = response.getString("rc");
                    // Only an rc of "00" is handled; any other code ends the callback with no
                    // change, and the running flags stay set.
                    if (rc.equals("00")) {
                        switch (actioncode) {
                            case 5 :
                                isStillRunning=false;
                                // New lists replace the old ones, so the carousel listener, which
                                // reads the fields, sees only the latest slides.
                                imageList = new ArrayList<>();
                                urlList = new ArrayList<>();
                                List<SlideModel> list= new ArrayList<SlideModel>();
                                JSONArray array = response.getJSONArray("data");
                                // Each slide needs product, path and url. One missing key throws,
                                // skips the rest of the loop and leaves the listener and page
                                // count unset for this reply.
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject json = (JSONObject) array.get(k);
                                    String product = json.getString("product");
                                    String path = json.getString("path");
                                    String url = json.getString("url");

                                    SlideModel slideModel = new SlideModel();
                                    slideModel.setProduct(product);
                                    slideModel.setPath(path);
                                    slideModel.setUrl(url);

                                    imageList.add(path);
                                    urlList.add(url.toString());
                                    list.add(slideModel);
                                }
                                // Pages are bound as the carousel asks for them. Picasso loads the
                                // path for that position, with the action bar background while
                                // loading and on error, and a tap opens the URL at the same
                                // position.
                                carouselView.setImageListener(new ImageListener() {
                                    @Override
                                    public void setImageForPosition(final int position, ImageView imageView) {
                                        Picasso.with(getActivity()).load(imageList.get(position)).placeholder(R.drawable.actionbar_bg)
                                                .error(R.drawable.actionbar_bg).fit().into(imageView);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only the link's scheme is lowercased before it is opened; its
                                                // path and query keep their case.
                                                String url= urlList.get(position).toString();
                                                Log.e("LINK", url);
                                                Intent i = new Intent(Intent.ACTION_VIEW);
                                                i.setData(Uri.parse(url).normalizeScheme());
                                                startActivity(i);
                                            }
                                        });

                                    }
                                });

                                // The page count comes from imageList, so every position the
                                // carousel asks for has both a path and a URL.
                                carouselView.setPageCount(imageList.size());

                                break;
                            case 4 :
                                // The account flag is cleared before the data is read, so onPause
                                // skips cancelling even if parsing then fails.
                                isStillRunningAccount=false;
                                String rc1 = response.getString("rc");
                                if (rc1.equals("00")) {
                                    // Each field is saved as soon as it is read. If a later key is
                                    // missing, getString throws: the fields saved before it stay,
                                    // and the rest keep their old values.
                                    JSONObject dataAccount = (JSONObject) response.get("data");

                                    String idOutlet = dataAccount.getString("idOutlet");
                                    String namaPemilik = dataAccount.getString("namaPemilik");
                                    // balance must be readable as an int and is stored as its
                                    // decimal string, so 150000 becomes "150000".
                                    int balance = dataAccount.getInt("balance");
                                    SavePref.getInstance(getContext()).saveString("idOutlet", idOutlet);
                                    SavePref.getInstance(getContext()).saveString("balanceOutlet", String.valueOf(balance));
                                    SavePref.getInstance(getContext()).saveString("namaPemilik", namaPemilik);
                                    SavePref.getInstance(getContext()).saveString("alamatPemilik",dataAccount.getString("alamatPemilik"));
                                    SavePref.getInstance(getContext()).saveString("notelpPemilik", dataAccount.getString("notelpPemilik"));
                                    SavePref.getInstance(getContext()).saveString("tanggalAktifasi", dataAccount.getString("tanggalAktifasi"));
                                    SavePref.getInstance(getContext()).saveString("namaOutlet", dataAccount.getString("namaOutlet"));
                                    SavePref.getInstance(getContext()).saveString("alamatOutlet", dataAccount.getString("alamatOutlet"));
                                    SavePref.getInstance(getContext()).saveString("notelpOutlet",dataAccount.getString("notelpOutlet"));
                                    SavePref.getInstance(getContext()).saveString("upline",dataAccount.getString("upline"));
                                    SavePref.getInstance(getContext()).saveString("email",dataAccount.getString("email"));
                                    SavePref.getInstance(getContext()).saveString("lastActive",dataAccount.getString("lastActive"));
                                }
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Failures are ignored here: no message is shown and neither running flag changes.
     */
    @Override
    public void onFailure(int actioncode, String errCode, String errMessage, Throwable throwable) {

    }

    /**
     * Same pattern as getSlidesImage, with only the token in the body, posted to app/account under
     * action code 4.
     */
    private void requestAccount() {
        isStillRunningAccount=true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", SharedPreferenceUtils.getInstance(getActivity()).getStringValue("token",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.transportWithProgressResponse("app/account", jsonObject, new ProgressResponseHandler((AppCompatActivity) getActivity(), this,4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {

        // cancel takes no request argument, so it is called once for each flag still set, which is
        // twice when both requests are pending.
        if(isStillRunning) {
            RequestUtils.cancel();
        }
        if(isStillRunningAccount) {
            RequestUtils.cancel();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Progress updates from ProgressResponseHandler are not shown.
     */
    @Override
    public void onUpdate(long bytesRead, long contentLength, boolean done) {

    }

}
