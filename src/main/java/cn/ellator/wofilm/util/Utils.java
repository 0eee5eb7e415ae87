/*
 * Static helpers with no fields. They cover a hand-written Base64 decoder, MD5 hex hashing,
 * selection sorts and groupings over cinema and schedule lists, a coordinate lookup over HTTP, and
 * formatters for prices, dates and punctuation. convertCoordinates reads the response with
 * readToString and runs its two fields through decodeBase64. sortByDistance measures each cinema
 * from the position held in AppSession, and it writes fallback coordinate strings into cinemas
 * whose coordinates are empty. Several helpers catch their exceptions, print the stack trace and
 * return an empty string or list instead of throwing.
 */
package cn.ellator.wofilm.util;

import android.util.Log;

import cn.ellator.wofilm.AppSession;
import cn.ellator.wofilm.model.CouponData;
import cn.ellator.wofilm.model.GroupData;
import cn.ellator.wofilm.entity.CinemaInfo;
import cn.ellator.wofilm.entity.Cinema;
import cn.ellator.wofilm.entity.ScheduleDate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {

    /**
     * Decodes the text one four-character group at a time into up to three bytes, skipping
     * whitespace and control characters only before a group starts.
     */
    private static void writeBase64Decoded(final String base64, final OutputStream os) throws IOException {
        int index = 0;
        final int length = base64.length();
        while (true) {
            // Any character at or below a space counts as a separator here; reaching the end at
            // this point is the only normal exit when no padding appears.
            while ((index < length) && (base64.charAt(index) <= ' ')) {
                index++;
            }
            if (index == length) {
                return;
            }
            // The input must be made of whole four-character groups, because a short final group
            // makes charAt run past the end and throw.
            final int c1 = base64Value(base64.charAt(index++));
            final int c2 = base64Value(base64.charAt(index++));
            final int c3 = base64Value(base64.charAt(index++));
            final int c4 = base64Value(base64.charAt(index++));
            // The four 6-bit values are packed into one 24-bit number. For "AQ==" the values are
            // 0, 16, 0 and 0, so outputVal is 65536 and the first byte is 1.
            final int outputVal = (c1 << 18) + (c2 << 12) + (c3 << 6) + c4;
            final int c = (outputVal >> 16) & 0xFF;
            os.write(c);
            // '=' in the third slot means the group carried one byte, so decoding stops. "AQ=="
            // therefore writes the single byte 1, and any text after a padded group is ignored.
            if (base64.charAt(index - 2) == '=') {
                return;
            }
            final int c22 = (outputVal >> 8) & 0xFF;
            os.write(c22);
            if (base64.charAt(index - 1) == '=') {
                return;
            }
            final int c23 = outputVal & 0xFF;
            os.write(c23);
        }
    }

    /**
     * Maps a character to its 6-bit value: 'A'–'Z' give 0–25, 'a'–'z' give 26–51 ('c' gives 28),
     * '0'–'9' give 52–61 ('5' gives 57), '+' gives 62 and '/' gives 63.
     */
    private static int base64Value(final char digit) throws IOException {
        int result;
        if ((digit >= 'A') && (digit <= 'Z')) {
            result = digit - 'A';
        } else if ((digit >= 'a') && (digit <= 'z')) {
            result = digit - 'a' + 'Z' - 'A' + 1;
        } else if ((digit >= '0') && (digit <= '9')) {
            result = digit - '0' + 'Z' - 'A' + 1 + 'z' - 'a' + 1;
        } else {
            switch (digit) {
            case '+':
                result = 62;
                break;
            case '/':
                result = 63;
                break;
            // Padding decodes as zero, so it adds no bits to the packed value; the caller ends the
            // decoding by checking the raw character instead.
            case '=':
                result = 0;
                break;
            default:
                // Any character outside the alphabet fails the whole decode, and decodeBase64
                // passes the IOException on to its caller.
                throw new IOException("unexpected code: " + digit);
            }
        }

        return result;
    }

    /**
     * Collects the decoder's output in memory and returns it as an array; an empty or
     * whitespace-only string gives an empty array.
     */
    public static byte[] decodeBase64(final String input) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeBase64Decoded(input, output);
        final byte[] result = output.toByteArray();
        output.close();
        return result;
    }

    /**
     * Returns the UTF-8 MD5 digest as 32 lowercase hex characters. A null input returns an empty
     * string, and so does a missing algorithm or encoding, after the stack trace is printed.
     */
    public static String md5Hex(final String base) {
        final StringBuilder hex = new StringBuilder();
        if (base != null) {
            try {
                final MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                final byte[] byteHash = md5.digest(base.getBytes("UTF-8"));
                for (int i = 0; i < byteHash.length; i++) {
                    // toHexString drops leading zeros, so a byte such as 0x0A comes out as "a" and
                    // gets a "0" prefix to keep two characters per byte.
                    if (Integer.toHexString(0xFF & byteHash[i]).length() == 1) {
                        hex.append("0").append(Integer.toHexString(0xFF & byteHash[i]));
                    } else {
                        hex.append(Integer.toHexString(0xFF & byteHash[i]));
                    }
                }
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return hex.toString();
    }

    /**
     * Selection sort by ascending distance from the session position. Each pass scans the
     * remaining copy for the nearest cinema, moves it to the result and removes it, so the cost is
     * quadratic and the caller's list is not reordered.
     */
    public static List sortByDistance(final List list) {
        final List result = new ArrayList();
        final List inputList = new ArrayList();
        inputList.addAll(list);
        while (inputList.size() > 0) {
            Cinema min = (Cinema) inputList.get(0);
            // Empty coordinates are replaced in the Cinema object itself, so callers later see the
            // fallback strings on those cinemas.
            if ("".equals(((Cinema) inputList.get(0)).latitude)) {
                ((Cinema) inputList.get(0)).latitude = "22.5240041";
            }
            if ("".equals(((Cinema) inputList.get(0)).longitude)) {
                ((Cinema) inputList.get(0)).longitude = "114.0359677";
            }
            double distance = 0.0D;
            double lat = 22.5240041D;
            double lng = 114.0359677D;
            // A coordinate that is not numeric keeps the fallback value set just above, and the
            // stack trace is printed.
            try {
                lat = Double.valueOf(((Cinema) inputList.get(0)).latitude);
            } catch (final NumberFormatException e1) {
                e1.printStackTrace();
            }
            try {
                lng = Double.valueOf(((Cinema) inputList.get(0)).longitude);
            } catch (final NumberFormatException e1) {
                e1.printStackTrace();
            }
            distance = DialogUtil.calculateDistance(
                    AppSession.getInstance().getLatitude(),
                    AppSession.getInstance().getLongitude(), lat, lng);

            // The scan starts again at index 0, so the first element is compared with itself and
            // can only be replaced by something strictly closer.
            for (int i = 0; i < inputList.size(); i++) {
                if ("".equals(((Cinema) inputList.get(i)).latitude)) {
                    ((Cinema) inputList.get(i)).latitude = "22.5240041";
                }
                if ("".equals(((Cinema) inputList.get(i)).longitude)) {
                    ((Cinema) inputList.get(i)).longitude = "114.0359677";
                }
                double latF = 22.5240041D;
                double lngF = 114.0359677D;
                try {
                    latF = Double.valueOf(((Cinema) inputList.get(i)).latitude);
                } catch (final NumberFormatException e1) {
                    e1.printStackTrace();
                }
                try {
                    lngF = Double.valueOf(((Cinema) inputList.get(i)).longitude);
                } catch (final NumberFormatException e1) {
                    e1.printStackTrace();
                }
                Logger.info("devB", "lat===>" + ((Cinema) inputList.get(i)).latitude);
                Logger.info("devB", "lng===>" + ((Cinema) inputList.get(i)).longitude);
                try {
                    final double minDistance = DialogUtil.calculateDistance(
                            AppSession.getInstance().getLatitude(),
                            AppSession.getInstance().getLongitude(), latF,
                            lngF);
                    // The strict comparison keeps the earlier cinema when distances are equal, so
                    // ties stay in input order.
                    if (distance > minDistance) {
                        distance = minDistance;
                        min = (Cinema) inputList.get(i);
                    }
                } catch (final NumberFormatException e1) {
                    Logger.info("devB", "e===>" + e1);
                }
            }
            result.add(min);
            // remove(Object) takes out the first element equal to min, which ends the loop after
            // one pass per element.
            inputList.remove(min);
        }
        return result;
    }

    /**
     * Adds a space after each ideographic comma, full-width comma, ideographic full stop and ASCII
     * comma, so "a,b" becomes "a, b". Spaces already present are not checked, so "a, b" becomes
     * "a,  b"; a null value throws.
     */
    public static String addSpacesAfterPunctuation(String value) {
        if (value.contains("、")) {
            final int len = value.length();
            value = value.substring(0, len).replace("、", "、 ");
        }
        if (value.contains("，")) {
            final int len = value.length();
            value = value.substring(0, len).replace("，", "， ");
        }
        if (value.contains("。")) {
            final int len = value.length();
            value = value.substring(0, len).replace("。", "。 ");
        }
        if (value.contains(",")) {
            final int len = value.length();
            value = value.substring(0, len).replace(",", ", ");
        }
        return value;
    }

    /**
     * Always gives two decimals and at least one integer digit, so 3.5f gives "3.50" and 0.126f
     * gives "0.13"; the separator follows the default locale.
     */
    public static String formatPrice(final float price) {
        final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        Logger.debug("devA", "formatPrice===>"
                + decimalFormat.format(price));
        return decimalFormat.format(price);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it whenever it is not null. A null stream
     * returns "", and so does a read error, because result is only set after the read completes.
     */
    public static String readToString(final InputStream inputStream) {
        String result = "";
        try {
            final byte[] clientData = new byte[1024];
            final ByteArrayOutputStream outstream = new ByteArrayOutputStream();
            if (inputStream != null) {
                int ch;
                // read returns -1 at end of stream, which ends the loop; each chunk holds at most
                // 1024 bytes.
                while ((ch = inputStream.read(clientData)) > 0) {
                    outstream.write(clientData, 0, ch);
                }
                outstream.flush();

                // convert result to string
                result = outstream.toString("UTF-8");
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Asks a remote conversion service for coordinates and returns a two-element list of
     * [longitude, latitude] strings. It returns an empty list on a non-200 status, a malformed
     * reply or any I/O failure. lon and lat are placed into the query unencoded, so they must be
     * plain numeric text.
     */
    public static ArrayList convertCoordinates(final String lon, final String lat) {
        final ArrayList result = new ArrayList();
        final String url = "http://api.map.baidu.com/ag/coord/convert?from=2&to=4&x="
                + lon + "&y=" + lat;
        try {
            final URL coordinatesUrl = new URL(url);
            final HttpURLConnection connection = (HttpURLConnection) coordinatesUrl.openConnection();
            // With doOutput on and POST as the method, opening and closing the output stream sends
            // a request with an empty body before the response code is read.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // Only the connect step is limited to three seconds here.
            connection.setConnectTimeout(3 * 1000);
            // 获得上传信息的流
            final OutputStream os = connection.getOutputStream();
            os.flush();
            os.close();
            final int code = connection.getResponseCode();
            // Any status other than 200 skips parsing and leaves the result empty.
            if (200 == code) {
                final String string = Utils.readToString(connection.getInputStream());
                Log.i("devB", "mInputStream=string===>" + string);
                try {
                    final JSONObject json = new JSONObject(string);
                    final String lonString = json.getString("x");
                    final String latString = json.getString("y");
                    // Each of the reply's x and y fields is Base64 text, decoded here and read as
                    // UTF-8, with x becoming the longitude.
                    final byte[] lonBytes = decodeBase64(lonString);
                    final byte[] latBytes = decodeBase64(latString);
                    final String lons = new String(lonBytes, "UTF-8");
                    final String lats = new String(latBytes, "UTF-8");
                    result.add(lons);
                    result.add(lats);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (final MalformedURLException e1) {
            e1.printStackTrace();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Splits the first six characters into three pairs joined by dashes, so "123456" gives
     * "12-34-56". Input shorter than six characters throws, because nothing is caught.
     */
    public static String formatCompactDate(final String origin) {
        final String stamp = origin.substring(0, 6);
        final String yy = stamp.substring(0, 2);
        final String mm = stamp.substring(2, 4);
        final String dd = stamp.substring(4, 6);
        return yy + "-" + mm + "-" + dd;
    }

    /**
     * Groups cinemas by areaNo, one CinemaInfo per area, in the order each area first appears. The
     * count field counts sellFlag 1 and 3, and distance counts sellFlag 2. For flags [2, 1, 3] in
     * one area, count is 2, distance is 1 and the items come out in the order 1, 3, 2. The result
     * shares data.info.
     */
    public static GroupData groupByArea(final CouponData data) {
        final GroupData result = new GroupData();
        result.info = data.info;
        // 存放所有的areaNo
        final List areaNoLists = new ArrayList();
        // Collects distinct area numbers with contains, which costs quadratic time but keeps
        // first-seen order.
        for (int i = 0; i < data.items.size(); i++) {
            if (!areaNoLists.contains(((Cinema) data.items.get(i)).areaNo)) {
                areaNoLists.add(((Cinema) data.items.get(i)).areaNo);
            }
        }
        Logger.debug("devA", "areaNoLists===>" + areaNoLists.size());
        for (int i = 0; i < areaNoLists.size(); i++) {
            final CinemaInfo tempGroup = new CinemaInfo();
            tempGroup.items = new ArrayList();
            final List catagoryItems = new ArrayList();
            for (int j = 0; j < data.items.size(); j++) {
                if (((Cinema) data.items.get(j)).areaNo.equals(areaNoLists.get(i))) {
                    // Every matching cinema overwrites address and name, so the group keeps the
                    // last cinema's areaName. A cinema whose areaNo is null throws here.
                    tempGroup.address = ((Cinema) data.items.get(j)).areaName;
                    tempGroup.name = ((Cinema) data.items.get(j)).areaNo;
                    catagoryItems.add((Cinema) data.items.get(j));
                    switch (((Cinema) data.items.get(j)).sellFlag) {
                    case 1:
                        tempGroup.count += 1;
                        break;
                    case 2:
                        tempGroup.distance += 1;
                        break;
                    case 3:
                        tempGroup.count += 1;
                        break;
                    default:
                        break;
                    }
                }
            }
            // Moves the cinemas with sellFlag 1 or 3 to the front in their original order;
            // everything left over is appended afterwards.
            for (int j = 0; j < catagoryItems.size(); j++) {
                if ((3 == ((Cinema) catagoryItems.get(j)).sellFlag)
                        || (1 == ((Cinema) catagoryItems.get(j)).sellFlag)) {
                    tempGroup.items.add((Cinema) catagoryItems.get(j));
                    catagoryItems.remove(catagoryItems.get(j));
                    // Removing shifts the next element into slot j, so j steps back to avoid
                    // skipping it.
                    j--;
                }
            }
            tempGroup.items.addAll(catagoryItems);
            result.items.add(tempGroup);
        }
        return result;
    }

    /**
     * Formats the current time with the given pattern; an invalid pattern returns "".
     */
    public static String formatCurrentTime(final String format) {
        String time = "";
        try {
            final SimpleDateFormat formatter = new java.text.SimpleDateFormat(format);
            final Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            time = formatter.format(curDate);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Expects eight digits, one separator character and six more digits, so "12345678x901234"
     * gives "1234/56/78-90/12/34". Input that is too short returns "".
     */
    public static String formatLongDateTime(final String origin) {
        String result = "";
        try {
            final String yyyy = origin.substring(0, 4);
            final String MM = origin.substring(4, 6);
            final String dd = origin.substring(6, 8);
            final String HH = origin.substring(9, 11);
            final String mm = origin.substring(11, 13);
            final String ss = origin.substring(13, 15);
            result = yyyy + "/" + MM + "/" + dd + "-" + HH + "/" + mm + "/"
                    + ss;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same layout with a two-character first group and the separator at index 6, so
     * "123456x789012" gives "12/34/56-78/90/12"; input that is too short returns "".
     */
    public static String formatShortDateTime(final String origin) {
        String result = "";
        try {
            final String yyyy = origin.substring(0, 2);
            final String MM = origin.substring(2, 4);
            final String dd = origin.substring(4, 6);
            final String HH = origin.substring(7, 9);
            final String mm = origin.substring(9, 11);
            final String ss = origin.substring(11, 13);
            result = yyyy + "/" + MM + "/" + dd + "-" + HH + "/" + mm + "/"
                    + ss;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses date with the from pattern and formats it with the to pattern; a bad pattern or
     * unparseable text returns "".
     */
    public static String reformatDate(final String from, final String date,
            final String to) {
        String result = "";
        try {
            final SimpleDateFormat formatter = new SimpleDateFormat(from);
            final Date backupdate = formatter.parse(date);
            final SimpleDateFormat smf = new SimpleDateFormat(to);
            result = smf.format(backupdate);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Selection sort by ascending show time, using the time with its colons removed as an integer,
     * so "09:30" becomes 930 and sorts before "14:05" (1405). Text that is not numeric throws
     * NumberFormatException to the caller.
     */
    public static List sortByShowTime(final List list) {
        final List result = new ArrayList();
        final List inputList = new ArrayList();
        inputList.addAll(list);
        while (inputList.size() > 0) {
            ScheduleDate min = (ScheduleDate) inputList.get(0);
            int earlyTime = Integer.valueOf(((ScheduleDate) inputList.get(0)).time.replace(
                    ":", ""));
            for (int i = 0; i < inputList.size(); i++) {
                final int laterTime = Integer.valueOf(((ScheduleDate) inputList.get(i)).time.replace(
                        ":", ""));
                // The strict comparison keeps equal times in their input order.
                if (earlyTime > laterTime) {
                    earlyTime = laterTime;
                    min = (ScheduleDate) inputList.get(i);
                }
            }
            result.add(min);
            inputList.remove(min);
        }
        return result;
    }

    /**
     * Selection sort by descending score over a copy. The strict comparison keeps the first of
     * equal scores, so ties stay in input order.
     */
    public static List sortByRating(final List list) {
        final List result = new ArrayList();
        final List inputList = new ArrayList();
        inputList.addAll(list);
        while (inputList.size() > 0) {
            Cinema max = (Cinema) inputList.get(0);
            float maxRating = ((Cinema) inputList.get(0)).score;
            for (int i = 0; i < inputList.size(); i++) {
                final float onceScore = ((Cinema) inputList.get(i)).score;
                if (onceScore > maxRating) {
                    maxRating = onceScore;
                    max = (Cinema) inputList.get(i);
                }
            }
            result.add(max);
            inputList.remove(max);
        }
        return result;
    }

    /**
     * Groups schedules by their date string into a TreeMap, so the keys come out in natural string
     * order and each list keeps input order. A null list gives an empty map; a null date throws,
     * because TreeMap keys are compared.
     */
    public static Map groupByCategory(final List items) {
        final Map result = new TreeMap();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // The first pass only creates the empty lists, so every key exists before the
                // second pass fills them.
                if (!result.containsKey(((ScheduleDate) items.get(i)).date)) {
                    final ArrayList groupItems = new ArrayList();
                    result.put(((ScheduleDate) items.get(i)).date, groupItems);
                }
            }
            final Set set = result.keySet();
            // The second pass scans every item once for each key, which costs keys × items
            // comparisons.
            for (final Iterator iterator = set.iterator(); iterator.hasNext();) {
                final String catagory = (String) iterator.next();
                for (int i = 0; i < items.size(); i++) {
                    if (catagory.equals(((ScheduleDate) items.get(i)).date)) {
                        ((List) result.get(catagory)).add((ScheduleDate) items.get(i));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Replaces each '&', '#' and '=' with '?', so "a=b&c" gives "a?b?c"; a null source throws.
     */
    public static String sanitizeParam(final String source) {
        String result = source;
        if (source.contains("&") || source.contains("#") || source.contains("=")) {
            result = result.replace("&", "?");
            result = result.replace("#", "?");
            result = result.replace("=", "?");
        }
        return result;
    }
}
