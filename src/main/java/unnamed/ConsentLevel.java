/*
 * Levels are stored by their ordinal, so their order must stay fixed.
 */
package unnamed;

public enum ConsentLevel {
    UNKNOWN,
    ACCEPTED,
    NOT_REQUIRED
}
