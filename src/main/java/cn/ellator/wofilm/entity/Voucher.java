/*
 * Public mutable record for one ticket or voucher the user holds, with identity, type, status,
 * validity, cinema and seat details, and usage counts.
 */
package cn.ellator.wofilm.entity;

import java.util.ArrayList;
import java.util.List;

public final class Voucher {

    /** 券类型：选座票、通兑票、通用券 */
    public static final int TYPE_SEAT    = 1;
    public static final int TYPE_COMMON  = 2;
    public static final int TYPE_GENERAL = 3;

    public String  voucherNo;
    public String  syncTime;
    public String  voucherName;
    public int     voucherType;
    public int     status;
    public String  validDate;
    public String  createTime;
    public String  codeUrl;
    public String  cinemaName;
    public boolean noPwd;
    /**
     * Set to true and saved by TicketItemClickListener when the ticket is opened from the list.
     */
    public boolean noShow;
    public String  vender;
    public String  voucherContent;
    public String  smsContent;
    public String  filmName;
    public String  showType;
    public String  hallName;
    public String  seatNo;
    public String  showTime;
    /**
     * Starts as an empty list, so it is non-null unless reassigned.
     */
    public List<String> range = new ArrayList<String>();
    public int     num;
    public int     leftNum;

}
