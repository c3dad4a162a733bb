/*
 * Runs a scripted list of steps against player input, showing each step's text in a MatchPanel
 * popup and clearing and saving the tutorial flag when the list ends. advance moves the index
 * through steps, replaying the step before a group step up to its group count, then jumping past
 * it; each step's cost becomes the expected input. press records an input and checkPending judges
 * it, starting a delay whose end, fed in by update, is then the only input accepted. update also
 * counts down a timeout started by each forward move. At index 0 (MARK_END), advance, update,
 * press and paint do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The Class CodeSequence.
 */
public final class CodeSequence {
    /** The Constant MARK_END. */
    public static final int MARK_END = 0;

    /** The Constant steps. */
    public static final SpriteInfo[] steps = new SpriteInfo[] {
            new SpriteInfo(0, 0, -1, 0, '\uffff', '\uffff', 0, false, 0),
            new SpriteInfo(0, 327680, 0, 0, 'H', '\uffff', 3, false, 0),
            new SpriteInfo(-196608, 327680, 0, 0, 'I', '\uffff', 3, false, 0),
            new SpriteInfo(-196608, 327680, 0, 0, 'J', '\u012a', 3, false, 0),
            new SpriteInfo(-196608, 327680, 0, 0, '\uffff', '\uffff', 1, true, 0),
            new SpriteInfo(0, 327680, -32768, 0, 'K', '\u012b', 3, false, 0),
            new SpriteInfo(0, 327680, 32768, 0, '\uffff', '\uffff', 1, true, 0),
            new SpriteInfo(0, 582542, 32768, 0, 'L', '\u012c', 3, false, 0),
            new SpriteInfo(0, 582542, 32768, 0, '\uffff', '\uffff', 1, true, 0),
            new SpriteInfo(196608, 1146880, 0, 0, 'M', '\u012d', 3, false, 0),
            new SpriteInfo(196608, 1146880, 0, 0, 'N', '\uffff', 3, true, 0),
            new SpriteInfo(196608, 1146880, 0, -32768, '\uffff', '\uffff', 2, true, 0),
            new SpriteInfo(196608, 1146880, 0, 0, 'O', '\uffff', 3, true, 4),
            new SpriteInfo(0, 436906, 0, 0, 'P', '\u012e', 3, false, 0),
            new SpriteInfo(0, 436906, -32768, 0, 'Q', '\uffff', 3, true, 0),
            new SpriteInfo(0, 436906, -32768, 0, '\uffff', '\uffff', 4, true, 0),
            new SpriteInfo(0, 436906, 0, 0, 'V', '\uffff', 3, true, 4),
            new SpriteInfo(0, 436906, 0, 0, 'R', '\u012f', 3, true, 0),
            new SpriteInfo(0, 436906, 32768, 0, '\uffff', '\uffff', 5, true, 0),
            new SpriteInfo(0, 436906, 0, 0, 'W', '\uffff', 3, true, 4),
            new SpriteInfo(0, 491520, 0, 0, 'S', '\u0130', 3, true, 0),
            new SpriteInfo(0, 491520, 32768, 0, '\uffff', '\uffff', 9, true, 0),
            new SpriteInfo(0, 491520, 0, 0, 'X', '\uffff', 3, true, 4),
            new SpriteInfo(0, 491520, 0, 0, 'T', '\u0131', 3, true, 0),
            new SpriteInfo(0, 491520, 0, 0, 'U', '\uffff', 3, true, 0),
            // finish
            new SpriteInfo(-1, 0, 0, 0, '\uffff', '\uffff', 0, false, 0), };

    /** The pending. */
    public boolean jumped, pending;

    /** The expected. */
    public int index, expected, lastInput, delayTicks, timeoutTicks, repeat;

    /** The timing. */
    public boolean delaying, autoAdvance2, timing;

    /** The owner. */
    public GameScreen3 owner;

    /** The popup. */
    public MatchPanel popup;

    /**
     * Instantiates a new code sequence.
     * 
     * @param gs
     *            the GameScreen3 to link with this CodeSequence to.
     */
    public CodeSequence(final GameScreen3 gs) {
        // Index starts at MARK_END, so the sequence stays idle until start or reset(true) is
        // called.
        owner = gs;
        index = 0;
        popup = new MatchPanel();

        delaying = false;
        timing = false;
    }

