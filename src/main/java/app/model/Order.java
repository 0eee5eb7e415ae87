package app.model;

public final class Order extends BaseRecord {}
