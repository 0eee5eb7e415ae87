/*
 * Builds a query URL for the card service and decodes image files into Bitmaps. The URL carries
 * the current time and an md5 value that Utils.md5Hex computes over the trade id, version, sale
 * id, timestamp and a fixed key, joined in that order.
 */
package cn.ellator.wofilm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CardUrlBuilder {
    public static String buildCardQueryUrl() {
        final Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Gives a 14-digit year-to-second stamp in the default time zone and locale.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        final String timeStamp = formatter.format(curDate);
        final StringBuilder url = new StringBuilder();
        final String tradeId = "cardQueryInfoEntry_mobile";
        final String version = "1.0";
        final String saleId = "YOUR_SALE_ID";
        // The md5 covers exactly these values in this order, so changing a query value below
        // without changing this string makes the signature disagree with the parameters.
        final String secKeyString = tradeId + version + saleId + timeStamp + "YOUR_SECRET_KEY";
        final String md5 = Utils.md5Hex(secKeyString);
        url.append(
                "https://card.example/portal/mobile/biz.do?&tradeId=").append(tradeId).append("&version=").append(version).append("&saleId=").append(saleId).append("&timeStamp=").append(timeStamp).append("&md5=").append(md5);
        Logger.debug("devA",
                "cinemaCardUrl===>"
                        + url.toString());
        return url.toString();
    }

    public static Bitmap decodeBitmap(final String filePath,
            final BitmapFactory.Options opt) {
        Bitmap result = null;
        // A null opt means default decoding; BitmapFactory returns null if the file can't be
        // decoded.
        if (opt != null) {
            result = BitmapFactory.decodeFile(filePath, opt);
        } else {
            result = BitmapFactory.decodeFile(filePath);
        }
        return result;
    }
}
