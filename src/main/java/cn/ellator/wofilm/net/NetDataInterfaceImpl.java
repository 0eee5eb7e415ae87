/*
 * Implements each film-service trade by packing the arguments into a JSONObject with body and
 * sending it through post, using the method's own name as the trade id and returning the raw
 * reply. Four methods also pass the reply through cache: getAreaList, getAdvertList, getCinemas
 * without a film and getHotFilms without a cinema. cache stores only replies whose head.errCode is
 * "0" and always returns the text it was given, so callers get the same string whether or not it
 * was stored.
 */
package cn.ellator.wofilm.net;

import android.content.Context;

import app.network.http.HttpUrlClient;
import cn.ellator.wofilm.util.UserPrefs;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影服务接口实现：与用户服务同一报文格式(head + body，应答为 gzip 的 base64)，
 * 列表类应答同时写入缓存供界面在网络返回前显示
 */
public final class NetDataInterfaceImpl implements NetDataInterface {
	/**
	 * Used only to resolve the server URL, and HttpRequest.getServerUrl returns the same constant
	 * for any context.
	 */
	private Context context;

	public NetDataInterfaceImpl(Context context) {
		this.context = context;
	}

	/**
	 * 发送一笔交易，返回应答的 JSON 文本
	 */
	private String post(String tradeId, JSONObject body) throws IOException {
		// A new HttpUrlClient is made for each call, and every trade carries the same key and
		// secret from NetworkConstants; an IOException from it propagates to the caller.
		return new HttpUrlClient().fetchData(HttpRequest.getServerUrl(context), tradeId,
				NetworkConstants.TOKEN_APP_KEY, NetworkConstants.APP_SECRET, body);
	}

