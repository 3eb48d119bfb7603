import javax.microedition.lcdui.Graphics;

// The base of everything that stands in the world.
// props: [1] id, [3] state, [4] airborne, [6] painter, [7] animation, [8] x, [9] y, [15] direction, [16] facing.
// flags: 1 mirrored, 8 active, 16 alive and visible, 2048 scripted walk, 8192 gone, 16384 dying.
// Directions: 0 left, 1 right, 2 up, 3 down, 4 up-left, 5 up-right, 6 down-left, 7 down-right.
public class Actor {
    private static final short[] stepX = {-1, 1, 0, 0, -1, 1, -1, 1};
    private static final short[] stepY = {0, 0, -1, 1, -1, -1, 1, 1};
    // every actor waits while true (the result screen)
    public static boolean paused;
    public short[] props;
    public short[] stats;
    // {frame, tick} of the animation props[7]
    public short[] animState = new short[2];
    public int flags;
    public short direction;
    public short facing;
    public short fleeDirection;
    public short flipFacing;
    public short targetX;
    public short targetY;
    public short lastX;
    public short lastY;
    // where it entered the map
    public short spawnX;
    public short spawnY;
    public short prevState;
    public short moveAnimation;
    public short destFacing;
    public boolean dying;
    public boolean hitFlag;
    public boolean interrupted;
    public boolean knockedDown;
    public int pendingFlags;
    public int stuckCount;
    public int tick;
    private boolean animationDone;
    private int hitEffect;
    private short pendingX;
    private short pendingY;

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }

    public void setState(short state) {
        prevState = props[3];
        props[3] = state;
        tick = 0;
        resetFrame();
    }

    public void setAction(short action) {
        setAnimation(action);
    }

    public void setPosition(short x, short y) {
        props[8] = x;
        props[9] = y;
    }

    public void setAnimation(short animation) {
        if (props[7] != animation) {
            props[7] = animation;
            resetFrame();
        }
    }

    public void resetFrame() {
        animState[0] = 0;
        animState[1] = 0;
        animationDone = false;
    }

    public void resetAnimation() {
        resetFrame();
    }

    public void resetMovement() {
        pendingX = pendingY = 0;
    }

    // the animation of the direction the actor faces
    public void updateAnimation() {
        if (moveAnimation != 0) {
            setAnimation(moveAnimation);
        }
    }

    // one tick of the animation; it starts over after its last frame
    public void animate() {
        Painter painter = getSprite();
        if (painter != null) {
            short frame = animState[0];
            painter.advance(props[7], animState);
            if (animState[0] < frame) {
                animationDone = true;
            }
        }
    }

    public boolean isAnimationDone() {
        return animationDone;
    }

    public Painter getSprite() {
        return Game.painters[props[6]];
    }

    public int getFrameIndex() {
        return animState[0];
    }

    public int getFrameCount() {
        return getSprite().getFrameCount(props[7]);
    }

    // the first tick of a frame that has an attack box
    public boolean isHitFrame() {
        return animState[1] == 0 && getSprite().isActiveFrame(props[7], animState[0]);
    }

    public void onHitFrame() {
        setHitEffect(getSprite().getEffect(props[7], animState[0]));
    }

    public void setHitEffect(int effect) {
        hitEffect = effect;
    }

    // the effect of the hit that struck this actor: 3 knocks it up
    public int getLaunchVelocity() {
        return hitEffect == 3 ? -8 : 0;
    }

    public int getLaunchGravity() {
        return hitEffect == 3 ? 2 : 0;
    }

    public int getHitVariant() {
        return getSprite().getReaction(props[7], animState[0]);
    }

    // extra ticks of a hit frame
    public int getFrameOffset() {
        return 0;
    }

    public int getSpeed() {
        return stats[1];
    }

    public int getFrameSpeed() {
        return getSpeed();
    }

    public int getBaseSpeed() {
        return stats == null ? 0 : stats[1];
    }

    public boolean hasSpeedOverride() {
        return false;
    }

    public int getSpeedOverride() {
        return 0;
    }

    public boolean isPaused() {
        return paused;
    }

    public void preUpdate() {
        lastX = props[8];
        lastY = props[9];
    }

    public boolean hasPendingMove() {
        return pendingX != 0 || pendingY != 0;
    }

    public void applyPendingMove() {
        move(props[15], pendingX, pendingY);
        resetMovement();
    }

    // a step in a direction; speed 0 means the actor's own speed; false when a wall stops it
    public boolean move(short direction, int speedX, int speedY) {
        if (speedX == 0) {
            speedX = getSpeed();
        }
        if (speedY == 0) {
            speedY = getSpeed();
        }
        int x = props[8] + stepX[direction] * speedX;
        int y = props[9] + stepY[direction] * speedY;
        TileMap map = Game.map;
        boolean free = map == null || !map.isBlocked(x, y);
        if (free) {
            props[8] = (short) x;
            props[9] = (short) y;
        }
        lastX = (short) x;
        lastY = (short) y;
        return free;
    }

    public void setDirection(short direction) {
        this.direction = direction;
        props[15] = direction;
    }

    public void setFacing(short facing) {
        setDirection(facing);
        if (facing < 2 && props.length > 16) {
            props[16] = facing;
        }
    }

    // direction and facing fields into props
    public void applyDirection() {
        props[15] = direction;
        props[16] = facing;
    }

    // 0 = towards the left, 1 = towards the right; up and down keep the facing
    public byte toFacing(int direction) {
        if (direction == 0 || direction == 4 || direction == 6) {
            return 0;
        }
        if (direction == 1 || direction == 5 || direction == 7) {
            return 1;
        }
        return (byte) props[16];
    }

    public short toDirection(byte facing) {
        return facing;
    }

    public short directionFromFacing(short facing) {
        return facing;
    }

    // pets are drawn mirrored when props[16] == 1
    public short facingForFlip(short flip) {
        return (short) (flip == 1 ? 0 : 1);
    }

    public short oppositeFacing(short facing) {
        return (short) (1 - facing);
    }

    // the direction pointing away from fromX
    public short horizontalDirection(short x, short fromX) {
        return (short) (x < fromX ? 0 : 1);
    }

    public short animationFor(short direction) {
        return 1;
    }

    public boolean canAct() {
        return hasFlag(8) && hasFlag(16) && !hasFlag(8192);
    }

    public boolean canHit() {
        return canAct();
    }

    public boolean isTargetable() {
        return this instanceof Player || this instanceof Enemy || this instanceof Monster2;
    }

    // the hero fights the monsters
    public boolean isOpponent(Actor other) {
        return other != this && other.isTargetable() && (this instanceof Player) != (other instanceof Player);
    }

    // another actor stands on this one
    public boolean isReachedBy(Actor actor) {
        return Math.abs(actor.props[8] - props[8]) < 14 && Math.abs(actor.props[9] - props[9]) < 14;
    }

    public boolean applyHit(Actor attacker, int damage) {
        return false;
    }

    public short[] getBodyBox() {
        return box((byte) 1);
    }

    public short[] getAttackBox() {
        return box((byte) 2);
    }

    // a frame box of the painter, mirrored with the actor, in world coordinates
    private short[] box(byte kind) {
        short[] box = getSprite().getBox(kind, props[7], animState[0]);
        if (props.length > 16 && props[16] == 0) {
            short left = box[0];
            box[0] = (short) -box[2];
            box[2] = (short) -left;
        }
        MathUtil.translate(box, props[8], props[9]);
        return box;
    }

    public void updateHealthBar() {
        hitFlag = true;
    }

    public void drawHealthBar(Graphics g, short hp, short maxHp) {
        int x = props[8] - Game.cameraX - 12;
        int y = props[9] - Game.cameraY - 40;
        g.setColor(0x400000);
        g.fillRect(x, y, 24, 3);
        g.setColor(0xe02020);
        g.fillRect(x, y, hp <= 0 ? 0 : 24 * hp / Math.max(1, maxHp), 3);
    }

    // the level above a monster
    public void drawStatus(Graphics g, int x, int y) {
        int level = this instanceof Monster2 ? stats[23] : stats[45];
        MathUtil.drawBorderedText(g, "Lv" + level, x, y, Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 0);
    }

    // the name above a pet or a town person
    public void drawLabel(Graphics g, int x, int y) {
        String name = this instanceof SummonedPet ? ((SummonedPet) this).getName() : TileMap.npcNames[props[1]];
        MathUtil.drawBorderedText(g, name, x, y, Graphics.BOTTOM | Graphics.HCENTER, 0xffe080, 0);
    }
}
