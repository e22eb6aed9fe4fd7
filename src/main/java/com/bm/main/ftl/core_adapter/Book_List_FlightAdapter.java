/*
 * Turns each Booking_List_Flight_Model in the caller's list into one row, with logo, airline name,
 * booking code, origin, destination and a combined departure text. Rows are inflated once and
 * their views are looked up once in ViewHolder. onBindViewHolder then only copies model fields
 * into the held views.
 */
package com.bm.main.ftl.core_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_models.Booking_List_Flight_Model;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Binds the flight bookings to rows: airline, booking code, route and "day, date - time". The list is the caller's.
 */
public class Book_List_FlightAdapter extends RecyclerView.Adapter<Book_List_FlightAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * The list is held by reference, so the caller's later edits show up only after a notify call
     * on this adapter.
     */
    public List<Booking_List_Flight_Model> mList;

    public Book_List_FlightAdapter(Context con, List<Booking_List_Flight_Model> itemsList) {
        this.context = con;
        this.mList = itemsList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.core_book_list_flight_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes mList directly, so the rows follow the list's order.
        Booking_List_Flight_Model model = mList.get(position);
        holder.name.setText(model.getNama_maskapai());
        holder.kodeBooking.setText(model.getKode_booking());
        holder.origin.setText(model.getOrigin());
        holder.destination.setText(model.getDestination());
        // For day D, date T and time J this gives "D, T - J". A null part is printed as the text
        // "null" by string concatenation.
        holder.waktu.setText(model.getHari_keberangkatan() + ", " + model.getTanggal_keberangkatan() + " - " + model.getJam_keberangkatan());
        // Glide loads the icon asynchronously. A new load into the same ImageView replaces the
        // earlier request, so a recycled row doesn't end up showing the previous airline's logo.
        Glide.with(context).load(model.getAirlineIcon()).into(holder.airlineLogoCore);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView airlineLogoCore;
        public TextView name, kodeBooking, origin, destination, waktu;

        public ViewHolder(View view) {
            super(view);
            airlineLogoCore = (ImageView) view.findViewById(R.id.airlinesLogoCore);
            name = (TextView) view.findViewById(R.id.airlinesNameCore);
            kodeBooking = (TextView) view.findViewById(R.id.textKodeBooking);
            origin = (TextView) view.findViewById(R.id.textOriginCore);
            destination = (TextView) view.findViewById(R.id.textDestinationCore);
            waktu = (TextView) view.findViewById(R.id.textWaktu);
        }
    }
}
