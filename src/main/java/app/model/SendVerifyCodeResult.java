/*
 * A result type with no members of its own, built entirely on BaseRecord.
 */
package app.model;

public final class SendVerifyCodeResult extends BaseRecord {}
