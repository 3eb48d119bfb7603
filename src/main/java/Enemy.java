/*
 * Runs a hostile actor as a per-tick state machine. initialize copies spawn props into the stats
 * array, derives combat stats from a level curve, and then either starts a scripted waypoint route
 * or enters a starting state. Each tick, updateFrame applies status effects and fall physics; once
 * the route is done, chooseState turns distance, view bounds, trigger boxes and cooldowns into
 * aiState, updateFacing turns that into a direction, and the switch on props[3] runs one update
 * method that may call setState. applyHit, changeHealth and updateDeath handle damage, item procs,
 * experience and drops. paint draws the sprite and effect animations and also advances effect
 * timers.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy
        extends Actor {
    /**
     * Animation for each state, indexed by props[3]. updateSprite reads only the first entry of a
     * row, and state 100 skips the table and uses animation 1.
     */
    public static final short[][] stateAnimations = new short[][]{new short[]{0}, new short[]{0}, new short[]{1}, new short[]{2}, new short[]{3}, new short[]{4}, new short[]{5}, new short[]{6}, new short[]{7}, new short[]{8}, new short[]{9}, new short[0], new short[]{11}, new short[]{12}, new short[]{13}, new short[]{14}, new short[]{14}, new short[]{15}, new short[]{16}, new short[]{17}, new short[]{18}, new short[0], new short[]{20}, new short[]{21}, new short[]{22}, new short[]{24}, new short[]{24}};
    /**
     * AI intent, chosen afresh by chooseState each tick. 0 holds; 1 to 8 and 9 to 16 are two
     * movement groups that each encode a direction; 17 leads to state 8, 18 to a melee state and
     * 19 to state 24. The update methods read it to pick their transitions.
     */
    private int aiState;
    /**
     * Set by updateFacing when the wanted direction is the exact opposite of props[15].
     * updateApproach and updateAttackRun then drop back to state 1 instead of moving.
     */
    private boolean reversing;
    /**
     * Offset added to 4 when aiState 18 enters a melee state. chooseState draws it, and setState
     * resets it to 0 whenever state 1 is left.
     */
    private int meleeVariant;
    /**
     * Effect animations built once in initialize, restarted by applyHit or updateDeath, and drawn
     * over the sprite by paint.
     */
    public EffectAnimation deathAnim;
    public EffectAnimation poisonAnim;
    public EffectAnimation explosionAnim;
    public EffectAnimation freezeStartAnim;
    public EffectAnimation freezeAnim;
    public EffectAnimation freezeEndAnim;
    public EffectAnimation effectAnim;
    /**
     * Status effect clock. effectTimer counts up to effectDuration in both updateFrame and paint,
     * and the effect runs while the two differ.
     */
    public short effectDuration;
    public short poisonDamage;
    public short effectTimer;
    /**
     * paint sets these flags from the return values of the effect animations' draw calls. frozen
     * makes updateFrame skip movement and AI.
     */
    public boolean poisoned;
    public boolean explosionActive;
    public boolean freezeStartActive;
    public boolean frozen;
    /**
     * Which item proc is running, as set by applyHit: 0 poison, 1 explosion, 2 freeze, -1 none.
     */
    public byte specialEffect;
    /**
     * Behaviour cooldowns for chooseState, where -1 means idle. Every branch of chooseState sets
     * all cooldowns but its own to -1, so after a call at most one is above -1. A lone active
     * cooldown keeps its branch running until it counts down.
     */
    public int dashCooldown = -1;
    public int walkCooldown = -1;
    public int turnCooldown = -1;
    public int spitCooldown = -1;
    public int jumpCooldown = -1;
    public int bashCooldown = -1;
    public int retreatCooldown = -1;
    /**
     * Ticks since the last applyHit. A gap of more than 5 resets stats[15] to stats[14] before the
     * next subtraction.
     */
    public int sinceHit;
    /**
     * Twelve values from computeStats' level curve. Entries 1 and 3 to 7 are copied into stats,
     * and entry 11 is the experience granted on death.
     */
    public final short[] combatStats = new short[12];
    /**
     * Set on the first updateDeath call, so experience is granted once.
     */
    private boolean rewarded;
    /**
     * Doubles damage in applyHit and switches changeHealth to the critical digit set. Poison ticks
     * clear it first.
     */
    public boolean critical;
    /**
     * Direction kept by the turn branch of chooseState. It is refreshed only while turnCooldown is
     * above 10.
     */
    public int lastDirection = -1;
    /**
     * Whether the last hit frame's attackPlayer connected. updateFrame shifts animState[1] only
     * when it did not.
     */
    public boolean attackedPlayer;
    /**
     * Fall physics. applyHit records groundY and starts a fall with the launch velocity and
     * gravity, and updateFrame integrates velocityY until y reaches groundY. While not falling,
     * groundY follows the current y each tick.
     */
    public short groundY;
    public boolean falling;
    public short velocityY;
    public short gravity;
    public static final short[] spawnOffsets = new short[]{0, 30};
    /**
     * One row per waypoint, built by initPath: [0] move pattern in GameData.moves, [1] repeat
     * count, [2] repeats done, [3] current step, [4] animation.
     */
    private short[][] waypoints;
    /**
     * Extra full passes of the route completed so far; followWaypoints compares it with stats[36].
     */
    public int loopCount;

    /**
     * Must run after props is filled. It builds a fresh 51-slot stats array, copies direction,
     * facing and spawn props into it, resets the cooldowns, computes combat stats and builds the
     * effect animations. initPath comes last because it reads stats[38] and may call setState,
     * which sets the sprite and rewrites stats[1].
     */
    public final void initialize() {
        this.stats = new short[51];
        this.direction = this.props[15];
        this.facing = this.props[16];
        this.stats[16] = this.props[25];
        this.stats[17] = this.props[26];
        // Walk trigger box for chooseState. A width or height of zero or less falls back to 600 by
        // 200.
        if (this.stats[16] <= 0) {
            this.stats[16] = 600;
        }
        if (this.stats[17] <= 0) {
            this.stats[17] = 200;
        }
        // Trigger-box sizes, chance values, drop settings, level and curve row are copied across.
        // Prop and stat slots do not line up one to one, so these index pairs are the only place
        // the mapping is defined.
        this.stats[18] = this.props[27];
        this.stats[19] = this.props[28];
        this.stats[20] = this.props[29];
        this.stats[21] = this.props[30];
        this.stats[22] = this.props[31];
        this.stats[23] = this.props[32];
        this.stats[24] = this.props[33];
        this.stats[25] = this.props[34];
        this.stats[26] = this.props[35];
        this.stats[27] = this.props[36];
        this.stats[28] = this.props[37];
        this.stats[31] = this.props[40];
        this.stats[32] = this.props[41];
        this.stats[29] = this.props[38];
        this.stats[30] = this.props[39];
        this.stats[13] = this.props[23];
        this.stats[33] = this.props[42];
        this.stats[34] = this.props[43];
        this.stats[38] = this.props[44];
        this.stats[39] = this.props[47];
        this.stats[40] = this.props[48];
        this.stats[41] = this.props[49];
        this.stats[42] = this.props[50];
        this.stats[43] = this.props[51];
        this.stats[47] = this.props[52];
        this.stats[44] = this.props[45];
        this.stats[45] = this.props[46];
        this.stats[46] = this.props[55];
        this.stats[48] = this.props[56];
        this.stats[49] = this.props[53];
        // Stored one lower than the prop: props[54] of 3 gives 2. applyHit compares it with the
        // companion's stats[17].
        this.stats[50] = (short)(this.props[54] - 1);
        this.dashCooldown = -1;
        this.walkCooldown = -1;
        this.turnCooldown = -1;
        this.spitCooldown = -1;
        this.jumpCooldown = -1;
        this.retreatCooldown = -1;
        this.bashCooldown = -1;
        // computeStats must follow the copies above because it reads the level in stats[45] and
        // the curve row in stats[44].
        this.computeStats();
        this.deathAnim = new EffectAnimation(Game.effectSprites, (short) 66, 0, 0, 0, 0, false, 0, 100);
        this.poisonAnim = new EffectAnimation(Game.effectSprites, (short) 69, 0, 0, 0, 0, false, 0, 100);
        this.explosionAnim = new EffectAnimation(Game.effectSprites, (short) 70, 0, 0, 0, 0, false, 0, 100);
        this.freezeStartAnim = new EffectAnimation(Game.effectSprites, (short) 71, 0, 0, 0, 0, false, 0, 100);
        this.freezeAnim = new EffectAnimation(Game.effectSprites, (short) 72, 0, 0, 0, 0, false, 0, 100);
        this.freezeEndAnim = new EffectAnimation(Game.effectSprites, (short) 73, 0, 0, 0, 0, false, 0, 100);
        // effectAnim exists only when stats[49] is 1, which is the same test paint uses before
        // drawing it.
        if (this.stats[49] == 1) {
            this.effectAnim = new EffectAnimation(Game.effectSprites, (short) 68, 0, 0, 0, 0, false, -1, 100);
        }
        this.initPath();
    }

    /**
     * For each of the 12 stats, evaluates a cubic in the level, divides each term by 100
     * separately with integer division, and casts the sum to short, so sums past the short range
     * wrap. With level 10 and coefficients 1, 2, 30, 500 the terms are 1000/100 + 200/100 +
     * 300/100 + 500/100 = 10 + 2 + 3 + 5 = 20.
     */
    public final void computeStats() {
        short level = this.stats[45];
        int i = 0;
        while (i < 12) {
            short cube = GameData.statCurves[this.stats[44]][i][0];
            short sq = GameData.statCurves[this.stats[44]][i][1];
            short lin = GameData.statCurves[this.stats[44]][i][2];
            short con = GameData.statCurves[this.stats[44]][i][3];
            this.combatStats[i] = (short)(level * level * level * cube / 100 + level * level * sq / 100 + lin * level / 100 + con / 100);
            ++i;
        }
        // Health fills both current and maximum (stats[2] and stats[3], which paint draws as a
        // bar), so recomputing also heals fully. stats[6] is the damage dealt, stats[7] is the
        // reduction used in applyHit, and stats[1] is the speed.
        this.stats[2] = this.stats[3] = this.combatStats[1];
        this.stats[4] = this.stats[5] = this.combatStats[3];
        this.stats[6] = this.combatStats[4];
        this.stats[7] = this.combatStats[5];
        this.stats[8] = this.combatStats[6];
        this.stats[1] = this.combatStats[7];
    }

    /**
     * Picks the animation for the current state. States past the end of the table, other than 100,
     * keep whatever animation is already set.
     */
    public final void updateSprite() {
        if (this.props[3] == 100) {
            super.setAnimation((short) 1);
        } else if (this.props[3] < stateAnimations.length) {
            super.setAnimation(stateAnimations[this.props[3]][0]);
        }
    }

    /**
     * Adds amount to current health, refreshes the bar, and spawns one floating effect per digit
     * of the absolute amount. Health at zero or below kills the enemy unless it is in state 20;
     * there, updateHeal resolves the death when its animation ends.
     */
    public final void changeHealth(int amount) {
        this.stats[2] = (short)(this.stats[2] + amount);
        this.updateHealthBar();
        String damageNumber = String.valueOf(Math.abs(amount));
        // Critical hits use digit animations ten slots higher.
        int crit = this.critical ? 10 : 0;
        int i = 0;
        while (i < damageNumber.length()) {
            // Digits sit 15 pixels apart and 52 pixels above the enemy, converted to screen space
            // by subtracting the camera.
            int offsetX = this.props[8] + i * 15 - Game.cameraX;
            int offsetY = this.props[9] - 52 - Game.cameraY;
            // The character code minus 48 gives the digit value. A non-critical 23 spawns
            // animations 43 and 44; a critical one spawns 53 and 54.
            int digitAnimation = 41 + crit + damageNumber.charAt(i) - 48;
            EffectAnimation.spawn(Game.effectSprites, (short)digitAnimation, offsetX, offsetY, 0, 0, 0, 0, null, (byte) 1);
            ++i;
        }
        // State 12 plus flag 16384 marks death; applyHit checks that flag and refuses further
        // damage.
        if (this.stats[2] <= 0 && this.props[3] != 20) {
            this.setState((short)12);
            this.setFlag(16384);
        }
    }

    /**
     * Per-tick update. Status effects, fall physics and knock-down recovery run first. Then the
     * enemy either follows its waypoint route or runs chooseState, updateFacing, the hit-frame
     * hook and one per-state update. Always returns false.
     */
    public final boolean updateFrame() {
        this.interrupted = false;
        // Poison deals damage each time the timer reaches a multiple of ticksPerSecond. A freeze
        // marks the frame interrupted and skips everything below, including falling.
        if (this.effectTimer < this.effectDuration) {
            ++this.effectTimer;
            if (this.poisoned) {
                if (this.effectTimer % Game.ticksPerSecond == 0L) {
                    this.critical = false;
                    this.changeHealth(-this.poisonDamage);
                }
            } else if (this.frozen) {
                this.interrupted = true;
                return false;
            }
        }
        if (this.falling) {
            // Position and velocity both advance only while the new y stays non-negative.
            if (this.props[9] + this.velocityY >= 0) {
                this.props[9] += this.velocityY;
                this.velocityY += this.gravity;
            }
            // On landing, only state 14 snaps to groundY and returns to state 1 here. Other states
            // keep their y; updateHurt and updateWait snap it when they finish.
            if (this.props[9] >= this.groundY) {
                if (this.props[3] == 14) {
                    this.props[9] = this.groundY;
                    this.setState((short)1);
                }
                this.props[4] = 0;
                this.falling = false;
            }
        } else {
            // While grounded, groundY follows y, so a later launch starts from the current height.
            this.groundY = this.props[9];
        }
        // A knocked-down enemy is pulled back to state 1 unless it is in a death, hurt, wait,
        // slam, block or taunt state, which end on their own.
        if (this.knockedDown && this.props[3] != 12 && this.props[3] != 13 && this.props[3] != 14 && this.props[3] != 15 && this.props[3] != 16 && this.props[3] != 22 && this.props[3] != 26) {
            this.setState((short)1);
        }
        // stats[37] of 0 means the scripted route is active, so the enemy only follows waypoints
        // and the AI does not run.
        if (this.stats[37] == 0) {
            this.followWaypoints();
            return false;
        }
        if (this.isPaused()) {
            return false;
        }
        // tick counts ticks in the current state (setState zeroes it). It drives the time limits
        // of spawning, retreat and flee.
        ++this.tick;
        ++this.sinceHit;
        // chooseState must come before updateFacing, which turns the new aiState into a direction.
        // Both must come before the state switch that reads them.
        this.chooseState();
        this.updateFacing();
        if (this.isHitFrame()) {
            this.onHitFrame();
        }
        // States with no case here, such as 11, 21 and 25, get only the AI selection and facing
        // updates.
        switch (this.props[3]) {
            case 0: {
                this.updateSpawning();
                break;
            }
            case 1: {
                this.updateChase();
                break;
            }
            case 2: {
                this.updateApproach();
                break;
            }
            case 3: {
                this.updateAttackRun();
                break;
            }
            case 4: 
            case 5: 
            case 6: {
                this.updateMelee();
                break;
            }
            case 7: {
                this.updateDash();
                break;
            }
            case 8: {
                this.updateSpit();
                break;
            }
            case 9: {
                this.updateCharge();
                break;
            }
            case 10: {
                this.updateRetreat();
                break;
            }
            case 12: 
            case 26: {
                this.updateDeath();
                break;
            }
            case 13: {
                this.updateHurt();
                break;
            }
            case 14: {
                this.updateWait();
                break;
            }
            case 15: {
                this.updateSlam();
                break;
            }
            case 16: {
                this.updateBlock();
                break;
            }
            case 17: 
            case 18: {
                this.updateStun();
                break;
            }
            case 19: {
                this.updateJump();
                break;
            }
            case 20: {
                this.updateHeal();
                break;
            }
            case 22: {
                this.updateTaunt();
                break;
            }
            case 23: {
                this.updateFlee();
                break;
            }
            case 24: {
                this.updateShoot();
                break;
            }
            case 100: {
                this.updateScriptedWalk();
            }
        }
        // When a hit frame did not connect, the frame offset is added to animState[1].
        if (this.isHitFrame() && !this.attackedPlayer) {
            this.animState[1] += this.getFrameOffset();
        }
        return false;
    }

    /**
     * Stays in the spawn state for 40 ticks, then starts chasing.
     */
    public final void updateSpawning() {
        if (this.tick > 40) {
            this.setState((short)1);
        }
    }

    /**
     * Transition table for state 1, keyed by aiState. Idle waits until tick passes 40, then a
     * chance(70, 100) roll picks approach (2) or flee (23). The first movement group turns in
     * place until props[15] matches direction, then approaches. The second group goes to state 3.
     * aiStates 17, 18 and 19 enter states 8, 4 plus meleeVariant, and 24.
     */
    public final void updateChase() {
        switch (this.aiState) {
            case 0: {
                if (this.tick > 40) {
                    if (MathUtil.chance(70, 100)) {
                        this.setState((short)2);
                    } else {
                        this.setState((short)23);
                    }
                }
                return;
            }
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: {
                if (this.props[15] != this.direction) {
                    this.resetFrame();
                    this.applyDirection();
                    return;
                }
                this.setState((short)2);
                return;
            }
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: {
                this.setState((short)3);
                return;
            }
            case 17: {
                this.setState((short)8);
                return;
            }
            case 18: {
                this.setState((short)(4 + this.meleeVariant));
                return;
            }
            case 19: {
                this.setState((short)24);
            }
        }
    }

    /**
     * Loads the route named by props[21] into waypoints, with zero repeats done and step 1 for
     * each row. It then enters path mode (stats[37] = 0) with the first waypoint's animation. If
     * props[21] is -1 there is no route, and the enemy enters the start state stats[38] at once.
     */
    public final void initPath() {
        if (this.props[21] != -1) {
            short[][][] routes = GameData.routes;
            this.waypoints = new short[routes[this.props[21]].length][5];
            int v = 0;
            while (v < this.waypoints.length) {
                int i = 0;
                while (i < this.waypoints[0].length) {
                    this.waypoints[v][0] = routes[this.props[21]][v][0];
                    this.waypoints[v][1] = routes[this.props[21]][v][1];
                    this.waypoints[v][2] = 0;
                    this.waypoints[v][3] = 1;
                    this.waypoints[v][4] = routes[this.props[21]][v][2];
                    ++i;
                }
                ++v;
            }
            this.setAnimation(this.waypoints[0][4]);
            this.stats[37] = 0;
        } else {
            this.stats[37] = 1;
            this.setState(this.stats[38]);
        }
    }

    /**
     * Moves one step per tick along the current waypoint's move pattern, a flat list of x, y
     * offset pairs, and clamps to the map. When a pattern ends it repeats up to the waypoint's
     * count, then moves to the next waypoint. After the last waypoint it restarts the route
     * forever if stats[36] is -1, restarts while passes remain, or leaves path mode and enters
     * state stats[38].
     */
    public final void followWaypoints() {
        if (this.stats[37] == 1) {
            return;
        }
        short[][] moves = GameData.moves;
        short route = this.waypoints[this.stats[35]][0];
        short step = this.waypoints[this.stats[35]][3];
        // Step n reads the pair at indices 2n and 2n+1. Steps start at 1, so the pair at index 0
        // is not applied.
        int x = this.props[8] + moves[route][step << 1];
        int y = this.props[9] + moves[route][(step << 1) + 1];
        // A position at or past an edge is pulled half a tile inside. With 16-pixel tiles on a
        // 320-pixel map, x of -3 becomes 8 and x of 330 becomes 312.
        x = x <= 0 ? Game.map.tileWidth >> 1 : (x >= Game.map.width ? Game.map.width - (Game.map.tileWidth >> 1) : x);
        y = y <= 0 ? Game.map.tileHeight >> 1 : (y >= Game.map.height ? Game.map.height - (Game.map.tileHeight >> 1) : y);
        this.setPosition((short)x, (short)y);
        short[] waypoint = this.waypoints[this.stats[35]];
        waypoint[3] = (short)(waypoint[3] + 1);
        route = this.waypoints[this.stats[35]][0];
        step = this.waypoints[this.stats[35]][3];
        // The step count is half the pattern length because each step uses two values.
        if (step >= moves[route].length / 2) {
            waypoint = this.waypoints[this.stats[35]];
            waypoint[2] = (short)(waypoint[2] + 1);
            // Repeats remain, so the same pattern rewinds to step 1.
            if (this.waypoints[this.stats[35]][2] < this.waypoints[this.stats[35]][1]) {
                this.waypoints[this.stats[35]][3] = 1;
                return;
            }
            this.stats[35] = (short)(this.stats[35] + 1);
            if (this.stats[35] < this.waypoints.length) {
                this.waypoints[this.stats[35]][2] = 0;
                this.setAnimation(this.waypoints[this.stats[35]][4]);
                return;
            }
            if (this.stats[36] == -1) {
                this.stats[35] = 0;
                int v = 0;
                while (v < this.waypoints.length) {
                    int i = 0;
                    while (i < this.waypoints[0].length) {
                        this.waypoints[v][2] = 0;
                        this.waypoints[v][3] = 1;
                        ++i;
                    }
                    ++v;
                }
                return;
            }
            // Finite loops: with stats[36] of 3, two restarts take loopCount from 0 to 1 to 2,
            // then 3 > 3 fails, so the route runs three times in all.
            if (this.stats[36] > this.loopCount + 1) {
                this.stats[35] = 0;
                int v = 0;
                while (v < this.waypoints.length) {
                    int i = 0;
                    while (i < this.waypoints[0].length) {
                        this.waypoints[v][2] = 0;
                        this.waypoints[v][3] = 1;
                        ++i;
                    }
                    ++v;
                }
                ++this.loopCount;
                return;
            }
            // Leaving path mode makes updateFrame run the AI from the next tick.
            this.stats[37] = 1;
            this.setState(this.stats[38]);
        }
    }

    /**
     * State 2 moves along props[15] at stats[1], turning first if direction has changed. A
     * reversal or an idle aiState drops back to state 1, and the other aiStates hand off as in
     * updateChase.
     */
    public final void updateApproach() {
        if (this.reversing) {
            this.setState((short)1);
            return;
        }
        switch (this.aiState) {
            case 0: {
                this.setState((short)1);
                return;
            }
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: {
                if (this.props[15] != this.direction) {
                    this.resetFrame();
                    this.applyDirection();
                }
                this.move(this.props[15], this.stats[1], this.stats[1]);
                return;
            }
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: {
                this.setState((short)3);
                return;
            }
            case 17: {
                this.setState((short)8);
                return;
            }
            case 18: {
                this.setState((short)(4 + this.meleeVariant));
                return;
            }
            case 19: {
                this.setState((short)24);
            }
        }
    }

    /**
     * State 3 moves for both movement groups, unlike updateApproach, and sends aiState 18 to the
     * dash state 7 instead of a melee state.
     */
    public final void updateAttackRun() {
        if (this.reversing) {
            this.setState((short)1);
            return;
        }
        switch (this.aiState) {
            case 0: {
                this.setState((short)1);
                return;
            }
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: {
                if (this.props[15] != this.direction) {
                    this.resetFrame();
                    this.applyDirection();
                }
                this.move(this.props[15], this.stats[1], this.stats[1]);
                return;
            }
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: {
                if (this.props[15] != this.direction) {
                    this.resetFrame();
                    this.applyDirection();
                }
                this.move(this.props[15], this.stats[1], this.stats[1]);
                return;
            }
            case 17: {
                this.setState((short)8);
                return;
            }
            case 18: {
                this.setState((short)7);
                return;
            }
            case 19: {
                this.setState((short)24);
            }
        }
    }

    /**
     * Melee states 4 to 6 stay aligned with facing, step forward and strike on hit frames. Most
     * aiStates wait for the animation to end before changing state; 17 and 19 switch at once.
     */
    public final void updateMelee() {
        // direction is rebuilt each tick from facing, which updateFacing points at the player.
        // This overrides the direction updateFacing derived from aiState.
        this.direction = this.directionFromFacing(this.props[16]);
        this.applyDirection();
        this.move(this.props[15], this.stats[1], this.stats[1]);
        if (this.isHitFrame()) {
            this.attackPlayer();
        }
        switch (this.aiState) {
            case 0: {
                if (this.isAnimationDone()) {
                    this.setState((short)1);
                    return;
                }
                return;
            }
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: 
            case 7: 
            case 8: {
                if (this.isAnimationDone()) {
                    this.setState((short)2);
                }
                if (this.props[15] != this.direction) {
                    this.resetFrame();
                    this.applyDirection();
                }
                return;
            }
            case 9: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 15: 
            case 16: {
                if (this.isAnimationDone()) {
                    this.setState((short)3);
                }
                if (this.props[15] != this.direction) {
                    this.resetFrame();
                    this.applyDirection();
                }
                return;
            }
            case 17: {
                this.setState((short)8);
                return;
            }
            case 18: {
                if (this.isAnimationDone()) {
                    this.setState((short)1);
                }
                return;
            }
            case 19: {
                this.setState((short)24);
            }
        }
    }

    /**
     * Returns to state 1 when the animation ends, moves, and strikes on hit frames. setState runs
     * before move, so on the last tick move uses the new state's speed from stats[1], and the hit
     * check sees the new state's first frame.
     */
    public final void updateDash() {
        if (this.isAnimationDone()) {
            this.setState((short)1);
        }
        this.move(this.props[15], this.stats[1], this.stats[1]);
        if (this.isHitFrame()) {
            this.attackPlayer();
        }
    }

    /**
     * Same sequence as updateDash, for state 8.
     */
    public final void updateSpit() {
        if (this.isAnimationDone()) {
            this.setState((short)1);
        }
        this.move(this.props[15], this.stats[1], this.stats[1]);
        if (this.isHitFrame()) {
            this.attackPlayer();
        }
    }

    /**
     * State 9 turns toward the player every tick. When its animation ends it rolls stats[34]. On
     * success it tries states 4, 5 and 8 with separate chance(30, 100) rolls, skipping a state
     * whose chance value (stats[32] or stats[29]) is zero. If none is picked the state stays and
     * rolls again next tick; a failed first roll returns to state 1.
     */
    public final void updateCharge() {
        this.direction = this.toDirection(this.toFacing(this.directionTo(Game.player.props[8], Game.player.props[9], 8)));
        this.applyDirection();
        if (this.isAnimationDone()) {
            if (MathUtil.chance(this.stats[34])) {
                if (MathUtil.chance(30, 100) && this.stats[32] != 0) {
                    this.setState((short)4);
                } else if (MathUtil.chance(30, 100) && this.stats[32] != 0) {
                    this.setState((short)5);
                } else if (MathUtil.chance(30, 100) && this.stats[29] != 0) {
                    this.setState((short)8);
                }
            } else {
                this.setState((short)1);
            }
        }
        this.move(this.props[15], this.stats[1], this.stats[1]);
    }

    /**
     * State 10 lasts at most 30 ticks and ends early once the player's targetIndex is -1. Leaving
     * also puts the player into state 0.
     */
    public final void updateRetreat() {
        if (this.tick > 30 || Game.player.targetIndex == -1) {
            this.setState((short)1);
            this.pushPlayerState((short)0);
        }
    }

    /**
     * Death runs in two phases. The first call grants experience, restarts the death effect and
     * sets rewarded. Later calls wait until both the body animation and the death effect finish.
     * They then roll drops, set flag 8192, which hides the bar in paint, and clear flags 16 and 8,
     * which canAct and isVulnerable require.
     */
    public final void updateDeath() {
        if (!this.rewarded) {
            // The companion gets half the base reward, and the player's reward grows by the
            // companion's stats[23] percent. With base 40 and 25, the companion gets 20 and the
            // player 50.
            int expReward = this.combatStats[11];
            if (Game.player.companion != null) {
                Game.player.companion.stats[15] = (short)(Game.player.companion.stats[15] + expReward / 2);
                expReward += Game.player.companion.stats[23] * this.combatStats[11] / 100;
            }
            // The player gets full experience only if the enemy's level is above the player's
            // stats[0] minus 15, or if the experience event or item flag is set; otherwise the
            // player gets 1. With stats[0] of 30, a level-16 enemy gives full experience and a
            // level-15 enemy gives 1.
            if (Game.player.stats[0] - 15 < this.stats[45] || Game.expEventActive || Game.expItemActive) {
                Game.player.exp += expReward;
            } else {
                ++Game.player.exp;
            }
            this.deathAnim.restart(Game.effectSprites, (short) 66, 120, 160, false, 1);
            this.tick = 2;
            this.rewarded = true;
        } else if (this.isAnimationDone() && this.deathAnim.isFinished()) {
            Actor pooled;
            int dropCount = -1;
            // Each drop chance adds the player's stats[32], plus the companion's stats[22] when
            // there is a companion, to the base chance.
            int bonusChance = Game.player.stats[32];
            if (Game.player.companion != null) {
                bonusChance += Game.player.companion.stats[22];
            }
            // Primary drop. It is skipped if stats[39] is -1 or the pool returns no Pickup. The
            // drop is placed 3 pixels below groundY and added to SummonedPet.targets.
            if (this.stats[39] != -1 && MathUtil.chance(this.stats[40] + bonusChance) && (pooled = Game.obtainActor(Pickup.ITEM_TYPE)) instanceof Pickup) {
                Pickup drop;
                ++dropCount;
                drop = (Pickup)Game.spawnActor(pooled, false);
                drop.setPosition(this.props[8], (short)(this.groundY + 3));
                drop.props[7] = GameData.primaryDrops[this.stats[39]][0];
                // stats[14] of 2 marks the primary table and stats[15] keeps the index into it;
                // the secondary drop below uses 1.
                drop.stats[14] = 2;
                drop.stats[15] = this.stats[39];
                SummonedPet.targets.addElement(drop);
            }
            if (MathUtil.chance(this.stats[42] + bonusChance) && this.stats[41] != -1 && (pooled = Game.obtainActor(Pickup.ITEM_TYPE)) instanceof Pickup) {
                Pickup drop;
                ++dropCount;
                if ((drop = (Pickup)Game.spawnActor(pooled, false)) != null) {
                    // dropCount is 1 here only if the primary drop spawned, which shifts this drop
                    // 4 pixels to the right.
                    drop.setPosition((short)(this.props[8] + dropCount * 4), (short)(this.groundY + 3));
                    drop.props[7] = GameData.secondaryDrops[this.stats[41]][0];
                    drop.stats[14] = 1;
                    drop.stats[15] = this.stats[41];
                    SummonedPet.targets.addElement(drop);
                }
            }
            // Coins: one roll decides, then stats[46] coins spawn at the same point, each skipped
            // if the pool returns no Coin.
            if (MathUtil.chance(this.stats[48] + bonusChance) && this.stats[46] != 0) {
                int i = 0;
                while (i < this.stats[46]) {
                    Coin coin;
                    Actor pooledCoin;
                    if ((pooledCoin = Game.obtainActor(Pickup.COIN_TYPE)) instanceof Coin && (coin = (Coin)Game.spawnActor(pooledCoin, false)) != null) {
                        coin.setPosition(this.props[8], (short)(this.groundY + 3));
                        SummonedPet.targets.addElement(coin);
                    }
                    ++i;
                }
            }
            this.setFlag(8192);
            this.clearFlag(16);
            this.clearFlag(8);
        }
        // Movement continues in both phases of death.
        this.move(this.props[15], this.stats[1], this.stats[1]);
    }

    /**
     * Hurt state 13 ends once the animation is done and the enemy has landed, snapping y to
     * groundY. The first speed argument comes from getSpeed, and a hit frame with a non-zero frame
     * speed replaces stats[1].
     */
    public final void updateHurt() {
        if (this.isAnimationDone() && !this.falling) {
            this.props[9] = this.groundY;
            this.setState((short)1);
        }
        this.move(this.props[15], this.getSpeed(), this.stats[1]);
        if (this.isHitFrame() && this.getFrameSpeed() != 0) {
            this.stats[1] = (short)this.getFrameSpeed();
        }
    }

    /**
     * Wait state 14 uses the same landing rule as updateHurt, without the speed change.
     */
    public final void updateWait() {
        if (this.isAnimationDone() && !this.falling) {
            this.props[9] = this.groundY;
            this.setState((short)1);
        }
        this.move(this.props[15], this.getSpeed(), this.stats[1]);
    }

    /**
     * Slam finishes into taunt state 22. attackNearby is called every tick but acts only on hit
     * frames.
     */
    public final void updateSlam() {
        if (this.isAnimationDone()) {
            this.setState((short)22);
        }
        this.attackNearby();
        this.move(this.props[15], this.stats[1], this.stats[1]);
    }

    /**
     * Same sequence as updateSlam, for state 16.
     */
    public final void updateBlock() {
        if (this.isAnimationDone()) {
            this.setState((short)22);
        }
        this.attackNearby();
        this.move(this.props[15], this.stats[1], this.stats[1]);
    }

    /**
     * Both stun states 17 and 18 lead to state 10; entering state 10 in setState also ends path
     * mode.
     */
    public final void updateStun() {
        if (this.isAnimationDone()) {
            this.setState((short)10);
        }
    }

    public final void updateJump() {
        if (this.isAnimationDone()) {
            this.setState((short)22);
        }
        this.move(this.props[15], this.stats[1], this.stats[1]);
    }

    /**
     * changeHealth skips its death check in state 20, so death is resolved here. At zero or below
     * the enemy enters death state 26 with flag 16384; otherwise it taunts.
     */
    public final void updateHeal() {
        if (this.isAnimationDone()) {
            if (this.stats[2] <= 0) {
                this.setState((short)26);
                this.setFlag(16384);
            } else {
                this.setState((short)22);
            }
        }
        this.attackNearby();
        this.move(this.props[15], this.stats[1], this.stats[1]);
    }

    /**
     * Taunt lasts one animation and flee lasts 40 ticks; both return to state 1.
     */
    public final void updateTaunt() {
        if (this.isAnimationDone()) {
            this.setState((short)1);
        }
    }

    public final void updateFlee() {
        if (this.tick > 40) {
            this.setState((short)1);
        }
    }

    /**
     * State 24 fires on hit frames. A non-negative bullet id in props[22] launches a projectile
     * from the attack box's left edge at the enemy's y, with the vertical gap to the box top as
     * height and facing 0 as the side flag. A negative id falls back to a melee strike.
     */
    public final void updateShoot() {
        if (this.isHitFrame()) {
            if (this.props[22] >= 0) {
                short boxLeft = this.getAttackBox()[0];
                short boxTop = this.getAttackBox()[1];
                // The first argument is a text label built from props[1] and the bullet id.
                Bullets.fire(new StringBuffer().append("Enemy ").append(this.props[1]).append(": bulletID=").append(this.props[22]).toString(), this.props[22], this.props[16] == 0, boxLeft, this.props[9], Math.abs(boxTop - this.props[9]), this);
            } else {
                this.attackPlayer();
            }
        }
        if (this.isAnimationDone()) {
            this.setState((short)1);
        }
    }

    /**
     * State 100 is driven only by moveTowardTarget.
     */
    public final void updateScriptedWalk() {
        this.moveTowardTarget();
    }

    /**
     * Walks one axis at a time toward targetX, targetY, settling x before y. An overshoot is
     * clamped back onto the target. Reaching the target, or four failed moves, returns the enemy
     * to state 1 facing fleeDirection.
     */
    public final void moveTowardTarget() {
        // When both axes already match, direction defaults to 1.
        int direction = 1;
        if (this.props[8] < this.targetX) {
            direction = 1;
        } else if (this.props[8] > this.targetX) {
            direction = 0;
        } else if (this.props[9] < this.targetY) {
            direction = 3;
        } else if (this.props[9] > this.targetY) {
            direction = 2;
        }
        if (direction != this.props[15]) {
            this.setDirection((short)direction);
            this.facing = this.toFacing(direction);
            this.resetFrame();
        }
        // move is called with both extra arguments 0. Each call that returns false counts toward
        // the limit of four.
        if (!this.move(this.props[15], 0, 0)) {
            ++this.stuckCount;
        }
        // If lastX or lastY lies past the target on the far side for the current direction, the
        // coordinate snaps onto the target, so the exact-match test below succeeds.
        switch (this.props[15]) {
            case 0: {
                if (this.lastX >= this.targetX) break;
                this.props[8] = this.targetX;
                break;
            }
            case 1: {
                if (this.lastX <= this.targetX) break;
                this.props[8] = this.targetX;
                break;
            }
            case 2: {
                if (this.lastY >= this.targetY) break;
                this.props[9] = this.targetY;
                break;
            }
            case 3: {
                if (this.lastY <= this.targetY) break;
                this.props[9] = this.targetY;
            }
        }
        if (this.stuckCount >= 4 || this.props[8] == this.targetX && this.props[9] == this.targetY) {
            this.setState((short)1);
            this.setDirection(this.fleeDirection);
            this.facing = this.toFacing(this.fleeDirection);
            this.resetFrame();
            // Flag 2048 is cleared together with one decrement of pendingFlags, so the counter
            // drops only for an actor that still held the flag.
            if (this.hasFlag(2048)) {
                this.clearFlag(2048);
                --this.pendingFlags;
            }
        }
    }

    /**
     * Draws the sprite, mirrored when props[16] is 0, then the health bar, status and effect
     * animations. It also advances effect timers while hitFlag, interrupted or dying is set and
     * the player is not waiting on an animation.
     */
    public final void paint(Graphics g, int x, int y) {
        Painter img = this.getSprite();
        if (img == null) {
            return;
        }
        img.draw(g, this.props[7], this.animState[0], x, y, this.props[16] == 0);
        if ((this.hitFlag || this.interrupted || this.dying) && !Game.player.waitingForAnim) {
            // When props[7] is 11, a full updateFrame also runs from paint.
            if (this.props[7] == 11) {
                this.updateFrame();
            }
            this.interrupted = false;
            // Repeats updateFrame's effect step, so poison ticks and freezes also progress here.
            if (this.effectTimer < this.effectDuration) {
                ++this.effectTimer;
                if (this.poisoned) {
                    if (this.effectTimer % Game.ticksPerSecond == 0L) {
                        this.critical = false;
                        this.changeHealth(-this.poisonDamage);
                    }
                } else if (this.frozen) {
                    this.interrupted = true;
                }
            }
        }
        // The health bar and status are hidden once updateDeath sets flag 8192.
        if (!this.hasFlag(8192)) {
            this.drawHealthBar(g, this.stats[2], this.stats[3]);
            this.drawStatus(g, x, y - 50);
        }
        // While an effect runs, each animation's draw result drives its flag: poisoned and frozen
        // become the negation of draw. When the explosion's draw returns true, both timer and
        // duration are zeroed to end it. The freeze loop is drawn only after the start animation's
        // draw returns true.
        if (this.effectTimer != this.effectDuration) {
            switch (this.specialEffect) {
                case 0: {
                    this.poisoned = !this.poisonAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
                    break;
                }
                case 1: {
                    this.explosionActive = !this.explosionAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
                    if (this.explosionActive) break;
                    this.effectDuration = this.effectTimer = 0;
                    break;
                }
                case 2: {
                    this.freezeStartActive = !this.freezeStartAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
                    if (this.freezeStartActive) break;
                    this.frozen = !this.freezeAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
                }
            }
        } else {
            // Once the timer reaches its duration, only the freeze effect draws its end animation.
            switch (this.specialEffect) {
                case 2: {
                    this.freezeEndAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
                    break;
                }
            }
        }
        // The death effect is drawn for as long as health is zero or below.
        if (this.stats[2] <= 0) {
            this.deathAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
        }
        if (this.stats[49] == 1) {
            this.effectAnim.draw(g, this.props[8] - Game.cameraX, this.props[9] - Game.cameraY, 100);
        }
    }

    public final byte[][] getMasks() {
        return null;
    }

    /**
     * Returns false when health is -1 or below (if stats exists) or in death states 12 and 26.
     * Otherwise it returns true only if flags 16 and 8 are set, 8192 is clear, and the state is
     * not 20 or 22. States 13 and 14 pass only in their last 8 frames, and states 15 and 16 only
     * once the frame index exceeds the frame count. If these tests fail, the result is frozen.
     */
    public final boolean canAct() {
        if (this.stats != null && this.stats[2] <= -1 || this.props[3] == 12 || this.props[3] == 26) {
            return false;
        }
        if (this.hasFlag(16) && this.hasFlag(8) && !this.hasFlag(8192) && this.props[3] != 12 && (this.props[3] != 13 || this.getFrameCount() - this.getFrameIndex() < 8) && (this.props[3] != 14 || this.getFrameCount() - this.getFrameIndex() < 8) && (this.props[3] != 15 || this.getFrameCount() - this.getFrameIndex() < 0) && (this.props[3] != 16 || this.getFrameCount() - this.getFrameIndex() < 0) && this.props[3] != 22 && this.props[3] != 26 && this.props[3] != 20) {
            return true;
        }
        return this.frozen;
    }

    /**
     * False only when health is exactly -1. Otherwise it requires the same three flags and a state
     * other than 12, 15, 16 or 22.
     */
    public final boolean isVulnerable() {
        if (this.stats != null && this.stats[2] == -1) {
            return false;
        }
        return this.hasFlag(16) && this.hasFlag(8) && !this.hasFlag(8192) && this.props[3] != 12 && this.props[3] != 15 && this.props[3] != 16 && this.props[3] != 22;
    }

    /**
     * Points facing at the player, then turns aiState back into a direction. chooseState encodes
     * directionTo results as aiState, and this switch inverts that mapping for both movement
     * groups: direction 0 becomes aiState 3 or 11 there and is restored here. aiState 0 and 17 to
     * 19 leave direction unchanged. reversing is set when the result is opposite to props[15],
     * with the pairs 0/1, 2/3, 4/7 and 5/6.
     */
    public final void updateFacing() {
        this.reversing = false;
        this.facing = this.toFacing(this.directionTo(Game.player.props[8], Game.player.props[9], 8));
        switch (this.aiState) {
            case 1: 
            case 9: {
                this.direction = 2;
                break;
            }
            case 2: 
            case 10: {
                this.direction = 3;
                break;
            }
            case 3: 
            case 11: {
                this.direction = 0;
                break;
            }
            case 4: 
            case 12: {
                this.direction = 1;
                break;
            }
            case 5: 
            case 13: {
                this.direction = 4;
                break;
            }
            case 6: 
            case 14: {
                this.direction = 5;
                break;
            }
            case 7: 
            case 15: {
                this.direction = 6;
                break;
            }
            case 8: 
            case 16: {
                this.direction = 7;
            }
        }
        if (this.direction == 2 && this.props[15] == 3) {
            this.reversing = true;
            return;
        }
        if (this.direction == 3 && this.props[15] == 2) {
            this.reversing = true;
            return;
        }
        if (this.direction == 0 && this.props[15] == 1) {
            this.reversing = true;
            return;
        }
        if (this.direction == 1 && this.props[15] == 0) {
            this.reversing = true;
            return;
        }
        if (this.direction == 4 && this.props[15] == 7) {
            this.reversing = true;
            return;
        }
        if (this.direction == 7 && this.props[15] == 4) {
            this.reversing = true;
            return;
        }
        if (this.direction == 5 && this.props[15] == 6) {
            this.reversing = true;
            return;
        }
        if (this.direction == 6 && this.props[15] == 5) {
            this.reversing = true;
            return;
        }
    }

    /**
     * Sets aiState from the player's position once per tick. Inside the view, widened by 10 pixels
     * horizontally, it tries the walk, dash, jump, spit, turn and bash branches in order, then
     * close and far fallbacks. A branch runs when its cooldown is the only active one, or when the
     * player's box meets its trigger box, its chance roll passes and every other cooldown is idle.
     * Outside the view it heads for the player with random variation.
     */
    public final void chooseState() {
        this.aiState = 0;
        // Euclidean distance from the integer square root. Together with distanceY it defines
        // close range as within 16 overall and 4 vertically.
        int distance = MathUtil.sqrt(Math.abs((this.props[8] - Game.player.props[8]) * (this.props[8] - Game.player.props[8]) + (this.props[9] - Game.player.props[9]) * (this.props[9] - Game.player.props[9])));
        int distanceY = Math.abs(this.props[9] - Game.player.props[9]);
        if (MathUtil.contains(this.props[8], this.props[9], new short[]{(short)(Game.viewBounds[0] - 10), Game.viewBounds[1], (short)(Game.viewBounds[2] + 10), Game.viewBounds[3]})) {
            // The player box is 10 pixels wide and 20 tall, standing on the player's y. The walk
            // trigger box is centred on the enemy and measures stats[16] by stats[17]. Later
            // branches follow the same pattern with their own stats pairs and chance slots.
            if (this.walkCooldown > -1 && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.spitCooldown <= -1 && this.jumpCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1 || MathUtil.intersects(new short[]{(short)(Game.player.props[8] - 5), (short)(Game.player.props[9] - 20), (short)(Game.player.props[8] + 5), Game.player.props[9]}, new short[]{(short)(this.props[8] - this.stats[16] / 2), (short)(this.props[9] - this.stats[17] / 2), (short)(this.props[8] + this.stats[16] / 2), (short)(this.props[9] + this.stats[17] / 2)}) && MathUtil.chance(this.stats[28]) && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.spitCooldown <= -1 && this.jumpCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1) {
                // At close range it melees and leaves jumpCooldown of 1 as the only active
                // cooldown, so the next tick enters the jump branch through its lone-cooldown
                // test.
                if (distance <= 16 && distanceY <= 4) {
                    this.walkCooldown = -1;
                    this.dashCooldown = -1;
                    this.turnCooldown = -1;
                    this.spitCooldown = -1;
                    this.retreatCooldown = -1;
                    this.bashCooldown = -1;
                    if (this.jumpCooldown <= -1) {
                        this.jumpCooldown = 1;
                    } else if (this.jumpCooldown > -1) {
                        --this.jumpCooldown;
                    }
                    this.aiState = 18;
                    this.meleeVariant = MathUtil.random(3);
                    return;
                }
                this.dashCooldown = -1;
                this.turnCooldown = -1;
                this.spitCooldown = -1;
                this.jumpCooldown = -1;
                this.bashCooldown = -1;
                this.retreatCooldown = -1;
                // Countdown: an idle cooldown is set to 15, and each later tick that re-enters
                // this branch lowers it by one. The branch holds for 17 ticks, from 15 down to -1,
                // before it must be triggered again.
                if (this.walkCooldown <= -1) {
                    this.walkCooldown = 15;
                } else if (this.walkCooldown > -1) {
                    --this.walkCooldown;
                }
                // Direction 0 gives aiState 3, 1 gives 4, 2 gives 1, 3 gives 2, and 4 to 7 give 5
                // to 8; updateFacing inverts this mapping.
                short dir = this.directionTo(Game.player.props[8], Game.player.props[9], 8);
                switch (dir) {
                    case 0: {
                        this.aiState = 3;
                        break;
                    }
                    case 1: {
                        this.aiState = 4;
                        break;
                    }
                    case 2: {
                        this.aiState = 1;
                        break;
                    }
                    case 3: {
                        this.aiState = 2;
                        break;
                    }
                    case 4: {
                        this.aiState = 5;
                        break;
                    }
                    case 5: {
                        this.aiState = 6;
                        break;
                    }
                    case 6: {
                        this.aiState = 7;
                        break;
                    }
                    case 7: {
                        this.aiState = 8;
                    }
                }
                return;
            }
            // Dash branch: runs dashCooldown on a 15-tick cycle and steers by the facing value of
            // the player direction instead of the direction itself.
            if (this.dashCooldown > -1 && this.walkCooldown <= -1 && this.turnCooldown <= -1 && this.spitCooldown <= -1 && this.jumpCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1 || MathUtil.intersects(new short[]{(short)(Game.player.props[8] - 5), (short)(Game.player.props[9] - 20), (short)(Game.player.props[8] + 5), Game.player.props[9]}, new short[]{(short)(this.props[8] - this.stats[18] / 2), (short)(this.props[9] - this.stats[19] / 2), (short)(this.props[8] + this.stats[18] / 2), (short)(this.props[9] + this.stats[19] / 2)}) && MathUtil.chance(this.stats[31]) && this.walkCooldown <= -1 && this.turnCooldown <= -1 && this.spitCooldown <= -1 && this.jumpCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1) {
                this.walkCooldown = -1;
                this.turnCooldown = -1;
                this.spitCooldown = -1;
                this.jumpCooldown = -1;
                this.retreatCooldown = -1;
                this.bashCooldown = -1;
                if (this.dashCooldown <= -1) {
                    this.dashCooldown = 15;
                } else if (this.dashCooldown > -1) {
                    --this.dashCooldown;
                }
                byte dir = this.facingToward(this.directionTo(Game.player.props[8], Game.player.props[9], 8));
                switch (dir) {
                    case 0: {
                        this.aiState = 3;
                        break;
                    }
                    case 1: {
                        this.aiState = 4;
                        break;
                    }
                    case 2: {
                        this.aiState = 1;
                        break;
                    }
                    case 3: {
                        this.aiState = 2;
                        break;
                    }
                    case 4: {
                        this.aiState = 5;
                        break;
                    }
                    case 5: {
                        this.aiState = 6;
                        break;
                    }
                    case 6: {
                        this.aiState = 7;
                        break;
                    }
                    case 7: {
                        this.aiState = 8;
                    }
                }
                return;
            }
            // Jump branch, reached by its trigger or by the lone jumpCooldown left after a close
            // melee. Away from close range it melees with a 5-tick jumpCooldown. At close range it
            // sets only dashCooldown and leaves aiState at 0, so the dash branch takes the
            // following ticks.
            if (this.jumpCooldown > -1 && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.spitCooldown <= -1 && this.walkCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1 || MathUtil.intersects(new short[]{(short)(Game.player.props[8] - 5), (short)(Game.player.props[9] - 20), (short)(Game.player.props[8] + 5), Game.player.props[9]}, new short[]{(short)(this.props[8] - this.stats[20] / 2), (short)(this.props[9] - this.stats[21] / 2), (short)(this.props[8] + this.stats[20] / 2), (short)(this.props[9] + this.stats[21] / 2)}) && MathUtil.chance(this.stats[32]) && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.spitCooldown <= -1 && this.walkCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1) {
                if (distance > 16 || distanceY > 4) {
                    this.walkCooldown = -1;
                    this.dashCooldown = -1;
                    this.turnCooldown = -1;
                    this.spitCooldown = -1;
                    this.retreatCooldown = -1;
                    this.bashCooldown = -1;
                    if (this.jumpCooldown <= -1) {
                        this.jumpCooldown = 5;
                    } else if (this.jumpCooldown > -1) {
                        --this.jumpCooldown;
                    }
                    this.aiState = 18;
                    this.meleeVariant = MathUtil.random(3);
                    return;
                }
                this.walkCooldown = -1;
                this.turnCooldown = -1;
                this.spitCooldown = -1;
                this.jumpCooldown = -1;
                this.retreatCooldown = -1;
                this.bashCooldown = -1;
                if (this.dashCooldown <= -1) {
                    this.dashCooldown = 15;
                    return;
                }
                if (this.dashCooldown > -1) {
                    --this.dashCooldown;
                }
                return;
            }
            // Spit branch: the direction toward the player is captured only on the first tick of
            // the 5-tick cycle, and aiState 17 is held throughout.
            if (this.spitCooldown > -1 && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.jumpCooldown <= -1 && this.walkCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1 || MathUtil.intersects(new short[]{(short)(Game.player.props[8] - 5), (short)(Game.player.props[9] - 20), (short)(Game.player.props[8] + 5), Game.player.props[9]}, new short[]{(short)(this.props[8] - this.stats[22] / 2), (short)(this.props[9] - this.stats[23] / 2), (short)(this.props[8] + this.stats[22] / 2), (short)(this.props[9] + this.stats[23] / 2)}) && MathUtil.chance(this.stats[29]) && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.jumpCooldown <= -1 && this.walkCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1) {
                this.walkCooldown = -1;
                this.dashCooldown = -1;
                this.turnCooldown = -1;
                this.jumpCooldown = -1;
                this.retreatCooldown = -1;
                this.bashCooldown = -1;
                if (this.spitCooldown <= -1) {
                    this.direction = this.directionTo(Game.player.props[8], Game.player.props[9], 8);
                    this.spitCooldown = 5;
                } else if (this.spitCooldown > -1) {
                    --this.spitCooldown;
                }
                this.aiState = 17;
                return;
            }
            // Turn branch: at close range it melees as the walk branch does; otherwise it runs a
            // 15-tick cycle in the second movement group.
            if (this.turnCooldown > -1 && this.dashCooldown <= -1 && this.spitCooldown <= -1 && this.jumpCooldown <= -1 && this.walkCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1 || MathUtil.intersects(new short[]{(short)(Game.player.props[8] - 5), (short)(Game.player.props[9] - 20), (short)(Game.player.props[8] + 5), Game.player.props[9]}, new short[]{(short)(this.props[8] - this.stats[24] / 2), (short)(this.props[9] - this.stats[25] / 2), (short)(this.props[8] + this.stats[24] / 2), (short)(this.props[9] + this.stats[25] / 2)}) && MathUtil.chance(this.stats[30]) && this.dashCooldown <= -1 && this.spitCooldown <= -1 && this.jumpCooldown <= -1 && this.walkCooldown <= -1 && this.bashCooldown <= -1 && this.retreatCooldown <= -1) {
                if (distance <= 16 && distanceY <= 4) {
                    this.walkCooldown = -1;
                    this.dashCooldown = -1;
                    this.turnCooldown = -1;
                    this.spitCooldown = -1;
                    this.retreatCooldown = -1;
                    this.bashCooldown = -1;
                    if (this.jumpCooldown <= -1) {
                        this.jumpCooldown = 1;
                    } else if (this.jumpCooldown > -1) {
                        --this.jumpCooldown;
                    }
                    this.aiState = 18;
                    this.meleeVariant = MathUtil.random(3);
                    return;
                }
                this.walkCooldown = -1;
                this.dashCooldown = -1;
                this.jumpCooldown = -1;
                this.spitCooldown = -1;
                this.retreatCooldown = -1;
                this.bashCooldown = -1;
                if (this.turnCooldown <= -1) {
                    this.turnCooldown = 15;
                } else if (this.turnCooldown > -1) {
                    --this.turnCooldown;
                }
                // lastDirection tracks the player only while the cooldown is 15 to 11, the first
                // five ticks, then stays fixed for the rest of the cycle.
                if (this.turnCooldown > 10) {
                    this.lastDirection = this.directionTo(Game.player.props[8], Game.player.props[9], 8);
                }
                switch (this.lastDirection) {
                    case 0: {
                        this.aiState = 11;
                        break;
                    }
                    case 1: {
                        this.aiState = 12;
                        break;
                    }
                    case 2: {
                        this.aiState = 9;
                        break;
                    }
                    case 3: {
                        this.aiState = 10;
                        break;
                    }
                    case 4: {
                        this.aiState = 13;
                        break;
                    }
                    case 5: {
                        this.aiState = 14;
                        break;
                    }
                    case 6: {
                        this.aiState = 15;
                        break;
                    }
                    case 7: {
                        this.aiState = 16;
                    }
                }
                return;
            }
            // Bash branch: a 5-tick cycle that re-aims at the player every tick and selects
            // aiState 19.
            if (this.bashCooldown > -1 && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.jumpCooldown <= -1 && this.walkCooldown <= -1 && this.spitCooldown <= -1 && this.retreatCooldown <= -1 || MathUtil.intersects(new short[]{(short)(Game.player.props[8] - 5), (short)(Game.player.props[9] - 20), (short)(Game.player.props[8] + 5), Game.player.props[9]}, new short[]{(short)(this.props[8] - this.stats[26] / 2), (short)(this.props[9] - this.stats[27] / 2), (short)(this.props[8] + this.stats[26] / 2), (short)(this.props[9] + this.stats[27] / 2)}) && MathUtil.chance(this.stats[33]) && this.dashCooldown <= -1 && this.turnCooldown <= -1 && this.jumpCooldown <= -1 && this.walkCooldown <= -1 && this.spitCooldown <= -1 && this.retreatCooldown <= -1) {
                this.walkCooldown = -1;
                this.dashCooldown = -1;
                this.turnCooldown = -1;
                this.jumpCooldown = -1;
                this.retreatCooldown = -1;
                this.spitCooldown = -1;
                if (this.bashCooldown <= -1) {
                    this.bashCooldown = 5;
                } else if (this.bashCooldown > -1) {
                    --this.bashCooldown;
                }
                this.direction = this.directionTo(Game.player.props[8], Game.player.props[9], 8);
                this.aiState = 19;
                return;
            }
            // Close-range fallback: starts or continues dashCooldown with aiState 0, handing later
            // ticks to the dash branch.
            if (distance <= 16 && distanceY <= 4) {
                this.walkCooldown = -1;
                this.turnCooldown = -1;
                this.spitCooldown = -1;
                this.jumpCooldown = -1;
                this.retreatCooldown = -1;
                this.bashCooldown = -1;
                if (this.dashCooldown <= -1) {
                    this.dashCooldown = 15;
                    return;
                }
                if (this.dashCooldown > -1) {
                    --this.dashCooldown;
                }
                return;
            }
            // Far fallback: retreatCooldown counts 2, 1, 0, -1. Every named branch requires it to
            // be idle, so while it counts only the fallbacks can run.
            this.walkCooldown = -1;
            this.dashCooldown = -1;
            this.turnCooldown = -1;
            this.jumpCooldown = -1;
            this.bashCooldown = -1;
            this.spitCooldown = -1;
            if (this.retreatCooldown <= -1) {
                this.retreatCooldown = 2;
            } else if (this.retreatCooldown > -1) {
                --this.retreatCooldown;
            }
            this.aiState = 0;
            return;
        }
        // Outside the view, walkCooldown is the only cooldown that cycles; the others are cleared.
        this.dashCooldown = -1;
        this.turnCooldown = -1;
        this.spitCooldown = -1;
        this.jumpCooldown = -1;
        this.bashCooldown = -1;
        this.retreatCooldown = -1;
        if (this.walkCooldown <= -1) {
            this.walkCooldown = 15;
        } else if (this.walkCooldown > -1) {
            --this.walkCooldown;
        }
        short dir = this.directionTo(Game.player.props[8], Game.player.props[9], 8);
        // First roll: if the map is blocked 16 pixels to either side the result is aiState 2,
        // otherwise the second movement group by direction. If that roll fails, a second
        // chance(80, 100) roll picks the first group. If both fail, aiState 18 is used with
        // meleeVariant as last set.
        if (MathUtil.chance(80, 100)) {
            if (Game.map.isBlocked(this.props[8] + 16, this.props[9]) || Game.map.isBlocked(this.props[8] - 16, this.props[9])) {
                this.aiState = 2;
                return;
            }
            switch (dir) {
                case 0: {
                    this.aiState = 11;
                    break;
                }
                case 1: {
                    this.aiState = 12;
                    break;
                }
                case 2: {
                    this.aiState = 9;
                    break;
                }
                case 3: {
                    this.aiState = 10;
                    break;
                }
                case 4: {
                    this.aiState = 13;
                    break;
                }
                case 5: {
                    this.aiState = 14;
                    break;
                }
                case 6: {
                    this.aiState = 15;
                    break;
                }
                case 7: {
                    this.aiState = 16;
                }
            }
            return;
        }
        if (MathUtil.chance(80, 100)) {
            switch (dir) {
                case 0: {
                    this.aiState = 3;
                    break;
                }
                case 1: {
                    this.aiState = 4;
                    break;
                }
                case 2: {
                    this.aiState = 1;
                    break;
                }
                case 3: {
                    this.aiState = 2;
                    break;
                }
                case 4: {
                    this.aiState = 5;
                    break;
                }
                case 5: {
                    this.aiState = 6;
                    break;
                }
                case 6: {
                    this.aiState = 7;
                    break;
                }
                case 7: {
                    this.aiState = 8;
                }
            }
            return;
        }
        this.aiState = 18;
    }

    /**
     * Every state change goes through here. It records prevState, zeroes tick, resets the frame
     * and reapplies direction, then sets the sprite and reloads stats[1] from getSpeed after the
     * animation change.
     */
    public final void setState(short newState) {
        this.prevState = this.props[3];
        this.props[3] = newState;
        this.tick = 0;
        this.resetFrame();
        this.applyDirection();
        // Leaving state 1 resets meleeVariant. A caller passing 4 + meleeVariant has already
        // evaluated its argument, so the chosen variant still takes effect.
        switch (this.prevState) {
            case 1: {
                this.meleeVariant = 0;
            }
        }
        // Entering state 10 turns path mode off.
        switch (this.props[3]) {
            case 10: {
                this.stats[37] = 1;
            }
        }
        this.updateSprite();
        this.stats[1] = (short)this.getSpeed();
    }

    public final void pushPlayerState(short s) {
        Game.player.setState(s);
    }

    /**
     * On a hit frame that canHit allows, strikes each other actor in actorOrder that is an
     * opponent, targetable, able to act and overlapping the attack box, then strikes objects. Each
     * victim gets a horizontal direction computed from both x positions, copies this enemy's
     * facing, enters state 13 plus the hit variant and receives -(stats[6] - 5). With stats[6] of
     * 20, that is -15.
     */
    public final void attackNearby() {
        Actor e1;
        if (this.isHitFrame() && this.canHit()) {
            for (int i = 0; i < Game.actorCount; ++i) {
                if ((e1 = Game.actors[Game.actorOrder[i]]) == null || e1 == this || !this.isOpponent(e1) || !e1.isTargetable() || !e1.canAct() || !MathUtil.intersects(this.getAttackBox(), e1.getBodyBox())) continue;
                e1.direction = this.horizontalDirection(e1.props[8], this.props[8]);
                e1.facing = this.props[16];
                e1.setState((short)(13 + this.getHitVariant()));
                e1.applyHit(this, -(this.stats[6] - 5));
            }
            this.hitObjects();
        }
    }

    /**
     * An object needs only to be an opponent, able to act and overlapping the attack box; it
     * receives a hit with damage 0.
     */
    private void hitObjects() {
        Actor a;
        for (int i = 0; i < Game.objectCount; ++i) {
            if ((a = Game.actors[Game.objectOrder[i]]) == null || !this.isOpponent(a) || !a.canAct() || !MathUtil.intersects(this.getAttackBox(), a.getBodyBox())) continue;
            a.applyHit(this, 0);
        }
    }

    /**
     * Strikes the player on hit frames. attackedPlayer is cleared first so updateFrame can tell
     * whether this frame connected. The player enters state 23 plus the hit variant and takes
     * stats[6]; the device vibrates when the frame's hit count exceeds 1. Objects are struck
     * whether or not the player was.
     */
    public final void attackPlayer() {
        if (this.isHitFrame() && this.canHit()) {
            this.attackedPlayer = false;
            if (Game.player != null && Game.player.canAct() && this.isOpponent(Game.player) && MathUtil.intersects(this.getAttackBox(), Game.player.getBodyBox())) {
                Game.player.direction = this.horizontalDirection(Game.player.props[8], this.props[8]);
                Game.player.facing = this.oppositeFacing(this.props[16]);
                Game.player.setState((short)(23 + this.getHitVariant()));
                int hits = Game.painters[this.props[6]].hitCount(this.props[7], this.animState[0]);
                Game.player.applyHit(this, this.stats[6]);
                if (hits > 1) {
                    Game.vibrate(1, 400);
                }
                this.attackedPlayer = true;
            }
            this.hitObjects();
        }
    }

    /**
     * Applies launch, death guard, route exit, damage, item procs and then the stats[15] counter,
     * in that order. Returns false if the enemy is already dead or the base damage kills it, and
     * true otherwise.
     */
    public final boolean applyHit(Actor attacker, int damage) {
        // Launch values are read on every hit, but a fall starts only if the enemy is not already
        // falling and the velocity is non-zero. groundY takes the current y so updateFrame knows
        // where to land.
        this.velocityY = (short)this.getLaunchVelocity();
        this.gravity = (short)this.getLaunchGravity();
        if (!this.falling && this.velocityY != 0) {
            this.falling = true;
            this.props[4] = 100;
            this.groundY = this.props[9];
        }
        // Already dead: the enemy is put back into state 12 and takes no damage.
        if (this.hasFlag(8192) || this.hasFlag(16384)) {
            this.setState((short)12);
            return false;
        }
        // Being hit ends the scripted route.
        if (this.stats[37] == 0) {
            this.stats[37] = 1;
        }
        // Damage minus defense (stats[7]), minus the companion's stats[0] when MathUtil.compare
        // reports its stats[17] equal to stats[50], doubled on a critical, and at least 1. Damage
        // 30 against defense 12 with a critical gives 36; damage 10 against 12 gives 1.
        int damageTaken = damage - this.stats[7];
        if (Game.player.companion != null && MathUtil.compare(Game.player.companion.stats[17], this.stats[50]) == 0) {
            damageTaken -= Game.player.companion.stats[0];
        }
        if (this.critical) {
            damageTaken <<= 1;
        }
        if (damageTaken <= 0) {
            this.changeHealth(-1);
        } else {
            this.changeHealth(-damageTaken);
        }
        // A killing hit clears any running effect and skips procs.
        if (this.stats[2] <= 0) {
            this.specialEffect = -1;
            this.effectTimer = 0;
            this.frozen = false;
            return false;
        }
        // Procs come from the player's item keyed by stats[22], where -1 means none. attributes[7]
        // is the proc chance, attributes[8] the effect kind, and bonuses[4] the base for effect
        // damage.
        if (Game.player.stats[22] != -1) {
            short proc;
            Item item = (Item)Game.player.items.get(String.valueOf(Game.player.stats[22]));
            if ((proc = item.attributes[7]) != 0 && MathUtil.chance(proc)) {
                switch (item.attributes[8]) {
                    case 0: {
                        this.poisonAnim.restart(Game.effectSprites, (short) 69, 0, 0, false, -1);
                        // Poison lasts attributes[9] seconds and deals bonuses[4] scaled by the
                        // proc chance, at least 1. bonuses[4] of 12 at chance 25 gives 3 per
                        // second; at chance 5 it gives 0, raised to 1.
                        this.effectDuration = (short)(item.attributes[9] * Game.ticksPerSecond);
                        this.poisonDamage = (short)(item.bonuses[4] * proc / 100);
                        this.poisonDamage = this.poisonDamage == 0 ? 1 : this.poisonDamage;
                        this.specialEffect = 0;
                        break;
                    }
                    case 1: {
                        // The explosion deals twice bonuses[4] at once, which can kill through
                        // changeHealth, and lasts 10 ticks.
                        this.changeHealth(-item.bonuses[4] * 2);
                        this.explosionAnim.restart(Game.effectSprites, (short) 70, 0, 0, false, 1);
                        this.effectDuration = 10;
                        this.specialEffect = 1;
                        break;
                    }
                    case 2: {
                        this.freezeStartAnim.restart(Game.effectSprites, (short) 71, 0, 0, false, 1);
                        this.freezeAnim.restart(Game.effectSprites, (short) 72, 0, 0, false, -1);
                        this.freezeEndAnim.restart(Game.effectSprites, (short) 73, 0, 0, false, 1);
                        // Freeze lasts attributes[10] seconds; paint runs its three animations in
                        // sequence.
                        this.effectDuration = (short)(item.attributes[10] * Game.ticksPerSecond);
                        this.specialEffect = 2;
                    }
                }
                // The timer restarts only when a proc fires, so a failed roll leaves a running
                // effect untouched.
                this.effectTimer = 0;
            }
        } else {
            // Without an item, the effect kind becomes -1 and poison damage 0, so paint draws no
            // effect animation.
            this.specialEffect = -1;
            this.poisonDamage = 0;
        }
        Player.showDamageNumber = true;
        // stats[15] falls by the attacker's stats[6] on each hit and refills to stats[14] after
        // more than 5 quiet ticks. With 100 and 30, two quick hits leave 70 then 40, while a hit
        // after a pause starts again from 100 and leaves 70.
        if (this.sinceHit > 5) {
            this.stats[15] = this.stats[14];
        }
        this.sinceHit = 0;
        this.stats[15] = (short)(this.stats[15] - attacker.stats[6]);
        return true;
    }

    /**
     * Direction from this enemy to a point, using the offset from its own position.
     */
    public final short directionTo(int px, int py, int directions) {
        return Enemy.directionFromOffset(px - this.props[8], py - this.props[9], directions);
    }

    public final byte facingToward(int v) {
        return this.toFacing(v);
    }

    // Maps the angle of an offset to one of eight directions.
    public static final short directionFromOffset(int x, int y, int directions) {
        // Eight buckets, each 32 angle units wide. Above 16 up to 48 gives 7, and the following
        // buckets up to 240 give 3, 6, 0, 4, 2 and 5. An angle of 16 or below, or above 240, gives
        // 1.
        int angle = MathUtil.angle(x, y);
        switch (directions) {
            case 8: {
                if (16 < angle && angle <= 48) {
                    return 7;
                }
                if (48 < angle && angle <= 80) {
                    return 3;
                }
                if (80 < angle && angle <= 112) {
                    return 6;
                }
                if (112 < angle && angle <= 144) {
                    return 0;
                }
                if (144 < angle && angle <= 176) {
                    return 4;
                }
                if (176 < angle && angle <= 208) {
                    return 2;
                }
                if (208 < angle && angle <= 240) {
                    return 5;
                }
                return 1;
            }
        }
        // Any direction count other than 8 yields -1.
        return -1;
    }
}
