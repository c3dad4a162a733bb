/*
 * Wraps one MMAPI Player for a sound resource, created lazily from /res according to a type code
 * and released by unload. play starts the player only when sound is enabled in persistence, and
 * vibrates separately when vibration is enabled. As the player's listener, the clip signals the
 * sound manager on end-of-media and stop events while music is selected. That signal lets the
 * manager's thread play the requested clip again.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundClip implements PlayerListener {
    private String fileName;
    /**
     * Type codes: 2 is MIDI, 4 is WAV and 5 is AMR. Any other value makes load and play return
     * false.
     */
    private int type;
    /**
     * Milliseconds passed to Display.vibrate; 0 turns vibration off for this clip.
     */
    private int vibrateMs;
    private Player player;

    public SoundClip(String file, int type, int vibrateMs, int repeat) {
        this.player = null;

        this.fileName = file;
        this.type = type;
        this.vibrateMs = vibrateMs;
    }

    public final boolean isPlaying() {
        if (player == null) {
            return false;
        }
        if (player.getState() == Player.STARTED) {
            return true;
        }
        return false;
    }

    /**
     * Builds the resource path and MIME type from the type, creates the player, registers this
     * clip as listener and realizes it. Any exception, including one from a missing resource,
     * prints its trace and returns false.
     */
    public final boolean load() {
        String resName = null;
        String soundType = null;

        switch (type) {
            case 4: {
                resName = "/res/" + fileName + ".wav";
                soundType = "audio/x-wav";
            }
            break;
            case 2: {
                resName = "/res/" + fileName + ".mid";
                soundType = "audio/midi";
            }
            break;
            case 5: {
                resName = "/res/" + fileName + ".amr";
                soundType = "audio/amr";
            }
            break;
            default:
                return false;
        }

        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(resName), soundType);
            player.addPlayerListener(this);
            player.realize();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Errors from stop or close are only printed, and player is cleared either way so the next
     * play reloads.
     */
    public final void unload() {
        if (player != null) {
            System.out.println("unload sound " + fileName);
            try {
                player.stop();
                player.close();
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
    }

    /**
     * Loads on first use; if loading fails, player stays null and no sound starts, though
     * vibration still can. For any known type it returns true even when sound is off.
     */
    public final boolean play() {
        boolean done = true;

        if (player == null) {
            load();
        }
        try {
            switch (type) {
                case 2:
                case 4:
                case 5: {
                    if ((player != null) && (GameManager.getInstance().persistence.soundOn)) {
                        if (player == null) {
                            Log.log("Loading Sound in Sound.java");
                            load();
                        }
                        try {
                            Log.log("Stopp");
                            // Errors from stop or start are only logged, so play still returns
                            // true.
                            player.stop();
                            player.start();
                            Log.log("Started");
                        } catch (Exception es) {
                            Log.log("Exception in Sound.play:" + es);
                        }
                    }
                    // This sits outside the sound check, so a clip with vibrateMs set vibrates
                    // even when sound is off.
                    if ((vibrateMs != 0) && (GameManager.getInstance().persistence.vibrateOn)) {
                        Display.getDisplay(AirHockeyMIDlet.getInstance()).vibrate(vibrateMs);
                    }
                }
                break;
                default: {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any other failure unloads the clip so the next play reloads it.
            unload();
            return false;
        }

        return done;
    }

    /**
     * The strings compared here are the values of PlayerListener's STARTED, END_OF_MEDIA and
     * STOPPED constants. Only the end and stop events, and only while the manager has music
     * selected, lead to signal.
     */
    public final void playerUpdate(Player pInstance, String event, Object eventData) {
        if (event.equals("started")) {
            return;
        }
        if (event.equals("endOfMedia")) {
            if (GameManager.getInstance().sounds.musicSelected) {
                GameManager.getInstance().sounds.signal();
                return;
            }
        }
        if (event.equals("stopped")) {
            if (GameManager.getInstance().sounds.musicSelected) {
                GameManager.getInstance().sounds.signal();
            }
        }
    }
}
