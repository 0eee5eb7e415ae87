package com.unionpay.upomp.lthj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.R$id;
import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;
import com.unionpay.upomp.lthj.util.PluginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UnionPayPluginTest {
    private static final String ORDER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<upomp application='LanchPay.Req' version='1.0.0'><merchantId>898</merchantId>"
            + "<merchantOrderId>A1</merchantOrderId><merchantOrderTime>20261210160000</merchantOrderTime>"
            + "<sign>s</sign></upomp>";

    @After
    public void unpaid() {
        PluginHelper.setPaid(false);
    }

    /** Launches the plug-in with an order the way OrderConfirmationActivity does; returns the "xml" result. */
    private String pay() throws Exception {
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putByteArray("xml", ORDER.getBytes("UTF-8"));
        bundle.putString("action_cmd", "cmd_pay_plugin");
        PluginHelper.LaunchPlugin(merchant, bundle);
        ShadowActivity.IntentForResult started = shadowOf(merchant).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), started.intent.getComponent().getClassName());
        SplashActivity plugin = Robolectric.buildActivity(SplashActivity.class, started.intent).setup().get();
        for (int i = 0; i < 100 && !plugin.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(plugin).getResultCode());
        return new String(shadowOf(plugin).getResultIntent().getByteArrayExtra("xml"), "UTF-8");
    }

    @Test
    public void orderComesBackUnpaidUnlessTheTestSetsPaid() throws Exception {
        String unpaid = pay();
        assertTrue(unpaid, unpaid.contains("<merchantOrderId>A1</merchantOrderId><merchantOrderTime>"));
        assertTrue(unpaid, unpaid.contains("LanchPay.Rsp") && unpaid.contains("<respCode>9999</respCode>"));
        PluginHelper.setPaid(true);
        assertTrue(pay().contains("<respCode>0000</respCode>"));
    }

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
