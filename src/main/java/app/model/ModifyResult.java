/*
 * An empty subclass of BaseRecord, so its contents are all inherited.
 */
package app.model;

public final class ModifyResult extends BaseRecord {}
