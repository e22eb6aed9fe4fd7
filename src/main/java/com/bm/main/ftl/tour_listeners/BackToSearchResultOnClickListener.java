/*
 * On tap, hides the soft keyboard and reports RESULT_OK to whatever started the current activity.
 * It then opens SearchResultActivity with BACK_ACTION set to true and finishes the current screen
 * with a slide-out animation.
 */
package com.bm.main.ftl.tour_listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bm.main.ftl.R;
import com.bm.main.ftl.tour_activities.SearchResultActivity;

public class BackToSearchResultOnClickListener implements View.OnClickListener {

    private AppCompatActivity context;

    public BackToSearchResultOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The keyboard can only be hidden through a focused view's window token, hence the focus
        // check first.
        if (context.getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }

        Intent returnIntent = new Intent();
        context.setResult(Activity.RESULT_OK, returnIntent);

        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("BACK_ACTION", true);
        context.startActivity(intent);
        context.finish();

        // The transition override must follow startActivity and finish to apply to this switch.
        context.overridePendingTransition(R.anim.slide_in_still, R.anim.slide_out);
    }
}
