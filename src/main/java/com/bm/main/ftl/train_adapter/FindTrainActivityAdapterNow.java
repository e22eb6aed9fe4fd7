/*
 * Binds a list of train schedule models to cards in a RecyclerView, showing name, class, grade,
 * times, dates, adult price in rupiah form and seats left. A row with no seats is greyed and
 * marked "Habis", and clicking it shows a toast. Any other row passes its fields to getFare on the
 * hosting FindTrainActivityNow. Both click paths cast the context to that activity, so the adapter
 * must be built with it.
 */
package com.bm.main.ftl.train_adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.train_activities.FindTrainActivityNow;
import com.bm.main.ftl.train_models.FindTrainActivity_Model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class FindTrainActivityAdapterNow extends RecyclerView.Adapter<FindTrainActivityAdapterNow.ViewHolder>{

    /**
     * Stored as given, not copied, so the rows shown follow that list.
     */
    private List<com.bm.main.ftl.train_models.FindTrainActivity_Model> findmodel;
    /**
     * Only records the last holder created; onBindViewHolder works on its own parameter, which
     * hides this field.
     */
    FindTrainActivityAdapterNow.ViewHolder viewHolder;
    public Context mcontext;


    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvKereta, tvKelas, tvGrade, tglBrngkt, tglTiba, jamBrngkt, jamTiba, tvPesan, tvPesanBayangan,
                jmlKursi, hargaKereta,sisaKursi ,labelHarga;
        public LinearLayout lin_main_item;
        public CardView cv;
        public ViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            lin_main_item= (LinearLayout)itemView.findViewById(R.id.lin_main_item);
            tvKereta= (TextView) itemView.findViewById(R.id.textViewNamaKereta);
            tvGrade=(TextView)itemView.findViewById(R.id.textViewGrade);
            tvKelas= (TextView) itemView.findViewById(R.id.textViewKelas);
            jamBrngkt= (TextView) itemView.findViewById(R.id.textViewJamBerangkat);
            jamTiba= (TextView) itemView.findViewById(R.id.textViewJamTiba);
            jmlKursi= (TextView) itemView.findViewById(R.id.textViewJmlKursi);
            hargaKereta= (TextView) itemView.findViewById(R.id.textViewHargaKereta);
            labelHarga= (TextView) itemView.findViewById(R.id.labelHarga);
            tglBrngkt= (TextView) itemView.findViewById(R.id.textViewTglBerangkat);
            tglTiba= (TextView) itemView.findViewById(R.id.textViewTglTiba);
            tvPesan= (TextView) itemView.findViewById(R.id.textViewPesan);
            tvPesanBayangan= (TextView) itemView.findViewById(R.id.textViewHabis);
        }
    }

    /**
     * mContext is used for colours and is cast to FindTrainActivityNow in the click listeners.
     */
    public FindTrainActivityAdapterNow(List<com.bm.main.ftl.train_models.FindTrainActivity_Model> findmodel, Context mContext){
        this.mcontext = mContext;
        this.findmodel=findmodel;
    }

    @Override
    public FindTrainActivityAdapterNow.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.train_schedule_list_item, viewGroup, false);
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        viewHolder= new FindTrainActivityAdapterNow.ViewHolder(v);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(FindTrainActivityAdapterNow.ViewHolder viewHolder, int i) {

        final com.bm.main.ftl.train_models.FindTrainActivity_Model model = findmodel.get(i);

        viewHolder.tvKereta.setText(model.getTrainName());
        viewHolder.tvKelas.setText(model.getClasses());
        viewHolder.tvGrade.setText(model.getGrade());

        // Reads the grade back from the view and turns the codes E, K and B into full names; any
        // other code is shown unchanged.
        if(viewHolder.tvGrade.getText().toString().equals("E")) {
            viewHolder.tvGrade.setText("Eksekutif");
        }
        if(viewHolder.tvGrade.getText().toString().equals("K")) {
            viewHolder.tvGrade.setText("Ekonomi");
        }
        if(viewHolder.tvGrade.getText().toString().equals("B")) {
            viewHolder.tvGrade.setText("Bisnis");
        }

        Log.d("Adapter", "onBindViewHolder: namakereta" + model.getTrainName());
        viewHolder.jamBrngkt.setText(model.getDepartureTime());
        viewHolder.jamTiba.setText(model.getArrivalTime());
        viewHolder.tglBrngkt.setText(model.getDepartureDate());

        viewHolder.tglTiba.setText(model.getArrivalDate());

        /*mendefinisikan nilai ribuan harga harga*/
        Log.d("", "rego: "+String.valueOf(model.getPriceAdult()));
        double rego  = model.getPriceAdult();
        // Takes the locale's currency pattern but swaps in rupiah symbols; where that pattern
        // shows two decimals, 150000.0 prints as "Rp. 150.000,00".
        DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setCurrencySymbol("Rp. ");
        symbols.setMonetaryDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        viewHolder.hargaKereta.setText(""+decimalFormat.format(rego));
        /*end ribuan harga*/

        Log.d("", "onBindViewHolder: "+model.getPriceAdult());


        viewHolder.jmlKursi.setText("Tersedia "+model.getAvailability()+" kursi");
        Log.d("ketersediaan kursi", "onBindViewHolder: "+model.getAvailability());


        // Sold out is detected from the built label, i.e. availability 0 or "-", giving "Tersedia
        // 0 kursi" or "Tersedia - kursi".
        if (viewHolder.jmlKursi.getText().toString().equals("Tersedia 0 kursi")||viewHolder.jmlKursi.getText().toString().equals("Tersedia - kursi")){
            viewHolder.tvPesan.setVisibility(View.GONE);
            viewHolder.tvPesanBayangan.setVisibility(View.VISIBLE);
            viewHolder.jmlKursi.setText("Tidak tersedia kursi");
            viewHolder.tvPesanBayangan.setAllCaps(true);
            viewHolder.tvPesanBayangan.setText("Habis");
            // Clears the price and hides its label; the else branch makes them visible again.
            viewHolder.hargaKereta.setText("");
            viewHolder.labelHarga.setVisibility(View.GONE);
            viewHolder.cv.setCardBackgroundColor(mcontext.getResources().getColor(R.color.md_grey_200));
            viewHolder.lin_main_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((FindTrainActivityNow) mcontext).showToastCustom(mcontext,3,"Tidak tersedia kursi");

                }

            });


        }
        else {
            // Holders are recycled, so each branch must set background, visibility and click
            // listener, or a grey sold-out look would carry over to an available row.
            viewHolder.cv.setCardBackgroundColor(mcontext.getResources().getColor(R.color.md_white_1000));
            viewHolder.tvPesan.setVisibility(View.VISIBLE);
            viewHolder.labelHarga.setVisibility(View.VISIBLE);
            viewHolder.tvPesanBayangan.setVisibility(View.GONE);
        // Passes the raw grade code from the model, not the expanded name shown on the card.
        viewHolder.lin_main_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    ((FindTrainActivityNow) mcontext).getFare(model.getTrainNumber(), model.getGrade(), model.getClasses(), model.getTrainName(), model.getDepartureTime(), model.getArrivalTime(),
                    model.getDepartureDate(), model.getPriceAdult(), model.getArrivalDate());
                }

        });

        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        if (findmodel != null) {
            return findmodel.size();
        }
        return 0;
    }
}
