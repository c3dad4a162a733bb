/*
 * Checks the game's rules by calling its classes directly: fixed-point math, the tagged byte
 * stream, puck collisions and wall bounces, goals and shot texts, tutorial steps, drawing at
 * depth, career stats, the stores and name entry. Most tests first drive the emulated phone to the
 * main menu or into a match through the Phone helpers, on a freshly wiped RMS, then call pauseApp
 * so the test thread can set fields and tick the game itself with calls such as g.update. Phone's
 * @After hook destroys the MIDlet after each test, and the next test starts a new one.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on. */
public class RulesTest extends Phone {
    /**
     * One unit in the 12-bit fixed point the game uses, the same scale as the 160 << 12 in Phone;
     * angles also use 4096 steps per turn.
     */
    static final int PX = 4096;

    @Test
    public void fixedMath() {
        // The raw product (320*4096)² is about 1.7e12 and overflows an int, so mulLong must widen
        // before it shifts back; the result 320*320*4096 = 419,430,400 still fits.
        assertEquals("table-sized products do not overflow", 320 * 320 * PX, FixedMath.mulLong(320 * PX, 320 * PX));
        assertEquals(3 * PX / 2, FixedMath.divLong(3 * PX, 2 * PX));
        // The test expects the two zero divisors to give results that add up to 0, and no
        // ArithmeticException.
        assertEquals("no division by zero", 0, FixedMath.divLong(PX, 0) + FixedMath.div(PX, 0));
        // Each row is {angle, sin, cos}: 1024 is a quarter turn, and the peaks are 4095 rather
        // than a full 4096.
        int[][] quarters = {{0, 0, 4095}, {1024, 4095, 0}, {2048, 0, -4095}, {3072, -4095, 0}};
        for (int[] q : quarters) {
            assertEquals("sin " + q[0], q[1], FixedMath.sin(q[0]));
            assertEquals("cos " + q[0], q[2], FixedMath.cos(q[0]));
            // Adding 4096 is one full turn, so the sine has to wrap.
            assertEquals("a turn later", FixedMath.sin(q[0] + 200), FixedMath.sin(q[0] + 200 + 4096));
        }
        for (int a = 0; a < 4096; a += 8) {
            int s = FixedMath.sin(a), c = FixedMath.cos(a);
            // The tolerance of 80 raw units is about 2% of one.
            assertEquals("sin\u00b2 + cos\u00b2 at " + a, PX, FixedMath.sqrt(FixedMath.mul(s, s) + FixedMath.mul(c, c)), 80);
            // The cosine goes in first, so this atan2 takes x before y; masking with 0xFFF folds
            // the result into 0..4095, and the error is measured the short way round the circle
            // (48 steps is about 4°).
            int back = FixedMath.atan2(c * 40, s * 40) & 0xFFF;
            int err = Math.abs(back - a);
            assertTrue("atan2 gives back angle " + a + ", not " + back, Math.min(err, 4096 - err) <= 48);
        }
        // The largest n is 693, and 693²·4096 = 1,967,099,904 is still below Integer.MAX_VALUE, so
        // the input never overflows.
        for (int n = 0; n < 700; n += 7) {
            assertEquals("sqrt of " + n + "\u00b2", n * PX, FixedMath.sqrt(n * n * PX));
        }
        assertEquals(0, FixedMath.sqrt(-PX));
    }

