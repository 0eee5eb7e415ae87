package app.model;

public final class Account extends BaseRecord {}
