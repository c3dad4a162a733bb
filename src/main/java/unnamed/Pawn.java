/*
 * Simulates a single body on the table: the puck when kind is 0, or one of two paddles when kind
 * is 1 or 2, all stored in view.pucks with the puck at index 0. update steers each body, move
 * integrates its velocity with table friction, and collideWith and onContact handle contacts with
 * other bodies and with the table tracks. A paddle reads the puck's 16-tick forecast from
 * predictPath and matches it against its own reach table from buildSamples in findContact. In
 * tryIntercept it replays the hit on two shared scratch instances to decide whether to strike. A
 * strike runs a small state machine (0 positioning, 1 to 3 striking, 4 recovering) timed by
 * stateTicks and delayTicks, and the puck's hitPending and saved velocity let the real contact
 * reproduce the simulated shot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Pawn extends GameState {

    public int phase;
    /**
     * Strike state: 0 while positioning, 1 to 3 while a strike runs (the approach mode passed to
     * beginState), and 4 after it ends until clearState returns it to 0.
     */
    public int state;
    /**
     * Ticks left in the current strike; startRecovery starts it at 16, and countdown switches to
     * state 4 when it reaches zero.
     */
    public int stateTicks;
    /**
     * Ticks counted down before stateTicks is touched; when it reaches zero the pawn jumps
     * straight to state 4.
     */
    public int delayTicks;
    /**
     * Scheduled-variant pause between strikes; it is decremented once per eligible frame, and no
     * decision is made while it is above zero.
     */
    public int cooldown;
    /**
     * One-shot cooldown override set by tryIntercept; the next strike consumes it and sets it back
     * to 0.
     */
    public int hitDelay;
    /**
     * Set when the puck is hit or bounces during a strike; update then re-forecasts the puck, and
     * countdown restarts the strike with the refreshed contact.
     */
    public boolean needsRecheck;
    /**
     * Reach per tick taken from the level; it feeds buildSamples and the strike velocity in
     * beginState.
     */
    public int speed2;
    /**
     * 1 when the puck is not behind the paddle; otherwise 2 or 3 depending on which x half the
     * puck is in relative to side. It becomes the strike state.
     */
    public int approachMode;
    /**
     * True only when the puck is behind the paddle and outside the (lowerBound, upperBound) band.
     */
    public boolean onSide;

    /**
     * 0 makes strikes follow input through isMatchingInput; 1 makes them follow the level's
     * decision schedule.
     */
    public int variant;
    /**
     * End line that simulatePath aims for when the shot travels with positive y for side 0 or
     * negative y for side 1; limitB is the opposite end line. setSide fills both.
     */
    public int limitA;
    /**
     * Index in view.pucks of the other paddle, used by the midfield test in tryIntercept.
     */
    public int partnerIndex;
    public int inputKindA;
    public int inputKindB;
    /**
     * Home y for this paddle, four radii in from the end line that setSide assigns to its side.
     */
    public int targetOffset;
    public int upperBound;
    public int lowerBound;
    public int side;
    public int limitB;
    /**
     * contactX through stepsRemaining are outputs of findContact: the paddle's position, the
     * chosen puck sample and its velocity, and the ticks left after that sample.
     */
    public int contactX;
    public int contactY;
    public int targetX;
    public int targetY;
    public int targetDx;
    public int targetDy;
    public int stepsRemaining;
    public boolean contactFound;
    public int savedVx;
    public int savedVy;
    /**
     * Strike strength scale recomputed every update from the paddle's distance to midfield;
     * savedAngle keeps the value used by the last beginState.
     */
    public int targetAngle;
    public int savedAngle;
    /**
     * Read on the puck: tryIntercept sets hitPending and hitSide so that the next contact from
     * that kind replays savedVx and savedVy.
     */
    public boolean hitPending;
    public int hitSide;
    /**
     * While true, move and predictPath skip friction; every contact that reaches the puck branch
     * of collideWith clears it.
     */
    public boolean grounded;
    /**
     * Drawn from the level on each scheduled decision; it selects which shots tryIntercept accepts
     * toward limitB.
     */
    public int aiMode;
    public int tickCount;
    public int noTarget;
    /**
     * Triangle-wave offset added to the idle aim angle; swayForward gives its direction.
     */
    public int sway;
    public boolean swayForward;

    public Trail        trail;
    /**
     * On the puck, 16 forecast samples with wins, losses, ties and games holding x, y, vx and vy.
     * On a paddle, wins and losses hold the reach after i ticks and its square.
     */
    public MatchStats[] samples;
    private int drawFrame;
    private int facing;
    private boolean seeking;
    private boolean hasLock;
    private boolean alternate;
    private int lockSide;
    private boolean mirroring;
    private int lastY;
    public boolean jumped;
    public boolean slowed;
    private boolean altSprite;
    private Vec2 aimVector;
    private Vec2 moveVector;
    /**
     * Both scratch instances are static, so every Pawn's tryIntercept overwrites the same two
     * objects; only one simulation can use them at a time.
     */
    private static final Pawn ghostPuck = new Pawn();
    private static final Pawn otherPuck = new Pawn();
    private Vec2 offsetVector;
    private Vec2 speedVector;

    /**
     * All buffers are allocated here and no other method allocates, so the per-frame methods reuse
     * them.
     */
    public Pawn() {
        samples = new MatchStats[16];
        for (int i = 0; i < 16; i++)
            samples[i] = new MatchStats();
        trail = new Trail();
        aimVector = new Vec2();
        moveVector = new Vec2();
        offsetVector = new Vec2();
        speedVector = new Vec2();
    }

    /**
     * Initializes this pawn with the given physical properties and
     * pawn-specific fields.
     */
    public final void initialize(int flags, int startX, int startY, int reserved1,
                                  int reserved2, int reserved3, int reserved4, int index,
                                  int radius, int kind, FrameSheet stage,
                                  int variant, ParticleEmitter emitter) {
        // Base state is set up first because reset and the kind switch below read super.kind and
        // super.radius.
        super.init(flags, startX, startY, reserved1, reserved2, reserved3, reserved4, index,
                    radius, kind, stage, emitter);
        this.variant    = variant;
        this.hitPending = false;
        this.noTarget   = 0;
        this.phase      = 0;
        this.state      = 0;
        this.stateTicks = 0;
        this.delayTicks = 0;
        this.cooldown   = 0;
        this.hitDelay   = 0;
        this.savedAngle = 0;
        this.targetAngle = 0;
        this.aiMode     = 1;
        this.swayForward = false;
        this.sway       = 0;
        this.tickCount  = 0;
        // reset runs before the kind switch, so the side, speed and samples set below are not
        // cleared afterwards.
        reset();

        switch (super.kind) {
        case 1:
            setSide(0);
            // Kind 1 takes side 0 and the computer speed; kind 2 takes side 1 and the player
            // speed.
            speed2 = GameManager.getInstance().level.computerSpeed;
            // buildSamples must follow the speed2 assignment, since the reach table is derived
            // from it.
            buildSamples();
            if (super.listener != null)
                super.listener.onEvent(6, this);
            drawFrame = 1;
            break;
        case 2:
            setSide(1);
            speed2 = GameManager.getInstance().level.playerSpeed;
            buildSamples();
            if (super.listener != null)
                super.listener.onEvent(6, this);
            drawFrame = 0;
            break;
        case 0:
            drawFrame = 0;
            break;
        }
    }

    /**
     * Configures the pawn for the specified side (0 or 1), setting
     * input filtering, goal lines, and collision targets accordingly.
     */
    public final void setSide(int newSide) {
        switch (newSide) {
        case 0:
            inputKindA = 3;
            inputKindB = 1;
            // Side 0 defends the 1310720 end: its home is four radii inside it and limitA is that
            // end line. Side 1 mirrors this at 0, with upperBound and lowerBound forming the band
            // nearest its own end.
            targetOffset = (1310720 - (super.radius << 2));
            upperBound = 1310720;
            lowerBound = 1092267;
            side = newSide;
            limitB = 0;
            limitA = 1310720;
            partnerIndex = 2;
            break;
        case 1:
            inputKindA = 7;
            inputKindB = 5;
            targetOffset = (super.radius << 2);
            upperBound = 218453;
            lowerBound = 0;
            side = newSide;
            limitB = 1310720;
            limitA = 0;
            partnerIndex = 1;
            break;
        }
    }

    /**
     * Also runs clearState, so any strike in progress is dropped; the puck additionally turns off
     * seeking (which resets the listener), mirroring and the lock.
     */
    public final void reset() {
        super.reset();
        super.progress = 0;
        this.grounded = false;
        clearState();
        switch (super.kind) {
        case 0:
            setSeeking(0, false);
            setMirroring(false);
            jumped = false;
            setLocked(0, false);
            break;
        default:
            slowed = false;
            setAltSprite(false);
            jumped = false;
            break;
        }
    }

    /**
     * Fields are reused: speed and progress hold the target x and y, and score and offsetX hold
     * the x and y gains that applyVelocity applies.
     */
    public final void setTarget(int newSpeed, int newProgress,
                                 int newScore, int newOffset) {
        super.speed  = newSpeed;
        super.progress = newProgress;
        super.score  = newScore;
        super.offsetX = newOffset;
    }

    /**
     * Main per-frame update for this entity.
     *
     * <p>For kind-0 pucks, predicts the path, steers toward a goal line
     * while seeking and mirrors the horizontal velocity when crossing the
     * midfield line while mirroring. For kind-1 and kind-2 paddles, scales
     * the hit strength by the distance from midfield, starts a hit on
     * matching input (or on the AI's schedule) and otherwise steers the
     * paddle toward a position around the puck.</p>
     *
     * @param prevInput input bits tested against {@code inputKindA}
     * @param currentInput input bits tested against {@code inputKindB}
     */
    public final void update(int prevInput, int currentInput) {
        // Bit 0 of flags marks an active body; inactive bodies ignore update, move, draw and
        // contacts.
        if ((super.flags & 1) == 1) {
            switch (super.kind) {
            case 0:
                predictPath();
                if (seeking) {
                    // Seeking pulls the puck toward x = 0 and toward a y point one table length
                    // beyond the end chosen by facing. A force of magnitude 2047 is added to
                    // velocity each frame.
                    aimVector.setXY(-super.curX, 0);

                    if (facing != 0)
                        aimVector.y = -1310720 - curY;
                    else
                        aimVector.y = 2621440 - curY;

                    aimVector.normalize();
                    aimVector.scale(2047);
                    velX = velX + aimVector.x;
                    velY = velY + aimVector.y;
                }

                if (mirroring) {
                    // Mirroring flips x position and velocity whenever the puck crosses y = 655360
                    // in either direction. lastY is only tracked while mirroring, which is why
                    // setMirroring seeds it.
                    if (lastY >= 655360) {
                        if (curY < 655360) {
                            super.curX      = -super.curX;
                            velX    = -velX;
                            super.listener.onEvent(2, this);
                        }
                    } else if (curY >= 655360) {
                        super.curX      = -super.curX;
                        velX    = -velX;
                        super.listener.onEvent(2, this);
                    }
                    lastY = curY;
                }
                break;
            case 1:
            case 2: {
                // Strength grows linearly with distance from y = 655360, from 204 at the line up
                // to just under 4096, and stays at 4096 beyond FixedMath.toFixed(36).
                targetAngle = curY - 655360;
                targetAngle = FixedMath.abs(targetAngle);
                int limit = FixedMath.toFixed(36);
                if (targetAngle < limit) {
                    targetAngle = FixedMath.divLong(targetAngle, limit);
                    targetAngle = FixedMath.mulLong(targetAngle, 3891);
                    targetAngle = targetAngle + 204;
                } else {
                    targetAngle = 4096;
                }

                // A flagged recheck refreshes the puck forecast and the contact before the state
                // logic, so countdown's restart in beginState uses current data.
                if (needsRecheck) {
                    super.view.pucks[0].predictPath();
                    findContact();
                }

                switch (state) {
                case 0:
                    // Approach mode is recomputed every positioning frame; it only takes effect
                    // when a strike starts.
                    if (isBehind(super.view.pucks[0])) {
                        if ((super.view.pucks[0].curX < 0 && side == 1)
                                        || (super.view.pucks[0].curX > 0
                                        && side == 0))
                            approachMode = 2;
                        else
                            approachMode = 3;
                        onSide = !inRange();
                    } else {
                        onSide = false;
                        approachMode = 1;
                    }
                    switch (variant) {
                    case 0:
                        // Input-driven strike: it needs a clear tutorial popup, HUD mode 0, and
                        // the inputKindB key in currentInput. Returning skips the positioning code
                        // for this frame.
                        if (canAct(isMatchingInput(inputKindB, currentInput))) {
                            findContact();
                            startRecovery(approachMode);
                            countdown(currentInput);
                            return;
                        }
                        break;
                    case 1:
                        // Scheduled strike: it is tried only every decisionTicks frames once
                        // cooldown is 0, and only if tryIntercept accepts the shot. tickCount
                        // keeps counting during cooldown, so the next try falls on the next
                        // multiple.
                        if (super.view.tutorial.popup.message == null
                                        && super.view.hud.mode == 0) {
                            aiMode = GameManager.getInstance().level.nextAiMode();
                            if (cooldown > 0)
                                cooldown--;
                            tickCount++;
                            if (tickCount % GameManager.getInstance().level.decisionTicks == 0
                                            && cooldown == 0) {
                                findContact();
                                if (tryIntercept(1)) {
                                    startRecovery(approachMode);
                                    // A hitDelay of 10 from tryIntercept replaces the level
                                    // cooldown once; otherwise the level's cooldownTicks is used.
                                    if (hitDelay != 0) {
                                        cooldown = hitDelay;
                                        hitDelay = 0;
                                    } else {
                                        cooldown = GameManager.getInstance().level.cooldownTicks;
                                    }
                                    countdown(prevInput);
                                    return;
                                }
                            }
                        }
                        break;
                    }

                    // A nonzero noTarget leaves the velocity untouched during positioning.
                    if (noTarget == 0) {
                        if (super.view.tutorial.index != 0) {
                            // In the tutorial the paddle just returns to its home point at x = 0.
                            setTarget(0, targetOffset, 0x180, 0x180);
                        } else {
                            if (approachMode != 1) {
                                // The paddle targets a point eight radii from the puck at the
                                // angle computeAngle turns toward, so it circles into place behind
                                // the puck.
                                int i2 = super.radius << 3;
                                int k2 = super.radius << 3;
                                int a1 = computeAngle((approachMode == 2),
                                                onSide);
                                setTarget(
                                            super.view.pucks[0].curX
                                                            + FixedMath.mulLong(i2,
                                                                            FixedMath.cos(a1)),
                                            super.view.pucks[0].curY
                                                            + FixedMath.mulLong(k2,
                                                                            FixedMath.sin(a1)),
                                            0x180, 0x180);
                            } else {
                                // This setTarget only places home in speed and progress so the
                                // angle and distance from puck to home can be measured; the target
                                // is replaced a few lines below.
                                setTarget(0, targetOffset, 0x180, 0x180);

                                int f1 = FixedMath.atan2(
                                                super.speed
                                                       - super.view.pucks[0].curX,
                                                super.progress
                                                       - super.view.pucks[0].curY);
                                if (swayForward) {
                                    // Sway moves 11 per frame and reverses once it passes ±341.
                                    // From 0 it reaches 352 after 32 frames, flips, and heads back
                                    // down.
                                    sway += 0xb;
                                    if (sway > 573 - 232)
                                        swayForward = false;
                                } else {
                                    sway -= 0xb;
                                    if (sway < -(573 - 232))
                                        swayForward = true;
                                }

                                aimVector.setXY(super.speed - super.view.pucks[0].curX,
                                                super.progress
                                                       - super.view.pucks[0].curY);
                                int a1 = aimVector.length();
                                f1 = f1 + sway;
                                // The target stays at home's distance from the puck but is rotated
                                // by sway, so the paddle weaves across home while guarding it.
                                setTarget(
                                            super.view.pucks[0].curX
                                                            + FixedMath.mulLong(a1,
                                                                            FixedMath.cos(f1
                                                                                           & 0xFFF)),
                                            super.view.pucks[0].curY
                                                            + FixedMath.mulLong(a1,
                                                                            FixedMath.sin(f1
                                                                                           & 0xFFF)),
                                            0x180, 0x180);
                                // The target x is clamped so the paddle stays one radius inside
                                // the side walls at ±393216.
                                if (super.speed > 393216 - super.radius)
                                    super.speed = 393216 - super.radius;
                                else if (super.speed
                                               < -393216 + super.radius)
                                    super.speed = -393216 + super.radius;
                            }
                        }
                        applyVelocity();
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    // Strike in progress: countdown runs the timers and may end it.
                    countdown(prevInput);
                    break;
                case 4:
                    switch (variant) {
                    case 0:
                        // Input-driven recovery lasts only while the inputKindA key is held; it
                        // heads back home, and releasing the key returns to positioning.
                        if (canAct(isMatchingInput(inputKindA, prevInput))) {
                            setTarget(0, targetOffset, 0x180, 0x180);
                            applyVelocity();
                        } else {
                            clearState();
                        }
                        break;
                    case 1:
                        clearState();
                        break;
                    }
                    break;
                }
                break;
            }
            }
        }
    }

    /**
     * delayTicks takes priority: while it runs, the strike timer is frozen. For variant 0 the
     * strike is cancelled at once if the inputKindA key is released. Each remaining tick notifies
     * the listener, and a pending recheck restarts the strike as state 1 with the ticks left.
     */
    public final void countdown(int input) {
        if (delayTicks > 0) {
            delayTicks--;
            if (delayTicks == 0) {
                state = 4;
            }
        } else {
            if (variant == 0
                            && !canAct(isMatchingInput(inputKindA, input))) {
                clearState();
                return;
            }
            if (stateTicks > 0) {
                stateTicks--;
                super.listener.follow(this);
                if (needsRecheck) {
                    needsRecheck = false;
                    beginState(1, stateTicks);
                }
            }
            if (stateTicks == 0) {
                state = 4;
            }
        }
    }

    /**
     * Tutorial popups and any HUD mode other than 0 block every paddle action, regardless of
     * input.
     */
    public final boolean canAct(boolean inputMatch) {
        if (super.view.tutorial.popup.message != null || super.view.hud.mode != 0)
            return false;
        return inputMatch;
    }

    /**
     * Copies only what the simulation needs into a scratch instance; the paddle fields are skipped
     * when copying the puck.
     */
    private void copyFrom(Pawn other) {
        super.view = other.view;
        super.kind    = other.kind;
        super.curX      = other.curX;
        curY      = other.curY;
        super.radius   = other.radius;
        velX     = other.velX;
        velY     = other.velY;
        if (other.kind != 0) {
            stateTicks = other.stateTicks;
            state       = other.state;
            side        = other.side;
            speed2   = other.speed2;
            slowed      = other.slowed;
            targetAngle = other.targetAngle;
            savedAngle  = other.savedAngle;
        }
    }

    /**
     * Simulates a hit from the contact point against the predicted puck
     * position and decides whether the resulting shot should be taken.
     */
    public final boolean tryIntercept(int mode) {
        // Without a contact from the last findContact, no shot is simulated.
        if (this.contactFound) {
            ghostPuck.copyFrom(this);
            otherPuck.copyFrom(super.view.pucks[0]);
            ghostPuck.curX = contactX;
            ghostPuck.curY = contactY;
            ghostPuck.stateTicks = stepsRemaining;
            ghostPuck.savedAngle = targetAngle;
            // Direction from the paddle's contact point to the puck sample, scaled by speed2 and
            // then by the strength scale, gives the simulated strike velocity, matching what
            // beginState would produce.
            offsetVector.setXY(targetX - contactX, targetY - contactY);
            offsetVector.normalize();
            speedVector.setXY(offsetVector.x, offsetVector.y);
            offsetVector.scale(speed2);
            offsetVector.scale(targetAngle);
            ghostPuck.velX = offsetVector.x;
            ghostPuck.velY = offsetVector.y;
            otherPuck.curX = targetX;
            otherPuck.curY = targetY;
            otherPuck.velX = targetDx;
            otherPuck.velY = targetDy;
            // The ghost paddle is placed touching the puck along the strike direction, exactly the
            // sum of radii away, so resolve sees a contact.
            speedVector.scale(ghostPuck.radius + otherPuck.radius);
            ghostPuck.curX = otherPuck.curX - speedVector.x;
            ghostPuck.curY = otherPuck.curY - speedVector.y;
            // Only pucks that reach past midfield toward this paddle's side, as isAcross tests,
            // are simulated. The resolved velocity is stored on the real puck for collideWith to
            // replay.
            if (otherPuck.isAcross(this)) {
                super.view.physics.resolve(otherPuck, ghostPuck);
                super.view.pucks[0].savedVx = otherPuck.velX;
                super.view.pucks[0].savedVy = otherPuck.velY;
                // The puck heads toward limitA. The shot is taken only if it reaches that line
                // with at most one wall bounce and does not end between goals[0] posts (side 0) or
                // goals[1] posts (side 1).
                if (side == 0 && otherPuck.velY > 0 || side == 1 && otherPuck.velY < 0) {
                    if (otherPuck.simulatePath(super.view.physics.crossingX(otherPuck, limitA), limitA)
                            && otherPuck.trail.count <= 2) {
                        if (side == 0) {
                            if (otherPuck.curX >= super.view.goals[0].posts[0].angle
                                    && otherPuck.curX <= super.view.goals[0].posts[1].angle) {
                                return false;
                            }
                        } else if (otherPuck.curX >= super.view.goals[1].posts[0].angle
                                && otherPuck.curX <= super.view.goals[1].posts[1].angle) {
                            return false;
                        }
                        super.view.pucks[0].hitPending = true;
                        super.view.pucks[0].hitSide = super.kind;
                        hitDelay = 10;
                        return true;
                    }
                } else {
                    // The puck heads toward limitB: no shot when both paddles and the puck are all
                    // near midfield.
                    int partnerDist = FixedMath.abs(super.view.pucks[partnerIndex].curY - 655360);
                    int puckDist = FixedMath.abs(super.view.pucks[0].curY - 655360);
                    int ownDist = FixedMath.abs(curY - 655360);
                    // everything is close to midfield: no shot
                    if (partnerDist < 218453 && puckDist < 218453 && ownDist < 327680) {
                        return false;
                    }
                    if (otherPuck.simulatePath(super.view.physics.crossingX(otherPuck, limitB), limitB)) {
                        // A puck with friction off needs a shot that lands inside the target goal
                        // mouth. Otherwise aiMode decides: 1 always shoots, 2 needs a bank shot
                        // (trail count over 1), 3 needs a direct one, and 4 needs the goal mouth.
                        if (super.view.pucks[0].grounded) {
                            return canHitFrom(otherPuck);
                        }
                        switch (aiMode) {
                        case 1:
                            super.view.pucks[0].hitPending = true;
                            super.view.pucks[0].hitSide = super.kind;
                            return true;
                        case 2:
                            if (otherPuck.trail.count > 1) {
                                super.view.pucks[0].hitPending = true;
                                super.view.pucks[0].hitSide = super.kind;
                                return true;
                            }
                            break;
                        case 3:
                            if (otherPuck.trail.count < 2) {
                                super.view.pucks[0].hitPending = true;
                                super.view.pucks[0].hitSide = super.kind;
                                return true;
                            }
                            break;
                        case 4:
                            return canHitFrom(otherPuck);
                        default:
                            break;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Side 1 aims at goals[0] and side 0 at goals[1]. The end x must be at least one radius inside
     * each post; a success also marks the puck for replay.
     */
    public final boolean canHitFrom(Pawn other) {
        if (side == 1) {
            if (other.curX >= super.view.goals[0].posts[0].angle
                                     + super.radius
                    && other.curX <= super.view.goals[0].posts[1].angle - super.radius) {
                super.view.pucks[0].hitPending = true;
                super.view.pucks[0].hitSide    = super.kind;
                return true;
            }
        } else if (other.curX >= super.view.goals[1].posts[0].angle
                                                  + super.radius
                && other.curX <= super.view.goals[1].posts[1].angle - super.radius) {
            super.view.pucks[0].hitPending = true;
            super.view.pucks[0].hitSide    = super.kind;
            return true;
        }
        return false;
    }

    /**
     * Every strike starts with 16 ticks; the input value becomes the state.
     */
    public final void startRecovery(int input) {
        beginState(input, 16);
    }

    public final void beginState(int mode, int ticks) {
        state = mode;
        stateTicks = ticks;

        // Velocity aims from the contact point to the chosen puck sample, so findContact must have
        // run first.
        moveVector.setXY(targetX - contactX,
                                targetY - contactY);
        switch (state) {
        case 2:
            if (side == 0) {
                moveVector.x -= 0;
                moveVector.y       += 0;
            } else {
                moveVector.x += 0;
                moveVector.y       -= 0;
            }
            break;
        case 3:
            if (side == 0) {
                moveVector.x += 0;
                moveVector.y       += 0;
            } else {
                moveVector.x -= 0;
                moveVector.y       -= 0;
            }
            break;
        }

        moveVector.normalize();
        // slowed halves the reach; the strength scale then multiplies the result, and savedAngle
        // records the scale used.
        if (slowed)
            moveVector.scale(speed2 >> 1);
        else
            moveVector.scale(speed2);
        velX   = FixedMath.mulLong(moveVector.x, targetAngle);
        velY   = FixedMath.mulLong(moveVector.y, targetAngle);
        savedAngle  = targetAngle;
    }

    /**
     * Walks a straight path toward (travelX, travelY), reflecting off the
     * side walls, and records each segment in the trail. Stops after four
     * segments or once the pawn has passed travelY.
     *
     * @return true if the target is reached between the side walls
     */
    public final boolean simulatePath(int travelX, int travelY) {
        // realX is twice the distance from centre to the reachable wall line, so -travelX - realX
        // mirrors the target across the left line, and -travelX + realX across the right one.
        int realX    = 786432 - (super.radius << 1);
        int realY    = -393216 + super.radius;
        int realZ    = 393216 - super.radius;
        int n        = 0;
        // count is written only on success; a path that runs out of segments leaves it at 0.
        trail.count = 0;
        do {
            trail.xs[n] = super.curX;
            trail.ys[n] = curY;

            if (travelX < -393216 + super.radius) {
                travelX         = -travelX - realX;
                trail.newX[n]   = realY;
                // When the target lies beyond a wall, the segment ends at the wall at the y given
                // by physics.reflectY. The x velocity flips, and continue re-checks the loop
                // condition with the mirrored target.
                trail.newY[n]   = super.view.physics.reflectY(this, realY);
                velX   = -velX;

                super.curX      = trail.newX[n];
                curY      = trail.newY[n];
                n++;
                continue;
            }
            if (travelX > 393216 - super.radius) {
                travelX         = -travelX + realX;
                trail.newX[n]   = realZ;
                trail.newY[n]   = super.view.physics.reflectY(this, realZ);
                velX   = -velX;

                super.curX      = trail.newX[n];
                curY      = trail.newY[n];
                n++;
                continue;
            }

            trail.newX[n] = travelX;
            trail.newY[n] = travelY;
            super.curX      = trail.newX[n];
            curY      = trail.newY[n];
            n++;
            trail.count = n;
            return true;

        } while (n < 4 && (travelY == 1310720
                               ? curY < travelY
                               : curY > travelY));

        return false;
    }

    /**
     * Entry i holds how far the paddle travels in i ticks ((i * speed2) >> 12) and its square.
     * With speed2 = 8192, entry 3 is 6 and 36.
     */
    public final void buildSamples() {
        for (int i = 0; i < 16; i++) {
            int j2;
            j2 = (i * speed2) >> 12;
            samples[i].wins = j2;
            samples[i].losses = j2 * j2;
        }
    }

    /**
     * Finds the nearest predicted sample on the puck's path.
     *
     * @return true when the sample's distance matches within the
     * combined collision radii
     */
    public final boolean findContact() {
        // For each forecast tick, compares the squared puck distance with the squared reach for
        // that tick and keeps the closest match. When a new best match's distance is within the
        // summed radii of the reach, it stops early and reports a contact.
        boolean flag = false;
        Pawn puck = super.view.pucks[0];
        int k3     = 0x7fffffff;
        int kIdx  = 0;
        int sumR2 = puck.radius + super.radius;
        int k2;
        for (k2 = 0; k2 < 16; k2++) {
            int hl0 = puck.samples[k2].wins - super.curX;
            // Deltas are shifted down by 12 before squaring so they share buildSamples' units and
            // the square stays within int range.
            hl0 >>= 12;

            int hl1 = puck.samples[k2].losses - curY;
            hl1 >>= 12;

            int l3 = hl0 * hl0 + hl1 * hl1;
            int i4 = samples[k2].losses - l3;
            if (i4 < 0)
                i4 = -i4;

            // The root is only taken for a new best match, so most ticks cost one comparison.
            if (i4 < k3) {
                k3    = i4;
                kIdx = k2;
                l3    = FixedMath.sqrt(FixedMath.toFixed(l3));
                l3    = FixedMath.toInt(l3);
                l3    = l3 - samples[k2].wins;
                l3    = FixedMath.abs(l3);
                l3    = l3 << 12;
                if (l3 <= sumR2) {
                    flag = true;
                    break;
                }
            }
        }
        contactX     = super.curX;
        contactY     = curY;
        targetX       = puck.samples[kIdx].wins;
        targetY       = puck.samples[kIdx].losses;
        targetDx    = puck.samples[kIdx].ties;
        targetDy    = puck.samples[kIdx].games;
        // Without an early break, k2 ends at 16, leaving stepsRemaining at 0 and the fields
        // pointing at the best match.
        stepsRemaining = 16 - k2;
        return this.contactFound = flag;
    }

    /**
     * Writes 16 samples, each holding position and velocity before that tick's step. Local copies
     * keep the real puck unchanged.
     */
    public final void predictPath() {
        int minX = -393216 + super.radius;
        int maxX = 393216 - super.radius;
        int maxY = 1310720 - super.radius;
        int minY = 0 + super.radius;
        int posX = super.curX;
        int posY = curY;
        int velX = this.velX;
        int velY = this.velY;
        for (int i = 0; i < 16; i++) {
            samples[i].wins  = posX;
            samples[i].losses = posY;
            samples[i].ties  = velX;
            samples[i].games = velY;

            posX += velX;
            posY += velY;

            // Friction applies only while not grounded, as in move.
            if (!grounded) {
                velX = FixedMath.mulLong(velX, super.view.table.friction);
                velY = FixedMath.mulLong(velY, super.view.table.friction);
            }
            // Only one boundary is handled per tick, in this order: left, right, high y end, low y
            // end. Each bounce requires the velocity to still point outward.
            if (posX < minX && velX <= 0) {
                posX = minX;
                velX = -velX;
            } else if (posX > maxX && velX >= 0) {
                posX = maxX;
                velX = -velX;
            } else if (posY > maxY && velY >= 0) {
                // Crossing an end line between that goal's posts stops the forecast puck dead;
                // elsewhere it bounces.
                if (posX >= super.view.goals[0].posts[0].angle
                                        && posX <= super.view.goals[0].posts[1].angle) {
                    velX = 0;
                    velY = 0;
                } else {
                    velY = -velY;
                }
                posY = maxY;
            } else if (posY < minY && velY <= 0) {
                if (posX >= super.view.goals[1].posts[0].angle
                                        && posX <= super.view.goals[1].posts[1].angle) {
                    velX = 0;
                    velY = 0;
                } else {
                    velY = -velY;
                }
                posY = minY;
            }
        }
    }

    /**
     * Computes the angle around the puck to approach from, turning a
     * quarter of the way from the current angle toward the wanted one.
     *
     * @param flag whether the approach is from the puck's far side
     * @param flag1 whether the puck is outside the pawn's range
     * @return the approach angle
     */
    public final int computeAngle(boolean flag, boolean flag1) {
        int tar, k;
        // Goal mouth limits shrunk by one radius decide which way to swing when the puck lies near
        // a goal.
        int l  = super.view.goals[0].posts[0].angle + super.radius;
        int i1 = super.view.goals[0].posts[1].angle - super.radius;
        int j1 = super.view.goals[1].posts[0].angle + super.radius;
        int k1 = super.view.goals[1].posts[1].angle - super.radius;
        int l1 = super.view.pucks[0].curX;
        tar         = FixedMath.atan2(
                                super.curX - super.view.pucks[0].curX,
                                curY - super.view.pucks[0].curY);
        // Angles use 4096 units per turn; k is the current direction from the puck to the paddle.
        k           = tar & 0xFFF;
        if (side == 1) {
            if (flag) {
                if (flag1)
                    tar = 0xd00;
                else
                    tar = l1 < j1 ? 0x300 : 0x100;
            } else if (flag1)
                tar = 0xb00;
            else
                tar = l1 > k1 ? 0x500 : 0x700;
        } else if (flag) {
            if (flag1)
                tar = 0x500;
            else
                tar = l1 > i1 ? 0xb00 : 0x900;
        } else if (flag1)
            tar = 0x300;
        else
            tar = l1 < l ? 0xd00 : 0xf00;
        int i2;
        // The wrap cases take the short way across 0. With k = 0x100 and a wanted angle of 0xd00,
        // the step is -(0x100 + 0x1000 - 0xd00) = -0x400, a quarter of that is -0x100, and the
        // result is 0.
        if (k <= 1024 && tar == 0xd00)
            i2 = -(k + 0x1000 - tar);
        else if (k >= 3072 && tar == 0x300)
            i2 = (tar + 0x1000) - k;
        else
            i2 = tar - k;
        // Moving a quarter of the way per frame makes the paddle ease around the puck instead of
        // snapping.
        i2 >>= 2;
        k = k + i2;
        k &= 0xfff;
        return k;
    }

    /**
     * Determines whether the given input bits contain a key for the
     * given input kind in the current mode.
     *
     * @param i the input kind
     * @param j the input bits
     * @return true if the input matches
     */
    public final boolean isMatchingInput(int i, int j) {
        // Bit masks depend on view.mode. A kind not listed for the current mode never matches, and
        // any mode other than 0, 1 or 2 never matches.
        switch (super.view.mode) {
        case 0:
        case 1:
            switch (i) {
            case 7:
                return (j & 0x7e10) == 0 ? false : true;

            case 5:
                return (j & 0x410) != 0;

            case 4:
                return (j & 0x1200) != 0;

            case 6:
                return (j & 0x4800) != 0;
            }
            break;

        case 2:
            switch (i) {
            case 7:
                return (j & 0x4900) != 0;

            case 5:
                return (j & 0x800) != 0;

            case 3:
                return (j & 0x1240) != 0;

            case 1:
                return (j & 0x200) != 0;

            case 2:
                return (j & 0x1000) != 0;

            case 0:
                return (j & 0x40) != 0;

            case 6:
                return (j & 0x100) != 0;

            case 4:
                return (j & 0x4000) != 0;
            }
            break;
        }
        return false;
    }

    public final void collideWith(Pawn pawn) {
        // Contacts count only between two active bodies of different kinds, where the other body
        // does not use the alternate sprite and the circles overlap.
        if ((super.flags & 1) == 1
            && (pawn.flags & 1) == 1
            && !pawn.altSprite
            && pawn.kind  != kind
            && super.view.physics.circlesOverlap((GameState) this, (GameState) pawn)) {

            if (super.view.mode == 1) {
                // In mode 1, counts[0] counts consecutive hits while hitCode is already 1.
                // Otherwise its value is kept in counts[7] if higher before it restarts at 0.
                if (super.hitCode == 1) {
                    GameManager.getInstance().careerRecords.counts[0]++;
                } else {
                    if (GameManager.getInstance().careerRecords.counts[0] > GameManager
                                    .getInstance().careerRecords.counts[7])
                        GameManager.getInstance().careerRecords.counts[7] = GameManager
                                        .getInstance().careerRecords.counts[0];
                    GameManager.getInstance().careerRecords.counts[0] = 0;
                }

            }
            super.lastHitter  = pawn.kind;
            super.hitCode = 1;
            if (super.kind == 0) {
                if (pawn.stateTicks != 0 && pawn.stateTicks < 12) {
                    if (pawn.stateTicks > 8)
                        GameManager.getInstance().soundEffects.playSound(8, false);
                    else if (pawn.stateTicks > 4)
                        GameManager.getInstance().soundEffects.playSound(8, false);
                    else
                        GameManager.getInstance().soundEffects.playSound(8, false);
                } else {
                    GameManager.getInstance().soundEffects.playSound(8, false);
                }

                // A paddle's hit makes the other paddle recheck, since the puck's path has
                // changed.
                if (pawn.kind == 1)
                    super.view.pucks[2].needsRecheck = true;
                else if (pawn.kind == 2)
                    super.view.pucks[1].needsRecheck = true;

                // A hit from within four radii of midfield presses tutorial step 2, but only when
                // the paddle moves with positive y; other hits press step 1.
                int j = pawn.curY - 655360;
                if (j <= pawn.radius << 2
                                        && j >= -(pawn.radius << 2)) {
                    if (pawn.velY > 0)
                        super.view.tutorial.press(2);
                } else {
                    super.view.tutorial.press(1);
                }

                // While locked to this hitter, contacts alternate. One settles the paddle, stops
                // the puck and gives the paddle a cooldown of four times the level cooldown; the
                // next plays normally. setLocked starts with the stopping contact.
                if (hasLock && lockSide == super.lastHitter) {
                    super.view.physics.separate(this, pawn, true);
                    if (alternate) {
                        super.view.physics.settle(pawn);
                        grounded = false;
                        velX = 0;
                        velY = 0;
                        pawn.cooldown   = GameManager.getInstance().level
                                        .cooldownTicks << 2;
                    } else {
                        grounded = false;
                        // A hit planned by tryIntercept replays the simulated puck velocity so the
                        // shot goes where it was forecast; any other hit is resolved physically.
                        if (hitPending && hitSide == super.lastHitter) {
                            velX = savedVx;
                            velY = savedVy;
                            super.view.physics.settle(pawn);
                        } else
                            super.view.physics.resolve(this, pawn);
                    }
                    alternate = !alternate;
                    hitPending     = false;
                } else {
                    grounded = false;
                    super.view.physics.separate(this, pawn, true);
                    if (hitPending && hitSide == super.lastHitter) {
                        velX = savedVx;
                        velY = savedVy;
                        super.view.physics.settle(pawn);
                    } else
                        super.view.physics.resolve(this, pawn);
                    hitPending = false;
                }

            } else {
                // Paddle on paddle: separated and resolved with no bookkeeping.
                super.view.physics.separate(this, pawn, true);
                super.view.physics.resolve(this, pawn);
            }
            // endHit ends any running strike on both bodies.
            endHit();
            pawn.endHit();
        }
    }

    public final void onContact(Background table) {
        if ((super.flags & 1) == 1) {
            switch (super.kind) {
            case 0:
                if (super.view.physics.bounceOff(this, table.leftTrack)) {
                    // A puck bounce during a strike makes the striking paddle recompute its
                    // contact.
                    if (super.view.pucks[2].stateTicks != 0)
                        super.view.pucks[2].needsRecheck = true;
                    if (super.view.pucks[1].stateTicks != 0)
                        super.view.pucks[1].needsRecheck = true;
                }
                break;

            case 1:
                super.view.physics.bounceOff(this, table.midTrack);
                break;

            case 2:
                super.view.physics.bounceOff(this, table.rightTrack);
                break;
            }
        }
    }

    public final void clearState() {
        this.state      = 0;
        this.stateTicks = 0;
        this.needsRecheck = false;
        approachMode    = 1;
    }

    /**
     * Used after contact: an active strike goes to state 4 with all timers cleared; an idle pawn
     * is left as is.
     */
    public final void endHit() {
        if (this.state != 0) {
            this.state        = 4;
            this.stateTicks   = 0;
            this.delayTicks   = 0;
            this.needsRecheck = false;
        }
    }

    /**
     * Side 0 calls the puck behind when its y is at or above the paddle's y; side 1 when it is at
     * or below.
     */
    public final boolean isBehind(Pawn pawn) {
        if (side == 0) {
            if (pawn.curY >= curY)
                return true;
        } else {
            if (pawn.curY <= curY)
                return true;
        }
        return false;
    }

    public final boolean inRange() {
        if (super.view.pucks[0].curY > lowerBound
                && super.view.pucks[0].curY < upperBound)
            return true;
        return false;
    }

    /**
     * Tests against the given pawn's side whether this body reaches past y = 655360 by its radius.
     */
    public final boolean isAcross(Pawn pawn) {
        if (pawn.side == 0) {
            if (curY + super.radius > 655360)
                return true;
        } else {
            if (curY - super.radius < 655360)
                return true;
        }
        return false;
    }

    public final void applyVelocity() {
        // Velocity is the gap to the target times gain / 4096. With the usual gain of 0x180, the
        // paddle closes about 9.4% of the gap each tick, or half that when slowed. Shifting before
        // multiplying keeps the product small.
        velX    = super.speed - super.curX;
        velY    = super.progress - curY;
        if (slowed) {
            velX    = ((velX >> 6)
                           * (super.score >> 1)) >> 6;
            velY    = ((velY >> 6)
                           * (super.offsetX >> 1)) >> 6;
        } else {
            velX    = ((velX >> 6) * super.score) >> 6;
            velY    = ((velY >> 6) * super.offsetX) >> 6;
        }
    }

    public final void move() {
        if ((super.flags & 1) == 1) {
            super.curX      += velX;
            curY      += velY;
            if (!grounded) {
                velX = FixedMath.mul(velX, super.view.table.friction);
                velY = FixedMath.mul(velY, super.view.table.friction);
            }
        }
    }

    /**
     * id 0 draws along the track using the camera depth; id 3 draws the frame chosen in initialize
     * (1 for kind 1, otherwise 0). Other ids draw nothing.
     */
    public final void draw(Graphics g, int id) {
        if ((super.flags & 1) == 1) {
            switch (id) {
            case 0:
                GraphicsUtil.drawAlongTrack(g, currentItem,
                                FixedMath.toInt(camera.screenPos.x),
                                FixedMath.toInt(camera.screenPos.y),
                                FixedMath.toInt(camera.target.z), 320);
                break;
            case 3:
                GraphicsUtil.drawIndexed(g, currentItem,
                                FixedMath.toInt(camera.screenPos.x),
                                FixedMath.toInt(camera.screenPos.y), this.drawFrame);
                break;
            }
        }
    }

    /**
     * facing 0 sends listener event 7, any other value event 8; turning seeking off resets the
     * listener.
     */
    public final void setSeeking(int goal, boolean on) {
        if (on) {
            this.seeking = true;
            facing = goal;
            if (facing == 0)
                super.listener.onEvent(7, this);
            else
                super.listener.onEvent(8, this);
        } else {
            this.seeking = false;
            super.listener.reset();
        }

    }

    public final void setLocked(int lockMode, boolean locked) {
        hasLock = locked;
        if (hasLock) {
            lockSide = lockMode;
            // alternate starts true, so the first locked contact is the one that stops the puck.
            alternate = true;
        }
    }

    public final void setMirroring(boolean on) {
        mirroring = on;
        // Seeding lastY avoids a false midfield crossing on the first mirrored frame.
        lastY = curY;
    }

    /**
     * altSprite also excludes this pawn as the other body in collideWith.
     */
    public final void setAltSprite(boolean alt) {
        altSprite = alt;
        if (altSprite) {
            super.currentItem = super.view.paddleSprite;
        } else {
            super.currentItem = super.currentSprite;
        }
    }

}
