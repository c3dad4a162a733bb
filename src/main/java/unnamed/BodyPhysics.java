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

	public final void resolveBodies(Puck body1, Puck body2) {
		int centerDistanceX = body1.x - body2.x;
		int centerDistanceY = body1.y - body2.y;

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
		if ((body2.stateTicks != 0 || body2.state == 4) && body2.y > 655360 - (body2.lastTime << 1) && body2.y < 655360 + (body2.lastTime << 1)) {
			speedScale = FixedMath.mulLong(8704, body2.savedAngle);
		} else if (body2.stateTicks == 0 || body2.state == 4) {
			speedScale = 2048;
		} else {
			int chargeAmount = 16 - body2.stateTicks << 1;
			if (chargeAmount > 16) {
				chargeAmount = 16;
			}

			chargeAmount = FixedMath.toFixed(chargeAmount);
			speedScale = FixedMath.mulLong(chargeAmount, 320) + 4096;
			speedScale = FixedMath.mulLong(speedScale, body2.aimAngle);
		}

		if (body2.stunned) {
			speedScale >>= 1;
		}

		body1.velX = FixedMath.mulLong(body1.velX, speedScale);
		body1.velY = FixedMath.mulLong(body1.velY, speedScale);
		body2.endHit();
	}

	public final void solveVelocity(Puck body) {
		stepSolver.setXY(body.velX, body.velY);
		stepSolver.normalize();
		stepSolver.negate();

		body.velX = stepSolver.x;
		body.velY = stepSolver.y;
	}

	public final void anchorBody(Puck body, Stepper rail) {
		anchorSolver.setXY(body.velX, body.velY);
		int speed = anchorSolver.length();
		pivotSolver.setXY(body.x - rail.angle, body.y - rail.y);
		pivotSolver.normalize();
		pivotSolver.scale(speed);

		body.velX = pivotSolver.x;
		body.velY = pivotSolver.y;
		body.endHit();
	}

	public final boolean handleBounds(Puck body, SlotArray bounds) {
		int left = bounds.cells[0].node.startX + body.lastTime;
		int right = bounds.cells[1].node.startX - body.lastTime;
		int bottom = bounds.cells[0].node.endX - body.lastTime;
		int top = bounds.cells[3].node.endX + body.lastTime;
		boolean collided = false;

		if (body.x < left) {
			if (body.kind == 0) {
				game.menu.playCue(4);
				body.hitCode = 2;
			}

			if (body.velX < 0) {
				if (body.jumped) {
					body.velY = -body.velY;
					body.velY >>= 1;
					body.listener.onEvent(9, body);
				}

				body.velX = -body.velX;
				body.endHit();
			}

			body.x = left;
		}

		if (body.x > right) {
			if (body.kind == 0) {
				game.menu.playCue(5);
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

			body.x = right;
		}

		if (body.y > bottom) {
			if (body.velY > 0) {
				if (body.kind == 0) {
					if (body.x >= game.paddles[0].cells[0].angle && body.x <= game.paddles[0].cells[1].angle) {
						if ((collided = hitsFixture(body, game.paddles[0].cells[0]))) {
							searchContact(body, game.paddles[0].cells[0]);
							anchorBody(body, game.paddles[0].cells[0]);
							game.menu.playCue(8);
						} else if ((collided = hitsFixture(body, game.paddles[0].cells[1]))) {
							searchContact(body, game.paddles[0].cells[1]);
							anchorBody(body, game.paddles[0].cells[1]);
							game.menu.playCue(8);
						}
					} else {
						body.velY = -body.velY;
						body.y = bottom;
						if (body.jumped) {
							body.velX = -body.velX;
							body.velX >>= 1;
							body.listener.onEvent(9, body);
						}

						game.menu.playCue(6);
						body.hitCode = 4;
					}
				} else if (body.kind == 2) {
					body.y = bottom;
					body.endHit();
				} else {
					body.velY = -body.velY;
					body.y = bottom;
				}
			} else {
				body.y = bottom;
			}
		}

		if (body.y < top) {
			if (body.velY < 0) {
				if (body.kind == 0) {
					if (body.x >= game.paddles[1].cells[0].angle && body.x <= game.paddles[1].cells[1].angle) {
						if ((collided = hitsFixture(body, game.paddles[1].cells[0]))) {
							searchContact(body, game.paddles[1].cells[0]);
							anchorBody(body, game.paddles[1].cells[0]);
							game.menu.playCue(8);
						} else if ((collided = hitsFixture(body, game.paddles[1].cells[1]))) {
							searchContact(body, game.paddles[1].cells[1]);
							anchorBody(body, game.paddles[1].cells[1]);
							game.menu.playCue(8);
						}
					} else {
						body.velY = -body.velY;
						body.y = top;
						if (body.jumped) {
							body.velX = -body.velX;
							body.velX >>= 1;
							body.listener.onEvent(9, body);
						}

						game.menu.playCue(7);
						body.hitCode = 5;
					}
				} else if (body.kind == 1) {
					body.y = top;
					body.endHit();
				} else {
					body.velY = -body.velY;
					body.y = top;
				}
			} else {
				body.y = top;
			}
		}

		return collided;
	}

	public final boolean circlesOverlap(Actor a, Actor b) {
		int dx = b.x - a.x;
		dx = FixedMath.mulLong(dx, dx);
		int dy = b.y - a.y;
		dy = FixedMath.mulLong(dy, dy);
		int threshold = b.lastTime + a.lastTime;
		threshold = FixedMath.mulLong(threshold, threshold);
		return threshold > dx + dy;
	}

	public final boolean hitsFixture(Puck body, Stepper paddle) {
		int paddleX = paddle.angle - body.x >> 6;
		paddleX = FixedMath.mulLong(paddleX, paddleX);
		int paddleY = paddle.y - body.y >> 6;
		paddleY = FixedMath.mulLong(paddleY, paddleY);
		int combinedRadius = paddle.x + body.lastTime >> 6;
		combinedRadius = FixedMath.mulLong(combinedRadius, combinedRadius);
		return combinedRadius > paddleX + paddleY;
	}

	// Bisects backwards along the velocity to move the body near the point of contact.
	private void searchContact(Puck body, Stepper rail) {
		int savedX = body.x;
		int savedY = body.y;
		int savedVelX = body.velX;
		int savedVelY = body.velY;
		int offset = 2048;
		int bisect = 1024;

		for (int iter = 0; iter < 3; iter++) {
			body.x = savedX - FixedMath.mulLong(offset, savedVelX);
			body.y = savedY - FixedMath.mulLong(offset, savedVelY);

			if (hitsFixture(body, rail)) {
				offset += bisect;
			} else {
				offset -= bisect;
			}

			bisect >>= 1;
		}
	}

	public final void relaxPair(Puck body1, Puck body2, boolean useSecondMotion) {
		int savedX1 = body1.x;
		int savedY1 = body1.y;
		int savedX2 = body2.x;
		int savedY2 = body2.y;
		int savedVelX1 = body1.velX;
		int savedVelY1 = body1.velY;
		int savedVelX2 = body2.velX;
		int savedVelY2 = body2.velY;
		int offset = 2048;
		int bisect = 1024;

		for (int iter = 0; iter < 3; iter++) {
			body1.x = savedX1 - FixedMath.mulLong(offset, savedVelX1);
			body1.y = savedY1 - FixedMath.mulLong(offset, savedVelY1);
			body2.x = savedX2 - FixedMath.mulLong(offset, savedVelX2);
			body2.y = savedY2 - FixedMath.mulLong(offset, savedVelY2);

			if (circlesOverlap(body1, body2)) {
				offset += bisect;
			} else {
				offset -= bisect;
			}

			bisect >>= 1;
		}
	}

	public final int slopeOffset(Puck body, int threshold) {
		int slopeInv = FixedMath.divLong(body.velY, body.velX + 1) + 1;
		int intercept = body.y - FixedMath.mulLong(body.x, slopeInv);
		return FixedMath.divLong(threshold - intercept, slopeInv);
	}

	public final int slopeHeight(Puck body, int startX) {
		int slopeInv = FixedMath.divLong(body.velY, body.velX + 1) + 1;
		int intercept = body.y - FixedMath.mulLong(body.x, slopeInv);
		return FixedMath.mulLong(slopeInv, startX) + intercept;
	}
}
