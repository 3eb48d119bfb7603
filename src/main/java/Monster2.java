/*
 * Drives an enemy through a state machine kept in props[3]. Idle, walk and the attack end states
 * call chooseAction, which picks a chase trail, a slash or a projectile from where the player's
 * body box lies relative to two rectangles centred on the monster. Each attack start state waits
 * for its wind-up animation, records the player's position, and moves to its end state, setting a
 * flag so render draws the matching effect at that spot. Hit tests run inside render once per
 * drawn effect, so the player is hurt only while effects are drawn. Stats come from cubic growth
 * curves, and damage that empties stats[2] leads to state 8.
 */
import javax.microedition.lcdui.Graphics;

public final class Monster2 extends Actor {

    /**
     * Row n names the animation for state n; updateAnimation reads column 0, but states 5 to 7
     * bypass it.
     */
    public static final short[][] stateTable = new short[][]{{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}};
    /**
     * computeStats copies only indices 1 and 3 to 7 into stats.
     */
    public final short[] curveStats = new short[12];
    private short targetX = 0;
    private short targetY = 0;
    private short slashX = 0;
    private short slashY = 0;
    private short projectileX = 0;
    private short projectileY = 0;
    private int distance = 0;
    private int attackMode;
    private boolean slashing;
    /**
     * Effect cursors are {frame, tick} pairs advanced by the sprite, and {0,0} means the effect
     * has wrapped to its start.
     */
    private short[] slashFrame = new short[2];
    private boolean projectileActive = false;
    private short[] projectileFrame = new short[2];
    private boolean chasing = false;
    /**
     * One cursor per chase step; 12 matches the cap of 48 / 4 steps in renderChase.
     */
    private short[][] trail = new short[12][2];
    /**
     * trailIndex is the lower bound of the steps still drawn, and trailCount / 4 is how many steps
     * have appeared.
     */
    public int trailIndex = 0;
    public int trailCount = 1;

    private void computeStats() {
        short level = this.stats[23];

        // each stat is a cubic polynomial of stats[23] with coefficients from the growth table
        for(int i = 0; i < 12; ++i) {
            short cubic = GameData.growthCurves[this.stats[22]][i][0];
            short quadratic = GameData.growthCurves[this.stats[22]][i][1];
            short linear = GameData.growthCurves[this.stats[22]][i][2];
            short constant = GameData.growthCurves[this.stats[22]][i][3];
            // Each term is divided by 100 separately, so fractions drop per term: level 10 with
            // coefficients 1, 2, 3, 400 gives 10 + 2 + 0 + 4 = 16.
            this.curveStats[i] = (short)(level * level * level * cubic / 100 + level * level * quadratic / 100 + linear * level / 100 + constant / 100);
        }

        // Curve value 1 fills stats[2], which takeDamage lowers, and stats[3]; stats[6] becomes
        // the damage passed to applyHit.
        this.stats[3] = this.stats[2] = this.curveStats[1];
        this.stats[5] = this.stats[4] = this.curveStats[3];
        this.stats[6] = this.curveStats[4];
        this.stats[7] = this.curveStats[5];
        this.stats[8] = this.curveStats[6];
        this.stats[1] = this.curveStats[7];
    }

    public final void initialize() {
        this.stats = new short[34];

        for(int i = 0; i < 20; ++i) {
            // props[22..41] go to stats[14..33], which must happen before computeStats reads the
            // curve row stats[22] and level stats[23].
            this.stats[14 + i] = this.props[22 + i];
        }

        this.computeStats();
        // Sets state 1 directly, not through setState, so animation and movement are not reset
        // here.
        this.props[3] = 1;
    }

    public final boolean isInterruptible() {
        return false;
    }

    public final boolean isAlive() {
        // Only state 8 counts as dead, so this is false for the whole defeat animation.
        return this.props[3] == 8?false:true;
    }

    public final void handleDefeat() {
        if(this.isAnimationDone()) {
            // Flag 8192 stops render drawing the status bar, and it is set only once the defeat
            // animation is done.
            this.setFlag(8192);
            this.clearFlag(16);
            this.clearFlag(8);
        }
    }

