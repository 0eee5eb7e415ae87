/*
 * Process-wide mutable store for the current browsing and purchase context: chosen area, cinema
 * and film details, ticket and price data, location, media URL lists, bitmaps and several UI
 * flags. Screens reach it through the lazily created instance and pass data by plain setters and
 * getters that store and return fields directly. reset returns most fields to defaults, and the
 * two public static flags live outside the instance.
 */
package cn.ellator.wofilm;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class AppSession {

    /**
     * Static, so these values are shared by every caller regardless of instance; reset sets
     * firstRun back to true but leaves offline unchanged.
     */
    public static boolean firstRun = true;
    public static boolean offline = false;

    /**
     * Creates the instance on the first call and returns that same object afterwards, until
     * something reassigns the public instance field.
     */
    public static AppSession getInstance() {
        if( instance == null ) {
            instance = new AppSession();
        }
        return instance;
    }

    private AppSession() {
    }

    /**
     * Restores defaults field by field, but not exactly the field initializers: the three URL
     * lists become null rather than empty lists, orderId becomes "" rather than null, and
     * autoLocate and the static offline flag are left as they are. Callers reading lists after
     * reset must therefore handle null.
     */
    public final void reset() {
        firstRun = true;
        available = true;
        filmSectionOpened = false;
        cinemaSectionOpened = false;
        expired = false;
        activitySectionOpened = false;
        moreSectionOpened = false;
        loggedIn = false;

        areaNo = null;
        areaName = null;
        // cinemaNo, filmNo and synopsis reset to empty strings, matching their initializers, so
        // they are non-null after reset unless a setter later stores null.
        cinemaNo = "";
        cinemaName = null;
        filmNo = "";
        filmName = null;
        score = null;
        company = null;
        language = null;
        releaseDate = null;
        genre = null;
        director = null;
        actors = null;
        synopsis = "";
        activityNo = null;
        buyerCount = null;
        ticketName = null;
        cinemaCode = null;
        posterBitmap = null;
        qrBitmap = null;

        listPrice = 0.0F;
        salePrice = 0.0F;
        validPeriod = null;
        ticketNo = null;
        ticketType = 0;

        // Same default coordinates as the latitude and longitude initializers; keep both places in
        // step if the default changes.
        latitude = 22.5240041;
        longitude = 114.0359677;
        stillUrls = null;
        shows = null;
        thumbUrls = null;
        pendingList = null;
        selectedDate = null;
        schedules = null;
        posterUrl = null;
        videoUrls = null;
        orderId = "";
        pendingRefresh = false;

    }

    /**
     * Each mark method only raises its flag to true; reset is the only shown way to clear these
     * flags.
     */
    public final void markFilmSectionOpened() {
        filmSectionOpened = true;
    }

    public final void markLoggedIn() {
        loggedIn = true;
    }

    public final void markActivitySectionOpened() {
        activitySectionOpened = true;
    }

    public final void markCinemaSectionOpened() {
        cinemaSectionOpened = true;
    }

    public final void markMoreSectionOpened() {
        moreSectionOpened = true;
    }

    /**
     * available starts true and is restored to true by reset; setAvailable is the only other
     * writer.
     */
    public final boolean getAvailable() {
        return available;
    }

    public final void setAvailable( boolean flag ) {
        available = flag;
    }

    public final void setAutoLocate( boolean flag ) {
        autoLocate = flag;
    }

    /**
     * Prices default to 0.0 and ticketType to 0 until set, both on a fresh instance and after
     * reset.
     */
    public final float getListPrice() {
        return listPrice;
    }

    public final float getSalePrice() {
        return salePrice;
    }

    public final String getValidPeriod() {
        return validPeriod;
    }

    public final String getTicketNo() {
        return ticketNo;
    }

    public final int getTicketType() {
        return ticketType;
    }

    /**
     * Returns the default coordinate until setLatitude or setLongitude stores another value.
     */
    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    /**
     * The list getters return the stored List object itself, so edits made through it change the
     * session's data; stillUrls, videoUrls and thumbUrls start as empty lists but return null
     * after reset, while shows and schedules are null until set.
     */
    public final List getStillUrls() {
        return stillUrls;
    }

    public final List getShows() {
        return shows;
    }

    public final String getSelectedDate() {
        return selectedDate;
    }

    public final List getVideoUrls() {
        return videoUrls;
    }

    public final List getThumbUrls() {
        return thumbUrls;
    }

    public final List getSchedules() {
        return schedules;
    }

    public final String getAreaNo() {
        return areaNo;
    }

    public final String getAreaName() {
        return areaName;
    }

    public final String getCinemaNo() {
        return cinemaNo;
    }

    public final String getCinemaName() {
        return cinemaName;
    }

    public final String getFilmNo() {
        return filmNo;
    }

    public final String getTicketName() {
        return ticketName;
    }

    public final String getBuyerCount() {
        return buyerCount;
    }

    public final String getFilmName() {
        return filmName;
    }

    public final String getScore() {
        return score;
    }

    public final String getLanguage() {
        return language;
    }

    public final String getReleaseDate() {
        return releaseDate;
    }

    /**
     * orderId is null on a fresh instance but "" after reset, so a check for no order must accept
     * both.
     */
    public final String getOrderId() {
        return orderId;
    }

    public final String getGenre() {
        return genre;
    }

    public final String getDirector() {
        return director;
    }

    public final String getActors() {
        return actors;
    }

    public final String getSynopsis() {
        return synopsis;
    }

    public final String getActivityNo() {
        return activityNo;
    }

    /**
     * Bitmaps are held by reference and dropped only by reset or a setter storing null.
     */
    public final Bitmap getPosterBitmap() {
        return posterBitmap;
    }

    public final Bitmap getQrBitmap() {
        return qrBitmap;
    }

    /**
     * Setters store the argument as given without checks, so null or empty values pass straight
     * through to the matching getters.
     */
    public final void setValidPeriod( String validPeriod ) {
        this.validPeriod = validPeriod;
    }

    public final void setTicketNo( String ticketNo ) {
        this.ticketNo = ticketNo;
    }

    public final void setTicketType( int ticketType ) {
        this.ticketType = ticketType;
    }

    public final void setListPrice( float listPrice ) {
        this.listPrice = listPrice;
    }

    public final void setSalePrice( float salePrice ) {
        this.salePrice = salePrice;
    }

    public final void setLatitude( double latitude ) {
        this.latitude = latitude;
    }

    public final void setLongitude( double longitude ) {
        this.longitude = longitude;
    }

    public final void setCinemaNo( String cinemaNo ) {
        this.cinemaNo = cinemaNo;
    }

    public final void setCinemaName( String cinemaName ) {
        this.cinemaName = cinemaName;
    }

    public final void setFilmNo( String filmNo ) {
        this.filmNo = filmNo;
    }

    public final void setTicketName( String ticketName ) {
        this.ticketName = ticketName;
    }

    public final void setBuyerCount( String buyerCount ) {
        this.buyerCount = buyerCount;
    }

    public final void setFilmName( String filmName ) {
        this.filmName = filmName;
    }

    public final void setScore( String score ) {
        this.score = score;
    }

    public final void setCompany( String company ) {
        this.company = company;
    }

    public final void setLanguage( String language ) {
        this.language = language;
    }

    public final void setReleaseDate( String releaseDate ) {
        this.releaseDate = releaseDate;
    }

    public final void setOrderId( String orderId ) {
        this.orderId = orderId;
    }

    public final void setGenre( String genre ) {
        this.genre = genre;
    }

    public final void setDirector( String director ) {
        this.director = director;
    }

    public final void setActors( String actors ) {
        this.actors = actors;
    }

    public final void setSynopsis( String synopsis ) {
        this.synopsis = synopsis;
    }

    public final void setActivityNo( String activityNo ) {
        this.activityNo = activityNo;
    }

    /**
     * The session keeps the caller's List instance, so later changes the caller makes to it show
     * through the getters.
     */
    public final void setStillUrls( List stillUrls ) {
        this.stillUrls = stillUrls;
    }

    public final void setVideoUrls( List videoUrls ) {
        this.videoUrls = videoUrls;
    }

    public final void setThumbUrls( List thumbUrls ) {
        this.thumbUrls = thumbUrls;
    }

    public final void setShows( List shows ) {
        this.shows = shows;
    }

    public final void setSelectedDate( String selectedDate ) {
        this.selectedDate = selectedDate;
    }

    public final void setSchedules( List schedules ) {
        this.schedules = schedules;
    }

    public final void setPosterBitmap( Bitmap bitmap ) {
        this.posterBitmap = bitmap;
    }

    public final void setQrBitmap( Bitmap bitmap ) {
        this.qrBitmap = bitmap;
    }

    public final void setAreaName( String areaName ) {
        this.areaName = areaName;
    }

    public final void setPendingRefresh( boolean isPendingRefresh ) {
        this.pendingRefresh = isPendingRefresh;
    }

    public final void setPosterUrl( String posterUrl ) {
        this.posterUrl = posterUrl;
    }

    public final void setAreaNo( String areaNo ) {
        this.areaNo = areaNo;
    }

    public final void setCinemaCode( String cinemaCode ) {
        this.cinemaCode = cinemaCode;
    }

    /**
     * Public and non-final, so outside code can replace or null it; after it is nulled,
     * getInstance builds a new instance on the next call.
     */
    public static AppSession instance = null;
    private Bitmap posterBitmap;
    private Bitmap qrBitmap;
    private List shows;
    /**
     * The three URL lists start empty here, unlike the other lists, which start null.
     */
    private List stillUrls = new ArrayList();
    private List videoUrls = new ArrayList();
    private List thumbUrls = new ArrayList();
    private List pendingList;
    private List schedules;
    private String areaName;
    private String posterUrl;
    private String cinemaCode;
    private String selectedDate;
    private String cinemaNo = "";
    private String areaNo;
    private String cinemaName;
    private String filmNo = "";
    private String buyerCount;
    private String ticketName;
    private String filmName;
    private String score;
    private String company;
    private String language;
    private String releaseDate;
    private String orderId;
    private String genre;
    private String director;
    private String actors;
    private String synopsis = "";
    private String activityNo;
    private float listPrice;
    private float salePrice;
    private double latitude = 22.5240041;
    private double longitude = 114.0359677;
    private String validPeriod;
    private String ticketNo;
    private int ticketType;
    /**
     * Defaults here match what reset assigns, except autoLocate, which reset does not change.
     */
    private boolean pendingRefresh = false;
    private boolean available = true;
    private boolean filmSectionOpened = false;
    private boolean cinemaSectionOpened = false;
    private boolean activitySectionOpened = false;
    private boolean moreSectionOpened = false;
    private boolean loggedIn = false;
    private boolean expired = false;
    private boolean autoLocate = true;
}
