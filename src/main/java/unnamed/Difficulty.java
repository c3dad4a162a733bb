package unnamed;

/**
 * The Class Difficulty.
 */
public final class Difficulty {

    /** The state. */
    public int state;

    /**
     * Instantiates a new difficulty.
     */
    public Difficulty() {
        setState(0);
    }

    /**
     * Sets the state.
     * 
     * @param state
     *            the new state
     */
    public final void setState(final int state) {
        // Values outside 0..3 are ignored and the previous state stays, which is 0 after
        // construction.
        if (state >= 0 && state <= 3)
            this.state = state;

    }
}