    @Test
    public void dataStream() {
        DataStream out = new DataStream();
        out.writeInt(-123456789);
        out.writeInt(Integer.MAX_VALUE);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeString("CAF\u00c9 7");
        // Each write puts a type tag ahead of its value, and readValue returns one value per call
        // with only the matching field filled in.
        DataStream in = read(out.buffer);
        assertEquals(-123456789, in.readValue().number);
        assertEquals(Integer.MAX_VALUE, in.readValue().number);
        assertTrue(in.readValue().flag);
        assertFalse(in.readValue().flag);
        assertEquals("CAF\u00c9 7", in.readValue().text);
        assertNull("past the end: nothing", in.readValue().text);

        // the resources' types: 6 string arrays, 7 char arrays, 8 a char
        byte[] res = {6, 0, 2, 0, 2, 'H', 'I', 0, 1, (byte) 0xC0, 7, 0, 2, 1, 2, 0, 3, 8, 0x12, 0x34};
        // a resource stream may hand its bytes over a few at a time
        in = new DataStream(new java.io.ByteArrayInputStream(res) {
            public int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 3));
            }
        }, 40);
        // Traced from res: tag 6, count 0,2; then length 0,2 and "HI"; then length 0,1 and byte
        // 0xC0, which reads as U+00C0.
        String[] strings = in.readValue().stringArray;
        assertEquals("HI \u00c0", strings[0] + " " + strings[1]);
        char[] chars = in.readValue().charArray;
        // Tag 7 with count 2 gives chars 0x0102 and 0x0003, two big-endian bytes each; tag 8 is
        // followed by a single char, 0x1234.
        assertEquals(0x102, chars[0]);
        assertEquals(3, chars[1]);
        assertEquals(0x1234, in.readValue().character);

        // cut short: an int missing its last byte and a string missing its text read as empty
        in = read(new byte[] {2, 1, 2, 3});
        assertEquals(0, in.readValue().number);
        in = read(new byte[] {5, 0, 0});
        assertNull(in.readValue().text);
        // A second read after the short record also yields no text rather than failing.
        assertNull(in.readValue().text);
    }

    /**
     * Wraps bytes already in memory without an input stream.
     */
    static DataStream read(byte[] bytes) {
        DataStream in = new DataStream();
        in.setBuffer(bytes);
        return in;
    }

    /** A quick match, its first message gone, with the phone pausing the MIDlet: the test thread owns it. */
    static GameScreen3 pausedMatch() throws Exception {
        // 64 turns the tutorial down; 255 is the string id of a menu row that starts a match, and
        // play dismisses messages until hud.mode is 0.
        mainMenu(64);
        GameScreen3 g = match(255);
        play("the match runs", 10000, () -> g.hud.mode == 0);
        pauseApp();
        return g;
    }

    /**
     * Puck speed as the fixed-point length of its velocity vector.
     */
    static int speed(Pawn p) {
        Vec2 v = new Vec2();
        v.setXY(p.velX, p.velY);
        return v.length();
    }

    @Test
    public void collisions() throws Exception {
        GameScreen3 g = pausedMatch();
        Pawn puck = g.pucks[0], paddle = g.pucks[2];
        // Centres exactly one sum of radii apart only touch, and the first assertion requires this
        // not to count as an overlap; moving one unit closer does overlap.
        int touch = puck.radius + paddle.radius;
        for (int swing = 0; swing < 2; ++swing) {
            puck.reset();
            paddle.reset();
            puck.curX = paddle.curX = 0;
            puck.curY = 100 * PX;
            paddle.curY = puck.curY - touch;
            assertFalse("circles that only touch do not overlap", g.physics.circlesOverlap(puck, paddle));
            paddle.curY += PX;
            assertTrue(g.physics.circlesOverlap(puck, paddle));
            // Pass 0 leaves the paddle at rest; pass 1 puts it in state 1 at tick 8. With speed2
            // at 8192, the expected puck speed is 4096 at rest and 18432 swinging, give or take
            // 300.
            paddle.stateTicks = swing * 8;
            paddle.state = swing;
            paddle.targetAngle = PX;
            puck.collideWith(paddle);
            assertEquals("the puck knows who hit it last", 2, puck.lastHitter);
            assertEquals("and that it came off a paddle", 1, puck.hitCode);
            assertTrue("it moves away from the paddle", puck.velY > 0 && Math.abs(puck.velX) < PX);
            assertEquals(swing == 0 ? paddle.speed2 / 2 : paddle.speed2 * 9 / 4, speed(puck), 300);
        }
        // walls: code of the last contact, velocity turned back, puck back on the table
        int[][] walls = {{-200, 160, -5, 0, 2}, {200, 160, 5, 0, 3}, {-80, 330, 0, 5, 4}, {80, -10, 0, -5, 5}};
        for (int[] w : walls) {
            puck.reset();
            puck.curX = w[0] * PX;
            puck.curY = w[1] * PX;
            puck.velX = w[2] * PX;
            puck.velY = w[3] * PX;
            g.physics.bounceOff(puck, g.table.leftTrack);
            assertEquals("wall code", w[4], puck.hitCode);
            // Only one velocity component is non-zero in each row, so a negative dot product means
            // that component changed sign.
            assertTrue("bounced", puck.velX * w[2] + puck.velY * w[3] < 0);
            assertTrue("on the table", Math.abs(puck.curX) < 100 * PX && puck.curY >= 0 && puck.curY <= 320 * PX);
        }
        // At x = 0 beyond the end line the puck is in the goal mouth, so bounceOff must leave its
        // position and outward velocity alone.
        puck.reset();
        puck.curY = 330 * PX;
        puck.velY = 5 * PX;
        g.physics.bounceOff(puck, g.table.leftTrack);
        assertTrue("the goal mouth lets the puck out", puck.velY > 0 && puck.curY == 330 * PX);
    }

    @Test
    public void goalsAndShotTypes() throws Exception {
        GameScreen3 g = pausedMatch();
        Pawn puck = g.pucks[0];
        // last paddle, last contact, end it leaves by (1 the player's, 2 the computer's), message, shot's text
        int[][] goals = {{2, 1, 2, 1, 'b'}, {2, 2, 2, 1, 'c'}, {2, 3, 2, 1, '}'}, {2, 4, 2, 1, '~'}, {2, 5, 2, 1, 127},
            {1, 1, 2, 1, 'd'}, {1, 1, 1, 3, 'b'}, {1, 2, 1, 3, '}'}, {2, 1, 1, 3, 'd'}};
        int player = 0, computer = 0;
        for (int[] goal : goals) {
            puck.lastHitter = goal[0];
            puck.hitCode = goal[1];
            puck.curX = 0;
            // y 340 is past the end the player scores into, and the score lands in pucks[2].phase;
            // y -20 scores for the computer in pucks[1].phase.
            puck.curY = goal[2] == 2 ? 340 * PX : -20 * PX;
            puck.velY = goal[2] == 2 ? PX : -PX;
            // One tick of 66 ms, the period at which the Headless runner's timer ticks the game.
            g.update(66, 0, 0);
            player += goal[2] == 2 ? 1 : 0;
            computer += goal[2] == 1 ? 1 : 0;
            String what = "goal " + java.util.Arrays.toString(goal);
            assertEquals(what, player + ":" + computer, g.pucks[2].phase + ":" + g.pucks[1].phase);
            assertEquals(what, goal[3], g.hud.mode);
            // The last column is a string id held as a char; a paddle shot into the hitter's own
            // end shows 'd' for either side.
            assertEquals(what, text(goal[4]), g.hud.labels[1]);
            assertTrue(what + ": served again", puck.curY > 0 && puck.curY < 320 * PX && puck.flags == 1);
        }
        // With six goals already, one more makes seven; the match ends with mode 2 and every
        // pawn's flags cleared.
        g.pucks[2].phase = 6;
        puck.lastHitter = 2;
        puck.curY = 340 * PX;
        puck.velY = PX;
        g.update(66, 0, 0);
        assertEquals("the seventh goal wins", 2, g.hud.mode);
        assertEquals("and stops the play", 0, puck.flags | g.pucks[1].flags | g.pucks[2].flags);
        assertTrue(g.isMatchOver());
    }

    @Test
    public void tutorialSteps() throws Exception {
        GameScreen3 g = pausedMatch();
        CodeSequence c = g.tutorial;
        // Per the assertions, reset(true) sets index 1 and each advance returns the step to show
        // and moves index on.
        c.reset(true);
        assertEquals(1, c.index);
        c.advance();
        assertTrue("a lesson opens with its text", c.popup.message != null);
        assertEquals(2, c.index);

        c.index = 4; // hit the puck
        c.advance();
        // The codes are those from collisions: 4, the far end wall, is ignored, while 1, a paddle
        // contact, counts.
        assertFalse("a bounce is not a hit", c.press(4) || c.delaying);
        c.press(1);
        assertTrue("a hit ends the exercise after a pause", c.delaying);
        assertFalse(c.update(500, 0));
        // The pause is over 500 ms and at most 1000, so the first update returns false and the
        // second true.
        assertTrue("then the next lesson is served", c.update(500, 0));

        c.index = 11; // hit the puck at the middle line: a try, then "try again" and a try four times
        for (int tries = 1; tries <= 5; ++tries) {
            // Each try starts at step 11 again, and a press of 1 is a miss that leads to step 12;
            // on the fifth miss advance jumps straight to steps[13] and sets jumped.
            assertEquals(2, c.advance().cost);
            c.press(1);
            c.update(1000, 0);
            assertEquals("a miss: try again", 12, c.index);
            SpriteInfo next = c.advance();
            assertEquals("try " + tries, tries == 5, next == CodeSequence.steps[13] && c.jumped);
        }
        c.index = 11;
        // Clears the count of misses so the next check starts from zero tries.
        c.repeat = 0;
        c.advance();
        c.press(2);
        c.update(1000, 0);
        assertEquals("a hit at the middle line skips the retry", 13, c.index);

        c.index = 15; // the player's shot off the left wall
        c.advance();
        Pawn puck = g.pucks[0];
        puck.curX = g.pucks[2].curX = 0;
        puck.curY = 100 * PX;
        g.pucks[2].curY = puck.curY - puck.radius - g.pucks[2].radius + PX;
        // A real contact with the near paddle sets lastHitter 2, and the following left-wall
        // bounce sets hitCode 2.
        puck.collideWith(g.pucks[2]);
        puck.curX = -200 * PX;
        puck.velX = -PX;
        g.physics.bounceOff(puck, g.table.leftTrack);
        c.update(1000, 0);
        assertEquals("a left-wall shot by the player skips the retry", 17, c.index);

        c.index = 24;
        // Set true first so the test can see that ending the last lesson clears it and saves it to
        // RMS.
        gm().persistence.tutorialActive = true;
        c.advance();
        assertNull("the last lesson ends the tutorial", c.advance());
        assertEquals(0, c.index);
        OptionsStore saved = new OptionsStore();
        saved.load();
        assertFalse("and it is not offered again", saved.tutorialActive);
    }

    /** Puck, paddles and particles are drawn at any depth with a frame their sheet has. */
    @Test
    public void depthFrames() throws Exception {
        pausedMatch();
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        // The test only checks that drawing throws nothing: 17 depths from 0 to 320 inclusive,
        // across sheets with 9, 72 and 1 frames.
        for (int sheet : new int[] {8, 11, 3}) { // 9, 72 and 1 frames
            for (int depth = 0; depth <= 320; depth += 20) {
                GraphicsUtil.drawAlongTrack(g, gm().matchSheets.getSprite(sheet), 120, 160, depth, 320);
            }
        }
    }

    /** The records of career matches: EffectSet into the 15 stats, awards at thresholds, the ranking. */
    @Test
    public void careerRecords() throws Exception {
        mainMenu(64);
        pauseApp();
        HighScores h = gm().profiles;
        EffectSet e = gm().careerRecords;
        gm().persistence.slot = 2;
        Stats p = h.players[2];
        p.begin("ZED");
        e.start();
        e.hitCounts[5] = 3; // goals straight from the paddle
        e.hitCounts[1] = 2; // off the left wall
        e.hitCounts[6] = 1; // own goal
        e.counts[0] = 12; // a rally still running at the end
        // Argument order, as the asserted totals show: computer goals first, then player goals.
        e.recordResult(0, 7);
        e.recordGoals(0, 7);
        // Goals for and against are summed across matches (7 then 10, 0 then 7); stat 7 keeps the
        // best rally (12), stats 8, 9 and 12 come from hitCounts, and stat 14 drops back to 0
        // after the defeat.
        int[] won = {7, 0, 1, 0, 1, 1, 1, 12, 3, 2, 0, 0, 1, 0, 1};
        for (int i = 0; i < 15; ++i) {
            assertEquals("stat " + i + " after a 7-0 win", won[i], p.getValue(i));
        }
        assertTrue("a first win earns an award", e.hasPendingEntry());
        e.start();
        e.recordResult(7, 3);
        e.recordGoals(7, 3);
        int[] lost = {10, 7, 1, 1, 2, 1, 1, 12, 3, 2, 0, 0, 1, 0, 0};
        for (int i = 0; i < 15; ++i) {
            assertEquals("stat " + i + " after a 3-7 defeat", lost[i], p.getValue(i));
        }
        assertFalse(e.hasPendingEntry());

        // awards: true once, when a stat reaches its threshold; best-kept stats only grow
        int award = e.thresholds[e.findIndex(4)];
        assertFalse(h.addScore(2, 4, award - 3));
        assertTrue(h.addScore(2, 4, 1));
        assertFalse(h.addScore(2, 4, 1));
        assertFalse("no award for goals", h.addScore(2, 0, 100));
        assertFalse(h.addScore(2, -7, 5));
        assertEquals(12, p.getValue(7));

        Stats amy = h.players[5];
        amy.begin("AMY");
        amy.setValue(2, 1);
        h.sortRanking();
        assertEquals("ZED first, then AMY", "2 5", h.ranking[0] + " " + h.ranking[1]);
        // Labels are rank, name and a six-digit zero-padded number.
        h.fillRanking(gm().menu.slots, 0, 0);
        assertEquals("2. AMY:000020", gm().menu.slots[1].label);
    }

    @Test
    public void storesReadBack() throws Exception {
        mainMenu(64);
        pauseApp();
        OptionsStore o = gm().persistence;
        o.soundOn = false;
        o.speed = 2;
        o.slot = 5;
        o.cursorIndex = 3;
        o.choice = 1;
        o.duelShooterEnabled = true;
        o.tutorialActive = true;
        o.save();
        OptionsStore back = new OptionsStore();
        assertTrue(back.load());
        // vibrateOn is never set here, so the true at the end is its default value.
        assertEquals("false 2 5 3 1 true true true", back.soundOn + " " + back.speed + " " + back.slot + " " + back.cursorIndex
            + " " + back.choice + " " + back.duelShooterEnabled + " " + back.tutorialActive + " " + back.vibrateOn);

        HighScores h = gm().profiles;
        h.players[3].begin("ZOE");
        h.players[3].setFree(false);
        h.players[3].setState(2);
        h.players[3].setValue(7, 12);
        h.save();
        HighScores hb = new HighScores();
        hb.load();
        Stats z = hb.players[3];
        assertEquals("ZOE false 2 12", z.name + " " + z.free + " " + z.state + " " + z.getValue(7));
        // On a freshly wiped RMS, every profile the test did not touch loads as free.
        assertTrue("the other profiles are free", hb.players[2].free);

        // a record of another version: defaults, written again
        for (String store : new String[] {"LanredexAirHockeyOptions", "LanredexAirHockeyStats"}) {
            RecordStorage r = new RecordStorage();
            r.setStoreName(store);
            DataStream d = new DataStream();
            d.writeInt(99);
            // A record holding only 99 is not the current layout, so load falls back to defaults
            // and saves them again; options live in record 1 and stats in record 0.
            r.saveRecord(store.endsWith("Options") ? 1 : 0, d);
            r.closeStore();
        }
        back = new OptionsStore();
        assertFalse(back.load());
        assertEquals("defaults", "true 1 false", back.soundOn + " " + back.speed + " " + back.tutorialActive);
        assertTrue("written again", new OptionsStore().load());
        hb = new HighScores();
        hb.load();
        assertTrue("profiles free again", hb.players[3].free);
        // Reset profiles take the default name string 245.
        assertEquals(text(245), hb.players[3].name);
    }

    @Test
    public void nameEntry() throws Exception {
        mainMenu(64);
        gm().profiles.players[1].begin("AD");
        gm().profiles.players[1].setFree(false);
        choose(1);
        page(1);
        choose(48);
        page(29);
        choose(29);
        page(10);
        choose(154);
        page(9);
        press(SOFT_LEFT);
        assertEquals("no empty name", text(250), gm().menu.slots[0].label);
        // Keypad codes 50 and 51 are keys 2 and 3; single taps give A and D, making the name "AD",
        // which profile 1 already uses.
        press(50);
        press(51);
        press(FIRE);
        page(9);
        assertEquals("no name of another profile", text(248), gm().menu.slots[0].label);
        // SOFT_RIGHT removes the D, then two taps on 3 give D and then E.
        press(SOFT_RIGHT);
        press(51);
        press(51);
        press(SOFT_LEFT);
        page(12);
        assertEquals("a second tap is the key's next letter", "AE", gm().profiles.players[0].name);
    }
}
