/*
 * Loads and starts sounds on a thread of its own. play stores the requested index and wakes that
 * thread through lock. The thread loads the clip, first unloading every clip when a different one
 * was loaded before, and plays it unless the app is hidden. While music is selected, a clip's end
 * or stop events call signal, which makes the thread play the same index again.
 */
package unnamed;

import java.util.Vector;

public final class SoundManager implements Runnable {
    private Vector sounds;
    /**
     * Index of the clip that run last loaded; -1 until the first one.
     */
    private int playingIndex = -1;
    private int requestedIndex;
    private boolean running;
    private boolean stopped;
    public boolean musicSelected;
    private boolean resumeOnShow = false;
    private Object lock;
    private boolean hidden = false;
    /**
     * Set under lock with each notify and cleared after each wait. A wake-up sent while run is
     * busy is therefore kept, and the next pass skips wait.
     */
    private boolean notified = false;

    public SoundManager() {
        sounds = new Vector();
        stopped = false;
        running = false;
        musicSelected = false;
        this.lock = new Object();
    }

    /**
     * Clears musicSelected first, so end or stop events no longer call signal until play selects
     * the music index again.
     */
    public final void unloadAll() {
        musicSelected = false;
        SoundClip sound;

        for (int i = 0; i < sounds.size(); i++) {
            sound = (SoundClip) sounds.elementAt(i);
            sound.unload();
        }
    }

    public final void startThread() {
        if (!running) {
            new Thread(this).start();
        }
    }

    /**
     * Clips are only appended, so the returned index stays valid for play and getSound.
     */
    public final int addSound(String file, int type, int vibrateMs, int repeat) {
        SoundClip sound = new SoundClip(file, type, vibrateMs, repeat);

        sounds.addElement(sound);
        return sounds.size() - 1;
    }

    /**
     * The music flag is on only for the index stored in soundIds[3] of soundEffects.
     */
    public final void play(int index) {
        requestedIndex = index;
        if (index == GameManager.getInstance().soundEffects.soundIds[3]) {
            musicSelected = true;
        } else {
            musicSelected = false;
        }
        synchronized (lock) {
            notified = true;
            lock.notify();
        }
    }

    public final void signal() {
        synchronized (lock) {
            notified = true;
            lock.notify();
        }
    }

    public final void run() {
        running = true;

        while (!stopped) {
            try {
                synchronized (lock) {
                    if (!notified) {
                        lock.wait();
                    }
                    notified = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stopped) {
                break;
            }
            // Out-of-range requests are skipped. Switching clips unloads every clip, then loads
            // the new one. A repeated request for the same index reuses the loaded player.
            if ((requestedIndex >= 0) && (requestedIndex < sounds.size())) {
                SoundClip sound = (SoundClip) sounds.elementAt(requestedIndex);
                if (requestedIndex != playingIndex) {
                    if (playingIndex != -1) {
                        unloadAll();
                    }
                    sound.load();
                    playingIndex = requestedIndex;
                }
                // While hidden, the clip is loaded but not started, and the thread goes back to
                // waiting.
                if (hidden) {

                    Log.log("In hide continuing");
                    continue;
                }
                Log.log("Playing sound");
                sound.play();
            }
        }
        running = false;
    }

    public final void stopAll() {
        unloadAll();
    }

    /**
     * An out-of-range requestedIndex throws inside the try and is only logged, which leaves hidden
     * set and nothing unloaded.
     */
    public final void onHide() {
        try {
            Log.log("in SndManager hideNotify");
            hidden = true;
            SoundClip sound;

            sound = (SoundClip) sounds.elementAt(requestedIndex);
            if (sound.isPlaying()) {
                resumeOnShow = true;
            }
            stopAll();
        } catch (Exception e) {
            System.out.println("Exception in SoundMgr::hideNotify() : " + e.getMessage());
            Log.log("Exe SNDMGR.hideNotify :" + e);
        }
    }

    /**
     * The last requested clip is replayed only if it was playing when hidden and show is true;
     * resumeOnShow is cleared either way.
     */
    public final void onShow(boolean show) {
        try {
            Log.log("in SndManager showNotify");
            hidden = false;
            if ((resumeOnShow) && (show)) {
                play(requestedIndex);
            }
            resumeOnShow = false;
        } catch (Exception e) {
            System.out.println("Exception in SoundMgr::hideNotify()");
            Log.log("Exe SNDMGR.showNotify :" + e);
        }
    }

    public final SoundClip getSound(int index) {
        if (index >= 0 && index < sounds.size()) {
            return (SoundClip) sounds.elementAt(index);
        }
        return null;
    }
}
