/*
 * Turns the backend's JSON replies into the app's entity and model objects. Each public call gets
 * a reply string, either from a data source or, for the two static list getters, from a cache file
 * read through UserPrefs. It fills the reply's info banner from the "head" block with parseHeader,
 * and reads "body" only when the stored errCode equals "0". Failed replies are still returned,
 * carrying the error code and message, so callers must check info themselves. A required key that
 * is missing raises JSONException to the caller; login and the still/video part of parseFilms are
 * the exceptions.
 */
package cn.ellator.wofilm.api;

import android.content.Context;

import app.codec.SessionStore;
import cn.ellator.wofilm.entity.ActivityItem;
import cn.ellator.wofilm.entity.Banner;
import cn.ellator.wofilm.entity.CinemaGroup;
import cn.ellator.wofilm.entity.Film;
import cn.ellator.wofilm.entity.OrderItem;
import cn.ellator.wofilm.entity.Cinema;
import cn.ellator.wofilm.entity.GoodsInfo;
import cn.ellator.wofilm.entity.OrderInfo;
import cn.ellator.wofilm.entity.Review;
import cn.ellator.wofilm.entity.ScheduleDate;
import cn.ellator.wofilm.entity.SeatColumn;
import cn.ellator.wofilm.entity.SeatRow;
import cn.ellator.wofilm.entity.SessionInfo;
import cn.ellator.wofilm.entity.Area;
import cn.ellator.wofilm.entity.Voucher;
import cn.ellator.wofilm.model.CinemaListData;
import cn.ellator.wofilm.model.CommentData;
import cn.ellator.wofilm.model.CouponData;
import cn.ellator.wofilm.model.SeriesData;
import cn.ellator.wofilm.model.LoginInfo;
import cn.ellator.wofilm.model.ActivityDetail;
import cn.ellator.wofilm.model.CinemaDetail;
import cn.ellator.wofilm.model.MovieListData;
import cn.ellator.wofilm.model.SeatOrderResult;
import cn.ellator.wofilm.model.NewsData;
import cn.ellator.wofilm.model.OrderData;
import cn.ellator.wofilm.model.OrdersResponse;
import cn.ellator.wofilm.model.PriceData;
import cn.ellator.wofilm.model.ProfileData;
import cn.ellator.wofilm.model.RatingInfo;
import cn.ellator.wofilm.model.ReviewData;
import cn.ellator.wofilm.model.ScheduleData;
import cn.ellator.wofilm.model.ScoreInfo;
import cn.ellator.wofilm.model.SeatData;
import cn.ellator.wofilm.model.SeatSection;
import cn.ellator.wofilm.model.SessionData;
import cn.ellator.wofilm.model.ShowtimeData;
import cn.ellator.wofilm.net.NetDataInterface;
import cn.ellator.wofilm.net.NetDataInterfaceImpl;
import cn.ellator.wofilm.util.Logger;
import cn.ellator.wofilm.util.UserPrefs;
import cn.ellator.wofilm.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods go through the single NetDataInterface held here, while the static methods work
 * on strings they are given or read from cache and touch no instance state.
 */
public final class FilmApi {
	/**
	 * Created lazily by getInstance and kept for the life of the process; there is no reset.
	 */
	private static FilmApi instance = null;
	public final String cacheKey = "NetWorkData";
	/**
	 * Set once in the constructor; every non-static request method sends its call through this
	 * object and only parses what it returns.
	 */
	private NetDataInterface dataSource;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	private FilmApi(Context context) {

		// The Context is handed to the network implementation at construction, so whichever
		// Context reaches the first getInstance call is the one this data source keeps.
		dataSource = new NetDataInterfaceImpl(context);
	}

	/**
	 * 单例模式，获取电影Api实例
	 * 
	 * @param context
	 * @return {@linkplain FilmApi}
	 */
	public static FilmApi getInstance(Context context) {
		// Only the first call builds the instance, and the context given to any later call is
		// ignored. The check has no locking, so it assumes calls come from one thread or are
		// already ordered.
		if (null == instance) {
			instance = new FilmApi(context);
		}
		return instance;
	}

	/**
	 * 解析订单信息
	 * 
	 * @param order
	 * @param json
	 * @throws JSONException
	 */
	private static void parseOrder(OrderInfo order, JSONObject json) throws JSONException {
		// The order's generic fields are reused for order data: title holds the order number,
		// width the price, url the order time and size the status code.
		order.title = json.getString("orderNo");
		order.width = (float) json.getDouble("orderPrice");
		order.url = json.getString("orderTime");
		order.size = json.getInt("status");
		// Always replaced with a fresh list, so an OrderInfo passed in a second time loses its
		// earlier detail items instead of gaining more.
		order.items = new ArrayList<OrderItem>();
		JSONArray jsonArray = json.getJSONArray("detail");
		for (int i = 0; i < jsonArray.length(); i++) {
			OrderItem cInfo = new OrderItem();
			JSONObject object = jsonArray.getJSONObject(i);
			// Entries without "orderType" keep the OrderItem default type and skip the summary
			// copy below, but they are still added to items.
			if (object.has("orderType")) {
				cInfo.type = object.getInt("orderType");
				// A detail whose type matches one of the three OrdersResponse constants also sets
				// the order-level count, goods price and goods name. If several entries match, the
				// last one in the array wins, because each overwrites the previous.
				if (cInfo.type == OrdersResponse.TYPE_1
						|| cInfo.type == OrdersResponse.TYPE_2 || cInfo.type == OrdersResponse.TYPE_3) {
					order.type = object.getInt("count");
					order.height = (float) object.getDouble("goodsPrice");
					order.name = object.getString("goodsName");
				}
			}
			// Every detail entry must carry goodsName, total, goodsPrice and count. The line total
			// goes into latitude and the unit price into longitude, so latitude is the entry's
			// total and longitude its unit price.
			cInfo.name = object.getString("goodsName");
			cInfo.latitude = (float) object.getDouble("total");
			cInfo.longitude = (float) object.getDouble("goodsPrice");
			cInfo.zoom = object.getInt("count");
			order.items.add(cInfo);
		}
	}

