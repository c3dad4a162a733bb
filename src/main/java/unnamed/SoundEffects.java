/*
 * Registers seven named sounds in the shared sound manager and keeps their ids at fixed indices.
 * Indices 0, 1, 2 and 9 are left at 0.
 */
package unnamed;

public final class SoundEffects {
    public int[] soundIds = new int[11];

    public SoundEffects() {
        this.soundIds[3] = GameManager.getInstance().sounds.addSound("menu", 2, 0, 40);
        this.soundIds[4] = GameManager.getInstance().sounds.addSound("getready", 2, 0, 40);
        this.soundIds[5] = GameManager.getInstance().sounds.addSound("lose", 2, 0, 40);
        this.soundIds[6] = GameManager.getInstance().sounds.addSound("champion", 2, 0, 40);
        this.soundIds[7] = GameManager.getInstance().sounds.addSound("victory", 2, 0, 40);
        this.soundIds[8] = GameManager.getInstance().sounds.addSound("fx07", 2, 0, 100);
        this.soundIds[10] = GameManager.getInstance().sounds.addSound("pickup", 2, 0, 60);
    }

    /**
     * Indices outside 0 to 10 are ignored; the loop argument is not used.
     */
    public final void playSound(int sound, boolean loop) {
        if (sound >= 0 && sound < 11) {
            GameManager.getInstance().sounds.play(this.soundIds[sound]);
        }
    }

    /**
     * Stops every sound in the shared manager, whatever the argument.
     */
    public final void stopSounds(int sound) {
        GameManager.getInstance().sounds.stopAll();
    }
}