    public final boolean takeDamage(Actor attacker, int damage) {
        this.stats[2] = (short)(this.stats[2] - damage);
        StringBuffer digits;
        (digits = new StringBuffer()).append(Math.abs(damage));
        String text = digits.toString();

        // one floating digit sprite per character of the damage value
        for(int pos = 0; pos < text.length(); ++pos) {
            // charAt - 48 turns '0'..'9' into 0..9, selecting sprites 41..50, placed 15 px apart
            // and 52 px above the monster in screen coordinates; damage 27 spawns sprites 43 and
            // 48.
            EffectAnimation.spawn(Game.effectSprites, (short)(41 + text.charAt(pos) - 48), this.props[8] + pos * 15 - Game.cameraX, this.props[9] - 52 - Game.cameraY, 0, 0, 0, 0, null, (byte)1);
        }

        // Returns false once stats[2] is zero or below, after entering state 8.
        if(this.stats[2] <= 0) {
            this.setState((byte)8);
            return false;
        } else {
            return true;
        }
    }

    public final byte[][] getCollision() {
        return null;
    }

    public final void setState(byte state) {
        // Calling this with the current state restarts that state's animation.
        this.prevState = this.props[3];
        this.props[3] = state;
        this.resetAnimation();
        this.resetMovement();
        this.updateAnimation();
    }

    public final void updateAnimation() {
        // The three end states share animation 1, and a state past the table leaves the animation
        // unchanged.
        if(this.props[3] != 5 && this.props[3] != 6 && this.props[3] != 7) {
            if(this.props[3] < stateTable.length) {
                super.setAnimation(stateTable[this.props[3]][0]);
                return;
            }
        } else {
            super.setAnimation((short)1);
        }

    }

    /**
     * Returns false on every path; when paused, neither preUpdate, the state handler nor a pending
     * move runs.
     */
    public final boolean update() {
        if(this.isPaused()) {
            return false;
        } else {
            this.preUpdate();
            switch(this.props[3]) {
                case 0:
                    this.idleState();
                    break;
                case 1:
                    this.walkState();
                    break;
                case 2:
                    this.chaseState();
                    break;
                case 3:
                    this.slashState();
                    break;
                case 4:
                    this.projectileState();
                    break;
                case 5:
                    this.chaseEndState();
                    break;
                case 6:
                    this.slashEndState();
                    break;
                case 7:
                    this.projectileEndState();
                    break;
                case 8:
                    this.handleDefeat();
            }

            if(this.hasPendingMove()) {
                this.applyPendingMove();
            }

            return false;
        }
    }

    private void projectileEndState() {
        // The slash and projectile end states wait until the body animation wraps to frame 0 tick
        // 0, while the chase end state waits for isAnimationDone.
        if(this.isAtStart(this.animState)) {
            this.chooseAction();
        }

    }

    private void slashEndState() {
        if(this.isAtStart(this.animState)) {
            this.chooseAction();
        }

    }

    private void chaseEndState() {
        if(this.isAnimationDone()) {
            this.chooseAction();
        }

    }

    public final void walkState() {
        if(this.isAnimationDone()) {
            this.chooseAction();
        }

    }

    // damages the player when the effect frame hits and its hit box overlaps the player
    private void tryHitPlayer(short animation, short[] frame, short x, short y) {
        // frame[1] == 0 limits the test to a frame's first tick so one frame hits once, and
        // because of short-circuiting setHitEffect runs only on active frames; the player must be
        // within 14 px vertically.
        if(this.isAttackFrame(animation, frame) && this.checkHitEffect(animation, frame) && Game.player != null && Game.player.isAlive() && this.isSameRow(Game.player, y) && MathUtil.intersects(this.getHitBox(animation, frame, x, y), Game.player.getBodyBox())) {
            Game.player.direction = this.horizontalDirection(Game.player.props[8], this.props[8]);
            Game.player.facing = this.oppositeFacing(this.props[16]);
            // The hit state is 23 plus the reaction value of the current effect frame.
            Game.player.setState((short)(23 + this.getHitReaction(animation, frame)));
            Game.player.applyHit(this, this.stats[6]);
        }

    }

