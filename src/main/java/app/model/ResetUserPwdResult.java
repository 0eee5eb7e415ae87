/*
 * Adds nothing to BaseRecord; all of its state comes from the base class.
 */
package app.model;

public final class ResetUserPwdResult extends BaseRecord {}
