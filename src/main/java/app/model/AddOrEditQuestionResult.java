/*
 * Adds no members of its own; all fields and behavior come from BaseRecord.
 */
package app.model;

public final class AddOrEditQuestionResult extends BaseRecord {}
