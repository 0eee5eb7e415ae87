package com.unionpay.upomp.lthj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;

import cn.ellator.wofilm.activity.OrderAlertActivity;
import cn.ellator.wofilm.activity.OrderConfirmationActivity;
import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.R$id;
import com.unionpay.upomp.lthj.plugin.ui.SplashActivity;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;
import com.unionpay.upomp.lthj.util.PluginHelper;

import java.time.Duration;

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

    /** Hands the order to the plug-in as OrderConfirmationActivity does, feeds its result back; the next screen. */
    private Intent pay() throws Exception {
        OrderConfirmationActivity screen = Robolectric.buildActivity(OrderConfirmationActivity.class,
                new Intent().putExtra("type", "seat").putExtra("orderNo", "A1")).setup().get();
        Bundle bundle = new Bundle();
        bundle.putByteArray("xml", ORDER.getBytes("UTF-8"));
        bundle.putString("action_cmd", "cmd_pay_plugin");
        PluginHelper.LaunchPlugin(screen, bundle);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        SplashActivity plugin = Robolectric.buildActivity(SplashActivity.class, started.intent).setup().get();
        for (int i = 0; i < 100 && !plugin.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(screen).receiveResult(started.intent, shadowOf(plugin).getResultCode(),
                shadowOf(plugin).getResultIntent());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void orderComesBackUnpaidUnlessTheTestSetsPaid() throws Exception {
        Intent unpaid = pay();
        assertEquals(OrderAlertActivity.class.getName(), unpaid.getComponent().getClassName());
        assertEquals("N", unpaid.getStringExtra("SUCCESS"));
        PluginHelper.setPaid(true);
        assertEquals("Y", pay().getStringExtra("SUCCESS"));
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

    /** J28: the account screen's 获取验证码 counts down from 60 seconds and is enabled again. */
    @Test
    public void accountScreenMacButtonCountsDownAndIsEnabledAgain() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Button mac = account.findViewById(R$id.upomp_lthj_get_mac_btn);
        assertEquals("获取验证码", mac.getText().toString());
        mac.performClick();
        assertEquals("正在获取验证码…", mac.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", mac.getText().toString());
        assertFalse(mac.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", mac.getText().toString());
        assertTrue(mac.isEnabled());
    }
}