	/**
	 * 应答成功时写入缓存
	 */
	private static String cache(String subFolderName, String fileName, String json) {
		// A reply that is not JSON or lacks head or errCode is logged and simply not cached, and
		// the text is still returned.
		try {
			// Cache files are keyed by subfolder and name; for example, getHotFilms for areaNo A1
			// writes HotFilms/A1, so a later successful call for that area overwrites it.
			if ("0".equals(new JSONObject(json).getJSONObject("head").getString("errCode"))) {
				UserPrefs.writeCacheFile(subFolderName, fileName, json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Takes alternating key and value arguments, so the count must be even and each even slot a
	 * String: body("a", 1, "b", "x") gives {"a":1,"b":"x"}, and an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static JSONObject body(Object... keyValues) throws IOException {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				// JSONObject.put drops the key for a null value, so a null argument such as
				// cinemaNo is left out of the body rather than sent as null.
				json.put((String) keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			// Wrapping JSONException as IOException gives callers one failure type; a NaN or
			// infinite float, for example, fails here before any request is sent.
			throw new IOException(e.toString());
		}
		return json;
	}

	@Override
	public String checkOrder(int userId, String token, String payOrderNo, float discount, String amount,
			String payType, String remark) throws IOException {
		// Floats are widened to double before boxing, so the body holds the float's exact double
		// value; every float argument below is handled the same way.
		return post("checkOrder", body("userId", userId, "token", token, "payOrderNo", payOrderNo,
				"discount", (double) discount, "amount", amount, "payType", payType, "remark", remark));
	}

	@Override
	public String qryOrderDetail(int userId, String orderNo) throws IOException {
		return post("qryOrderDetail", body("userId", userId, "orderNo", orderNo));
	}

	@Override
	public String getActivityList(int pageIdx, int pageSize, String areaNo) throws IOException {
		return post("getActivityList", body("pageIdx", pageIdx, "pageSize", pageSize, "areaNo", areaNo));
	}

	@Override
	public String getAreaList() throws IOException {
		// No body fields are sent, and a successful reply is cached as cityList/cityData.
		return cache("cityList", "cityData", post("getAreaList", null));
	}

	@Override
	public String getCinemas(String areaNo, String filmNo) throws IOException {
		String json = post("getCinemas", body("areaNo", areaNo, "filmNo", filmNo));
		// Only the whole-area list, with filmNo null or empty, is cached under CinemaList keyed by
		// areaNo; film-specific lists are returned uncached.
		return filmNo == null || "".equals(filmNo) ? cache("CinemaList", areaNo, json) : json;
	}

	@Override
	public String createCommTicketOrder(int userId, String mobile, String isCustomPrice, int orderType,
			String actNo, String cinemaNo, String areaNo, String ticketNo, int ticketType, float price, int count)
			throws IOException {
		return post("createCommTicketOrder", body("userId", userId, "mobile", mobile, "isCustomPrice",
				isCustomPrice, "orderType", orderType, "actNo", actNo, "cinemaNo", cinemaNo, "areaNo", areaNo,
				"ticketNo", ticketNo, "ticketType", ticketType, "price", (double) price, "count", count));
	}

	@Override
	public String getComingFilms(int pageSize) throws IOException {
		return post("getComingFilms", body("pageSize", pageSize));
	}

	@Override
	public String getHotFilms(String areaNo, int pageSize, String cinemaNo) throws IOException {
		String json = post("getHotFilms", body("areaNo", areaNo, "pageSize", pageSize, "cinemaNo", cinemaNo));
		// Likewise, only the area-wide list with no cinemaNo is cached as HotFilms/areaNo.
		return cinemaNo == null || "".equals(cinemaNo) ? cache("HotFilms", areaNo, json) : json;
	}

	@Override
	public String qryOrders(int userId, int pageSize, int pageIdx) throws IOException {
		return post("qryOrders", body("userId", userId, "pageSize", pageSize, "pageIdx", pageIdx));
	}

	@Override
	public String createPayOrder(int userId, String payType, String bankNo, String orderNo, float orderPrice,
			float payment) throws IOException {
		return post("createPayOrder", body("userId", userId, "payType", payType, "bankNo", bankNo, "orderNo",
				orderNo, "orderPrice", (double) orderPrice, "payment", (double) payment));
	}

	@Override
	public String getFilmReviews(String id, int pageSize, int pageIdx) throws IOException {
		return post("getFilmReviews", body("id", id, "pageSize", pageSize, "pageIdx", pageIdx));
	}

	@Override
	public String getReviewList(String id, int pageSize, int pageIdx) throws IOException {
		return post("getReviewList", body("id", id, "pageSize", pageSize, "pageIdx", pageIdx));
	}

	@Override
	public String createSeatTicketOrder(int userId, String mobile, int orderType, int count, String actNo,
			String cinemaNo, String areaNo, String filmNo, String showNo, String hallNo, float price, List seats)
			throws IOException {
		// seats is wrapped in a JSONArray, so its elements become the array's entries in list
		// order.
		return post("createSeatTicketOrder", body("userId", userId, "mobile", mobile, "orderType", orderType,
				"count", count, "actNo", actNo, "cinemaNo", cinemaNo, "areaNo", areaNo, "filmNo", filmNo,
				"showNo", showNo, "hallNo", hallNo, "price", (double) price, "seats", new JSONArray(seats)));
	}

	@Override
	public String getShowTimes(String cinemaNo, String filmNo, String userId) throws IOException {
		return post("getShowTimes", body("cinemaNo", cinemaNo, "filmNo", filmNo, "userId", userId));
	}

	@Override
	public String submitReview(int score, int reviewType, String reviewNo, String id, String content,
			float avScore) throws IOException {
		return post("submitReview", body("score", score, "reviewType", reviewType, "reviewNo", reviewNo, "id",
				id, "content", content, "avScore", (double) avScore));
	}

	@Override
	public String getCommTickets(String cinemaNo, String userId) throws IOException {
		return post("getCommTickets", body("cinemaNo", cinemaNo, "userId", userId));
	}

	@Override
	public String getSeats(String cinemaNo, String hallNo, String showNo) throws IOException {
		return post("getSeats", body("cinemaNo", cinemaNo, "hallNo", hallNo, "showNo", showNo));
	}

	@Override
	public String syncVouchers(int userId, String syncTime) throws IOException {
		return post("syncVouchers", body("userId", userId, "syncTime", syncTime));
	}

	@Override
	public String getUserMark() throws IOException {
		return post("getUserMark", null);
	}

	@Override
	public String getActivityCinemas(String actNo, String areaNo) throws IOException {
		return post("getActivityCinemas", body("actNo", actNo, "areaNo", areaNo));
	}

	@Override
	public String getActivityFilms(String actNo, String areaNo, String cinemaNo) throws IOException {
		return post("getActivityFilms", body("actNo", actNo, "areaNo", areaNo, "cinemaNo", cinemaNo));
	}

	@Override
	public String getCinemaInfo(String cinemaNo) throws IOException {
		return post("getCinemaInfo", body("cinemaNo", cinemaNo));
	}

	@Override
	public String submitFeedback(String content, String contact) throws IOException {
		return post("submitFeedback", body("content", content, "contact", contact));
	}

	@Override
	public String getActivityDetail(String actNo) throws IOException {
		return post("getActivityDetail", body("actNo", actNo));
	}

	@Override
	public String login(String mobile, String password) throws IOException {
		return post("login", body("mobile", mobile, "password", password));
	}

	@Override
	public String getAdvertList(String syncTime) throws IOException {
		return cache("advertList", "advertData", post("getAdvertList", body("syncTime", syncTime)));
	}
}
