/*
 * Computes collision responses for Pawn bodies in FixedMath integer arithmetic, using five Vec2
 * scratch vectors that are created once and overwritten on every call. bounceOff keeps a body
 * inside a rectangle and reflects it at the walls. For a kind 0 body between a goal's posts, it
 * tests each post with hitsFixture, steps the body back with searchContact, then anchorBody turns
 * the velocity away from the post. separate, circlesOverlap and resolve handle pairs of bodies.
 */
package unnamed;

public final class BodyPhysics {
	public GameScreen3 game;
	
	private Vec2 pairSolver; 
	private Vec2 reboundSolver; 
	private Vec2 stepSolver;
	private Vec2 anchorSolver; 
	private Vec2 pivotSolver;
	
	public BodyPhysics(GameScreen3 gameScreen) {
		game = gameScreen;
		pairSolver = new Vec2();
		reboundSolver = new Vec2();
		stepSolver = new Vec2();
		anchorSolver = new Vec2();
		pivotSolver = new Vec2();
	}

	/**
	 * Sends body1 away from body2 along the line between their centres at body2.speed2, and
	 * reverses body2's normalized velocity. It then scales body1's velocity by a factor chosen
	 * from body2's state.
	 */
	public final void resolve(Pawn body1, Pawn body2) {
		int centerDistanceX = body1.curX - body2.curX;
		int centerDistanceY = body1.curY - body2.curY;

		pairSolver.setXY(centerDistanceX, centerDistanceY);
		pairSolver.normalize();
		pairSolver.scale(body2.speed2);
		body1.velX = pairSolver.x;
		body1.velY = pairSolver.y;

		reboundSolver.setXY(body2.velX, body2.velY);
		reboundSolver.normalize();
		reboundSolver.negate();
		body2.velX = reboundSolver.x;
		body2.velY = reboundSolver.y;

		int speedScale;
		// Nonzero ticks or state 4 within two radii of curY 655360 use savedAngle. Otherwise zero
		// ticks or state 4 give a flat 2048, so the charge formula runs only for nonzero ticks
		// outside state 4 and outside that band.
		if ((body2.stateTicks != 0 || body2.state == 4) && body2.curY > 655360 - (body2.radius << 1) && body2.curY < 655360 + (body2.radius << 1)) {
			speedScale = FixedMath.mulLong(8704, body2.savedAngle);
		} else if (body2.stateTicks == 0 || body2.state == 4) {
			speedScale = 2048;
		} else {
			// Shift binds looser than minus, so this is (16 - stateTicks) << 1: 10 ticks give 12,
			// while 5 ticks give 22, which is capped to 16.
			int chargeAmount = 16 - body2.stateTicks << 1;
			if (chargeAmount > 16) {
				chargeAmount = 16;
			}

			chargeAmount = FixedMath.toFixed(chargeAmount);
			speedScale = FixedMath.mulLong(chargeAmount, 320) + 4096;
			speedScale = FixedMath.mulLong(speedScale, body2.targetAngle);
		}

		if (body2.slowed) {
			speedScale >>= 1;
		}

		body1.velX = FixedMath.mulLong(body1.velX, speedScale);
		body1.velY = FixedMath.mulLong(body1.velY, speedScale);
		body2.endHit();
	}

	public final void settle(Pawn body) {
		stepSolver.setXY(body.velX, body.velY);
		stepSolver.normalize();
		stepSolver.negate();

		body.velX = stepSolver.x;
		body.velY = stepSolver.y;
	}

	/**
	 * Keeps the body's speed but points it from the post centre (angle, y) through the body;
	 * length() is read before pivotSolver is normalized and scaled to it.
	 */
	public final void anchorBody(Pawn body, Stepper rail) {
		anchorSolver.setXY(body.velX, body.velY);
		int speed = anchorSolver.length();
		pivotSolver.setXY(body.curX - rail.angle, body.curY - rail.y);
		pivotSolver.normalize();
		pivotSolver.scale(speed);

		body.velX = pivotSolver.x;
		body.velY = pivotSolver.y;
		body.endHit();
	}

