package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScreen2 extends Screen {
    public final int reset() {
        super.reset();
        GameManager.getInstance().skipIntro = false;
        GameManager.getInstance().sprites[0].getSprite(1).loadImage();
        GameManager.getInstance().sprites[0].getSprite(0).loadImage();
        if (GameManager.getInstance().selectedItem == 0) {
            GameManager.getInstance().careerRecords.restart();
        }

        GameManager.getInstance().gameState.setSelected(GameManager.getInstance().selectedItem);
        if (GameManager.getInstance().selectedItem == 0) {
            GameManager.getInstance().initialized = true;
        }

        if (GameManager.getInstance().initialized) {
            GameManager.getInstance().checkSavedGame();
        }

        return 0;
    }

    public final int update(int keyCode) {
        super.update(keyCode);
        int result;
        if ((result = GameManager.getInstance().gameState.handleInput(keyCode, super.isHeld(9372), super.isPressed(132), super.isPressed(8200), super.isPressed(513), super.isPressed(2050), super.isPressed(1040), super.isPressed(4194304), super.isPressed(2097152), super.pressedKeys)) == -2) {
            GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
        } else if (result == -66) {
            if (GameManager.getInstance().gameState.lastChar == 255) {
                GameManager.getInstance().level.configure(GameManager.getInstance().persistence.speed);
                GameManager.getInstance().clearSavedGame();
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().difficulty = 0;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().optionsStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 29) {
                GameManager.getInstance().persistence.choice = 0;
                GameManager.getInstance().selectedItem = 10;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 30) {
                GameManager.getInstance().persistence.choice = 1;
                GameManager.getInstance().selectedItem = 10;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 31) {
                GameManager.getInstance().persistence.choice = 2;
                GameManager.getInstance().selectedItem = 10;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar >= 154 && GameManager.getInstance().gameState.lastChar <= 161) {
                GameManager.getInstance().persistence.slot = GameManager.getInstance().gameState.lastChar - 154;
                switch (GameManager.getInstance().gameState.lastKey) {
                    case 10:
                        if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].active) {
                            GameManager.getInstance().profiles.resetPlayer(GameManager.getInstance().persistence.slot);
                            GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setState(GameManager.getInstance().persistence.choice);
                            GameManager.getInstance().level.configure(GameManager.getInstance().persistence.choice);
                            GameManager.getInstance().selectedItem = 9;
                        } else {
                            GameManager.getInstance().selectedItem = 30;
                        }

                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                        break;
                    case 32:
                        if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].active) {
                            GameManager.getInstance().selectedItem = 33;
                        } else {
                            GameManager.getInstance().level.configure(GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].state);
                            GameManager.getInstance().selectedItem = 12;
                        }

                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                }
            }

            if (GameManager.getInstance().gameState.lastChar == 165) {
                if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.score].active) {
                    GameManager.getInstance().selectedItem = 35;
                } else {
                    GameManager.getInstance().selectedItem = 15;
                }

                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 164) {
                if (GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.score].active) {
                    GameManager.getInstance().selectedItem = 35;
                } else {
                    GameManager.getInstance().selectedItem = 16;
                }

                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 237) {
                GameManager.getInstance().clearSavedGame();
                GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setActive(false);
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().difficulty = 1;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().optionsStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 92) {
                GameManager.getInstance().profiles.resetPlayer(GameManager.getInstance().persistence.slot);
                GameManager.getInstance().profiles.save();
                GameManager.getInstance().selectedItem = 1;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 48) {
                if (GameManager.getInstance().persistence.confirmed) {
                    GameManager.getInstance().selectedItem = 25;
                    GameManager.getInstance().persistence.confirmed = false;
                } else {
                    GameManager.getInstance().selectedItem = 29;
                }

                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
            }

            if (GameManager.getInstance().gameState.lastChar == 65 || GameManager.getInstance().gameState.lastChar == 63) {
                switch (GameManager.getInstance().gameState.lastKey) {
                    case 17:
                        if (GameManager.getInstance().match != null) {
                            GameManager.getInstance().match.release();
                            GameManager.getInstance().match = null;
                        }

                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                        break;
                    case 19:
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().optionsStateId);
                        break;
                    case 20:
                        GameManager.getInstance().flagPending();
                        break;
                    case 21:
                        GameManager.getInstance().profiles.restorePlayer(GameManager.getInstance().persistence.score);
                        GameManager.getInstance().selectedItem = 13;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                        break;
                    case 22:
                        GameManager.getInstance().profiles.resetAll();
                        GameManager.getInstance().selectedItem = 3;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                        break;
                    case 23:
                        GameManager.getInstance().persistence.exitRequested = true;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().optionsStateId);
                        break;
                    case 30:
                        GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].begin(GameManager.getInstance().strings.getStrings('\u00f5')[0]);
                        GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setActive(true);
                        GameManager.getInstance().profiles.players[GameManager.getInstance().persistence.slot].setState(GameManager.getInstance().persistence.choice);
                        GameManager.getInstance().level.configure(GameManager.getInstance().persistence.choice);
                        GameManager.getInstance().selectedItem = 9;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                        break;
                    case 37:
                        GameManager.getInstance().persistence.tutorialDone = true;
                        GameManager.getInstance().persistence.save();
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                }
            }

            if (GameManager.getInstance().gameState.lastChar == 64 || GameManager.getInstance().gameState.lastChar == 66 || GameManager.getInstance().gameState.lastChar == 55) {
                switch (GameManager.getInstance().gameState.lastKey) {
                    case 6:
                    case 7:
                    case 8:
                        GameManager.getInstance().skipIntro = true;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().optionsStateId);
                        break;
                    case 19:
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                        break;
                    case 37:
                        GameManager.getInstance().persistence.tutorialDone = false;
                        GameManager.getInstance().persistence.save();
                        GameManager.getInstance().selectedItem = 0;
                        GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().gameStateId);
                }
            }

            if (GameManager.getInstance().gameState.lastChar == 243) {
                GameManager.getInstance().clearSavedGame();
                GameManager.getInstance().level.configure(1);
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().difficulty = 2;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().optionsStateId);
            }
        }

        return 0;
    }

    public final int paint(Graphics graphics) {
        GameManager.getInstance().gameState.paint(graphics);
        return 0;
    }

    public final int paintOverlay(Graphics graphics) {
        GameManager.getInstance().gameState.paintOverlay(graphics);
        return 0;
    }

    public final int onEnter() {
        if (GameManager.getInstance().stateMachine.currentIndex != GameManager.getInstance().gameStateId) {
            GameManager.getInstance().sprites[0].getSprite(0).unloadImage();
            GameManager.getInstance().sprites[0].getSprite(1).unloadImage();
        }

        return 0;
    }
}
