/*
 * Expands a tapped TextView to up to 1000 lines, which reveals a truncated description.
 */
package com.bm.main.ftl.tour_listeners;

import android.view.View;
import android.widget.TextView;

public class ShowCompleteDescriptionOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        ((TextView) v).setMaxLines(1000);
    }
}
