/*
 * Runs a pool of 32 particles whose counts, timing and motion come from the LevelTable entry
 * chosen by onEvent. onEvent resets the pool, loads that entry and, for types 0 and 1, fixes an
 * origin; emit, emitFromOrigin or follow then spawn bursts, update ages and moves each live
 * particle once per call, and render draws them with the FrameSheet given to setSprite. emit,
 * follow, update and render do nothing while active is false, and update clears active when
 * liveCount, decremented per expired particle, reaches zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ParticleEmitter {
	/**
	 * Frame offsets for type 0, indexed by age * 16 / lifetime: they fall from 7 to 0 over the
	 * first half of the life and rise back to 7.
	 */
	public static final int[] bounceTable;
	public Particle[] particles;
	public boolean active;
	public int type;
	public int mode;
	public int budget;
	public int spawnRate;
	public int liveCount;
	public int originX;
	public int originY;
	public int lifetime;
	public int baseFrame;
	public int gravity;
	public int spread;
	public int damping;
	public int randomMask;
	public boolean looping;
	public FrameSheet sprite;
	/**
	 * Set by follow for types other than 2, 6 and 9; render for types 7 and 8 reads its camera, so
	 * follow must run before those types are rendered.
	 */
	private Pawn target;

	public ParticleEmitter() {
		this.particles = new Particle[32];

		for(int i = 0; i < 32; ++i) {
			this.particles[i] = new Particle();
		}

		this.sprite = null;
	}

	public final void setSprite(FrameSheet sprite, int mode) {
		this.sprite = sprite;
		this.mode = mode;
		this.reset();
	}

	private void loadConfig(int type) {
		this.type = type;
		this.lifetime = LevelTable.levels[type].lifetime;
		this.budget = LevelTable.levels[type].budget;
		this.liveCount = LevelTable.levels[type].liveCount;
		this.spawnRate = LevelTable.levels[type].spawnRate;
		this.gravity = LevelTable.levels[type].gravity;
		this.spread = LevelTable.levels[type].spread;
		this.damping = LevelTable.levels[type].damping;
		this.baseFrame = LevelTable.levels[type].baseFrame;
		this.randomMask = LevelTable.levels[type].randomMask;
		this.looping = LevelTable.levels[type].looping;
	}

	public final void onEvent(int type, GameState actor) {
		Camera tempCam = new Camera();
		this.reset();
		this.loadConfig(type);
		
		switch (type) {
		case 0:
		case 1:
			// The start point is projected through tempCam, not actor.camera; the resulting screen
			// position becomes the origin used by emitFromOrigin.
			tempCam.copyFrom(actor.camera);
			tempCam.setTarget(actor.startX, actor.startY);
			tempCam.updateView(this.mode);
			this.originX = tempCam.screenPos.x;
			this.originY = tempCam.screenPos.y;
		// Every type, including 0 and 1 after computing the origin, ends here and is activated.
		default:
			this.active = true;
		}
	}

	public final void reset() {
		for(int i = 0; i < 32; ++i) {
			this.particles[i].active = false;
		}

		this.active = false;
	}

	public final void emitFromOrigin() {
		this.emit(this.originX, this.originY);
	}

	public final void follow(Pawn puck) {
		if (this.active) {
			switch (this.type) {
			case 2:
			case 6:
			case 9:
				// Types 2, 6 and 9 spawn at the puck's current screen position; others spawn at
				// (0, 0) and keep the puck so render can add its position.
				this.emit(puck.camera.screenPos.x, puck.camera.screenPos.y);
				return;
			default:
				this.emit(0, 0);
				this.target = puck;
			}
		}
	}

	public final void emit(int x, int y) {
		if (this.active && this.budget > 0) {
			// Non-looping emitters pay for the whole burst up front, so the budget can go
			// negative: with budget 10 and spawnRate 4, calls see 10, 6 and 2, emit 12 particles,
			// then stop.
			if (!this.looping) {
				this.budget -= this.spawnRate;
			}

			for(int i = 0; i < this.spawnRate; ++i) {
				this.spawn(x, y);
			}
		}
	}

	public final void update() {
		if (this.active) {
			Particle p;
			switch (this.type) {
			case 0:
				for(int i = 0; i < 32; ++i) {
					if ((p = this.particles[i]).active) {
						++p.age;
						// Particles expire when age reaches lifetime, so age * 16 / lifetime stays
						// in 0..15; lifetime 32 at age 8 gives index 4 and offset 3.
						if (p.age >= this.lifetime) {
							p.active = false;
							--this.liveCount;
							if (this.liveCount <= 0) {
								this.active = false;
							}
						} else {
							p.x += p.velX;
							p.y += p.velY;
							// Velocity decays by the damping factor each tick, and gravity is
							// added to y after the move.
							p.velX = FixedMath.mulLong(p.velX, this.damping);
							p.velY = FixedMath.mulLong(p.velY, this.damping);
							p.y += this.gravity;
							p.frame = this.baseFrame + bounceTable[p.age * 16 / this.lifetime];
						}
					}
				}

				return;
			case 1:
				for(int i = 0; i < 32; ++i) {
					if ((p = this.particles[i]).active) {
						++p.age;
						if (p.age >= this.lifetime) {
							p.active = false;
							--this.liveCount;
							if (this.liveCount <= 0) {
								this.active = false;
							}
						} else {
							p.x += p.velX;
							p.y += p.velY;
							p.velX = FixedMath.mulLong(p.velX, this.damping);
							p.velY = FixedMath.mulLong(p.velY, this.damping);
							p.y += this.gravity;
							// Type 1 cycles through eight frames independent of lifetime.
							p.frame = this.baseFrame + (p.age & 7);
						}
					}
				}

				return;
			case 2:
			case 3:
			case 4:
			case 9:
				for(int i = 0; i < 32; ++i) {
					if ((p = this.particles[i]).active) {
						++p.age;
						if (p.age >= this.lifetime) {
							p.active = false;
							--this.liveCount;
							if (this.liveCount <= 0) {
								this.active = false;
							}
						} else {
							p.x += p.velX;
							p.y += p.velY;
							p.velX = FixedMath.mulLong(p.velX, this.damping);
							p.velY = FixedMath.mulLong(p.velY, this.damping);
							p.y += this.gravity;
							// Frame steps through eight offsets over the life: lifetime 40 at age
							// 25 gives 25 * 8 / 40 = 5.
							p.frame = this.baseFrame + p.age * 8 / this.lifetime;
						}
					}
				}

				return;
			case 5:
			case 6:
			case 7:
			case 8:
				for(int i = 0; i < 32; ++i) {
					if ((p = this.particles[i]).active) {
						++p.age;
						if (p.age >= this.lifetime) {
							p.active = false;
							--this.liveCount;
							// Looping emitters of types 5 to 8 stay active even when liveCount
							// drops to zero.
							if (this.liveCount <= 0 && !this.looping) {
								this.active = false;
							}
						} else {
							p.x += p.velX;
							p.y += p.velY;
							p.velX = FixedMath.mulLong(p.velX, this.damping);
							p.velY = FixedMath.mulLong(p.velY, this.damping);
							// mode picks the gravity axis: 0 pulls along y, any other value along
							// x.
							if (this.mode == 0) {
								p.y += this.gravity;
							} else {
								p.x += this.gravity;
							}

							p.frame = this.baseFrame + p.age * 8 / this.lifetime;
						}
					}
				}
			}
		}
	}

	public final void render(Graphics g) {
		if (this.active) {
			Particle p;
			switch (this.type) {
			default:
				for(int i = 0; i < 32; ++i) {
					if ((p = this.particles[i]).active) {
						GraphicsUtil.drawIndexed(g, this.sprite, FixedMath.toInt(p.x), FixedMath.toInt(p.y), p.frame);
					}
				}

				return;
			case 7:
			case 8:
				// particle positions are relative to the followed puck
				int baseX = FixedMath.toInt(this.target.camera.screenPos.x);
				int baseY = FixedMath.toInt(this.target.camera.screenPos.y);

				for(int i = 0; i < 32; ++i) {
					if ((p = this.particles[i]).active) {
						GraphicsUtil.drawIndexed(g, this.sprite, baseX + FixedMath.toInt(p.x), baseY + FixedMath.toInt(p.y), p.frame);
					}
				}
			}
		}
	}

	public final void spawn(int x, int y) {
		// maxAge starts at 0 and the test is strict, so if every slot is active with age 0 none is
		// chosen and nothing spawns; ties go to the lowest index.
		int maxAge = 0;
		int targetIdx = -1;

		// use a free slot, otherwise recycle the oldest particle
		for(int i = 0; i < 32; ++i) {
			if (!this.particles[i].active) {
				this.initParticle(this.particles[i], x, y);
				// Clearing the candidate stops the recycle below from also firing when an older
				// active slot was seen before this free one.
				targetIdx = -1;
				break;
			}

			if (this.particles[i].age > maxAge) {
				maxAge = this.particles[i].age;
				targetIdx = i;
			}
		}

		// Looping emitters never overwrite live particles; others count the replaced particle as
		// gone from liveCount.
		if (targetIdx != -1 && !this.looping) {
			--this.liveCount;
			this.initParticle(this.particles[targetIdx], x, y);
		}
	}

	public final void initParticle(Particle p, int x, int y) {
		p.active = true;
		p.age = 0;
		p.x = x;
		p.y = y;
		int rValue;
		
		switch(this.type) {
		case 0:
			p.velX = 0;
			// Type 0 moves upward: the vertical speed is a random value masked by randomMask,
			// negated.
			p.velY = -(GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE) & this.randomMask);
			rValue = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE);
			// Masking with spread and subtracting half of it centres the offset: spread 15 gives
			// 0..15 minus 7, so -7..8.
			p.x += (rValue & this.spread) - (this.spread >> 1);
			p.frame = 0;
			return;
		case 1:
			p.velX = 0;
			p.velY = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE) & this.randomMask;
			rValue = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE);
			// Type 1 takes both parts of its horizontal jitter from one random value, the second
			// from its bits shifted up by 12, and subtracts FixedMath.toFixed(320) >> 3 from y;
			// its vertical speed is positive.
			p.x += (rValue & this.spread) - (rValue << 12 & this.spread);
			p.y -= FixedMath.toFixed(320) >> 3;
			p.frame = 0;
			return;
		case 2:
		case 3:
		case 4:
		case 9:
			// Both velocity components are centred the same way: randomMask 7 gives 0..7 minus 3,
			// so -3..4.
			p.velX = (GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
			p.velY = (GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
			rValue = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE);
			p.x += (rValue & this.spread) - (this.spread >> 1);
			rValue = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE);
			p.y += (rValue & this.spread) - (this.spread >> 1);
			return;
		case 5:
		case 6:
		case 7:
		case 8:
			p.velX = (GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
			p.velY = (GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE) & this.randomMask) - (this.randomMask >> 1);
			rValue = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE);
			p.x += (rValue & this.spread) - (this.spread >> 1);
			rValue = GameManager.getInstance().random.nextBounded(Integer.MAX_VALUE);
			p.y += (rValue & this.spread) - (this.spread >> 1);
			p.frame = 0;
		}
	}

	static {
		bounceTable = new int[]{7, 6, 5, 4, 3, 2, 1, 0, 0, 1, 2, 3, 4, 5, 6, 7};
	}
}
