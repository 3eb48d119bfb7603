import javax.microedition.lcdui.Graphics;

// TODO(#4): the actor base: animation, movement, collision, hits
public class Actor {
    public static boolean paused;
    public short[] props;
    public short[] stats;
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

    public boolean hasFlag(int flag) { return (flags & flag) != 0; }
    public void setFlag(int flag) { flags |= flag; }
    public void clearFlag(int flag) { flags &= ~flag; }
    public void setState(short state) { prevState = props[3]; props[3] = state; }
    public void setPosition(short x, short y) { props[8] = x; props[9] = y; }
    public void setAnimation(short animation) { props[7] = animation; }
    public Painter getSprite() { return Game.painters[props[6]]; }
    public boolean canAct() { return false; } // TODO(#4)
    public boolean canHit() { return false; } // TODO(#4)
    public boolean applyHit(Actor attacker, int damage) { return false; } // TODO(#4)
    public boolean isOpponent(Actor other) { return false; } // TODO(#4)
    public boolean isTargetable() { return false; } // TODO(#4)
    public boolean isPaused() { return paused; }
    public boolean isAnimationDone() { return true; } // TODO(#4)
    public boolean isHitFrame() { return false; } // TODO(#4)
    public boolean hasPendingMove() { return false; } // TODO(#4)
    public boolean hasSpeedOverride() { return false; } // TODO(#4)
    public boolean move(short direction, int speedX, int speedY) { return false; } // TODO(#4)
    public short[] getAttackBox() { return new short[4]; } // TODO(#4)
    public short[] getBodyBox() { return new short[4]; } // TODO(#4)
    public int getBaseSpeed() { return 0; } // TODO(#4)
    public int getSpeed() { return 0; } // TODO(#4)
    public int getSpeedOverride() { return 0; } // TODO(#4)
    public int getFrameCount() { return 0; } // TODO(#4)
    public int getFrameIndex() { return animState[0]; }
    public int getFrameOffset() { return 0; } // TODO(#4)
    public int getFrameSpeed() { return 0; } // TODO(#4)
    public int getHitVariant() { return 0; } // TODO(#4)
    public int getLaunchGravity() { return 0; } // TODO(#4)
    public int getLaunchVelocity() { return 0; } // TODO(#4)
    public short animationFor(short facing) { return 0; } // TODO(#4)
    public short directionFromFacing(short facing) { return 0; } // TODO(#4)
    public short facingForFlip(short flip) { return 0; } // TODO(#4)
    public short horizontalDirection(short x, short fromX) { return 0; } // TODO(#4)
    public short oppositeFacing(short facing) { return 0; } // TODO(#4)
    public short toDirection(byte facing) { return 0; } // TODO(#4)
    public byte toFacing(int direction) { return 0; } // TODO(#4)
    public void setDirection(short direction) { this.direction = direction; }
    public void setFacing(short facing) { this.facing = facing; }
    public void applyDirection() { } // TODO(#4)
    public void applyPendingMove() { } // TODO(#4)
    public void onHitFrame() { } // TODO(#4)
    public void preUpdate() { } // TODO(#4)
    public void resetAnimation() { } // TODO(#4)
    public void resetFrame() { } // TODO(#4)
    public void resetMovement() { } // TODO(#4)
    public void setAction(short action) { } // TODO(#4)
    public void setHitEffect(int effect) { } // TODO(#4)
    public void updateAnimation() { } // TODO(#4)
    public void updateHealthBar() { } // TODO(#4)
    public void drawHealthBar(Graphics g, short hp, short maxHp) { } // TODO(#4)
    public void drawLabel(Graphics g, int x, int y) { } // TODO(#4)
    public void drawStatus(Graphics g, int x, int y) { } // TODO(#4)
}
