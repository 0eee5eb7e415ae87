package cn.ellator.wofilm.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ellator.wofilm.R;
import cn.ellator.wofilm.activity.EllatorCardPayWebViewActivity;
import cn.ellator.wofilm.activity.EllatorWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web page screens: help pages by flag, the card portal and the card payment page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static String[] shown(Class<? extends Activity> screen, Intent intent) {
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        return new String[] {((TextView) page.findViewById(R.id.top_bar_middle_text)).getText().toString(),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()};
    }

    @Test
    public void webPageShowsThePageOfItsFlag() {
        String[] problem = shown(EllatorWebViewActivity.class, new Intent().putExtra("flag", "problem"));
        assertEquals("常见问题", problem[0]);
        assertEquals("http://wap.wofilm.example/problem.html", problem[1]);
        String[] zhgd = shown(EllatorWebViewActivity.class, new Intent().putExtra("flag", "LOAD_ZHGD_CLIENT"));
        assertEquals("http://zhgd.example/download.html", zhgd[1]);
    }

    @Test
    public void cardPageLoadsTheCardPortalOrTheGivenPaymentPage() {
        String[] portal = shown(EllatorCardPayWebViewActivity.class, new Intent().putExtra("flag", "filmCard"));
        assertTrue(portal[1], portal[1].startsWith(
                "https://card.example/portal/mobile/biz.do?&tradeId=cardQueryInfoEntry_mobile&version=1.0"));
        String[] pay = shown(EllatorCardPayWebViewActivity.class,
                new Intent().putExtra("flag", "card_pay").putExtra("card_pay_url", "http://card.example/pay?order=1"));
        assertEquals("http://card.example/pay?order=1", pay[1]);
    }
}
