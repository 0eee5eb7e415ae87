package com.unionpay.upomp.lthj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.ellator.wofilm.Shown;
import com.pay.ui.AppState;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.ui.BankCardInfoActivity;
import com.unionpay.upomp.lthj.plugin.ui.AccountActivity;
import com.unionpay.upomp.lthj.plugin.ui.HomeActivity;
import com.unionpay.upomp.lthj.plugin.ui.R$id;
import com.unionpay.upomp.lthj.plugin.ui.SupportCardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnionPayPluginTest {
    /** J28: a com.pay.ui listener attached by the stand-in home screen runs on a click. */
    @Test
    public void supportedCardsClickOpensSupportCardScreen() {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // attached before performClick.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R$id.upomp_lthj_sup_bank_item).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SupportCardActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry tranType "1" as a string extra, since getStringExtra
        // returns null for any other type.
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
        // idleFor advances the paused main looper's clock and runs the delayed countdown messages.
        // At 30 of 60 seconds, 30 remain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒后重新获取", mac.getText().toString());
        assertFalse(mac.isEnabled());
        // Thirty-one more seconds bring the total to 61, past the full 60, so the final tick has
        // restored the text and enabled state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", mac.getText().toString());
        assertTrue(mac.isEnabled());
    }

    /** J28: 银行卡 on the account screen lists the bound cards; the default card has no 设为默认 row. */
    @Test
    public void accountScreenBankCardsListsBoundCardsWithTheirActions() {
        // The cards go into the AppState singleton before the activity is built, because the
        // screens read them from there. Pan type "01" gives 借记卡 and "02" gives 信用卡.
        AppState.getInstance().bundledCards = new ArrayList<GetBundleBankCardList>();
        AppState.getInstance().bundledCards.add(card("招商银行", "01", "6225880012345678", "1"));
        AppState.getInstance().bundledCards.add(card("中国银行", "02", "4563510012344321", "0"));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Tapping 银行卡 only records an intent under Robolectric. The next line builds
        // BankCardInfoActivity from that intent.
        Shown.tap(account, "银行卡");
        BankCardInfoActivity cards = Robolectric.buildActivity(BankCardInfoActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ExpandableListView list = cards.findViewById(R$id.upomp_lthj_bankcard_listview);
        Shown.view(list, "默认");
        // Each card's group row is the parent of the view showing its title. Clicking it at its
        // flat list position expands the row so that its action children appear.
        for (String row : new String[] {"中国银行信用卡4321", "招商银行借记卡5678"}) {
            View card = (View) Shown.view(list, row).getParent();
            list.performItemClick(card, list.getPositionForView(card), 0);
        }
        // The default card shows its 默认 label and has no 设为默认卡 child. The non-default card has
        // three children. Titles are bank name, card type and the last four digits of the pan, for
        // example 6225880012345678 giving 5678.
        assertEquals(Arrays.asList("招商银行借记卡5678 默认", "使用该卡支付", "解除绑定",
                "中国银行信用卡4321", "使用该卡支付", "设为默认卡", "解除绑定"), rows(list));
        // AppState outlives the test, so the cards are cleared for later tests that read
        // bundledCards.
        AppState.getInstance().bundledCards.clear();
    }

    /**
     * isDefault "1" marks the default card, as the expected rows show.
     */
    private static GetBundleBankCardList card(String bank, String panType, String pan, String isDefault) {
        GetBundleBankCardList card = new GetBundleBankCardList();
        card.panBank = bank;
        card.panType = panType;
        card.pan = pan;
        card.isDefault = isDefault;
        return card;
    }

    /** Each shown row of the list: its visible texts, joined by a space. */
    private static List<String> rows(ViewGroup list) {
        // Running pending main-looper work first lets the list lay out the children added by the
        // expand clicks before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            String shown = "";
            for (int j = 0; j < row.getChildCount(); j++) {
                View v = row.getChildAt(j);
                // Only visible TextViews count, so a label hidden on a row does not appear in its
                // text.
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
                    // A space goes only between texts, so a row with one visible text has no
                    // leading space, and a row with none gives "".
                    shown += (shown.isEmpty() ? "" : " ") + ((TextView) v).getText();
                }
            }
            rows.add(shown);
        }
        return rows;
    }
}