    /**
     * Reset.
     * 
     * @param autoAdvanced
     *            whether to restart the sequence
     */
    public final void reset(final boolean autoAdvanced) {
        // Both paths cancel any running delay and timeout; true restarts at step 1 with cleared
        // input state, false parks the index at MARK_END so the sequence goes idle.
        if (autoAdvanced) {
            start();
        } else {
            index = 0;
        }
        delayTicks = 0;
        delaying = false;

        timeoutTicks = 0;
        timing = false;
    }

    /**
     * Start.
     */
    public final void start() {
        // Step 0 is never run by advance, since index 0 is the idle mark, so a fresh run begins at
        // 1.
        index = 1;
        expected = 0;
        lastInput = 0;
        repeat = 0;
        jumped = false;
        pending = false;
        popup.clearMessage();
    }

    /**
     * Advance.
     * 
     * @return the sprite info
     */
    public final SpriteInfo advance() {
        int rt;
        if (index == MARK_END) {
            return null;
        }
        jumped = false;
        rt = index;
        // A step with group 0 is a plain step: move on and start the 15000 timeout.
        if (steps[index].group == 0) {
            // go forward
            index++;
            startTimeout();
        } else {
            // a group step loops back to the previous step 'group' times
            if (repeat != 0) {
                // Worked example with group 4 at index g: the first arrival sets repeat to 4 and
                // steps back to g-1; the next three arrivals count it down to 1, stepping back
                // each time; the fifth brings it to 0 and jumps. In each non-jump case the group
                // step itself is returned.
                repeat--;
                if (repeat == 0) {
                    // go to next mark
                    index += 2;
                    // Lands two past the group step but returns the step right after it, with
                    // jumped set.
                    rt = index - 1;
                    jumped = true;
                } else {
                    index--;
                }
            } else {
                // take command as repeat counter
                repeat = steps[index].group;
                index--;
            }
        }

        // An x of -1 marks the final entry: the sequence goes idle, the tutorial flag is cleared
        // and saved, and nothing is shown.
        if (steps[rt].x == -1) {
            popup.clearMessage();
            reset(false);
            // mark the tutorial as done
            GameManager.getInstance().persistence.tutorialActive = false;
            GameManager.getInstance().persistence.save();
            return null;
        }
        popup.clearMessage();
        if (steps[rt].startChar != '\uffff') {
            popup
                    .open(
                            0,
                            0,
                            240,
                            320,
                            (steps[rt].endChar != '\uffff' ? (GameManager
                                    .getInstance().strings.getStrings(jumped ? 'Y'
                                            : steps[rt].endChar)[0])
                                    + GameManager.getInstance().strings
                                            .getStrings(steps[rt].startChar)[0]
                                    : GameManager.getInstance().strings
                                            .getStrings(steps[rt].startChar)[0]),
                            5, 2, null,
                            GameManager.getInstance().strings.getStrings('Z')[0], true);
        }
        // The step's cost becomes the input checkPending expects, and its solid flag decides
        // whether a popup result of 3 is reported to the caller instead of advancing.
        expected = steps[rt].cost;
        autoAdvance2 = steps[rt].solid;
        lastInput = 0;

        return steps[rt];
    }

    /**
     * Update.
     * 
     * @param elapsed
     *            the elapsed
     * @param keys
     *            the keys
     * @return true, if successful
     */
    public final boolean update(final int elapsed, final int keys) {
        if (index == MARK_END) {
            return false;
        }
        // Key bits are turned into five flags for the popup; a result of 3 clears pending and
        // either advances at once or, for a solid step, returns true. The case has no break, so
        // after an advance the timers below still run.
        switch (popup.handleKeys(elapsed, (keys & 4) != 0,
                (keys & 8) != 0,
                (keys & 0x410) != 0,
                (keys & 0xc00000) != 0,
                (keys & 0x200000) != 0)) {
        case 3:
            pending = false;
            if (!autoAdvance2) {
                advance();
            } else {
                return true;
            }
        }
        // With elapsed 66 per call, the 15000 timeout fires on call 228 (66*227 = 14982, 66*228 =
        // 15048) and is fed in as input 12 through press.
        if (timing) {
            timeoutTicks -= elapsed;
            if (timeoutTicks <= 0) {
                timeoutTicks = 0;
                timing = false;
                // timeout command
                return press(12);
            }
        }
        // At 66 per call the 1000 delay ends on call 16 (990 after 15); its end is fed in as input
        // 11, which checkPending answers with true while expected is 11.
        if (delaying) {
            delayTicks -= elapsed;
            if (delayTicks <= 0) {
                delayTicks = 0;
                delaying = false;
                // delay over command
                return press(11);
            }
        }
        return checkPending();
    }

