package app.model;

public final class Address extends BaseRecord {}
