/*
 * A click handler that maps an integer action code, fixed at construction, to a screen and starts
 * that activity from the stored AppCompatActivity. Code 16 opens SearchFlightActivity through a
 * main-looper Handler. Codes 17, 18, 20 and 21 open SearchTrainActivity, StartHotelActivity,
 * StartShipActivity and StartTourActivity directly inside onClick. Codes 19 and 22, and any other
 * value, fall through every branch, so clicking does nothing.
 */
package com.bm.main.ftl.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bm.main.ftl.flight_activities.SearchFlightActivity;
import com.bm.main.ftl.hotel_activities.StartHotelActivity;
import com.bm.main.ftl.ship_activities.StartShipActivity;
import com.bm.main.ftl.tour_activities.StartTourActivity;
import com.bm.main.ftl.train_activities.SearchTrainActivity;

public class ShowModuleOnClickListener implements View.OnClickListener {
    /**
     * The activity is held strongly for as long as this listener lives, and serves both as the
     * Intent's context and as the caller of startActivity.
     */
    private AppCompatActivity context;
    /**
     * This value is never changed after construction, so the same view always opens the same
     * screen; for example, a listener built with 20 always starts StartShipActivity.
     */
    private int actionCode;

    public ShowModuleOnClickListener(AppCompatActivity context, int actionCode) {
        this.context = context;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(View v) {

        if (actionCode == 16) {
            // This is the only branch that posts to the main thread's message queue, so the start
            // runs on a later loop pass instead of inside this click call.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(new Intent(context, SearchFlightActivity.class));
                }
            });
        } else if (actionCode == 18) {
            context.startActivity(new Intent(context, StartHotelActivity.class));
        } else if (actionCode == 19) {
        } else if (actionCode == 20) {
            context.startActivity(new Intent(context, StartShipActivity.class));
        } else if (actionCode == 21) {
            context.startActivity(new Intent(context, StartTourActivity.class));
        } else if (actionCode == 17) {
            context.startActivity(new Intent(context, SearchTrainActivity.class));
        } else if (actionCode == 22) {
        }
    }
}