	/**
	 * Clamps the body inside bounds shrunk by its radius, left and right first, then bottom and
	 * top. Returns whether a kind 0 body touched a goal post.
	 */
	public final boolean bounceOff(Pawn body, SlotArray bounds) {
		int left = bounds.cells[0].target.x + body.radius;
		int right = bounds.cells[1].target.x - body.radius;
		int bottom = bounds.cells[0].target.z - body.radius;
		int top = bounds.cells[3].target.z + body.radius;
		boolean collided = false;

		if (body.curX < left) {
			if (body.kind == 0) {
				game.tutorial.press(4);
				body.hitCode = 2;
			}

			// Only velocity still heading into the wall is flipped, so a body already moving back
			// is just repositioned. A jumped body also has velY reversed and halved, e.g. 100
			// becomes -50.
			if (body.velX < 0) {
				if (body.jumped) {
					body.velY = -body.velY;
					body.velY >>= 1;
					body.listener.onEvent(9, body);
				}

				body.velX = -body.velX;
				body.endHit();
			}

			body.curX = left;
		}

		if (body.curX > right) {
			if (body.kind == 0) {
				game.tutorial.press(5);
				body.hitCode = 3;
			}

			if (body.velX > 0) {
				if (body.jumped) {
					body.velY = -body.velY;
					body.velY >>= 1;
					body.listener.onEvent(9, body);
				}

				body.velX = -body.velX;
				body.endHit();
			}

			body.curX = right;
		}

		if (body.curY > bottom) {
			if (body.velY > 0) {
				if (body.kind == 0) {
					// Between goal 0's posts the wall does not reflect; only a post contact
					// changes the motion, and post 0 is tested before post 1.
					if (body.curX >= game.goals[0].posts[0].angle && body.curX <= game.goals[0].posts[1].angle) {
						if ((collided = hitsFixture(body, game.goals[0].posts[0]))) {
							searchContact(body, game.goals[0].posts[0]);
							anchorBody(body, game.goals[0].posts[0]);
							game.tutorial.press(8);
						} else if ((collided = hitsFixture(body, game.goals[0].posts[1]))) {
							searchContact(body, game.goals[0].posts[1]);
							anchorBody(body, game.goals[0].posts[1]);
							game.tutorial.press(8);
						}
					} else {
						body.velY = -body.velY;
						body.curY = bottom;
						if (body.jumped) {
							body.velX = -body.velX;
							body.velX >>= 1;
							body.listener.onEvent(9, body);
						}

						game.tutorial.press(6);
						body.hitCode = 4;
					}
				} else if (body.kind == 2) {
					body.curY = bottom;
					body.endHit();
				} else {
					body.velY = -body.velY;
					body.curY = bottom;
				}
			} else {
				body.curY = bottom;
			}
		}

		if (body.curY < top) {
			if (body.velY < 0) {
				if (body.kind == 0) {
					if (body.curX >= game.goals[1].posts[0].angle && body.curX <= game.goals[1].posts[1].angle) {
						if ((collided = hitsFixture(body, game.goals[1].posts[0]))) {
							searchContact(body, game.goals[1].posts[0]);
							anchorBody(body, game.goals[1].posts[0]);
							game.tutorial.press(8);
						} else if ((collided = hitsFixture(body, game.goals[1].posts[1]))) {
							searchContact(body, game.goals[1].posts[1]);
							anchorBody(body, game.goals[1].posts[1]);
							game.tutorial.press(8);
						}
					} else {
						body.velY = -body.velY;
						body.curY = top;
						if (body.jumped) {
							body.velX = -body.velX;
							body.velX >>= 1;
							body.listener.onEvent(9, body);
						}

						game.tutorial.press(7);
						body.hitCode = 5;
					}
				} else if (body.kind == 1) {
					body.curY = top;
					body.endHit();
				} else {
					body.velY = -body.velY;
					body.curY = top;
				}
			} else {
				body.curY = top;
			}
		}

		return collided;
	}