    private void projectileState() {
        if(this.isAnimationDone()) {
            // The effect lands where the player stood when the wind-up ended, not where the player
            // goes later.
            projectileActive = true;
            this.projectileX = Game.player.props[8];
            this.projectileY = Game.player.props[9];
            this.setState((byte)7);
        }

    }

    private void slashState() {
        if(this.isAnimationDone()) {
            this.slashing = true;
            this.slashX = Game.player.props[8];
            this.slashY = Game.player.props[9];
            this.setState((byte)6);
        }

    }

    private void chaseState() {
        if(this.isAnimationDone()) {
            chasing = true;
            this.targetX = Game.player.props[8];
            this.targetY = Game.player.props[9];
            int dx = Math.abs(this.props[8] - Game.player.props[8]);
            int dy = Math.abs(this.props[9] - Game.player.props[9]);
            // At least 1, so renderChase never divides by zero when the player stands on the
            // monster.
            this.distance = Math.max(1, MathUtil.sqrt(dx * dx + dy * dy));
            this.trailIndex = 0;
            this.trailCount = 1;
            this.setState((byte)5);
        }

    }

    private void idleState() {
        if(this.isAnimationDone()) {
            this.chooseAction();
        }

    }

    // picks the next attack from where the player stands relative to the two attack areas
    private void chooseAction() {
        this.attackMode = 0;
        // A monster at x 100 with stats[16] 80 gives a chase area from 60 to 140.
        short[] chaseArea = new short[]{(short)(this.props[8] - this.stats[16] / 2), (short)(this.props[9] - this.stats[17] / 2), (short)(this.props[8] + this.stats[16] / 2), (short)(this.props[9] + this.stats[17] / 2)};
        short[] projectileArea = new short[]{(short)(this.props[8] - this.stats[18] / 2), (short)(this.props[9] - this.stats[19] / 2), (short)(this.props[8] + this.stats[18] / 2), (short)(this.props[9] + this.stats[19] / 2)};
        // The projectile area is tested first, so it wins where both overlap, and a chase or slash
        // is chosen only while no chase trail is being drawn.
        if(MathUtil.intersects(Game.player.getBodyBox(), projectileArea)) {
            this.attackMode = 4;
        } else if(MathUtil.intersects(Game.player.getBodyBox(), chaseArea) && !chasing) {
            // stats[20] is passed to MathUtil.chance to favour chase over slash.
            if(MathUtil.chance(this.stats[20])) {
                this.attackMode = 2;
            } else {
                this.attackMode = 3;
            }
        }

        switch(this.attackMode) {
            case 2:
                this.setState((byte)2);
                break;
            case 3:
                this.setState((byte)3);
                break;
            case 4:
                this.setState((byte)4);
                break;
            default:
                // Idle calls chooseAction again when its animation ends, so the monster keeps
                // re-checking the player.
                this.setState((byte)0);
        }

    }

    public final void render(Graphics graphics, int x, int y) {
        // The body is mirrored when props[16] is 0, and the effects drawn after it overlay it.
        this.getSprite().draw(graphics, this.props[7], this.animState[0], x, y, this.props[16] == 0);
        if(chasing) {
            this.renderChase(graphics);
        }

        if(this.slashing) {
            this.renderSlash(graphics);
        }

        if(projectileActive) {
            this.renderProjectile(graphics);
        }

        if(!this.hasFlag(8192)) {
            this.drawStatus(graphics, x, y - 50);
        }

    }

