package unnamed;

/**
 * The records of a career match, handed to the profile
 * HighScores.players[persistence.slot] when the match ends.
 *
 * The 15 stats of a profile (label: string 221 + index, weight: Stats.WEIGHTS):
 *  0 goals scored                                     10
 *  1 goals conceded                                    0
 *  2 matches won                                      20  award at 1
 *  3 matches lost                                     10
 *  4 matches played                                   10  award at 5
 *  5 matches won 7-0                                  30  award at 1
 *  6 most matches won in a row (best kept)            30  award at 3
 *  7 most returns in a row in a match (best kept)     30  award at 10
 *  8 goals straight from the paddle                   10
 *  9 goals off the left wall                          10
 * 10 goals off the right wall                         10
 * 11 goals off the opponent's end wall                20
 * 12 own goals                                        10
 * 13 goals off the player's own end wall              20
 * 14 matches won in a row now                         20
 */
public final class EffectSet {
    /**
     * AWARDS[i] earns its award when it reaches thresholds[i], so the two arrays must keep the
     * same order and length.
     */
    private static final int[] AWARDS = {2, 4, 5, 6, 7};

    // [0] returns in a row of the current rally, [7] best run of the match
    public int[] counts;
    // the player's goals: [5] straight, [1] left wall, [2] right wall,
    // [3] opponent's end wall, [4] own end wall; [6] own goals
    public int[] hitCounts;
    // the value of the stat AWARDS[i] that earns its award
    public int[] thresholds;

    /**
     * True once any addScore call since start has returned true.
     */
    private boolean pending;

    public EffectSet() {
        this.counts = new int[8];
        this.hitCounts = new int[7];
        this.thresholds = new int[] {1, 5, 1, 3, 10};
    }

    public final void start() {
        for (int i = 0; i < 8; ++i) {
            this.counts[i] = 0;
        }

        for (int i = 0; i < 7; ++i) {
            this.hitCounts[i] = 0;
        }

        this.pending = false;
    }

    public final void restart() {
        this.start();
    }

    public final int findIndex(int stat) {
        for (int i = 0; i < AWARDS.length; ++i) {
            if (AWARDS[i] == stat) {
                return i;
            }
        }

        // -1 means the stat earns no award.
        return -1;
    }

    public final boolean hasPendingEntry() {
        return this.pending;
    }

    private void add(int stat, int amount) {
        if (GameManager.getInstance().profiles.addScore(GameManager.getInstance().persistence.slot, stat, amount)) {
            this.pending = true;
        }
    }

    public final void recordResult(int aiScore, int playerScore) {
        Stats player = GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot];
        this.add(0, playerScore);
        this.add(1, aiScore);
        this.add(4, 1);
        if (playerScore > aiScore) {
            this.add(2, 1);
            if (aiScore == 0) {
                this.add(5, 1);
            }

            this.add(14, 1);
            // Stat 14 was raised just above, so this win counts: a third straight win passes 3.
            // Stats 6 and 7 go in negated, with a run length rather than an increment; the table
            // marks them as best kept.
            this.add(-6, player.getValue(14));
        } else {
            this.add(3, 1);
            // Set directly, not through add, so a broken streak never marks a pending entry.
            player.setValue(14, 0);
        }
    }

    public final void recordGoals(int aiScore, int playerScore) {
        this.add(8, this.hitCounts[5]);
        this.add(9, this.hitCounts[1]);
        this.add(10, this.hitCounts[2]);
        this.add(11, this.hitCounts[3]);
        this.add(13, this.hitCounts[4]);
        this.add(12, this.hitCounts[6]);
        // Folds the last rally's run into the match best, which would otherwise miss a run still
        // going when the match ends.
        if (this.counts[0] > this.counts[7]) {
            this.counts[7] = this.counts[0];
        }

        // Negated like -6 above.
        this.add(-7, this.counts[7]);
    }
}
