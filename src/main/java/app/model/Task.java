package app.model;

public final class Task extends BaseRecord {}
