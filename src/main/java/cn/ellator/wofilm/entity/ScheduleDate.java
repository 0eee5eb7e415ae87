/*
 * Public mutable record for one showing: show and hall identifiers, date and time, canSell and
 * extra flags, web address, three float prices, language and duration.
 */
package cn.ellator.wofilm.entity;

public final class ScheduleDate {

    public String  showNo;
    public String  date;
    public String  time;
    public String  showType;
    public String  hallNo;
    public String  hallName;
    public boolean canSell;
    public boolean extra;
    public String  webUrl;
    public float   price;
    public float   memberPrice;
    public float   standardPrice;
    public String  language;
    public String  duration;

}
