/*
 * A result type with an empty body; everything it holds comes from BaseRecord.
 */
package app.model;

public final class CheckQAnswerResult extends BaseRecord {}
