/*
 * Shows a list of paid flight orders as RecyclerView rows, with airline name and logo, origin,
 * destination and departure day, date and time. The data lives in the list passed to the
 * constructor. Each bind stores that row's receipt URL, e-ticket URL, transaction id and position
 * as tags on the e-ticket button. The button and popup-menu listeners, created once per holder,
 * read those tags at click time and pass them with the row's model to the hosting
 * PesananTerbayarActivity. The adapter must therefore be built with that activity as its context.
 */
package com.bm.main.ftl.core_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.PesananTerbayarActivity;
import com.bm.main.ftl.core_models.Pay_List_Flight_Model;
import com.bm.main.ftl.core_template.buttons.FancyButton;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Pay_List_FlightAdapter  extends RecyclerView.Adapter<Pay_List_FlightAdapter.ViewHolder> {


    /**
     * The constructor points this at the same list object as mList, so both fields always see the
     * same items.
     */
    public List<Pay_List_Flight_Model> mListstoredRowItems = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    boolean check;
    /**
     * Backing list used for counts, binding and click lookups; when null, getItemCount reports no
     * rows.
     */
    public List<Pay_List_Flight_Model> mList;

    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear after a
     * notify call.
     */
    public Pay_List_FlightAdapter(Context con, List<Pay_List_Flight_Model> itemsList){
        this.context = con;
        this.mList = itemsList;
        this.mListstoredRowItems = itemsList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Pay_List_FlightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.core_pay_list_flight_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Pay_List_FlightAdapter.ViewHolder holder, int position) {
        Pay_List_Flight_Model model = mList.get(position);

        // Tags go on the button because holders are reused for other positions; the listeners from
        // the constructor read whatever the latest bind stored.
        holder.etiket.setTag(R.id.posisi,position);
        holder.name.setText(model.getNama_maskapai());
        holder.etiket.setTag(R.id.urlStruk,model.getUrl_struk());
        holder.etiket.setTag(R.id.urlPdf,model.getUrl_etiket());
        holder.etiket.setTag(R.id.idTrx,model.getId_transaksi());
        holder.origin.setText(model.getOrigin());
        holder.destination.setText(model.getDestination());
        // Built as day + ", " + date + " - " + time, so day A, date B and time C show as "A, B -
        // C".
        holder.waktu.setText(model.getHari_keberangkatan()+", "+model.getTanggal_keberangkatan()+" - "+model.getJam_keberangkatan());

        Locale localeID = new Locale("id", "ID");

        // Glide loads the icon asynchronously; a new load into a reused ImageView replaces the
        // earlier request for it.
        Glide.with(context).load(model.getAirlineIcon()).into(holder.airlineLogoCore);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, so RecyclerView never calls onBindViewHolder.
        if(mList != null){
            return ((mList == null) ? 0 : mList.size());

        }else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the row's views; its click listeners are attached here once and depend on the tags set
     * during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout rlItemList;
        public ImageView airlineLogoCore;
        public TextView name;
        public TextView origin;
        public TextView destination;
        public ImageView menuList;
        public FancyButton etiket;
        Pay_List_Flight_Model model;
        public TextView waktu;

        int posisi;

        public ViewHolder(View view){
            super(view);
            rlItemList = (RelativeLayout)view.findViewById(R.id.rlItemList);
            airlineLogoCore = (ImageView)view.findViewById(R.id.airlinesLogoCore);
            name = (TextView)view.findViewById(R.id.airlinesNameCore);
            origin = (TextView)view.findViewById(R.id.textOriginCore);
            destination= (TextView)view.findViewById(R.id.textDestinationCore);
            menuList = (ImageView)view.findViewById(R.id.menu_in_list);
            waktu = (TextView)view.findViewById(R.id.textWaktu);
            etiket = (FancyButton)view.findViewById(R.id.btn_etiket);

            // Reads the position tag at click time and fetches the model from mList, so the list
            // must still hold that index.
            etiket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Log.d("adapter ", "onClick: "+etiket.getTag(R.id.posisi));
                        ((PesananTerbayarActivity) context).getRequestFromAdapter(etiket.getTag(R.id.urlStruk).toString(),
                                                                                  etiket.getTag(R.id.urlPdf).toString(),
                                                                                  etiket.getTag(R.id.idTrx).toString(),
                                                                                  (mList.get((Integer)etiket.getTag(R.id.posisi))));
                    }



            });

            menuList.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The popup is built and inflated fresh on each tap, anchored to the row's
                    // menu icon.
                    PopupMenu popUp = new PopupMenu(context,menuList);
                    MenuInflater inflater = popUp.getMenuInflater();
                    inflater.inflate(R.menu.core_popup_menu_list_pesanan,popUp.getMenu());

                    popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The toast shows the chosen item's id and title before the request is
                            // handed to the activity.
                            Toast.makeText(context,"You Clicked : " + item.getItemId() + " "+ item.getTitle(), Toast.LENGTH_SHORT).show();

                            ((PesananTerbayarActivity)context).getPopUpFromAdapter(item,
                                                                                    etiket.getTag(R.id.urlStruk).toString(),
                                                                                    etiket.getTag(R.id.urlPdf).toString(),
                                                                                    etiket.getTag(R.id.idTrx).toString(),
                                                                                    (mList.get((Integer)etiket.getTag(R.id.posisi))));
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                    popUp.show();

                }
            });
            }

    }

    /**
     * notifyDataSetChanged makes every visible row rebind from mList, the list this adapter
     * already holds.
     */
    public void updateData(ArrayList<Pay_List_Flight_Model> viewModels) {
        notifyDataSetChanged();
    }

}
