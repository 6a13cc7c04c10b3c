/*
 * Pair of min and max ints, given directly or read from a DataBundle.
 */
package unnamed;

public final class RangeValue {
    public final int min;

    public final int max;

    /**
     * Arguments come max first, then min.
     */
    public RangeValue(int max, int min) {
        this.min = min;
        this.max = max;
    }

    public RangeValue(DataBundle proto) {
        // min comes from indexing RequestType.values() with the number stored at index 0.
        this.min = RequestType.values()[proto.getInt(0)];
        this.max = proto.getInt(1);
    }
}
