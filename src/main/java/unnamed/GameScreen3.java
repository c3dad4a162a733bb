/*
 * Runs one table match screen. setMode picks the match sheets (modes 0 and 1) or the duel sheets
 * (mode 2), sets up the three Pawns, the Shooter and both Splash goals, then serves. Each update
 * moves and collides the pawns and checks whether pucks[0] has left either end of the table. An
 * exit adds to the phase of pucks[1] or pucks[2], which serve and isMatchOver treat as the score
 * and drawScores draws as frames. Results from hud.tick switch to other processes through the
 * GameManager state machine. Sprites and floatingText stay null until setMode runs and are dropped
 * again by release.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameScreen3 {
	public Background table;
	public Pawn[] pucks;
	public Splash[] goals;
	private Shooter powerUp;
	public BodyPhysics physics;
	public GameHud hud;
	/**
	 * Animation handles that drawScores passes to drawFrameAt and stores back from it. Layout 0
	 * uses slots 0 and 1, layout 3 uses all four, and resetTimers sets every slot to -1.
	 */
	private int[] animIds;
	/**
	 * Overlay painter built by setMode from the active sheet. Its colour index is set next to most
	 * hud.configure calls. It is null before setMode and after release, so the paint and update
	 * paths need setMode to have run first.
	 */
	private BackgroundPainter floatingText;
	public CodeSequence tutorial;
	public FrameSheet puckSprite, tableSprite, backgroundSprite, leftSprite,
			rightSprite, scoreSprite, messageSprite, effectSprite, serveSprite,
			goalSprite, markerSprite, paddleSprite;
	public ParticleEmitter puckAnimA, puckAnimB, puckAnimC, puckAnimD;
	/**
	 * elapsedTicks grows by deltaTime only while the hud is inactive and no tutorial is running;
	 * scoreDiff is passed through to hud.configure and the Shooter painters; mode 0 and 1 share
	 * one code path and 2 has its own.
	 */
	public int elapsedTicks, scoreDiff, mode;
	/**
	 * Wall-clock time stamped at the start of every update call.
	 */
	public long lastTickTime;

	/**
	 * The order matters: goals must exist before the closing reset call, which runs resetCache on
	 * each goal. Sprites stay null here; setMode loads them.
	 */
	public GameScreen3() {
		floatingText = null;
		this.animIds = new int[4];
		this.mode = 0;
		this.elapsedTicks = 0;
		this.scoreDiff = 0;
		new Init();
		this.hud = new GameHud(this);
		this.tutorial = new CodeSequence(this);
		this.physics = new BodyPhysics(this);
		this.table = new Background();
		this.powerUp = new Shooter();
		this.powerUp.view = this;
		this.tutorial.reset(false);
		this.goals = new Splash[2];
		for (int i = 0; i < this.goals.length; i++) {
			this.goals[i] = new Splash();
			this.goals[i].view = this;
		}
		this.pucks = new Pawn[3];
		for (int i = 0; i < this.pucks.length; i++) {
			this.pucks[i] = new Pawn();
			this.pucks[i].view = this;
		}
		this.puckSprite = null;
		this.tableSprite = null;
		this.backgroundSprite = null;
		this.leftSprite = null;
		this.rightSprite = null;
		this.scoreSprite = null;
		this.goalSprite = null;
		this.messageSprite = null;
		this.paddleSprite = null;
		this.markerSprite = null;
		this.effectSprite = null;
		this.serveSprite = null;
		this.puckAnimC = null;
		this.puckAnimD = null;
		this.puckAnimA = null;
		this.puckAnimB = null;
		this.reset();
	}

	/**
	 * The first argument is not read. Every pawn, both goals and the physics object are pointed
	 * back at this screen before the layout is built. The method always returns true.
	 */
	public final boolean setMode(int ignored, int newMode) {
		this.mode = newMode;
		for (int i = 0; i < this.pucks.length; i++) {
			this.pucks[i].view = this;
		}
		this.goals[0].view = this;
		this.goals[1].view = this;
		this.physics.game = this;
		if ((newMode != 0) && (newMode != 1)) {
			this.puckSprite = GameManager.getInstance().duelSheets.getSprite(6);
			this.paddleSprite = GameManager.getInstance().duelSheets.getSprite(11);
			this.tableSprite = GameManager.getInstance().duelSheets.getSprite(7);
			this.backgroundSprite = GameManager.getInstance().duelSheets.getSprite(8);
			this.leftSprite = GameManager.getInstance().duelSheets.getSprite(5);
			this.rightSprite = GameManager.getInstance().duelSheets.getSprite(4);
			this.scoreSprite = GameManager.getInstance().duelSheets.getSprite(3);
			this.effectSprite = GameManager.getInstance().duelSheets.getSprite(1);
			this.serveSprite = GameManager.getInstance().duelSheets.getSprite(2);
			this.markerSprite = GameManager.getInstance().duelSheets.getSprite(10);
			this.messageSprite = null;
			this.floatingText = new BackgroundPainter(GameManager.getInstance().duelSheets
					.getSprite(9));
			this.table.setup(this.backgroundSprite, 16);
			this.puckAnimA = new ParticleEmitter();
			this.puckAnimB = new ParticleEmitter();
			this.puckAnimD = new ParticleEmitter();
			this.puckAnimC = new ParticleEmitter();
			this.puckAnimA.setSprite(this.markerSprite, 3);
			this.puckAnimB.setSprite(this.markerSprite, 3);
			this.puckAnimD.setSprite(this.markerSprite, 3);
			this.puckAnimC.setSprite(this.markerSprite, 3);
			// The duel and match branches differ only in the sheet indices, the emitter frame (3
			// here, 0 there), pucks[2]'s third argument and pucks[1]'s twelfth argument. pucks[0]
			// gets the table sprite and its own emitter, and pucks[1] and pucks[2] share
			// puckSprite.
			this.pucks[1].initialize(1, 0, 1212416, 98304, 98304, 0, 0, 32768,
					49152, 1, this.puckSprite, 0, this.puckAnimD);
			this.pucks[2].initialize(1, 0, 98304, 98304, 98304, 0, 0, 32768,
					49152, 2, this.puckSprite, 0, this.puckAnimC);
			this.pucks[0].initialize(1, 0, 655360, 90112, 90112, 4096, -24576,
					16384, 45056, 0, this.tableSprite, 2, this.puckAnimA);
			this.powerUp.init(1, 0, 655360, 81920, 81920, 0, 0, 0, 40960, 5,
					this.scoreSprite, this.puckAnimB);
			this.goals[0].start(1, 0, 1310720, 0, this.leftSprite);
			this.goals[1].start(1, 0, 1310720, 1, this.rightSprite);
			// serve runs first, so the hud.configure(8, ...) that follows replaces any hud state
			// that serve set.
			this.serve(1);
			this.hud.configure(8, 0, this.scoreDiff, this.goalSprite, this.mode);
			this.floatingText.setColorIndex(0);
		} else {
			this.puckSprite = GameManager.getInstance().matchSheets.getSprite(7);
			this.paddleSprite = GameManager.getInstance().matchSheets.getSprite(4);
			this.tableSprite = GameManager.getInstance().matchSheets.getSprite(8);
			this.backgroundSprite = GameManager.getInstance().matchSheets.getSprite(9);
			this.leftSprite = GameManager.getInstance().matchSheets.getSprite(6);
			this.rightSprite = GameManager.getInstance().matchSheets.getSprite(5);
			this.scoreSprite = GameManager.getInstance().matchSheets.getSprite(2);
			GameManager.getInstance().matchSheets.getSprite(3);
			this.messageSprite = GameManager.getInstance().matchSheets.getSprite(1);
			this.markerSprite = GameManager.getInstance().matchSheets.getSprite(11);
			this.effectSprite = null;
			this.serveSprite = null;
			this.floatingText = new BackgroundPainter(GameManager.getInstance().matchSheets
					.getSprite(10));
			this.table.setup(this.backgroundSprite, 16);
			this.puckAnimA = new ParticleEmitter();
			this.puckAnimB = new ParticleEmitter();
			this.puckAnimD = new ParticleEmitter();
			this.puckAnimC = new ParticleEmitter();
			this.puckAnimA.setSprite(this.markerSprite, 0);
			this.puckAnimB.setSprite(this.markerSprite, 0);
			this.puckAnimD.setSprite(this.markerSprite, 0);
			this.puckAnimC.setSprite(this.markerSprite, 0);
			this.pucks[1].initialize(1, 0, 1212416, 98304, 98304, 0, 0, 32768,
					49152, 1, this.puckSprite, 1, this.puckAnimD);
			this.pucks[2].initialize(1, 0, 196608, 98304, 98304, 0, 0, 32768,
					49152, 2, this.puckSprite, 0, this.puckAnimC);
			this.pucks[0].initialize(1, 0, 655360, 90112, 90112, 4096, -24576,
					16384, 45056, 0, this.tableSprite, 2, this.puckAnimA);
			this.powerUp.init(1, 0, 655360, 81920, 81920, 0, 0, 0, 40960, 5,
					this.scoreSprite, this.puckAnimB);
			this.goals[0].start(1, 0, 1310720, 0, this.leftSprite);
			this.goals[1].start(1, 0, 1310720, 1, this.rightSprite);
			this.serve(1);
			// When a tutorial is running, the hud and overlay are left as serve configured them.
			if (this.tutorial.index == 0) {
				this.hud.configure(8, 0, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(0);
			}
		}

		return true;
	}

	/**
	 * Unloads the two GameManager sprite sets and clears every sheet reference. Anything that
	 * draws afterwards needs setMode to run again. update calls this before switching to another
	 * process.
	 */
	public final void release() {
		this.floatingText = null;
		GameManager.getInstance().sprites[2].unload();
		GameManager.getInstance().sprites[1].unload();
		this.paddleSprite = null;
		this.messageSprite = null;
		this.effectSprite = null;
		this.serveSprite = null;
		this.goalSprite = null;
		this.scoreSprite = null;
		this.backgroundSprite = null;
		this.tableSprite = null;
		this.puckSprite = null;
		this.leftSprite = null;
		this.rightSprite = null;
		this.markerSprite = null;
	}

	/**
	 * Draws the background layer for both layouts: a full-screen clip, then the table, then both
	 * goals on the table's stage, then the scores. Modes 0 and 1 use score layout 0 and mode 2
	 * uses layout 3; any other mode draws nothing. The return value is always 0.
	 */
	public final int render(Graphics graphics) {
		switch (this.mode) {
		case 0:
		case 1: {
			GraphicsUtil.setClip(0, 240, 0, 320);
			this.table.render(graphics);
			this.goals[0].draw(this.table.stage, graphics);
			this.goals[1].draw(this.table.stage, graphics);
			this.drawScores(graphics, 0);
			break;
		}

		case 2: {
			GraphicsUtil.setClip(0, 240, 0, 320);
			this.table.render(graphics);
			this.goals[0].draw(this.table.stage, graphics);
			this.goals[1].draw(this.table.stage, graphics);
			this.drawScores(graphics, 3);
			break;
		}
		}

		return 0;
	}

	public final void paintScene(Graphics graphics) {
		GraphicsUtil.setClip(0, 239, 0, 319);
		if ((this.mode == 1) || (this.mode == 0)) {
			// The shooter is only shown in mode 0 and only when the persisted setting enables it;
			// mode 1 never shows it.
			int shooterVisible = 0;
			if ((GameManager.getInstance().persistence.shooterEnabled) && (this.mode == 0)) {
				shooterVisible = 1;
			}

			// Clips pawn drawing to the span between goals[0]'s bottom and goals[1]'s top.
			GraphicsUtil.setClip(0, 239, this.goals[0].getBottom(), this.goals[1]
					.getTop());
			this.pucks[1].listener.render(graphics);
			this.pucks[2].listener.render(graphics);
			if (shooterVisible != 0) {
				this.powerUp.paintWeapon(graphics, 0, this.scoreDiff);
			}

			this.pucks[0].listener.render(graphics);
			// Sorts the three draws by curY against pucks[0]. If pucks[1] is above it, pucks[0] is
			// drawn first. Otherwise, if pucks[2] is above it, the order is 1, 0, 2. Otherwise
			// pucks[0] is drawn last. Example: curY of 0=500, 1=600, 2=400 gives order 1, 0, 2, so
			// pucks[2] covers pucks[0].
			if (this.pucks[1].curY < this.pucks[0].curY) {
				this.pucks[0].draw(graphics, 0);
				this.pucks[1].draw(graphics, 0);
				this.pucks[2].draw(graphics, 0);
			} else if (this.pucks[2].curY < this.pucks[0].curY) {
				this.pucks[1].draw(graphics, 0);
				this.pucks[0].draw(graphics, 0);
				this.pucks[2].draw(graphics, 0);
			} else {
				this.pucks[1].draw(graphics, 0);
				this.pucks[2].draw(graphics, 0);
				this.pucks[0].draw(graphics, 0);
			}

			if (shooterVisible != 0) {
				GraphicsUtil.setClip(0, 239, 0,
						this.goals[1].getTop() - 1);
				this.powerUp.listener.render(graphics);
			}

			// The clip goes back to full screen only when an overlay will be drawn; otherwise the
			// band clip from above stays in force for the hud draw.
			if ((this.hud.isActive()) || (shooterVisible != 0) || (this.tutorial.isActive())) {
				GraphicsUtil.setClip(0, 239, 0, 319);
			}

			if (this.hud.mode != 0) {
				this.floatingText.paintBackground(graphics, 240, 320);
			}

			this.hud.draw(graphics);
			if (shooterVisible != 0) {
				this.powerUp.paintLabels(graphics, 0, this.scoreDiff);
			}

			// While the tutorial is active, the overlay colour is forced back to 0 every frame,
			// which overrides the colour that serve or a hud result chose.
			if (this.tutorial.isActive()) {
				this.floatingText.setColorIndex(0);
				this.floatingText.paintBackground(graphics, 240, 320);
			}

			this.tutorial.paint(graphics);
		}

		if (this.mode == 2) {
			// In duel mode the clip is the span between goals[0]'s right edge and goals[1]'s left
			// edge. Pawns are drawn in index order with no depth sorting.
			GraphicsUtil.setClip(this.goals[0].getRight() + 1,
					this.goals[1].getLeft() - 1, 0, 319);
			if (GameManager.getInstance().persistence.duelShooterEnabled) {
				this.powerUp.paintWeapon(graphics, 3, this.scoreDiff);
				this.powerUp.listener.render(graphics);
			}

			for (int i = 0; i < 3; ++i) {
				this.pucks[i].listener.render(graphics);
				this.pucks[i].draw(graphics, 3);
			}

			if ((this.hud.isActive()) || (GameManager.getInstance().persistence.duelShooterEnabled)) {
				GraphicsUtil.setClip(0, 239, 0, 319);
			}

			if (this.hud.mode != 0) {
				this.floatingText.paintBackground(graphics, 240, 320);
			}

			this.hud.draw(graphics);
			if (GameManager.getInstance().persistence.duelShooterEnabled) {
				this.powerUp.paintLabels(graphics, 3, this.scoreDiff);
			}
		}
	}

	/**
	 * Advances one tick. It returns false only when an exit key bit in the mask is set, after
	 * exitToMenu has already switched process. Hud results that leave the screen release sprites
	 * and return true at once, so no later step of the tick runs.
	 */
	public final boolean update(int deltaTime, int gameTime, int keyState) {
		this.lastTickTime = System.currentTimeMillis();
		if ((keyState & 12582912) != 0) {
			this.exitToMenu();
			return false;
		}

		if ((this.mode == 1) || (this.mode == 0)) {
			// Each pawn moves and meets the table before pucks[0] collides with it, so collisions
			// use this tick's positions.
			for (int i = 0; i < 3; ++i) {
				this.pucks[i].update(gameTime, keyState);
				this.pucks[i].move();
				this.pucks[i].onContact(this.table);
				this.pucks[0].collideWith(this.pucks[i]);
			}

			this.goals[0].tick(deltaTime);
			this.goals[1].tick(deltaTime);
			if ((GameManager.getInstance().persistence.shooterEnabled) && (this.mode == 0)) {
				this.powerUp.tick(deltaTime);
				this.powerUp.tryAttack(this.pucks[0]);
				this.powerUp.tryAttack(this.pucks[1]);
				this.powerUp.tryAttack(this.pucks[2]);
				this.powerUp.refresh();
				this.powerUp.listener.emitFromOrigin();
				this.powerUp.listener.update();
				this.powerUp.handleCommand(0);
			}

			// pucks[1] and pucks[2] update their listener before handleCommand. pucks[0]'s
			// listener follows it only after its own command, so the trail starts from the final
			// position.
			for (int i = 0; i < 3; ++i) {
				this.pucks[i].refresh();
				if ((i == 2) || (i == 1)) {
					this.pucks[i].listener.update();
				}

				this.pucks[i].handleCommand(0);
				switch (i) {
				case 0: {
					this.pucks[i].listener.follow(this.pucks[i]);
					this.pucks[i].listener.update();
					break;
				}
				}
			}

			// the puck has left the table past one of the two ends
			if (this.pucks[0].curY < -this.pucks[0].radius) {
				// Outside the tutorial a top exit credits pucks[1], or pucks[2] when powerUp.ready
				// is set, and a bottom exit does the reverse. Example: top exit with ready false
				// raises pucks[1].phase from 2 to 3, then serve(1) checks pucks[1] for the winning
				// 7. In the tutorial the puck is frozen and the exit is reported as code 10 for
				// the top or 9 for the bottom.
				if (this.tutorial.index == 0) {
					if (this.powerUp.ready) {
						++this.pucks[2].phase;
					} else {
						++this.pucks[1].phase;
					}

					this.serve(1);
				} else {
					this.pucks[0].flags = 0;
					this.pucks[0].velX = 0;
					this.pucks[0].velY = 0;
					this.tutorial.press(10);
				}
			} else if (this.pucks[0].curY > (0x140000 + this.pucks[0].radius)) {
				if (this.tutorial.index == 0) {
					if (this.powerUp.ready) {
						++this.pucks[1].phase;
					} else {
						++this.pucks[2].phase;
					}

					this.serve(2);
				} else {
					this.pucks[0].flags = 0;
					this.pucks[0].velX = 0;
					this.pucks[0].velY = 0;
					this.tutorial.press(9);
				}
			}

			// Hud result 1 or 2 reconfigures the banner. Result 3 in career mode with a pending
			// record shows banner 9; otherwise it falls into 7, which leaves for the menu with
			// item 19. Result 6 acts only when either score has reached 6. Any other result is
			// ignored.
			switch (this.hud.tick(deltaTime, keyState)) {
			case 1: {
				this.hud.configure(5, 0, this.scoreDiff, this.goalSprite, this.mode);
				this.floatingText.setColorIndex(4);
				break;
			}

			case 2: {
				this.hud.configure(6, 0, this.scoreDiff, this.goalSprite, this.mode);
				this.floatingText.setColorIndex(3);
				break;
			}

			case 3:
				if ((this.mode == 1) && GameManager.getInstance().careerRecords.hasPendingEntry()) {
					this.hud.configure(9, 0, this.scoreDiff, this.goalSprite, this.mode);
					this.floatingText.setColorIndex(4);
					break;
				}
				// falls through

			case 7: {
				this.release();
				GameManager.getInstance().selectedItem = 19;
				GameManager.getInstance().stateMachine.changeProcess(GameManager
						.getInstance().menuStateId);
				return true;
			}

			case 6: {
				if ((this.pucks[1].phase != 6) && (this.pucks[2].phase != 6)) {
					break;
				}

				this.hud.configure(10, 0, this.scoreDiff, this.goalSprite, this.mode);
				this.floatingText.setColorIndex(0);
				break;
			}

			default: {
				break;
			}
			}

			// A true result from the tutorial restarts play from side 1.
			if (this.tutorial.update(deltaTime, keyState)) {
				this.serve(1);
			}
		}

		if (this.mode == 2) {
			for (int i = 0; i < 3; ++i) {
				this.pucks[i].update(gameTime, keyState);
				this.pucks[i].move();
				this.pucks[i].onContact(this.table);
				this.pucks[0].collideWith(this.pucks[i]);
			}

			this.goals[0].tick(deltaTime);
			this.goals[1].tick(deltaTime);
			if (GameManager.getInstance().persistence.duelShooterEnabled) {
				this.powerUp.tick(deltaTime);
				this.powerUp.tryAttack(this.pucks[0]);
				this.powerUp.tryAttack(this.pucks[1]);
				this.powerUp.tryAttack(this.pucks[2]);
				this.powerUp.refresh();
				this.powerUp.listener.emitFromOrigin();
				this.powerUp.listener.update();
				this.powerUp.handleCommand(3);
			}

			for (int i = 0; i < 3; ++i) {
				this.pucks[i].refresh();
				if (i == 0) {
					this.pucks[i].handleCommand(3);
					this.pucks[i].listener.follow(this.pucks[i]);
					this.pucks[i].listener.update();
				} else {
					this.pucks[i].listener.update();
					this.pucks[i].handleCommand(3);
				}
			}

			// In duel mode each pawn is refreshed and commanded a second time within the same
			// tick.
			for (int i = 0; i < 3; ++i) {
				this.pucks[i].refresh();
				this.pucks[i].handleCommand(3);
			}

			if (this.pucks[0].curY < -this.pucks[0].radius) {
				if (this.powerUp.ready) {
					++this.pucks[2].phase;
				} else {
					++this.pucks[1].phase;
				}

				this.serve(1);
			} else if (this.pucks[0].curY > (0x140000 + this.pucks[0].radius)) {
				if (this.powerUp.ready) {
					++this.pucks[1].phase;
				} else {
					++this.pucks[2].phase;
				}

				this.serve(2);
			}

			// Duel hud results: 3 shows banner 7 and stays. 4 releases and moves to the match
			// process. 5 releases and moves to the menu with item 0. Results 1, 2 and 6 behave as
			// in the other modes.
			switch (this.hud.tick(deltaTime, keyState)) {
			case 1: {
				this.hud.configure(5, 0, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(4);
				break;
			}

			case 2: {
				this.hud.configure(6, 0, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(3);
				break;
			}

			case 3: {
				this.hud.configure(7, 0, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(0);
				break;
			}

			case 4: {
				this.release();
				GameManager.getInstance().stateMachine.changeProcess(GameManager
						.getInstance().matchStateId);
				return true;
			}

			case 5: {
				this.release();
				GameManager.getInstance().selectedItem = 0;
				GameManager.getInstance().stateMachine.changeProcess(GameManager
						.getInstance().menuStateId);
				return true;
			}

			case 6: {
				if ((this.pucks[1].phase != 6) && (this.pucks[2].phase != 6)) {
					break;
				}

				this.hud.configure(10, 0, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(0);
				break;
			}

			default: {
				break;
			}
			}
		}

		if ((!this.hud.isActive()) && (this.tutorial.index == 0)) {
			this.elapsedTicks += deltaTime;
		}

		return true;
	}

	/**
	 * Picks the menu item to restore: 8 by default, 6 for mode 0 or mode 2, 7 for mode 1. A
	 * running tutorial in mode 0 or 1 keeps 8. It then switches process and forces a synchronous
	 * repaint through serviceRepaints. Sprites are not released here.
	 */
	public final void exitToMenu() {
		GameManager.getInstance().selectedItem = 8;
		switch (this.mode) {
		case 0: {
			if (this.tutorial.index != 0) {
				break;
			}

			GameManager.getInstance().selectedItem = 6;
			break;
		}

		case 1: {
			if (this.tutorial.index != 0) {
				break;
			}

			GameManager.getInstance().selectedItem = 7;
			break;
		}

		case 2: {
			GameManager.getInstance().selectedItem = 6;
			break;
		}
		}

		GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
		((Canvas) AirHockeyMIDlet.getInstance().gameScreen).repaint();
		((Canvas) AirHockeyMIDlet.getInstance().gameScreen).serviceRepaints();
	}

	/**
	 * Each score is drawn as two frames: its phase, and its phase plus 8 from the same sheet
	 * (phase 3 gives frames 3 and 11). Layout 0 needs messageSprite, which only the match sheets
	 * set. Layout 3 needs serveSprite for pucks[1] and effectSprite for pucks[2], which only the
	 * duel sheets set, so the layout must match the loaded mode.
	 */
	public final void drawScores(Graphics graphics, int layout) {
		switch (layout) {
		case 0: {
			this.animIds[0] = this.messageSprite.drawFrameAt(graphics,
					this.animIds[0], 0, 0, this.pucks[2].phase);
			this.animIds[1] = this.messageSprite.drawFrameAt(graphics,
					this.animIds[1], 0, 0, this.pucks[1].phase + 8);
			break;
		}

		case 3: {
			this.animIds[0] = this.serveSprite.drawFrameAt(graphics,
					this.animIds[0], -3, 0, this.pucks[1].phase);
			this.animIds[1] = this.serveSprite.drawFrameAt(graphics,
					this.animIds[1], 0, 0, this.pucks[1].phase + 8);
			this.animIds[2] = this.effectSprite.drawFrameAt(graphics,
					this.animIds[2], -3, 0, this.pucks[2].phase);
			this.animIds[3] = this.effectSprite.drawFrameAt(graphics,
					this.animIds[3], 0, 0, this.pucks[2].phase + 8);
			break;
		}
		}
	}

	/**
	 * side must be 1 or 2, because it indexes pucks and picks the start row. Whatever the branch,
	 * the result is always true.
	 */
	public final boolean serve(int side) {
		this.pucks[1].reset();
		this.pucks[2].reset();
		Pawn puck = this.pucks[0];
		int shotType;
		// shotType comes from the puck's state before reset clears it. A last hitter other than
		// side gives 2, hitCode 1 gives 1, and any other hitCode gives hitCode + 1 (hitCode 3
		// gives 4).
		if (puck.lastHitter != side) {
			shotType = 2;
		} else if (puck.hitCode == 1) {
			shotType = 1;
		} else {
			shotType = 3 + puck.hitCode - 2;
		}

		puck.reset();
		puck.velX = 0x8000;
		this.powerUp.reset();
		if (side == 2) {
			puck.curY = 819200;
		} else {
			puck.curY = 491520;
		}

		puck.grounded = true;
		this.goals[0].setState(0);
		this.goals[1].setState(0);
		SpriteInfo serveInfo;
		// A tutorial step overrides the position and velocity; a w of -1 leaves pucks[0] disabled.
		if ((serveInfo = this.tutorial.advance()) != null) {
			puck.curY = serveInfo.y;
			puck.curX = serveInfo.x;
			puck.velX = serveInfo.w;
			puck.velY = serveInfo.h;
			this.pucks[1].flags = 0;
			if (serveInfo.w == -1) {
				this.pucks[0].flags = 0;
			} else {
				this.pucks[0].flags = 1;
			}
		} else if (this.pucks[side].phase == 7) {
			if (this.mode == 1) {
				GameManager.getInstance().careerRecords.recordResult(
						this.pucks[1].phase, this.pucks[2].phase);
			}

			if (side == 2) {
				this.hud.configure(2, shotType, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(1);
			} else {
				this.hud.configure(4, shotType, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(2);
			}

			this.playHitFeedback(side, shotType);
			if (this.mode == 1) {
				GameManager.getInstance().careerRecords.recordGoals(this.pucks[1].phase,
						this.pucks[2].phase);
			}

			this.pucks[1].flags = 0;
			this.pucks[2].flags = 0;
			this.pucks[0].flags = 0;
		} else if (this.pucks[side].phase != 0) {
			if (side == 2) {
				this.hud.configure(1, shotType, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(1);
			} else {
				this.hud.configure(3, shotType, this.scoreDiff, this.goalSprite,
						this.mode);
				this.floatingText.setColorIndex(2);
			}

			this.playHitFeedback(side, shotType);
		} else {
			this.pucks[1].flags = 1;
			this.pucks[0].flags = 1;
		}

		return true;
	}

	/**
	 * Career mode tallies shot kinds. Side 2 maps shotType 1 to slot 5 and 3–6 to slots 1–4; side
	 * 1 counts only shotType 2, in slot 6. After that, it vibrates 500 ms if enabled, and always
	 * plays sound 10.
	 */
	private void playHitFeedback(int side, int shotType) {
		if (this.mode == 1) {
			if (side == 2) {
				switch (shotType) {
				case 1: {
					GameManager.getInstance().careerRecords.hitCounts[5]++;
					break;
				}

				case 3: {
					GameManager.getInstance().careerRecords.hitCounts[1]++;
					break;
				}

				case 4: {
					GameManager.getInstance().careerRecords.hitCounts[2]++;
					break;
				}

				case 5: {
					GameManager.getInstance().careerRecords.hitCounts[3]++;
					break;
				}

				case 6: {
					GameManager.getInstance().careerRecords.hitCounts[4]++;
					break;
				}
				}
			} else if (shotType == 2) {
				GameManager.getInstance().careerRecords.hitCounts[6]++;
			}
		}

		if (GameManager.getInstance().persistence.vibrateOn) {
			Display.getDisplay(AirHockeyMIDlet.getInstance()).vibrate(500);
		}

		GameManager.getInstance().soundEffects.playSound(10, false);
	}

	private void resetTimers() {
		int i = 0;
		while (i < this.animIds.length) {
			this.animIds[i] = -1;
			++i;
		}
	}

	/**
	 * Clears both goals' caches and sets every animation handle to -1. It is called at the end of
	 * construction.
	 */
	public final void reset() {
		int i = 0;
		while (i < this.goals.length) {
			this.goals[i].resetCache();
			++i;
		}

		this.resetTimers();
	}

	/**
	 * True when either score equals 7 exactly, the same value serve uses to end the match.
	 */
	public final boolean isMatchOver() {
		if ((this.pucks[1].phase != 7) && (this.pucks[2].phase != 7)) {
			return false;
		}

		return true;
	}
}
