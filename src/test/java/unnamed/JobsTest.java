/*
 * Runs the whole game through the MIDlet in each test, using the helpers inherited from Phone to
 * start it, press keys, choose menu rows by string id and wait for conditions. Each test starts
 * from a fresh run or from the main menu, moves from page to page while checking the page number
 * the menu shows, and reads the game's state through gm() to check scores, options and profiles.
 * finish is shared by the match tests: it sets the score to 6-6, lets the match run to its end,
 * and checks the goal, result and score messages collected by Messages. restart is used to check
 * that profiles and options survive a new start.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lanredex.AirHockeyMIDlet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** One test a job, played through the MIDlet with the phone's keys. */
public class JobsTest extends Phone {
    /** The messages a match shows, in order, each with its labels. */
    static final class Messages {
        /**
         * Parallel lists: one mode per message seen, with the last labels read while that message
         * was shown.
         */
        final List<Integer> modes = new ArrayList<Integer>();
        final List<String[]> labels = new ArrayList<String[]>();

        /** Notes the message shown, its labels read again while it stays (the timer thread writes them). */
        boolean see(GameScreen3 g) {
            int mode = g.hud.mode;
            String[] now = g.hud.labels.clone();
            // The mode is read again after the labels are copied, so the copy is kept only if the
            // message did not change in between; repeats of the same mode update one entry rather
            // than adding another.
            if (mode != 0 && mode == g.hud.mode) {
                if (modes.isEmpty() || modes.get(modes.size() - 1) != mode) {
                    modes.add(mode);
                    labels.add(null);
                }
                labels.set(labels.size() - 1, now);
            }
            // Always false, so as a play condition it only records and leaves the end of the wait
            // to the other condition.
            return false;
        }

        String[] of(int mode) {
            // The last time the message appeared counts, as each of these messages is checked once
            // per match.
            int i = modes.lastIndexOf(mode);
            assertTrue("message " + mode + " among " + modes, i >= 0);
            return labels.get(i);
        }
    }

    /**
     * Plays the match on from 6-6 until done holds, then checks its last messages: the final goal,
     * then victory or defeat (read by the near player, pucks[2]) with the final score.
     */
    static Messages finish(GameScreen3 g, Cond done) throws Exception {
        // Waits for the opening message to clear, then sets both scores to 6, so the next goal
        // ends the match.
        play("the match's first message is gone", 10000, () -> g.hud.mode == 0);
        g.pucks[1].phase = 6;
        g.pucks[2].phase = 6;
        Messages m = new Messages();
        play("the match ends", 240000, () -> m.see(g) || done.holds());
        int far = g.pucks[1].phase, near = g.pucks[2].phase;
        // A total of 13 means one side reached 7 while the other stayed at 6.
        assertEquals("one side reached 7 goals", 13, far + near);
        boolean won = near == 7;
        // Only checks that the goal message for the winning side was seen; the result message's
        // labels are checked next.
        m.of(won ? 2 : 4);
        String[] end = m.of(won ? 5 : 6);
        assertEquals(text(won ? 134 : 135), end[7]);
        // In a duel (mode 2) the far player's score is listed first, in the other modes the near
        // player's.
        String score = g.mode == 2 ? ".* " + far + " .* " + near : ".* " + near + " .* " + far;
        assertTrue(end[8], end[8].matches(score));
        return m;
    }

    @Test
    public void start() throws Exception {
        fresh();
        await("the splash", 5000, () -> gm().stateMachine.currentIndex == gm().splashStateId);
        await("the title after the splash", 10000, () -> gm().stateMachine.currentIndex == gm().titleStateId);
        // A first run asks about the tutorial before the main menu; choosing No (64) turns it off.
        page(37);
        assertEquals(text(63), gm().menu.slots[0].label);
        choose(64);
        page(0);
        assertEquals(text(255), gm().menu.slots[0].label);
        assertFalse("the tutorial is off after 'no'", gm().persistence.tutorialActive);
        restart(); // asks no more: restart() expects the main menu after the title
    }