	/**
	 * 获取热点电影数据
	 * 
	 * @param cityId
	 * @return {@linkplain NewsData}
	 * @throws JSONException
	 */
	public static NewsData getHotFilms(String cityId) throws IOException, JSONException {
		// Static and offline: it reads a cached reply stored under "HotFilms" for the city instead
		// of calling the data source, so no getInstance call is needed first.
		NewsData response = new NewsData();
		// The cache read can throw IOException, and the text must still be a full reply with a
		// head block, because parseFilms reads it exactly like a network reply.
		String json = UserPrefs.readCacheFile("HotFilms", cityId);
		parseFilms(response, json);
		return response;
	}

	/**
	 * 解析电影数据(返回列表中的数据)
	 * 
	 * @param response
	 * @param filmsString
	 * @throws JSONException
	 */
	private static void parseFilms(NewsData response, String filmsString) throws JSONException {
		// Shared by the cached hot-film list and both network film lists. Films are appended to
		// response.items, so the caller supplies a NewsData whose list already exists.
		JSONObject json = new JSONObject(filmsString);
		parseHeader(json, response.info);
		// Body parsing is gated on errCode "0"; on any other code the list stays as the caller
		// created it and only the header fields are set.
		if ("0".equals(response.info.title)) {
			JSONObject body = json.getJSONObject("body");
			JSONArray filmJson = body.getJSONArray("films");
			for (int i = 0; i < filmJson.length(); i++) {
				JSONObject object = filmJson.getJSONObject(i);
				Film film = new Film();
				film.filmNo = object.getString("filmNo");
				film.filmName = object.getString("cName");
				film.language = object.getString("lang");
				film.duration = object.getInt("duration");
				film.filmType = object.getString("filmType");
				film.company = object.getString("byCompany");
				film.director = object.getString("director");
				film.actors = object.getString("actors");
				film.memo = object.getString("memo");
				if (object.has("thumbnail")) {
					film.thumbnail = object.getString("thumbnail");
				}
				if (object.has("firstDate")) {
					film.firstDate = object.getString("firstDate");
				}
				if (object.has("poster")) {
					film.posterUrl = object.getString("poster");
				}
				// stillList is always set, even when there are no stills, but videoList stays at
				// its default unless the "video" key exists.
				film.stillList = new ArrayList<String>();
				// The broad catch covers only the stills and videos. A bad element there is
				// printed and parsing continues with the lists filled up to the failing index, so
				// one malformed array does not drop the whole film.
				try {
					for (int j = 0; object.has("still") && j < object.getJSONArray("still").length(); j++) {
						film.stillList.add(object.getJSONArray("still").getString(j));
					}
					if (object.has("video")) {
						film.videoList = new ArrayList<String>();
						for (int j = 0; j < object.getJSONArray("video").length(); j++) {
							film.videoList.add(object.getJSONArray("video").getString(j));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same "score" value is stored twice, as a float for arithmetic and as the raw
				// string in grade. The key must parse as a number or getDouble throws.
				film.score = (float) object.getDouble("score");
				film.grade = object.getString("score");
				film.imdbScore = (float) object.getDouble("imdbScore");
				if (object.has("numOfPerson")) {
					film.numOfPerson = object.getInt("numOfPerson");
				}
				if (object.has("numOfCinemas")) {
					film.cinemaCount = object.getInt("numOfCinemas");
				}
				if (object.has("numOfShows")) {
					film.showCount = object.getInt("numOfShows");
				}
				// A JSONException from any required field above aborts the whole parse, and films
				// added before that point remain in the list when the exception propagates.
				response.items.add(film);
			}
		}
	}

	/**
	 * 获取影院数据列表
	 * 
	 * @param cityId
	 * @return {@linkplain CouponData}
	 * @throws JSONException
	 */
	public static CouponData getCinemaList(String cityId) throws IOException, JSONException {

		// Static cache read keyed by "CinemaList" and the city id, parsed the same way as the
		// network cinema list in getCinemas.
		CouponData response = new CouponData();
		String cinemaString = UserPrefs.readCacheFile("CinemaList", cityId);
		parseCinemas(response, cinemaString);
		return response;
	}

	/**
	 * 解析影院数据(返回列表中的信息)
	 * 
	 * @param response
	 * @param cinemasString
	 * @throws JSONException
	 */
	private static void parseCinemas(CouponData response, String cinemasString) throws JSONException {
		// Logs the complete raw reply before parsing, so every cinema-list response is written to
		// the log.
		Logger.log("wqy", "cinemaString===>" + cinemasString);
		JSONObject json = new JSONObject(cinemasString);
		parseHeader(json, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = json.getJSONObject("body");
			JSONArray cinemasJson = body.getJSONArray("cinemas");
			for (int i = 0; i < cinemasJson.length(); i++) {
				JSONObject cinemaJson = cinemasJson.getJSONObject(i);
				Cinema cinema = new Cinema();
				cinema.cinemaNo = cinemaJson.getString("cinemaNo");
				cinema.cinemaName = cinemaJson.getString("cinemaName");
				cinema.sellFlag = cinemaJson.getInt("sellFlag");
				if (cinemaJson.has("lowestPrice")) {
					cinema.lowestPrice = (float) cinemaJson.getDouble("lowestPrice");
				}
				if (cinemaJson.has("remainCount")) {
					cinema.remainCount = cinemaJson.getInt("remainCount");
				}
				if (cinemaJson.has("screenDate")) {
					cinema.screenDate = cinemaJson.getString("screenDate");
				}
				cinema.areaNo = cinemaJson.getString("areaNo");
				cinema.areaName = cinemaJson.getString("areaName");
				// latlng is required. A value such as "31.2,121.4" gives latitude "31.2" and
				// longitude "121.4", both kept as strings; a value with no comma leaves both empty
				// rather than null.
				String latlng = cinemaJson.getString("latlng");
				if (latlng.contains(",")) {
					String[] latlngs = latlng.split(",");
					cinema.latitude = latlngs[0];
					cinema.longitude = latlngs[1];
				} else {
					cinema.latitude = "";
					cinema.longitude = "";
				}
				cinema.score = (float) cinemaJson.getDouble("score");
				if (cinemaJson.has("address")) {
					cinema.address = cinemaJson.getString("address");
				}
				response.items.add(cinema);
			}

		}
	}

	/**
	 * 解析头部信息
	 * 
	 * @param json
	 * @param banner
	 * @throws JSONException
	 */
	private static void parseHeader(JSONObject json, Banner banner) throws JSONException {
		// Every reply is expected to carry a "head" object with all four keys, and a missing one
		// throws before any body is read.
		JSONObject head = json.getJSONObject("head");
		// errCode goes into Banner.title, and every caller compares title with "0" to decide
		// whether the body is valid. errMsg goes into url, timestamp into target and tradeId into
		// image.
		banner.title = head.getString("errCode");
		banner.url = head.getString("errMsg");
		banner.target = head.getString("timestamp");
		banner.image = head.getString("tradeId");
	}

	public final Banner sendCheckIn(int type, String number, String time, float price, String date,
			String id, String filmName) throws IOException, JSONException {
		// The check-in reply is read only for its header, so the returned Banner carries just the
		// code, message, timestamp and trade id.
		Banner response = new Banner();
		String json = dataSource.checkOrder(type, number, time, price, date, id, filmName);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response);

		return response;
	}

	/**
	 * 获取订单详情信息
	 * 
	 * @param orderId
	 * @param orderNo
	 * @throws IOException
	 * @throws JSONException
	 */
	public final OrderInfo getOrderDetail(int orderId, String orderNo) throws IOException, JSONException {
		// The detail reply's body is the order object itself, so parseOrder is given the body
		// directly and not an element of an array.
		OrderInfo response = new OrderInfo();
		String json = dataSource.qryOrderDetail(orderId, orderNo);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		// On a non-zero code the OrderInfo is returned with only info filled and its items list
		// left as the constructor made it.
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			parseOrder(response, body);
		}
		return response;
	}

	/**
	 * 获取活动列表
	 * 
	 * @param page
	 * @param pageSize
	 * @param areaNo
	 * @throws JSONException
	 * @throws IOException
	 */
	public final ShowtimeData getActivities(int page, int pageSize, String areaNo)
			throws IOException, JSONException {
		// Reads a paged activity list and maps each entry onto the generic ActivityItem fields.
		ShowtimeData response = new ShowtimeData();
		String json = dataSource.getActivityList(page, pageSize, areaNo);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			// pageCount is stored in total and the current page index in pageSize, so despite
			// their names the two fields are the page count and the page number.
			response.total = body.getInt("pageCount");
			// Whatever page number the server echoes back is stored here, not the page number the
			// caller asked for.
			response.pageSize = body.getInt("pageIdx");
			response.items = new ArrayList<ActivityItem>();
			JSONArray actsA = body.getJSONArray("activities");
			for (int i = 0; i < actsA.length(); i++) {
				JSONObject aJson = actsA.getJSONObject(i);
				ActivityItem acts = new ActivityItem();
				acts.title = aJson.getString("actNo");
				acts.subtitle = aJson.getString("title");
				acts.width = aJson.getInt("type");
				acts.cover = aJson.getString("imageUrl");
				acts.url = aJson.getString("dateRange");
				acts.height = aJson.getInt("goodsType");
				acts.id = aJson.getInt("status");
				response.items.add(acts);
			}
		}
		return response;
	}

