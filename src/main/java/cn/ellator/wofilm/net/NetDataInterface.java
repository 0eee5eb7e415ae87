/*
 * Contract for the film service's trades: orders and payment, films, cinemas, showings and seats,
 * reviews, activities, vouchers, feedback, login and adverts. Every method can throw IOException,
 * and replies come back unparsed, leaving decoding and error-code checks to the caller.
 */
package cn.ellator.wofilm.net;

import java.io.IOException;
import java.util.List;

/**
 * 电影服务接口：每个方法是一笔交易，返回应答的 JSON 文本
 */
public interface NetDataInterface {

	/**
	 * Confirms a payment order using the user's token, a float discount and the amount as a
	 * string.
	 */
	String checkOrder(int userId, String token, String payOrderNo, float discount, String amount,
			String payType, String remark) throws IOException;

	String qryOrderDetail(int userId, String orderNo) throws IOException;

	String getActivityList(int pageIdx, int pageSize, String areaNo) throws IOException;

	String getAreaList() throws IOException;

	String getCinemas(String areaNo, String filmNo) throws IOException;

	/**
	 * Orders tickets that need no seat; createSeatTicketOrder below covers seat selection and
	 * takes the seat list instead of a separate price model.
	 */
	String createCommTicketOrder(int userId, String mobile, String isCustomPrice, int orderType, String actNo,
			String cinemaNo, String areaNo, String ticketNo, int ticketType, float price, int count) throws IOException;

	String getComingFilms(int pageSize) throws IOException;

	String getHotFilms(String areaNo, int pageSize, String cinemaNo) throws IOException;

	String qryOrders(int userId, int pageSize, int pageIdx) throws IOException;

	String createPayOrder(int userId, String payType, String bankNo, String orderNo, float orderPrice,
			float payment) throws IOException;

	String getFilmReviews(String id, int pageSize, int pageIdx) throws IOException;

	String getReviewList(String id, int pageSize, int pageIdx) throws IOException;

	String createSeatTicketOrder(int userId, String mobile, int orderType, int count, String actNo,
			String cinemaNo, String areaNo, String filmNo, String showNo, String hallNo, float price, List seats)
			throws IOException;

	/**
	 * userId is a String here and in getCommTickets, unlike the int used by the order, query and
	 * voucher trades.
	 */
	String getShowTimes(String cinemaNo, String filmNo, String userId) throws IOException;

	String submitReview(int score, int reviewType, String reviewNo, String id, String content, float avScore)
			throws IOException;

	String getCommTickets(String cinemaNo, String userId) throws IOException;

	String getSeats(String cinemaNo, String hallNo, String showNo) throws IOException;

	String syncVouchers(int userId, String syncTime) throws IOException;

	/**
	 * getUserMark and getAreaList take no arguments and send no body fields.
	 */
	String getUserMark() throws IOException;

	String getActivityCinemas(String actNo, String areaNo) throws IOException;

	String getActivityFilms(String actNo, String areaNo, String cinemaNo) throws IOException;

	String getCinemaInfo(String cinemaNo) throws IOException;

	String submitFeedback(String content, String contact) throws IOException;

	String getActivityDetail(String actNo) throws IOException;

	String login(String mobile, String password) throws IOException;

	/** 广告图片(写入缓存 advertList/advertData，广告页读取) */
	String getAdvertList(String syncTime) throws IOException;
}
