package com.unionpay.upomp.lthj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.R$id;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionPayPluginTest {
    /** J28: a com.pay.ui listener attached by the stand-in home screen runs on a click. */
    @Test
    public void supportedCardsClickOpensSupportCardScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R$id.upomp_lthj_sup_bank_item).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SupportCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("tranType"));
    }
}
