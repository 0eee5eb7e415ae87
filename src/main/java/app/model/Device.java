package app.model;

public final class Device extends BaseRecord {}
