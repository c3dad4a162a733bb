package unnamed;

public final class SoundEffects {
    public int[] soundIds = new int[11];

    public SoundEffects() {
        this.soundIds[3] = GameManager.getInstance().recordStore.loadSound("menu", 2, 0, 40);
        this.soundIds[4] = GameManager.getInstance().recordStore.loadSound("getready", 2, 0, 40);
        this.soundIds[5] = GameManager.getInstance().recordStore.loadSound("lose", 2, 0, 40);
        this.soundIds[6] = GameManager.getInstance().recordStore.loadSound("champion", 2, 0, 40);
        this.soundIds[7] = GameManager.getInstance().recordStore.loadSound("victory", 2, 0, 40);
        this.soundIds[8] = GameManager.getInstance().recordStore.loadSound("fx07", 2, 0, 100);
        this.soundIds[10] = GameManager.getInstance().recordStore.loadSound("pickup", 2, 0, 60);
    }

    public final void playSound(int sound, boolean loop) {
        if (sound >= 0 && sound < 11) {
            GameManager.getInstance().recordStore.play(this.soundIds[sound]);
        }
    }

    public final void stopSounds(int sound) {
        GameManager.getInstance().recordStore.stopAll();
    }
}
