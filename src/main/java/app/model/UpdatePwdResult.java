/*
 * Declares an empty BaseRecord subclass, so all of its data is inherited.
 */
package app.model;

public final class UpdatePwdResult extends BaseRecord {}
