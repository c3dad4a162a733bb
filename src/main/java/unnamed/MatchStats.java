/*
 * Win, loss, tie and game counters, each starting at zero.
 */
package unnamed;

public final class MatchStats {
    public int wins = 0;
    public int losses = 0;
    public int ties = 0;
    public int games = 0;
}
