package app.model;

public class Detail extends BaseRecord {
    private String title;
    private String description;
    private String category;
    private String location;
    private String host;
    private String schedule;
    private String startTime;
    private String endTime;
    private String status;
    private String url;
    private String image;
    private String tag;
    private String extra;
    private String remark;
    private String reason;
    private String owner;
    private String unit;
    private String channel;
    private String source;
    private String target;
    private String summary;
    private int code;
    private int level;
    private int duration;
    private int capacity;
    private int rank;
    private int score;

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getTitle() {
        return title;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }
}