    /**
     * Check pending.
     * 
     * @return true, if successful
     */
    public final boolean checkPending() {
        // pending is cleared on entry, so each recorded input is judged once. Only case 11 returns
        // true; the other cases answer lastInput by starting a delay, which sets expected to 11,
        // and on an exact match also step index over the next step with repeat cleared.
        if (pending) {
            pending = false;
            switch (expected) {
            // Expected 1 accepts input 1 or 2; other inputs, including the timeout's 12, leave the
            // step waiting.
            case 1:
                switch (lastInput) {
                case 1:
                case 2:
                    repeat = 0;
                    startDelay();
                    break;
                }
                break;
            case 2:
                if (lastInput == expected) {
                    startDelay();
                    // skip the next step
                    index++;
                    repeat = 0;
                } else {
                    startDelay();
                }
                break;
            case 4:
                // Cases 4 and 5 react only when puck 0's lastHitter is 2; input 1 is ignored, the
                // matching input skips ahead, and any other input, such as a timeout, only starts
                // the delay.
                if (owner.pucks[0].lastHitter == 2)
                    switch (lastInput) {
                    case 1:
                        break;
                    case 4:
                        startDelay();
                        // skip the next step
                        index++;
                        repeat = 0;
                        break;
                    default:
                        startDelay();
                        break;
                    }
                break;

            case 5:
                if (owner.pucks[0].lastHitter == 2)
                    switch (lastInput) {
                    case 1:
                        break;
                    case 5:
                        startDelay();
                        // skip the next step
                        index++;
                        repeat = 0;
                        break;
                    default:
                        startDelay();
                        break;
                    }
                break;
            case 9:
                // Inputs 1, 4, 5 and 8 are ignored here; only 9 skips ahead, and anything else
                // starts the delay.
                switch (lastInput) {
                case 1:
                case 4:
                case 5:
                case 8:
                    break;
                case 9:
                    startDelay();
                    // skip the next step
                    index++;
                    repeat = 0;
                    break;
                default:
                    startDelay();
                    break;
                }
                break;
            case 11:
                if (expected == lastInput) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Press.
     * 
     * @param cmd
     *            the cmd
     * @return true, if successful
     */
    public final boolean press(final int cmd) {
        if (index == MARK_END) {
            return false;
        }
        // While nothing is pending, any input is accepted except during a delay, where only 11
        // gets through; while pending, only the timeout's 12 replaces the held input.
        if (!pending) {
            // while waiting for the delay, only its end is accepted
            if (expected == 11) {
                if (cmd != expected) {
                    return false;
                }
            }
        } else {
            if (cmd != 12) {
                return false;
            }
        }
        lastInput = cmd;
        pending = true;
        return checkPending();
    }

    /**
     * Paint.
     * 
     * @param g
     *            the g
     */
    public final void paint(final Graphics g) {
        if (index != MARK_END) {
            popup.draw(g);
        }
    }

    /**
     * Start delay.
     */
    public final void startDelay() {
        delaying = true;
        // Setting expected to 11 is what makes press reject other inputs until update feeds in the
        // delay's end.
        delayTicks = 1000;
        expected = 11;
    }

    /**
     * Start timeout.
     */
    public final void startTimeout() {
        timing = true;
        timeoutTicks = 15000;
    }

    /**
     * Checks if is active.
     * 
     * @return true, if is active
     */
    public final boolean isActive() {
        // Active only while the sequence is running and the popup holds a message.
        return !(index == MARK_END || popup.message == null);
    }
}
