package app.model;

public final class Contact extends BaseRecord {}
