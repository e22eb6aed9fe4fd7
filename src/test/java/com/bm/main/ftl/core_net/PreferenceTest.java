/*
 * Checks that SavePref and SharedPreferenceUtils read and write the same stored values. A string
 * and a boolean are written through one helper and read through the other, and an int limit goes
 * the opposite way.
 */
package com.bm.main.ftl.core_net;

import android.content.Context;

import com.bm.main.ftl.core_utils.SavePref;
import com.bm.main.ftl.core_utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    @Test
    public void keyWrittenThroughSavePrefIsReadThroughSharedPreferenceUtils() {
        Context context = RuntimeEnvironment.getApplication();
        SavePref.getInstance(context).saveString("token", "t-123");
        SavePref.getInstance(context).saveBoolean("isLogin", false);
        assertEquals("t-123", SharedPreferenceUtils.getInstance(context).getStringValue("token", "token"));
        // The default true makes the assertion prove that the stored false was found, not merely
        // that the key was absent.
        assertFalse(SharedPreferenceUtils.getInstance(context).getBoolanValue("isLogin", true));
        SharedPreferenceUtils.getInstance(context).saveIntLimit("limit", 3);
        // getIntLimit returns a boxed Integer, hence intValue().
        assertEquals(3, SavePref.getInstance(context).getIntLimit("limit").intValue());
    }
}
