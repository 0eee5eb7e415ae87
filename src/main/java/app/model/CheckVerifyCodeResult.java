/*
 * Adds no members; its data and behavior are all inherited from BaseRecord.
 */
package app.model;

public final class CheckVerifyCodeResult extends BaseRecord {}