    private void renderSlash(Graphics graphics) {
        // The hit test uses the frame about to be shown, before the cursor advances.
        this.tryHitPlayer((short)6, this.slashFrame, this.slashX, this.slashY);
        Painter sprite;
        (sprite = this.getSprite()).draw(graphics, 6, this.slashFrame[0], this.slashX - Game.cameraX, this.slashY - Game.cameraY, this.props[16] == 0);
        sprite.advance((short)6, this.slashFrame);
        // The slash ends after its effect animation has looped once.
        if(this.isAtStart(this.slashFrame)) {
            this.slashing = false;
        }

    }

    private void renderProjectile(Graphics graphics) {
        this.tryHitPlayer((short)7, this.projectileFrame, this.projectileX, this.projectileY);
        Painter sprite;
        (sprite = this.getSprite()).draw(graphics, 7, this.projectileFrame[0], this.projectileX - Game.cameraX, this.projectileY - Game.cameraY, this.props[16] == 0);
        sprite.advance((short)7, this.projectileFrame);
        if(this.isAtStart(this.projectileFrame)) {
            projectileActive = false;
        }

    }

    // draws the trail of effects stepping from this monster towards the remembered target
    private void renderChase(Graphics graphics) {
        Painter sprite = this.getSprite();
        // The cap of 48 allows at most 12 steps, the size of trail.
        if(this.trailCount < 48) {
            ++this.trailCount;
        }

        if(this.trailIndex == 11) {
            chasing = false;
        }

        // A new step appears every 4 renders: trailCount 4 draws step 0, and 8 draws steps 0 and
        // 1.
        for(int i = this.trailIndex; i < this.trailCount / 4; ++i) {
            // Step i sits 20 * i px along the line to the target, shifted 60 px left and 20 px
            // down; a target 100 px right puts step 5 at +100 - 60 = +40.
            int stepX = this.props[8] + (this.targetX - this.props[8]) * 20 * i / this.distance - 60;
            int stepY = this.props[9] + (this.targetY - this.props[9]) * 20 * i / this.distance + 20;
            this.tryHitPlayer((short)5, this.trail[i], (short)stepX, (short)stepY);
            sprite.draw(graphics, 5, this.trail[i][0], stepX - Game.cameraX, stepY - Game.cameraY, this.props[16] == 0);
            sprite.advance((short)5, this.trail[i]);
            // Each wrap raises the loop's lower bound, and chasing ends at the next render once
            // trailIndex reaches 11.
            if(this.isAtStart(this.trail[i])) {
                ++this.trailIndex;
            }
        }

    }

    public final boolean isAtStart(short[] frame) {
        return frame[0] == 0 && frame[1] == 0?true:false;
    }

    public final short[] getHitBox(short animation, short[] frame, short x, short y) {
        short[] box;
        // Boxes whose left and right edges are both 0 are not mirrored; otherwise, when props[16]
        // is 0, left -5 and right 20 become -20 and 5.
        if(((box = Game.painters[this.props[6]].getBox((byte)2, animation, frame[0]))[0] != 0 || box[0] != box[2]) && this.props[16] == 0) {
            // mirror the box horizontally for the other facing
            short left = box[0];
            box[0] = (short)(-box[2]);
            box[2] = (short)(-left);
        }

        // Moves the relative box to the effect's world position.
        MathUtil.translate(box, x, y);
        return box;
    }

    public final boolean isAttackFrame(short animation, short[] frame) {
        boolean active = Game.painters[this.props[6]].isActiveFrame(animation, frame[0]);
        if(frame[1] == 0 && active) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean checkHitEffect(short animation, short[] frame) {
        int effect;
        this.setHitEffect(effect = Game.painters[this.props[6]].getEffect(animation, frame[0]));
        // Only effect values 1 to 7 on a frame's first tick count as hits, though setHitEffect
        // stores every value read.
        if(frame[1] == 0 && effect > 0 && effect < 8) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isSameRow(Actor actor, short y) {
        // The bound is inclusive, so a gap of exactly 14 px still counts.
        if(Math.abs(actor.props[9] - y) <= 14) {
            return true;
        } else {
            return false;
        }
    }

    public final int getHitReaction(short animation, short[] frame) {
        return Game.painters[this.props[6]].getReaction(animation, frame[0]);
    }
}
