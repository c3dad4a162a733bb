package unnamed;

/**
 * The Class RandomSpawner.
 */
public final class RandomSpawner {

    /** The paddles' speeds (kind 2 the player's, kind 1 the computer's) and the computer's decision and cooldown ticks. */
    public int playerSpeed, decisionTicks, cooldownTicks, computerSpeed, kind;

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

        // Other kinds leave counts and speeds as they were, but remaining is still cleared, so the
        // next call draws afresh.
        switch (this.kind) {
        case 0:
            counts[1] = 1;
            counts[2] = 1;
            counts[3] = 1;
            counts[4] = 1;
            decisionTicks = 8;
            cooldownTicks = 8;
            playerSpeed = 49152;
            computerSpeed = 40960;
            break;
        case 1:
            counts[1] = 32;
            counts[2] = 8;
            counts[3] = 4;
            counts[4] = 2;
            decisionTicks = 3;
            cooldownTicks = 3;
            playerSpeed = 49152;
            computerSpeed = 49152;
            break;
        case 2:
            counts[1] = 16;
            counts[2] = 8;
            counts[3] = 8;
            counts[4] = 8;
            decisionTicks = 1;
            cooldownTicks = 3;
            playerSpeed = 49152;
            computerSpeed = 51200;
        }
        remaining = 0;
    }

    /**
     * Next value.
     * 
     * @return the int
     */
    public final int nextAiMode() {
        // A mode is drawn, then returned counts[mode] more times before the next draw. E.g. with
        // kind 1, a draw of 1 is returned 33 times in a row.
        if (remaining != 0) {
            remaining--;
        } else {
            current = GameManager.getInstance().random.nextBounded(4) + 1;
            remaining = counts[current];
        }
        return current;
    }
}
