/*
 * Builds a fixed table of ten LevelConfig entries once, when the class loads. The meaning of each
 * of the eleven values is set by the LevelConfig constructor.
 */
package unnamed;

public final class LevelTable {
    public static final LevelConfig[] levels;

    static {
        levels = new LevelConfig[10];
        levels[0] = new LevelConfig(32, 8, 8, 8, 1, 0, 131071, 3840, 8, 16383, false);
        levels[1] = new LevelConfig(24, 8, 8, 8, 1, 0, 65535, 3840, 40, 16383, false);
        levels[2] = new LevelConfig(12, 8, 32, 32, 4, 0, 8192, 4352, 0, 16383, false);
        levels[3] = new LevelConfig(24, 8, 8, 8, 1, 0, 8192, 4096, 56, 16383, false);
        levels[4] = new LevelConfig(24, 8, 8, 8, 1, 0, 8192, 4096, 8, 16383, false);
        levels[5] = new LevelConfig(5, 8, 15, 15, 1, 0, 0, 0, 64, 0, false);
        levels[6] = new LevelConfig(8, 8, 15, 15, 1, 0, 0, 0, 64, 0, true);
        levels[7] = new LevelConfig(8, 8, 15, 15, 1, 16384, 8192, 4224, 32, 4095, true);
        levels[8] = new LevelConfig(8, 8, 15, 15, 1, -16384, 12288, 4224, 32, 4095, true);
        levels[9] = new LevelConfig(12, 8, 4, 4, 4, 0, 8192, 4352, 48, 16383, false);
    }
}
