/*
 * Declares a result type that adds nothing to BaseRecord, so all its state is inherited.
 */
package app.model;

public final class BindAccountResult extends BaseRecord {}
