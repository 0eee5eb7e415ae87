package com.unionpay.upomp.lthj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.R$id;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

import java.time.Duration;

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
