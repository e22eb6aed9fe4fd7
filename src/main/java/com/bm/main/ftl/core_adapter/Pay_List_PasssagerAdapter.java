/*
 * Shows a numbered list of passengers, one row each, with a running number, title and name, and a
 * status label. Rows are read from the list given to the constructor, which is kept by reference,
 * so a caller that changes it must call updateData or another notify method to refresh the rows.
 */
package com.bm.main.ftl.core_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_models.PassangerModel;
import com.bm.main.ftl.core_template.buttons.FancyButton;

import java.util.ArrayList;
import java.util.List;

public class Pay_List_PasssagerAdapter extends RecyclerView.Adapter<Pay_List_PasssagerAdapter.ViewHolder>{

    /**
     * The constructor sets this to the same list object as mList.
     */
    public List<PassangerModel> mListstoredRowItems = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    public List<PassangerModel> mList;

    public Pay_List_PasssagerAdapter(Context con, List<PassangerModel> itemsList){
        this.context = con;
        // Kept by reference; a null list yields zero rows.
        this.mList = itemsList;
        this.mListstoredRowItems = itemsList;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.core_passenger_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PassangerModel model = mList.get(position);
        // Numbers start at 1: position 0 shows "1.", position 4 shows "5.".
        holder.noUrut.setText(String.valueOf((position+1))+".");
        // Title and name are joined by ". ", so title T and name N show as "T. N".
        holder.nama.setText(model.getTitle()+". "+model.getNama());
        holder.status.setText(model.getStatus());
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, otherwise the list size.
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

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView noUrut;
        public TextView nama;
        /**
         * The status text is shown on a FancyButton, not a TextView.
         */
        public FancyButton status;

        public ViewHolder(View view){
            super(view);
            noUrut = (TextView)view.findViewById(R.id.noUrut);
            nama = (TextView)view.findViewById(R.id.nama);
            status= (FancyButton)view.findViewById(R.id.status);

        }
    }

    /**
     * Triggers a full rebind from mList.
     */
    public void updateData(ArrayList<PassangerModel> viewModels) {
        notifyDataSetChanged();
    }

}