    @Test
    public void quickMatch() throws Exception {
        // The argument answers the tutorial question: 64 for no, 63 for yes.
        mainMenu(64);
        GameScreen3 g = match(255);
        assertEquals(0, g.mode);
        assertEquals("a quick match starts with its rule", text(152), g.hud.labels[0]);
        // Read by reflection from the match's private powerUp field.
        Shooter powerUps = (Shooter) get(g, "powerUp");
        // a goal starts the power-ups' count again: the score is held down so that the match lasts
        play("a power-up appears", 120000, () -> {
            // Resetting both scores on every poll keeps the match at 0-0 until a power-up shows.
            g.pucks[1].phase = g.pucks[2].phase = 0;
            return powerUps.caption != null;
        });
        finish(g, () -> gm().stateMachine.currentIndex == gm().menuStateId);
        // After the match the menu asks to play again; No leads back to the main menu.
        page(19);
        choose(64);
        page(0);
    }

    @Test
    public void pauseWithSoftKey() throws Exception {
        mainMenu(64);
        GameScreen3 g = match(255);
        play("the match runs", 10000, () -> g.hud.mode == 0);
        // The right soft key pauses a quick match, which opens pause page 6.
        press(SOFT_RIGHT);
        page(6);
        choose(55);
        await("the same match again", 10000, () -> gm().stateMachine.currentIndex == gm().matchStateId);
        // Continuing resumes the same match object rather than starting a new one.
        assertSame(g, gm().match);
        press(SOFT_RIGHT);
        page(6);
        // Quit leads to the question page 17, and Yes closes the match.
        choose(3);
        page(17);
        choose(63);
        page(0);
        assertNull("the match is closed", gm().match);
    }

    @Test
    public void tutorial() throws Exception {
        mainMenu(63);
        assertTrue("'yes' turns the tutorial on", gm().persistence.tutorialActive);
        GameScreen3 g = match(255);
        // A tutorial index other than 0 marks a guided match; it returns to 0 when the tutorial
        // ends, which also switches the option off.
        assertTrue("the match is guided", g.tutorial.index != 0);
        play("the tutorial ends", 90000, () -> g.tutorial.index == 0);
        assertFalse(gm().persistence.tutorialActive);
        restart();
        assertTrue(match(255).tutorial.index == 0);
    }

    /** Played, scored, conceded, won, lost. */
    static String record(Stats p) {
        // Stat indexes 4, 0, 1, 2 and 3, in that order, separated by spaces.
        return p.getValue(4) + " " + p.getValue(0) + " " + p.getValue(1) + " " + p.getValue(2) + " " + p.getValue(3);
    }

    /**
     * Goes from the main menu through Career, New career, the level and the profile, answers the
     * overwrite question when the profile is used, types the keys and confirms the name with the
     * left soft key, ending on the profile's page.
     */
    static void newCareer(int level, int slot, int... keys) throws Exception {
        choose(1);
        page(1);
        choose(48);
        page(29);
        choose(level);
        page(10);
        choose(154 + slot);
        if (!gm().profiles.players[slot].free) {
            page(30);
            choose(63);
        }
        page(9);
        for (int key : keys) {
            press(key);
        }
        press(SOFT_LEFT);
        page(12);
    }

    @Test
    public void career() throws Exception {
        mainMenu(64);
        // Level 29 is the first level, profile slot 0, and keys 50 and 51 give the name AD that
        // the next check expects.
        newCareer(29, 0, 50, 51);
        Stats p = gm().profiles.players[0];
        assertEquals("AD 0", p.name + " " + p.state);
        GameScreen3 g = match(237);
        assertEquals(1, g.mode);
        Messages m = finish(g, () -> gm().stateMachine.currentIndex == gm().menuStateId);
        boolean won = g.pucks[2].phase == 7;
        // Played 1, the near player's goals as scored, the far player's as conceded, then 1 0 for
        // a win or 0 1 for a loss.
        String record = "1 " + g.pucks[2].phase + " " + g.pucks[1].phase + (won ? " 1 0" : " 0 1");
        assertEquals("played, scored, conceded, won, lost", record, record(p));
        if (won) {
            // Message 9 is the award shown after the match, and its third label names the award.
            assertEquals("a first win earns an award", text(199), m.of(9)[2]);
        }
        page(19);
        choose(64);
        page(0);
        restart();
        p = gm().profiles.players[0];
        // The profile, its name and its stats are read back after a restart.
        assertEquals("kept after a restart", "AD false " + record, p.name + " " + p.free + " " + record(p));
        // Starting a new career at level 31 on the same slot overwrites it: the new name, state 2
        // and all five stats back to 0.
        newCareer(31, 0, 50);
        p = gm().profiles.players[0];
        assertEquals("overwritten", "A 2 0 0 0 0 0", p.name + " " + p.state + " " + record(p));
    }

