package unnamed;

/**
 * The Class RandomSpawner.
 */
public final class RandomSpawner {

    /** The min count. */
    public int maxValue, minCount, maxCount, limit, kind;

    /** The current. */
    private int current;

    /** The counts. */
    private int[] counts = new int[5];

    /** The remaining. */
    private int remaining;

    /**
     * Configure.
     * 
     * @param kind
     *            the kind
     */
    public final void configure(final int kind) {
        this.kind = kind;
        remaining = 0;

        switch (this.kind) {
        case 0:
            counts[1] = 1;
            counts[2] = 1;
            counts[3] = 1;
            counts[4] = 1;
            minCount = 8;
            maxCount = 8;
            maxValue = 49152;
            limit = 40960;
            break;
        case 1:
            counts[1] = 32;
            counts[2] = 8;
            counts[3] = 4;
            counts[4] = 2;
            minCount = 3;
            maxCount = 3;
            maxValue = 49152;
            limit = 49152;
            break;
        case 2:
            counts[1] = 16;
            counts[2] = 8;
            counts[3] = 8;
            counts[4] = 8;
            minCount = 1;
            maxCount = 3;
            maxValue = 49152;
            limit = 51200;
        }
        remaining = 0;
    }

    /**
     * Next value.
     * 
     * @return the int
     */
    public final int nextValue() {
        if (remaining != 0) {
            remaining--;
        } else {
            current = GameManager.getInstance().random.nextBounded(4) + 1;
            remaining = counts[current];
        }
        return current;
    }
}