	/**
	 * 获取区域列表
	 * 
	 * @return area list
	 * @throws IOException
	 * @throws JSONException
	 */
	public final SeatData getAreas() throws IOException, JSONException {
		// Fetches areas from the network and builds them into a parent-child tree through
		// parseAreas.
		SeatData response = new SeatData();
		String json = dataSource.getAreaList();
		parseAreas(response, json);

		return response;
	}

	/**
	 * 解析区域列表信息
	 * 
	 * @param response
	 * @param json
	 * @throws JSONException
	 */
	public static void parseAreas(SeatData response, String json) throws JSONException {

		// Public and static, so a cached area reply can be parsed the same way without a request.
		JSONObject result = new JSONObject(json);
		parseHeader(result, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = result.getJSONObject("body");
			JSONArray array = body.getJSONArray("areas");
			// Pass one keeps every area flat in response.seats, with pAreaNo stored in hall as the
			// parent's areaNo.
			for (int i = 0; i < array.length(); i++) {
				Area area = new Area();
				JSONObject object = array.getJSONObject(i);
				area.areaNo = object.getString("areaNo");
				area.areaName = object.getString("areaName");
				area.count = object.getInt("areaLevel");
				area.hall = object.getString("pAreaNo");
				area.isOpen = object.getBoolean("isSellTicket");
				response.seats.add(area);
			}
			// Pass two links children to parents by comparing each area's areaNo with every other
			// area's hall, which is quadratic in the number of areas. For example, an area A with
			// areaNo "1" gains every area whose hall is "1".
			for (int i = 0; i < response.seats.size(); i++) {
				for (int j = 0; j < response.seats.size(); j++) {
					// An area whose hall matches no areaNo never becomes a child of anything. It
					// stays top-level only if it has children of its own.
					if (response.seats.get(i).areaNo.equals(response.seats.get(j).hall)) {
						response.seats.get(i).seats.add(response.seats.get(j));
					}
				}
			}
			// Pass three drops every area that has no children, so only parents stay in the
			// top-level list. Removed children are still reachable through their parent's seats
			// list.
			for (int i = 0; i < response.seats.size(); i++) {
				if (response.seats.get(i).seats.size() == 0) {
					// This removes by object rather than by index, and the loop still visits every
					// element because of the step back that follows.
					response.seats.remove(response.seats.get(i));
					// Stepping back by one is needed because removing shifts the next element into
					// position i; without it that element would be skipped. For example, with [A,
					// B, C] where B and C have no children, B is removed, i returns to the same
					// index, and C is then checked and removed too.
					i--;
				}
			}
		}
	}

