/*
 * Handles incoming SMS broadcasts by joining the message parts into one string with a sender
 * header. When that string contains "KEY", it passes the six characters after the first "KEY" to a
 * listener. The listener is a static field set through bindListener, so one registration serves
 * every receiver instance and must happen before a message arrives.
 */
package com.bm.main.ftl.core_broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.bm.main.ftl.core_interfaces.SmsListener;

public class SMSReceiver extends BroadcastReceiver{
    /**
     * Static, so the last listener bound replaces any earlier one and stays set across broadcasts.
     */
    private static SmsListener mListener;
    private  static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive ",String.valueOf(intent.getDataString()));

        // Only the SMS-received action is processed; other actions are ignored.
        if (intent.getAction().equals(ACTION) ) {
            Bundle bundle = intent.getExtras();

            StringBuilder sb = new StringBuilder();
            if(bundle != null) {
                // One SMS can arrive as several PDUs; their texts are joined into sb in order, after
                // one sender header.
                Object [] pdus = (Object[]) bundle.get( "pdus" );
                final SmsMessage[ ] messages = new SmsMessage[pdus.length];

                for (int i=0; i < messages.length;i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    if (i == 0) {
                        sb.append( "SMS from " ).append( messages[i].getOriginatingAddress());
                        sb.append( " :" );
                    }
                    sb.append( messages[i].getMessageBody());
                }
                sb.append( "\n" );
            }

                // Example: text "... KEY 123456 ok" splits to " 123456 ok", which trims to "123456
                // ok" and yields "123456".
                if (sb.toString().contains("KEY")) { //Filter sms
                    try{
                        // Any failure is silently dropped, such as fewer than six characters after
                        // "KEY", "KEY" at the very end or no bound listener.
                        mListener.messageReceived(sb.toString().split("KEY")[1].trim().substring(0,6));

                    }catch (Exception exx){

                    }

                }
        }
    }


    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