    @Test
    public void records() throws Exception {
        mainMenu(64);
        HighScores h = gm().profiles;
        // Writes two profiles directly, ZED in slot 2 at state 2 with 3 wins and AMY in slot 5 at
        // state 0 with 8 wins, then saves and restarts so the menu reads them from storage.
        String[] names = {"ZED", "AMY"};
        for (int i = 0; i < 2; ++i) {
            Stats p = h.players[2 + 3 * i];
            p.begin(names[i]);
            p.setFree(false);
            p.setState(2 - 2 * i);
            p.setValue(2, 3 + i * 5);
        }
        h.save();
        restart();
        h = gm().profiles;
        choose(1);
        page(1);
        choose(4);
        page(32);
        assertEquals("3. ZED", gm().menu.slots[2].label);
        choose(156);
        page(12);
        // Choosing ZED's row makes slot 2 the career in play, and the first row shows its level
        // name.
        assertEquals("ZED's career, at level Champion", "2 " + text(31), gm().persistence.slot + " "
            + gm().menu.slots[0].label);
        // The right soft key goes back one page at a time.
        press(SOFT_RIGHT);
        page(32);
        press(SOFT_RIGHT);
        page(1);
        choose(5);
        page(3);
        choose(6);
        page(13);
        // Two steps right move the profile shown to ZED's slot.
        press(RIGHT);
        press(RIGHT);
        assertEquals("ZED", gm().menu.slots[1].label);
        choose(165);
        page(15);
        // The fifth row of the records page shows stat 2's label and ZED's 3 wins.
        assertEquals(Stats.getLabel(2) + "3", gm().menu.slots[4].label);
        press(SOFT_RIGHT);
        page(13);
        choose(164);
        page(16);
        h.players[2].computeTotal();
        assertEquals(text(38) + h.players[2].total, gm().menu.slots[3].label);
        // Reset records (string 37) asks page 21, and Yes clears only that profile before
        // returning to page 13.
        choose(37);
        page(21);
        choose(63);
        page(13);
        h.players[2].computeTotal();
        assertEquals("ZED's records reset", 0, h.players[2].total);
        assertEquals("AMY's kept", 8, h.players[5].getValue(2));
        press(SOFT_RIGHT);
        page(3);
        choose(7);
        page(2);
        // With ZED's wins cleared, AMY ranks first.
        assertTrue(gm().menu.slots[0].label, gm().menu.slots[0].label.startsWith("1. AMY:"));
        press(SOFT_RIGHT);
        page(3);
        choose(8);
        page(22);
        choose(63);
        page(3);
        restart();
        // Reset all frees every profile, checked here on AMY's slot after a restart.
        assertTrue("all profiles free after reset all", gm().profiles.players[5].free);
        assertEquals(0, gm().profiles.players[5].getValue(2));
    }

    @Test
    public void duel() throws Exception {
        mainMenu(64);
        GameScreen3 g = match(243);
        assertEquals(2, g.mode);
        // The duel is judged over when the HUD shows message 7 with offset 0; a key press then
        // returns to the main menu.
        finish(g, () -> g.hud.mode == 7 && g.hud.offset == 0);
        press(48);
        page(0);
    }