	/**
	 * 获取影院列表
	 * 
	 * @param areaNo
	 * @param filmNo
	 * @return {@linkplain CouponData}
	 * @throws IOException
	 * @throws JSONException
	 */
	public final CouponData getCinemas(String areaNo, String filmNo) throws IOException, JSONException {
		// Network version of the cinema list, filtered by area and film number and parsed by the
		// same parseCinemas as the cached list.
		CouponData response = new CouponData();
		String json = dataSource.getCinemas(areaNo, filmNo);
		parseCinemas(response, json);
		return response;
	}

	/**
	 * 查询影院（GeoQueryTask）：服务没有单独的查询交易，返回城市的影院列表
	 */
	public final CouponData searchCinemas(int cityId, int pageSize, String keyword, String regionName,
			String district, float radius) throws IOException, JSONException {
		// The city id is converted to text and sent as the area number with an empty film number.
		// The paging, keyword, region, district and radius arguments do not reach the request.
		return getCinemas(String.valueOf(cityId), "");
	}

	/**
	 * 创建通用票订单
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public final ScoreInfo createTicketOrder(int userId, String mobile, String isCustomPrice, int orderType, String actNo,
			String cinemaNo, String areaNo, String ticketNo, int ticketType, float price, int count) throws IOException, JSONException {
		// The order fields share ScoreInfo's generic slots: title holds the order number, subtitle
		// the order time, score the price and comment the sign string.
		ScoreInfo resp = new ScoreInfo();
		String json = dataSource.createCommTicketOrder(userId, mobile, isCustomPrice, orderType, actNo,
				cinemaNo, areaNo, ticketNo, ticketType, price, count);
		JSONObject jsonObject = new JSONObject(json);
		parseHeader(jsonObject, resp.info);
		if ("0".equals(resp.info.title)) {
			JSONObject js = jsonObject.getJSONObject("body");
			// When the body lacks orderNo, the result keeps a "0" code but has no order fields, so
			// callers need to check title as well as the code.
			if (js.has("orderNo")) {
				resp.title = js.getString("orderNo");
				resp.subtitle = js.getString("orderTime");
				resp.score = (float) js.getDouble("orderPrice");
				resp.comment = js.getString("sign");
			}
		}
		return resp;
	}

	/**
	 * 获取即将上映电影列表
	 * 
	 * @param pageSize
	 * @return {@linkplain NewsData}
	 * @throws IOException
	 * @throws JSONException
	 */
	public final NewsData getFilms(int pageSize) throws IOException, JSONException {
		// Asks the data source for coming films limited to pageSize and parses them in the same
		// format as the hot-film lists.
		NewsData newsData = new NewsData();
		String filmString = dataSource.getComingFilms(pageSize);
		parseFilms(newsData, filmString);
		return newsData;
	}

	/**
	 * 按所在区域获取热映电影列表
	 * 
	 * @param areaNo
	 * @param pageSize
	 * @param cinemaNo
	 * @return {@linkplain NewsData}
	 * @throws IOException
	 * @throws JSONException
	 */
	public final NewsData getFilmsByArea(String areaNo, int pageSize, String cinemaNo) throws IOException, JSONException {
		// Uses the same film parser as the other lists, so a hot-film reply for an area and cinema
		// has the same shape as the cached one.
		NewsData newsData = new NewsData();
		String filmString = dataSource.getHotFilms(areaNo, pageSize, cinemaNo);
		parseFilms(newsData, filmString);
		return newsData;
	}

