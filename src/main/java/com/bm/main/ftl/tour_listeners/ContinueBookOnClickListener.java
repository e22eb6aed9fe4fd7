/*
 * Checks that the booking details stored in PreferenceStore are complete before moving to
 * BookingReviewActivity. Fields are checked in a fixed order, and only the first missing one is
 * reported as a toast, so a user with several gaps sees them one tap at a time. When every value
 * is present, the review screen opens and the current one finishes.
 */
package com.bm.main.ftl.tour_listeners;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.R;
import com.bm.main.ftl.core_activity.BaseActivity;
import com.bm.main.ftl.core_utils.PreferenceStore;
import com.bm.main.ftl.core_utils.StringUtil;
import com.bm.main.ftl.tour_activities.BookingReviewActivity;

public class ContinueBookOnClickListener implements View.OnClickListener {

    private AppCompatActivity context;

    public ContinueBookOnClickListener(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Defaults to 0, so an unset count fails the participant check below.
        int participantCount = PreferenceStore.getInt("choosenParticipantCount", 0);
        String outletEmail = PreferenceStore.getString("outletEmail", null);
        String outletName = PreferenceStore.getString("outletName", null);
        String outletPhone = PreferenceStore.getString("outletPhone", null);
        String buyerName = PreferenceStore.getString("buyerName", null);
        String buyerPhone = PreferenceStore.getString("buyerPhone", null);

        // Only null counts as missing: a stored empty string passes each of these checks.
        if (PreferenceStore.getString("tourDate", null) == null) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.tourDateEmptyNotification));
        }
        else if (participantCount == 0) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.participantZeroNotification));
        }
        else if (outletEmail == null) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.emailEmptyNotification));
        }
        else if (outletName == null) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.buyerNameEmptyNotification));
        }
        else if (outletPhone == null) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.phoneNumberEmptyNotification));
        }
        else if (buyerName == null) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.participantNameEmptyNotification));
        }
        else if (buyerPhone == null) {
            BaseActivity.getInstance().showToast(StringUtil.getString(R.string.participantPhoneEmptyNotification));
        }
        else {
            // Finishing after starting the review removes this screen from the back stack, so
            // pressing back from the review does not return here.
            context.startActivity(new Intent(context, BookingReviewActivity.class));
            context.finish();
        }
    }
}
