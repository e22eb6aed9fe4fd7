/*
 * List row holder for destination search results: a click turns the tapped row's DestinationItem
 * into a result Intent for the calling activity and closes the picker. The item is read from the
 * clicked view's tag, so each row view must be tagged with its DestinationItem before it can be
 * clicked. The keywords field on the hosting activity supplies both the alias text and the window
 * token used to hide the keyboard.
 */
package com.bm.main.ftl.tour_holders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_item.DestinationItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class DestinationViewHolder extends FlexibleViewHolder {
    public ImageView markerIcon;
    public TextView information;
    public TextView tag;
    private AppCompatActivity context;

    public DestinationViewHolder(AppCompatActivity context, View view, FlexibleAdapter adapter) {
        super(view, adapter);
        this.context = context;

        markerIcon = (ImageView) view.findViewById(R.id.markerIconTour);
        information = (TextView) view.findViewById(R.id.informationTour);
        tag = (TextView) view.findViewById(R.id.tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent = new Intent();
        DestinationItem item = (DestinationItem) v.getTag();
        intent.putExtra("choosenDestinationId", item.getId());
        intent.putExtra("choosenDestinationName", item.getName());
        intent.putExtra("choosenDestinationDays", item.getDays());
        intent.putExtra("choosenDestinationNights", item.getNights());
        intent.putExtra("choosenDestinationProvinceId", item.getProvinceId());
        intent.putExtra("choosenDestinationProvinceName", item.getProvinceName());
        // When the item's name contains the prefixChoosenDestination string, the text typed in the
        // keywords field is also returned as choosenDestinationNameAlias.
        if(item.getName().contains(StringUtil.getString(R.string.prefixChoosenDestination)))
            intent.putExtra("choosenDestinationNameAlias", ((EditText) context.findViewById(R.id.keywords)).getText().toString());

        // The result is set before finish so the caller receives RESULT_OK together with these
        // extras.
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.findViewById(R.id.keywords).getWindowToken(), 0);
        context.overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
    }
}
