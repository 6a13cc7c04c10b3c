/*
 * Sized by the count of Flags values; the slot at Flags.DEFAULT minus one holds 1, and every other
 * slot holds 0.
 */
package unnamed;

final class ScanTypeSwitchMap {
    static final int[] map = new int[Flags.getValues().length];

    static {
        map[Flags.DEFAULT - 1] = 1;
    }
}