	public final OrdersResponse getOrders(int pageNo, int pageSize, int status) throws IOException, JSONException {
		// Each entry of the paged order list is parsed by parseOrder, the same parser
		// getOrderDetail uses on a single body.
		OrdersResponse response = new OrdersResponse();
		String json = dataSource.qryOrders(pageNo, pageSize, status);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			response.pageCount = body.getInt("pageCount");
			response.pageIdx = body.getInt("pageIdx");
			// The orders list is created only on success, so after a failed call it stays at
			// whatever OrdersResponse starts with.
			response.orders = new ArrayList<OrderInfo>();
			JSONArray ordersArr = body.getJSONArray("orders");
			for (int i = 0; i < ordersArr.length(); i++) {
				OrderInfo temp = new OrderInfo();
				JSONObject order = ordersArr.getJSONObject(i);
				// Every element is a full order object, including its "detail" array, so one
				// malformed order fails the whole page.
				parseOrder(temp, order);
				response.orders.add(temp);
			}
		}
		return response;
	}
	
	public static void parseImages(OrderData data, String imageStrin) throws JSONException {
        // A static parser with no caller in this class. It takes a reply string the caller already
        // holds.
        JSONObject jsonObject = new JSONObject(imageStrin);
        parseHeader(jsonObject, data.info);
        if ("0".equals(data.info.title)) {
            JSONObject body = jsonObject.getJSONObject("body");
            // syncTime is kept in the orderId field so a caller can pass it back on the next sync.
            data.orderId = body.getString("syncTime");
            JSONArray imagesArray = body.getJSONArray("images");
            for (int i = 0; i < imagesArray.length(); i++) {
                // Image URLs are appended to the existing items list rather than replacing it, so
                // reusing an OrderData adds to earlier results.
                data.items.add(imagesArray.getString(i));
            }

        }
    }
	 
	/**
	 * 订单支付
	 * 
	 * @param orderId
	 * @param orderNo
	 * @param payType
	 * @param bankNo
	 * @param amount
	 * @param balance
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final ProfileData payOrder(int orderId, String orderNo, String payType, String bankNo,
			float amount, float balance) throws IOException, JSONException {
		// The pay reply is mapped onto ProfileData: name holds the pay order number, score the
		// payment amount, id the bank number and token the sign.
		ProfileData response = new ProfileData();
		String json = dataSource.createPayOrder(orderId, orderNo, payType, bankNo, amount, balance);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			response.name = body.getString("payOrderNo");
			response.score = (float) body.getDouble("payment");
			response.id = body.getString("bankNo");
			// Only the first bank object is kept, as a raw JSONObject. An empty "bank" array makes
			// getJSONObject(0) throw a JSONException.
			response.extra = body.getJSONArray("bank").getJSONObject(0);
			response.token = body.getString("sign");
		}

		return response;
	}

	public final ScheduleData getReviews(String cityId, int offset, int limit) throws IOException,
			JSONException {
		// Reviews for a city and the user's own reviews share one parser and reply shape, so they
		// differ only in the data-source call.
		ScheduleData reviewsInfo = new ScheduleData();
		String json = dataSource.getFilmReviews(cityId, offset, limit);
		parseReviews(reviewsInfo, json);
		return reviewsInfo;
	}

	public final ScheduleData getMyReviews(String id, int offset, int limit) throws IOException,
			JSONException {
		// The id is passed to the data source unchanged, with the same offset and limit paging as
		// getReviews.
		ScheduleData reviewsInfo = new ScheduleData();
		String json = dataSource.getReviewList(id, offset, limit);
		parseReviews(reviewsInfo, json);
		return reviewsInfo;
	}

	/**
	 * The ScheduleData time fields are reused for paging: startTime receives pageCount and endTime
	 * receives pageIdx.
	 */
	private static void parseReviews(ScheduleData reviewsInfo, String json) throws JSONException {
		Logger.log("wqy", "reviewInfo===>" + reviewsInfo);
		Logger.log("wqy", "reviewInfoString===>" + json);
		JSONObject rInfo = new JSONObject(json);
		parseHeader(rInfo, reviewsInfo.info);
		if ("0".equals(reviewsInfo.info.title)) {
			JSONObject body = rInfo.getJSONObject("body");
			reviewsInfo.startTime = body.getInt("pageCount");
			reviewsInfo.endTime = body.getInt("pageIdx");
			reviewsInfo.items = new ArrayList<Review>();
			JSONArray array = body.getJSONArray("reviews");
			for (int i = 0; i < array.length(); i++) {
				Review review = new Review();
				JSONObject object = array.getJSONObject(i);
				review.id = object.getString("reviewNo");
				review.nickName = object.getString("username");
				review.mobile = object.getString("mobile");
				review.image = object.getString("image");
				// imageNo arrives as a string and is converted with Integer.valueOf, so a
				// non-numeric value throws NumberFormatException, which is not a JSONException and
				// is not declared here.
				review.avatarId = Integer.valueOf(object.getString("imageNo"));
				review.title = object.getString("title");
				review.content = object.getString("content");
				review.score = (float) object.getDouble("score");
				review.datetime = object.getString("datetime");
				reviewsInfo.items.add(review);
			}

		}
	}

	/**
	 * 购买商品或者活动
	 * 
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final SeatOrderResult createGoodsOrder(int userId, String mobile, int orderType, int count, String actNo,
			String cinemaNo, String areaNo, String filmNo, String showNo, String hallNo, float price, List seats)
			throws IOException, JSONException {
		// Besides seats, a seat-ticket order can return extra goods offered with it, which are
		// parsed only when the body says hasGoods.
		SeatOrderResult response = new SeatOrderResult();
		String json = dataSource.createSeatTicketOrder(userId, mobile, orderType, count, actNo,
				cinemaNo, areaNo, filmNo, showNo, hallNo, price, seats);
		JSONObject jsonObject = new JSONObject(json);
		parseHeader(jsonObject, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject js = jsonObject.getJSONObject("body");
			response.title = js.getString("orderNo");
			response.subtitle = js.getString("orderTime");
			response.score = (float) js.getDouble("orderPrice");
			// The hasGoods flag is stored in hasTrailer. When it is false, items keeps its default
			// and the "goods" array is not read at all.
			response.hasTrailer = js.getBoolean("hasGoods");
			if (response.hasTrailer) {
				JSONArray goodsA = js.getJSONArray("goods");
				response.items = new ArrayList<GoodsInfo>();
				for (int i = 0; i < goodsA.length(); i++) {
					JSONObject goodsJ = goodsA.getJSONObject(i);
					GoodsInfo info = new GoodsInfo();
					info.name = goodsJ.getString("goodsNo");
					info.address = goodsJ.getString("goodsName");
					info.city = goodsJ.getString("imageUrl");
					info.latitude = (float) goodsJ.getDouble("price");
					info.longitude = (float) goodsJ.getDouble("priceForShow");
					response.items.add(info);
				}
			}
			// areaNo is optional and lands in url, so url stays at its default when the server
			// leaves it out.
			if (js.has("areaNo")) {
				response.url = js.getString("areaNo");
			}
			// sign is always required on success and is stored in cover for the payment step.
			response.cover = js.getString("sign");
		}
		return response;
	}

	/**
	 * 获取影院排期
	 * 
	 * @param cinemaNo
	 * @param filmNo
	 * @param userId
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final SessionData getShows(String cinemaNo, String filmNo, String userId)
			throws IOException, JSONException {
		// Each show in a flat list for one cinema and film becomes a ScheduleDate appended to
		// response.items.
		SessionData response = new SessionData();
		String json = dataSource.getShowTimes(cinemaNo, filmNo, userId);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			JSONArray array = body.getJSONArray("shows");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ScheduleDate show = new ScheduleDate();
				show.showNo = obj.getString("showNo");
				show.date = obj.getString("date");
				show.time = obj.getString("time");
				show.showType = obj.getString("showType");
				show.hallNo = obj.getString("hallNo");
				show.hallName = obj.getString("hallName");
				// isCanSell and firmPrice are optional, so canSell and memberPrice keep their
				// defaults when they are missing. isExtra is required.
				if (obj.has("isCanSell")) {
					show.canSell = obj.getBoolean("isCanSell");
				}
				show.extra = obj.getBoolean("isExtra");
				// webUrl is read only for extra shows, and for them it must be present; ordinary
				// shows never touch the key.
				if (show.extra) {
					show.webUrl = obj.getString("webUrl");
				}
				show.price = (float) obj.getDouble("price");
				if (obj.has("firmPrice")) {
					show.memberPrice = (float) obj.getDouble("firmPrice");
				}
				show.standardPrice = (float) obj.getDouble("standard");
				show.language = obj.getString("lang");
				show.duration = obj.getString("duration");
				response.items.add(show);
			}
		}
		return response;
	}

	/**
	 * Sends a rating and review text and reads back two values from the body.
	 */
	public final PriceData submitReview(int score, int rt, String rn, String num, String
			content, float amount) throws IOException, JSONException {
		PriceData response = new PriceData();
		String json = dataSource.submitReview(score, rt, rn, num, content, amount);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			// reviewType is stored in amount and the average score in discount, so those fields
			// hold review data here, not prices.
			response.amount = body.getInt("reviewType");
			response.discount = (float) body.getDouble("avScore");
		}
		return response;
	}

	/**
	 * 获取通用票信息
	 * 
	 * @param cinemaNo
	 * @param userId
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final CommentData getTickets(String cinemaNo, String userId)
			throws IOException, JSONException {
		// Lists the general tickets for a cinema. Each one is mapped onto SessionInfo's generic
		// fields, with the ticket number in title and the price in width.
		CommentData response = new CommentData();
		String json = dataSource.getCommTickets(cinemaNo, userId);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			JSONArray tickets = body.getJSONArray("tickets");
			for (int i = 0; i < tickets.length(); i++) {
				JSONObject obj = tickets.getJSONObject(i);
				SessionInfo ticket = new SessionInfo();
				ticket.title = obj.getString("ticketNo");
				ticket.subtitle = obj.getString("ticketName");
				ticket.count = obj.getInt("ticketType");
				ticket.width = (float) obj.getDouble("price");
				if (obj.has("firmPrice")) {
					ticket.scale = (float) obj.getDouble("firmPrice");
				}
				ticket.level = obj.getInt("validType");
				ticket.cinema = obj.getString("validDate");
				ticket.hall = obj.getString("range");
				// String.split drops trailing empty strings, so "A,B" gives [A, B], an empty range
				// gives [""], and a range made only of commas gives an empty array, which the
				// branch below handles.
				String[] arr = ticket.hall.split(",");
				// The zero-length case arises only for comma-only ranges; then the raw string is
				// added so items still gets one entry.
				if (arr.length == 0) {
					ticket.items.add(ticket.hall);
				} else {
					for (int j = 0; j < arr.length; j++) {
						ticket.items.add(arr[j]);
					}
				}
				ticket.time = obj.getString("memo");
				response.items.add(ticket);
			}
		}
		return response;
	}

	/**
	 * 获取影厅座位图：区域、排、列
	 * 
	 * @param cinemaNo
	 * @param hallNo
	 * @param showNo
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final SeriesData getSeats(String cinemaNo, String hallNo, String showNo)
			throws IOException, JSONException {
		// Builds the hall map as a three-level tree of sections, rows and columns, appending
		// sections to response.items in reply order.
		SeriesData response = new SeriesData();
		String json = dataSource.getSeats(cinemaNo, hallNo, showNo);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			response.title = body.getString("hallName");
			response.items = new ArrayList<SeatSection>();
			// Rows and columns keep reply order; nothing is sorted or indexed, so screen layout
			// depends on the server's order.
			JSONArray sectionsArr = body.getJSONArray("sections");
			for (int i = 0; i < sectionsArr.length(); i++) {
				SeatSection section = new SeatSection();
				JSONObject sectionJson = sectionsArr.getJSONObject(i);
				section.name = sectionJson.getString("sectionNo");
				section.code = sectionJson.getString("sectionName");
				JSONArray rowsArr = sectionJson.getJSONArray("rows");
				section.items = new ArrayList<SeatRow>();
				for (int j = 0; j < rowsArr.length(); j++) {
					SeatRow row = new SeatRow();
					JSONObject rowJson = rowsArr.getJSONObject(j);
					row.rowNo = rowJson.getString("rowNo");
					row.rowName = rowJson.getString("rowName");
					row.items = new ArrayList<SeatColumn>();
					JSONArray columnsArr = rowJson.getJSONArray("columns");
					for (int k = 0; k < columnsArr.length(); k++) {
						JSONObject columnJson = columnsArr.getJSONObject(k);
						SeatColumn column = new SeatColumn();
						column.name = columnJson.getString("colNo");
						column.code = columnJson.getString("colName");
						// The column's seat type goes into count and its sale status into total;
						// both are required integers.
						column.count = columnJson.getInt("type");
						column.total = columnJson.getInt("status");
						row.items.add(column);
					}
					section.items.add(row);
				}
				response.items.add(section);
			}
		}
		return response;
	}

	/**
	 * 获取兑换券信息
	 * 
	 * @param time
	 * @param cinemaCode
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final ReviewData getVouchers(int time, String cinemaCode) throws IOException,
			JSONException {
		// Fetches the vouchers changed since the given time for a cinema code and stamps each one
		// with the reply's sync time.
		ReviewData reviewInfo = new ReviewData();
		String json = dataSource.syncVouchers(time, cinemaCode);
		JSONObject object = new JSONObject(json);
		parseHeader(object, reviewInfo.info);
		if ("0".equals(reviewInfo.info.title)) {
			JSONObject body = object.getJSONObject("body");
			// One syncTime per reply is copied into every voucher, so a caller can store it and
			// pass it as the next time argument.
			String ts = body.getString("syncTime");
			JSONArray vouchers = body.getJSONArray("vouchers");
			for (int i = 0; i < vouchers.length(); i++) {
				Voucher voucher = new Voucher();
				JSONObject f = vouchers.getJSONObject(i);
				voucher.syncTime = ts;
				voucher.voucherNo = f.getString("voucherNo");
				voucher.voucherName = f.getString("voucherName");
				voucher.voucherType = f.getInt("voucherType");
				voucher.status = f.getInt("status");
				voucher.validDate = f.getString("validDate");
				voucher.createTime = f.getString("createTime");
				voucher.codeUrl = f.getString("barcodeUrl");
				voucher.cinemaName = f.getString("cinemaName");
				// The flag is inverted: noPwd is true exactly when hasPwd is false.
				voucher.noPwd = !f.getBoolean("hasPwd");
				voucher.vender = f.getString("vender");
				voucher.voucherContent = f.getString("voucherContent");
				voucher.smsContent = f.getString("smsContent");
				voucher.filmName = f.getString("filmName");
				voucher.showType = f.getString("showType");
				voucher.hallName = f.getString("hallName");
				voucher.seatNo = f.getString("seatNo");
				voucher.showTime = f.getString("showTime");
				// The range is split like the ticket ranges, and a comma-only value is kept whole
				// as a single entry.
				String range = f.getString("range");
				String[] args = range.split(",");
				// Each voucher's range list is appended to, not replaced, so this relies on
				// Voucher starting with an empty list.
				if (args.length == 0) {
					voucher.range.add(range);
				} else {
					for (int j = 0; j < args.length; j++) {
						voucher.range.add(args[j]);
					}
				}
				voucher.num = f.getInt("num");
				voucher.leftNum = f.getInt("leftNum");
				reviewInfo.items.add(voucher);
			}
		}

		return reviewInfo;
	}

	/**
	 * 获取用户信息
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public final LoginInfo getUserInfo() throws IOException, JSONException {
		// The request is made before the result object exists, so a network IOException propagates
		// without any partial LoginInfo being built.
		String json = dataSource.getUserMark();
		LoginInfo response = new LoginInfo();
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		// parseHeader always assigns title from errCode or throws, so on the success path the null
		// check changes nothing beyond guarding against a null title.
		if (response.info.title != null) {
			if ("0".equals(response.info.title)) {
				JSONObject body = object.getJSONObject("body");
				response.setName(body.getString("userName"));
				response.setCode(body.getString("sign"));
			}
		}
		return response;
	}

	/**
	 * 获取活动影院列表
	 * 
	 * @param cityCode
	 * @param cinemaNo
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final MovieListData getCinemasByCity(String cityCode, String cinemaNo)
			throws IOException, JSONException {
		// Only the number and name of each activity cinema are read; the other Cinema fields keep
		// their defaults.
		MovieListData response = new MovieListData();
		String json = dataSource.getActivityCinemas(cityCode, cinemaNo);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			JSONArray cinemas = body.getJSONArray("cinemas");
			response.items = new ArrayList<Cinema>();
			for (int i = 0; i < cinemas.length(); i++) {
				Cinema cinema = new Cinema();
				JSONObject jsonCinema = cinemas.getJSONObject(i);
				cinema.cinemaNo = jsonCinema.getString("cinemaNo");
				cinema.cinemaName = jsonCinema.getString("cinemaName");
				response.items.add(cinema);
			}
		}
		return response;
	}

	/**
	 * 活动影院-影院排期
	 * 
	 * @param cityCode
	 * @param cinemaNo
	 * @param showDate
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final CinemaListData getFilmShows(String cityCode, String cinemaNo, String showDate)
			throws IOException, JSONException {
		// Groups shows by film: each CinemaGroup holds the film number in name and the Chinese
		// title in code, with its shows in items.
		CinemaListData response = new CinemaListData();
		String json = dataSource.getActivityFilms(cityCode, cinemaNo, showDate);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			JSONArray schedules = body.getJSONArray("films");
			response.items = new ArrayList<CinemaGroup>();
			for (int i = 0; i < schedules.length(); i++) {
				CinemaGroup dateInfo = new CinemaGroup();
				JSONObject schedule = schedules.getJSONObject(i);
				dateInfo.name = schedule.getString("filmNo");
				dateInfo.code = schedule.getString("cName");
				JSONArray aJson = schedule.getJSONArray("shows");
				dateInfo.items = new ArrayList<ScheduleDate>();
				for (int j = 0; j < aJson.length(); j++) {
					ScheduleDate item = new ScheduleDate();
					JSONObject show1 = aJson.getJSONObject(j);
					// The date is re-rendered through Utils.reformatDate from the yyyy-MM-dd
					// pattern to MM-dd, so the year is dropped for display.
					item.date = Utils.reformatDate("yyyy-MM-dd", show1.getString("date"), "MM-dd");
					// Unlike getShows, each entry wraps its show fields in a nested "show" object
					// alongside the outer date. Member price is not read on this path.
					JSONObject show2 = show1.getJSONObject("show");
					item.showNo = show2.getString("showNo");
					item.time = show2.getString("time");
					item.showType = show2.getString("showType");
					item.hallNo = show2.getString("hallNo");
					item.hallName = show2.getString("hallName");
					if (show2.has("isCanSell")) {
						item.canSell = show2.getBoolean("isCanSell");
					}
					item.extra = show2.getBoolean("isExtra");
					if (item.extra) {
						item.webUrl = show2.getString("webUrl");
					}
					item.price = (float) show2.getDouble("price");
					item.standardPrice = (float) show2.getDouble("standard");
					item.language = show2.getString("lang");
					item.duration = show2.getString("duration");
					dateInfo.items.add(item);
				}
				response.items.add(dateInfo);
			}
		}
		return response;
	}

	/**
	 * 获取影院信息
	 * 
	 * @param cinemaNo
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final CinemaDetail getCinemaInfo(String cinemaNo)
			throws IOException, JSONException {
		// The cinema detail is mapped onto CinemaDetail's film-style fields: year holds the hall
		// count, director the description, actors the image URLs, language the address and country
		// the route.
		CinemaDetail response = new CinemaDetail();
		String json = dataSource.getCinemaInfo(cinemaNo);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			response.title = body.getString("cinemaName");
			if (body.has("hallCount")) {
				response.year = body.getInt("hallCount");
			}
			if (body.has("description")) {
				response.director = body.getString("description");
			}
			if (body.has("images")) {
				response.actors = new ArrayList<String>();
				JSONArray array = body.getJSONArray("images");
				for (int i = 0; i < array.length(); i++) {
					String url = array.getString(i);
					response.actors.add(url);
				}
			}
			if (body.has("address")) {
				response.language = body.getString("address");
			}
			if (body.has("route")) {
				response.country = body.getString("route");
			}
			// latlng is split into genre (latitude) and duration (longitude) as strings, with
			// empty strings when there is no comma, the same rule parseCinemas uses.
			String latlng = body.getString("latlng");
			if (latlng.contains(",")) {
				String[] latlngs = latlng.split(",");
				response.genre = latlngs[0];
				response.duration = latlngs[1];
			} else {
				response.genre = "";
				response.duration = "";
			}
			if (body.has("terminalImage")) {
				response.synopsis = body.getString("terminalImage");
			}
			if (body.has("terminalDesc")) {
				response.poster = body.getString("terminalDesc");
			}
			// linkMethod is required and lands in releaseDate, while score is required as a
			// number.
			response.releaseDate = body.getString("linkMethod");
			response.score = (float) body.getDouble("score");
		}
		return response;
	}

	/**
	 * 提交用户反馈
	 * 
	 * @param content
	 * @param contact
	 * @throws IOException
	 * @throws JSONException
	 */
	public final Banner submitFeedback(String content, String contact)
			throws IOException, JSONException {
		// Only the header is parsed, so success is known only from response.title being "0".
		Banner response = new Banner();
		String json = dataSource.submitFeedback(content, contact);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response);
		return response;
	}

	/**
	 * 获取活动详情
	 * 
	 * @param goodsNo
	 * @return
	 * @throws IOException
	 * @throws JSONException
	 */
	public final ActivityDetail getGoodsDetail(String goodsNo)
			throws IOException, JSONException {
		// Maps an activity's detail, including the seat-ticket areas and the general tickets
		// offered with it.
		ActivityDetail response = new ActivityDetail();
		String json = dataSource.getActivityDetail(goodsNo);
		JSONObject object = new JSONObject(json);
		parseHeader(object, response.info);
		if ("0".equals(response.info.title)) {
			JSONObject body = object.getJSONObject("body");
			// subtitle comes from the argument, not the reply, so it always matches the goods
			// number asked for.
			response.subtitle = goodsNo;
			response.title = body.getString("title");
			response.pageNo = body.getInt("numOfPeople");
			response.pageSize = body.getInt("maxNum");
			response.width = body.getInt("type");
			response.cover = body.getString("imageUrl");
			response.url = body.getString("dateRange");
			response.height = body.getInt("goodsType");
			response.id = body.getInt("status");
			response.title2 = body.getString("leftTime");
			response.subtitle2 = body.getString("description");
			JSONArray seatTickets = body.getJSONArray("seatTicket");
			// Each seat-ticket area becomes a two-key map of areaNo and areaName, stored in the
			// list named actors.
			response.actors = new ArrayList<Map<String, String>>();
			for (int i = 0; i < seatTickets.length(); i++) {
				JSONObject json1 = seatTickets.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("areaNo", json1.getString("areaNo"));
				map.put("areaName", json1.getString("areaName"));
				response.actors.add(map);
			}
			// General tickets here also carry an old price in height, which getTickets does not
			// read.
			response.genres = new ArrayList<SessionInfo>();
			JSONArray array = body.getJSONArray("commTicket");
			for (int i = 0; i < array.length(); i++) {
				SessionInfo ticket = new SessionInfo();
				JSONObject ticketJson = array.getJSONObject(i);
				ticket.title = ticketJson.getString("ticketNo");
				ticket.subtitle = ticketJson.getString("ticketName");
				ticket.count = ticketJson.getInt("ticketType");
				ticket.level = ticketJson.getInt("validType");
				ticket.cinema = ticketJson.getString("validDate");
				ticket.width = (float) ticketJson.getDouble("price");
				ticket.height = (float) ticketJson.getDouble("oldPrice");
				ticket.hall = ticketJson.getString("range");
				String[] args = ticket.hall.split(",");
				if (args.length == 0) {
					ticket.items.add(ticket.hall);
				} else {
					for (int j = 0; j < args.length; j++) {
						ticket.items.add(args[j]);
					}
				}
				ticket.time = ticketJson.getString("memo");
				// Each ticket's status is copied from the activity's status read above, so all
				// tickets share the activity-level value, not one of their own.
				ticket.status = response.id;
				response.genres.add(ticket);
			}
		}
		return response;
	}

	/**
	 * 用户登陆
	 * 
	 * @param usr
	 * @param pwd
	 */
	public final RatingInfo login(String usr, String pwd) throws IOException, JSONException {

		// The network call sits outside the try, so IOException propagates, while JSON problems
		// are caught below.
		String result = dataSource.login(usr, pwd);
		RatingInfo response = new RatingInfo();
		// Unlike the other methods, parse failures are swallowed here and reported through the
		// returned object, not thrown.
		try {
			JSONObject object = new JSONObject(result);
			parseHeader(object, response.info);

			if (response.info.title != null) {
				if ("0".equals(response.info.title)) {
					// The shared session store is switched on as soon as errCode is "0", before
					// any body field is read.
					SessionStore.getInstance().setEnabled(true);
					JSONObject body = object.getJSONObject("body");
					response.setUserId(body.getInt("userId"));
					response.setLevel(body.getInt("level"));
					response.setUsername(body.getString("username"));
					response.setMobile(body.getString("mobile"));
					response.setNickName(body.getString("nickName"));
					response.setEmail(body.getString("email"));
					response.setImageNo(body.getInt("imageNo"));
					response.setImageUrl(body.getString("imageUrl"));
					response.setSex(body.getInt("sex"));
					response.setBirthday(body.getString("birthday"));
					response.setProvinceNo(body.getString("provinceNo"));
					response.setProvinceName(body.getString("provinceName"));
					response.setCityNo(body.getString("cityNo"));
					response.setCityName(body.getString("cityName"));
					response.setAreaNo(body.getString("areaNo"));
					response.setAreaName(body.getString("areaName"));
					response.setAddress(body.getString("address"));
					response.setLastTime(body.getString("lastTime"));
					response.setLoginCount(body.getInt("loginCount"));
					response.setCreateTime(body.getString("createTime"));
					response.setMobileValid(body.getInt("isMobileValid"));
					response.setQq(body.getString("QQ"));
					response.setMsn(body.getString("MSN"));
					response.setZipCode(body.getString("zipCode"));
					response.setRealName(body.getString("realName"));
					response.setIdentityCard(body.getString("identityCard"));
					response.setSign(body.getString("sign"));
					// firmPrice arrives as a string and goes through Float.parseFloat, so a
					// non-numeric value raises NumberFormatException, which the JSONException
					// catch below does not handle.
					response.setScore(Float.parseFloat(body.getString("firmPrice")));
					response.setMember(body.getInt("isMember"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// 不完整的登录结果不算成功
			response.info.title = null;
			response.info.url = null;
		}
		return response;
	}

}