    @Test
    public void options() throws Exception {
        mainMenu(64);
        choose(2);
        page(4);
        // Choosing each of rows 14 to 19 once applies one toggle to every option, the level moving
        // one step.
        for (int row = 14; row <= 19; ++row) {
            choose(row);
        }
        OptionsStore o = gm().persistence;
        String[] labels = new String[6];
        for (int i = 0; i < 6; ++i) {
            labels[i] = gm().menu.slots[i].label;
        }
        assertEquals("sound, vibration, match and duel power-ups, level, tutorial",
            "false false false true 2 true", o.soundOn + " " + o.vibrateOn + " " + o.shooterEnabled + " " + o.duelShooterEnabled + " "
            + o.speed + " " + o.tutorialActive);
        // The sound option shows Off (string 21) and the level shows string 31.
        assertEquals(text(14) + ": " + text(21), labels[0]);
        assertEquals(text(18) + ": " + text(31), labels[4]);
        // The options are read again after a restart to check they were saved.
        restart();
        o = gm().persistence;
        assertEquals("false false false true 2 true", o.soundOn + " " + o.vibrateOn + " " + o.shooterEnabled + " "
            + o.duelShooterEnabled + " " + o.speed + " " + o.tutorialActive);
        choose(2);
        page(4);
        for (int i = 0; i < 6; ++i) {
            assertEquals(labels[i], gm().menu.slots[i].label);
        }
        press(SOFT_RIGHT);
        page(0);
        GameScreen3 g = match(255);
        // The quick match starts at the level set in the options.
        assertEquals("the quick match plays at the level chosen", 2, gm().level.kind);
        assertTrue("the tutorial chosen guides it", g.tutorial.index != 0);
    }

    @Test
    public void exit() throws Exception {
        mainMenu(64);
        choose(3);
        page(20);
        choose(64);
        page(0);
        choose(3);
        page(20);
        // The MIDlet is kept here because its gameScreen is cleared when it ends.
        AirHockeyMIDlet m = midlet;
        choose(63);
        await("the MIDlet to end", 5000, () -> m.gameScreen == null);
        // The MIDlet's private timer field is read by reflection to check it is gone.
        assertNull(get(m, "timer"));
    }

    @Test
    public void languages() throws Exception {
        // the phone's locale, then the JAD's Force-Locale over it; English last, as languageIndex is static
        String[][] cases = {{"pt-BR", "SIM"}, {"es-ES", "S\u00cd"}, {"es-ES", "OUI", "Force-Locale: fr"}, {"en-US", "YES"}};
        try {
            for (String[] c : cases) {
                System.setProperty("microedition.locale", c[0]);
                // Elements from index 2 on are passed as JAD lines; two-element cases pass none.
                fresh(java.util.Arrays.copyOfRange(c, 2, c.length));
                skipIntro();
                page(37);
                assertEquals(String.join(" ", c), c[1], gm().menu.slots[0].label);
            }
            // the tutorial's font measures its accents as it draws them; a blank line keeps what follows
            assertTrue(gm().fonts.textWidth(5, "\u00e7\u00f4") > gm().fonts.textWidth(5, "\u00e7"));
            TextPager pager = new TextPager();
            // The blank line between A and B counts as a line, giving three.
            pager.layout("A\n\nB", 200, 300, 0, 0, 0, 0);
            assertEquals(3, pager.getLineCount());
        } finally {
            System.clearProperty("microedition.locale");
        }
    }

    @Test
    public void phonePause() throws Exception {
        mainMenu(64);
        GameScreen3 g = match(255);
        play("the match runs", 10000, () -> g.hud.mode == 0);
        // While the phone pauses the app, the match's tick count must not move.
        pauseApp();
        int ticks = g.elapsedTicks;
        Thread.sleep(300);
        assertEquals("the match stands still while the phone pauses it", ticks, g.elapsedTicks);
        // Resuming the app opens pause page 6 on the same match, and Continue starts its ticks
        // again.
        startApp();
        page(6);
        assertSame(g, gm().match);
        choose(55);
        await("the match again", 10000, () -> gm().stateMachine.currentIndex == gm().matchStateId
            && g.elapsedTicks > ticks);

        // a sound asked for while the sound thread is not waiting is still taken up
        SoundManager sounds = new SoundManager();
        // The sound is asked for before the thread starts, so the thread is not yet waiting when
        // play is called.
        sounds.addSound("fx07", 2, 0, 0);
        sounds.play(0);
        sounds.startThread();
        await("the sound to be taken up", 3000, () -> (Integer) get(sounds, "playingIndex") == 0);
    }
}
