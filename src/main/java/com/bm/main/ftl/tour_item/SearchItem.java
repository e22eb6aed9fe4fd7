/*
 * Turns one search result into a FlexibleAdapter row in the tour_item_search layout. The
 * constructor copies id, name, duration, price, location, photo URL and objects from a
 * SearchModel, and equals and hashCode key on id alone. bindViewHolder loads the photo with
 * Picasso and joins the JSON objects list with day and night counts into one scrolling line. It
 * formats price through utilBand.formatRupiah and tags the row with this item so click code can
 * read the getters.
 */
package com.bm.main.ftl.tour_item;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.core_utils.utilBand;
import com.bm.main.ftl.tour_holders.SearchResultViewHolder;
import com.bm.main.ftl.tour_models.SearchModel;
import com.squareup.picasso.Picasso;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchItem extends AbstractFlexibleItem<SearchResultViewHolder> {

    /**
     * Used only to build view holders and as Picasso's context.
     */
    private AppCompatActivity context;

    private int id, days, nights, price;
    private String name, objects;

    private String location;
    private String photo;

    /**
     * Public, unlike the other setters, so id can change after construction. Because equals and
     * hashCode use id, changing it on an item already in the adapter changes how that item is
     * matched.
     */
    public void setId(int id) {
        this.id = id;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setDays(int days) {
        this.days = days;
    }

    private void setNights(int nights) {
        this.nights = nights;
    }

    private void setPrice(int price) {
        this.price = price;
    }

    private void setPhoto(String photo) {
        this.photo = photo;
    }

    private void setObjects(String objects) {
        this.objects = objects;
    }

    private void setLocation(String location) {
        this.location = location;
    }

    public SearchItem(AppCompatActivity context, SearchModel model) {
        this.context = context;
        this.setId(model.getId());
        this.setDays(model.getDays());
        this.setNights(model.getNights());
        this.setPrice(model.getPrice());
        this.setLocation(model.getLocation());
        this.setPhoto(model.getPhoto());
        this.setName(model.getName());
        this.setObjects(model.getObjects());
    }

    /**
     * Two results are equal when their ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchItem) {
            SearchItem searchItem = (SearchItem) o;
            return this.getId() == searchItem.id;
        }
        return false;
    }

    /**
     * Hashes id's decimal text, so equal ids give equal hashes, matching equals.
     */
    @Override
    public int hashCode() {
        return String.valueOf(this.getId()).hashCode();
    }

    @Override
    public SearchResultViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new SearchResultViewHolder(context, view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, SearchResultViewHolder holder, int position, List payloads) {
        holder.itemView.setTag(this);

        StringBuilder sb = new StringBuilder();

        // E.g. objects ["Lake","Market"] with 2 days and 1 night yields "Lake, Market" followed by
        // the days text and the nights text, each after a space. Null or malformed JSON leaves
        // only the leading space and the duration.
        if (this.getObjects() != null) {
            try {
                sb.append(StringUtil.implode(new JSONArray(this.getObjects()), ", "));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sb.append(" ");
        sb.append(StringUtil.getString(R.string.daysLength, this.getDays()));

        // The nights text is added only for a positive count; zero nights shows days only.
        if (nights > 0) {
            sb.append(" ");
            sb.append(StringUtil.getString(R.string.nightsLength, this.getNights()));
        }

        // Picasso cancels any earlier load into the same recycled ImageView, so a reused row does
        // not end up with the previous result's photo. The placeholder shows until the new image
        // arrives.
        Picasso.with(context).load(this.getPhoto())
                .placeholder(R.drawable.placeholder_rounded_background)
                .into(holder.photo);

        holder.name.setText(this.getName());
        holder.location.setText(this.getLocation());
        // Every ",00" is stripped from the formatted amount before it fills detailPrice, so a
        // string such as "1.500.000,00" becomes "1.500.000".
        holder.price.setText(StringUtil.getString(R.string.detailPrice, utilBand.formatRupiah(this.getPrice()).replace(",00", "")));
        // Selecting the view lets a marquee-ellipsized line scroll.
        holder.objects.setText(sb.toString()); holder.objects.setSelected(true);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDays() {
        return days;
    }

    public int getNights() {
        return nights;
    }

    public int getPrice() {
        return this.price;
    }

    public String getPhoto() {
        return this.photo;
    }

    public String getObjects() {
        return objects;
    }

    private String getLocation() {
        return this.location;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tour_item_search;
    }

}
