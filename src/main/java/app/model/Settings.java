package app.model;

public final class Settings extends BaseRecord {}