	/**
	 * Compares the squared centre distance with the squared sum of radii, so no root is taken;
	 * exact touching is not overlap because the test is strict.
	 */
	public final boolean circlesOverlap(GameState a, GameState b) {
		int dx = b.curX - a.curX;
		dx = FixedMath.mulLong(dx, dx);
		int dy = b.curY - a.curY;
		dy = FixedMath.mulLong(dy, dy);
		int threshold = b.radius + a.radius;
		threshold = FixedMath.mulLong(threshold, threshold);
		return threshold > dx + dy;
	}

	/**
	 * Same test against a post centred at (angle, y) with radius x; each difference is shifted
	 * right by 6 before squaring, so the products stay smaller.
	 */
	public final boolean hitsFixture(Pawn body, Stepper paddle) {
		int paddleX = paddle.angle - body.curX >> 6;
		paddleX = FixedMath.mulLong(paddleX, paddleX);
		int paddleY = paddle.y - body.curY >> 6;
		paddleY = FixedMath.mulLong(paddleY, paddleY);
		int combinedRadius = paddle.x + body.radius >> 6;
		combinedRadius = FixedMath.mulLong(combinedRadius, combinedRadius);
		return combinedRadius > paddleX + paddleY;
	}

	// Bisects backwards along the velocity to move the body near the point of contact.
	private void searchContact(Pawn body, Stepper rail) {
		int savedX = body.curX;
		int savedY = body.curY;
		int savedVelX = body.velX;
		int savedVelY = body.velY;
		int offset = 2048;
		int bisect = 1024;

		// Offsets tried are 2048, then 1024 or 3072, then 512, 1536, 2560 or 3584; a larger offset
		// is further back, and the body stays at the third tried position.
		for (int iter = 0; iter < 3; iter++) {
			body.curX = savedX - FixedMath.mulLong(offset, savedVelX);
			body.curY = savedY - FixedMath.mulLong(offset, savedVelY);

			if (hitsFixture(body, rail)) {
				offset += bisect;
			} else {
				offset -= bisect;
			}

			bisect >>= 1;
		}
	}

	/**
	 * Backs both bodies up along their own velocities with the same three-step search, using
	 * circlesOverlap as the test; velocities are unchanged.
	 */
	public final void separate(Pawn body1, Pawn body2, boolean useSecondMotion) {
		int savedX1 = body1.curX;
		int savedY1 = body1.curY;
		int savedX2 = body2.curX;
		int savedY2 = body2.curY;
		int savedVelX1 = body1.velX;
		int savedVelY1 = body1.velY;
		int savedVelX2 = body2.velX;
		int savedVelY2 = body2.velY;
		int offset = 2048;
		int bisect = 1024;

		for (int iter = 0; iter < 3; iter++) {
			body1.curX = savedX1 - FixedMath.mulLong(offset, savedVelX1);
			body1.curY = savedY1 - FixedMath.mulLong(offset, savedVelY1);
			body2.curX = savedX2 - FixedMath.mulLong(offset, savedVelX2);
			body2.curY = savedY2 - FixedMath.mulLong(offset, savedVelY2);

			if (circlesOverlap(body1, body2)) {
				offset += bisect;
			} else {
				offset -= bisect;
			}

			bisect >>= 1;
		}
	}

	public final int crossingX(Pawn body, int threshold) {
		// The velocity is taken as a line through the body with this slope. The +1 on the divisor
		// keeps it nonzero when velX is 0, and the +1 on the result keeps crossingX's divisor from
		// being 0 when velY is 0.
		int slopeInv = FixedMath.divLong(body.velY, body.velX + 1) + 1;
		int intercept = body.curY - FixedMath.mulLong(body.curX, slopeInv);
		// Solves y = slope * x + intercept for x at y = threshold.
		return FixedMath.divLong(threshold - intercept, slopeInv);
	}

	public final int reflectY(Pawn body, int startX) {
		int slopeInv = FixedMath.divLong(body.velY, body.velX + 1) + 1;
		int intercept = body.curY - FixedMath.mulLong(body.curX, slopeInv);
		return FixedMath.mulLong(slopeInv, startX) + intercept;
	}
}
