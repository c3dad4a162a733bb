/*
 * Runs a menu screen that passes drawing and input to the shared menu object in GameManager, then
 * turns the menu's result into state changes. Most confirmed choices set selectedItem to the page
 * to show next and re-enter the menu state. Others configure the level, stop menu music, set
 * matchType and switch to the match state. reset loads two sprite images, and onLeave unloads them
 * unless the state machine's current index is the menu state. All state shared with other screens
 * lives on the GameManager singleton: selectedItem, matchType, resumeMatch, persistence and
 * profiles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends Screen {
    public final int reset() {
        super.reset();
        // Cleared on every entry, so only the resume choices (lastKey 6 to 8) leave it true when
        // the match state starts.
        GameManager.getInstance().resumeMatch = false;
        GameManager.getInstance().sprites[0].getSprite(1).loadImage();
        GameManager.getInstance().sprites[0].getSprite(0).loadImage();
        // Page 0 restarts the career records each time it is shown, not only the first time.
        if (GameManager.getInstance().selectedItem == 0) {
            GameManager.getInstance().careerRecords.restart();
        }

        // The menu shows whichever page selectedItem names; update sets selectedItem before
        // re-entering this state.
        GameManager.getInstance().menu.setSelected(GameManager.getInstance().selectedItem);
        // initialized turns true only once page 0 has been shown, so menu music does not resume on
        // earlier pages.
        if (GameManager.getInstance().selectedItem == 0) {
            GameManager.getInstance().initialized = true;
        }

        if (GameManager.getInstance().initialized) {
            GameManager.getInstance().resumeMenuMusic();
        }

        return 0;
    }

    public final int update(int keyCode) {
        super.update(keyCode);
        int result;
        // handleInput gets one held mask, seven pressed masks and the raw pressed keys. A result
        // of -2 re-enters the menu state with selectedItem unchanged. A result of -66 runs the
        // blocks below, which pick an action by menu.lastChar and, in some blocks, menu.lastKey.
        if ((result = GameManager.getInstance().menu.handleInput(keyCode, super.isHeld(9372), super.isPressed(132), super.isPressed(8200), super.isPressed(513), super.isPressed(2050), super.isPressed(1040), super.isPressed(4194304), super.isPressed(2097152), super.pressedKeys)) == -2) {
            GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
        } else if (result == -66) {
            // The lastChar values tested in these blocks are all distinct.
            if (GameManager.getInstance().menu.lastChar == 255) {
                // Quick start: the level is configured from persistence.speed and the match runs
                // with matchType 0.
                GameManager.getInstance().level.configure(GameManager.getInstance().persistence.speed);
                GameManager.getInstance().stopMenuMusic();
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().matchType = 0;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().matchStateId);
            }

            // Items 29, 30 and 31 store choice 0, 1 and 2; for example lastChar 30 gives choice 1,
            // then page 10 is shown.
            if (GameManager.getInstance().menu.lastChar == 29) {
                GameManager.getInstance().persistence.choice = 0;
                GameManager.getInstance().selectedItem = 10;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            if (GameManager.getInstance().menu.lastChar == 30) {
                GameManager.getInstance().persistence.choice = 1;
                GameManager.getInstance().selectedItem = 10;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            if (GameManager.getInstance().menu.lastChar == 31) {
                GameManager.getInstance().persistence.choice = 2;
                GameManager.getInstance().selectedItem = 10;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            // Eight items map to the eight profile slots: slot = lastChar - 154, so 154 gives slot
            // 0 and 161 gives slot 7.
            if (GameManager.getInstance().menu.lastChar >= 154 && GameManager.getInstance().menu.lastChar <= 161) {
                GameManager.getInstance().persistence.slot = GameManager.getInstance().menu.lastChar - 154;
                // lastKey tells which page the slot was picked on; other keys leave the slot
                // stored but change no state.
                switch (GameManager.getInstance().menu.lastKey) {
                    case 10:
                        // A free slot is reset, given the stored choice and used to configure the
                        // level before page 9; a used slot leads to page 30 instead.
                        if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].free) {
                            GameManager.getInstance().profiles.resetPlayer(GameManager.getInstance().persistence.slot);
                            GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setState(GameManager.getInstance().persistence.choice);
                            GameManager.getInstance().level.configure(GameManager.getInstance().persistence.choice);
                            GameManager.getInstance().selectedItem = 9;
                        } else {
                            GameManager.getInstance().selectedItem = 30;
                        }

                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                        break;
                    case 32:
                        // A used slot configures the level from the profile's own stored state
                        // rather than persistence.choice.
                        if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].free) {
                            GameManager.getInstance().selectedItem = 33;
                        } else {
                            GameManager.getInstance().level.configure(GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].state);
                            GameManager.getInstance().selectedItem = 12;
                        }

                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                }
            }

            if (GameManager.getInstance().menu.lastChar == 165) {
                // These two items test the profile at persistence.cursorIndex, not
                // persistence.slot, and show page 35 when it is free.
                if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.cursorIndex].free) {
                    GameManager.getInstance().selectedItem = 35;
                } else {
                    GameManager.getInstance().selectedItem = 15;
                }

                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            if (GameManager.getInstance().menu.lastChar == 164) {
                if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.cursorIndex].free) {
                    GameManager.getInstance().selectedItem = 35;
                } else {
                    GameManager.getInstance().selectedItem = 16;
                }

                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            if (GameManager.getInstance().menu.lastChar == 237) {
                GameManager.getInstance().stopMenuMusic();
                // The slot's free flag is cleared before the match starts with matchType 1.
                GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setFree(false);
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().matchType = 1;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().matchStateId);
            }

            if (GameManager.getInstance().menu.lastChar == 92) {
                // The profile is reset and then saved explicitly before returning to page 1.
                GameManager.getInstance().profiles.resetPlayer(GameManager.getInstance().persistence.slot);
                GameManager.getInstance().profiles.save();
                GameManager.getInstance().selectedItem = 1;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            if (GameManager.getInstance().menu.lastChar == 48) {
                // The confirmed flag is used once: page 25 is shown and the flag cleared; later
                // visits show page 29 until it is set again.
                if (GameManager.getInstance().persistence.confirmed) {
                    GameManager.getInstance().selectedItem = 25;
                    GameManager.getInstance().persistence.confirmed = false;
                } else {
                    GameManager.getInstance().selectedItem = 29;
                }

                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }

            // Items 65 and 63 act on lastKey.
            if (GameManager.getInstance().menu.lastChar == 65 || GameManager.getInstance().menu.lastChar == 63) {
                switch (GameManager.getInstance().menu.lastKey) {
                    case 17:
                        // The match is released before the reference is dropped; the null check
                        // covers a visit with no match in progress.
                        if (GameManager.getInstance().match != null) {
                            GameManager.getInstance().match.release();
                            GameManager.getInstance().match = null;
                        }

                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                        break;
                    case 19:
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().matchStateId);
                        break;
                    case 20:
                        // Only an exit request is made here; selectedItem and the state stay as
                        // they are.
                        GameManager.getInstance().requestExit();
                        break;
                    case 21:
                        // Uses persistence.cursorIndex, the same index tested by items 164 and
                        // 165.
                        GameManager.getInstance().profiles.restorePlayer(GameManager.getInstance().persistence.cursorIndex);
                        GameManager.getInstance().selectedItem = 13;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                        break;
                    case 22:
                        GameManager.getInstance().profiles.resetAll();
                        GameManager.getInstance().selectedItem = 3;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                        break;
                    case 23:
                        // The flag is set before switching, so the match state can read it on
                        // entry.
                        GameManager.getInstance().persistence.exitRequested = true;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().matchStateId);
                        break;
                    case 30:
                        // Gives the slot the default name from the string table, marks it free and
                        // ends like lastKey 10 on a free slot: choice stored, level configured,
                        // page 9.
                        GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].begin(GameManager.getInstance().strings.getStrings('\u00f5')[0]);
                        GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setFree(true);
                        GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setState(GameManager.getInstance().persistence.choice);
                        GameManager.getInstance().level.configure(GameManager.getInstance().persistence.choice);
                        GameManager.getInstance().selectedItem = 9;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                        break;
                    case 37:
                        // The tutorial flag is written to storage at once, so it persists
                        // whichever page follows.
                        GameManager.getInstance().persistence.tutorialActive = true;
                        GameManager.getInstance().persistence.save();
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                }
            }

            // Items 64, 66 and 55 act on lastKey.
            if (GameManager.getInstance().menu.lastChar == 64 || GameManager.getInstance().menu.lastChar == 66 || GameManager.getInstance().menu.lastChar == 55) {
                switch (GameManager.getInstance().menu.lastKey) {
                    case 6:
                    case 7:
                    case 8:
                        // Returns to the match with resumeMatch set; selectedItem is left
                        // unchanged.
                        GameManager.getInstance().resumeMatch = true;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().matchStateId);
                        break;
                    case 19:
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                        break;
                    case 37:
                        GameManager.getInstance().persistence.tutorialActive = false;
                        GameManager.getInstance().persistence.save();
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
                }
            }

            if (GameManager.getInstance().menu.lastChar == 243) {
                GameManager.getInstance().stopMenuMusic();
                // Level is configured with the fixed value 1, and the match runs with matchType 2.
                GameManager.getInstance().level.configure(1);
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().matchType = 2;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().matchStateId);
            }
        }

        return 0;
    }

    public final int paint(Graphics graphics) {
        GameManager.getInstance().menu.paint(graphics);
        return 0;
    }

    public final int paintBackground(Graphics graphics) {
        GameManager.getInstance().menu.paintBackground(graphics);
        return 0;
    }

    public final int onLeave() {
        // The images stay loaded while moving between menu pages, so the next reset does not have
        // to reload them.
        if (GameManager.getInstance().stateMachine.currentIndex != GameManager.getInstance().menuStateId) {
            GameManager.getInstance().sprites[0].getSprite(0).unloadImage();
            GameManager.getInstance().sprites[0].getSprite(1).unloadImage();
        }

        return 0;
    }
}
