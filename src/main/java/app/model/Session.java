package app.model;

public final class Session extends BaseRecord {}
