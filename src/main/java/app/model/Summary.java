package app.model;

/** 摘要模型：保存摘要设置 */
public final class Summary extends BaseRecord {
    private String header;
    private String subtitle;
    private String footer;
    private int total;
    private int amount;
    private int sortOrder;
    private int pageCount;
    private int page;
    private String startDate;
    private String endDate;
    private String unit;
    private String currency;
    private String memo;
    private String label;
    private String source;
    private String target;
    private String channel;
    private String region;
    private String ref;
    private String alias;
    private String detail;
    private String extra;
    private String owner;
    private String kind;
    private String status;
    private String notes;
    private int weight;

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setHeader(String header) {
        this.header = header;
    }

    public final int getTotal() {
        return total;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final String getHeader() {
        return header;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final int getAmount() {
        return amount;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final void setMemo(String memo) {
        this.memo = memo;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setRef(String ref) {
        this.ref = ref;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final void setState(String status) {
        this.status = status;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }
}
