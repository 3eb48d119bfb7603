/*
 * An actor that walks to targetX, targetY while its state props[3] is 100, settling x before y.
 * patrol runs once per update and steps with move, clamping any overshoot. On arrival, or after
 * four failed steps, it returns to state 0, faces destFacing, and clears flag 2048 while
 * decrementing pendingFlags. init sets the facing in props[16], which paint reads to flip the
 * sprite.
 */
import javax.microedition.lcdui.Graphics;

public final class WanderingMonster extends Actor {
    /**
     * Animation for each state index; refreshAnimation reads props[3] here except for state 100,
     * which uses entry 1, so other states must be 0 to 14.
     */
    public static final short[][] STATE_ANIMATIONS = { { 0 }, { 1 }, { 0 }, { 3 }, { 4 },
            { 5 }, { 6 }, { 7 }, { 8 }, { 10 }, { 11 }, { 12 }, { 13 },
            { 14 }, { 15 } };

    public byte walkDirection = 0;


    public final void patrol()
    {
        // Codes: 1 for increasing x, 0 for decreasing x, 3 for increasing y, 2 for decreasing y; 1
        // stays when already at the target.
        walkDirection = 1;
        if(props[8] < targetX)
            walkDirection = 1;
        else if(props[8] > targetX)
            walkDirection = 0;
        else if(props[9] < targetY)
            walkDirection = 3;
        else if(props[9] > targetY)
            walkDirection = 2;

        if(walkDirection != props[15]) {
            setFacing(walkDirection);
        }

        moveAnimation = animationFor(walkDirection);
        updateAnimation();

        // Sets stats[1] to 8 for this step, replacing the speed from init or the override in
        // update.
        stats[1] = 8;

        // Each failed step counts toward the give-up after four failures below.
        if(!move(props[15], 0, 0)) {
            stuckCount++;
        }

        // Clamp to the destination when the step overshot it
        switch(props[15]) {
            case 0:
                if(lastX < targetX)
                    props[8] = targetX;
                break;
            case 1:
                if(lastX > targetX)
                    props[8] = targetX;
                break;
            case 2:
                if(lastY < targetY)
                    props[9] = targetY;
                break;
            case 3:
                if(lastY > targetY)
                    props[9] = targetY;
        }

        if(stuckCount >= 4 || (props[8] == targetX && props[9] == targetY)) {
            setState((short) 0);

            setFacing(destFacing);
            moveAnimation = animationFor(destFacing);
            updateAnimation();

            if(hasFlag(2048)) {
                clearFlag(2048);
                pendingFlags--;
            }
        }
    }

    public final void init()
    {
        stats = new short[14];
        stats[1] = (short) getBaseSpeed();

        // props[16] is 0 when flag 1 is set, else 1; paint flips on 0, matching its flag 1 test
        // for short props arrays.
        if (props.length > 16) {
            if (hasFlag(1)) {
                props[16] = 0;
            }
            else {
                props[16] = 1;
            }
        }
    }







    public final boolean update()
    {
        // A nonzero override replaces stats[1] on every call, even while paused.
        if ((hasSpeedOverride()) && (getSpeedOverride() != 0)) {
            stats[1] = (short) getSpeedOverride();
        }

        if(isPaused())
            return false;

        switch(props[3]) {
            case 100:
                patrol();
                break;
            default:
                break;

        }
        return false;
    }

    public final boolean canInteract(Actor actor, int bool) {
        return false;
    }

    public final void refreshAnimation() {
        if(props[3] == 100) {
            super.setAnimation(STATE_ANIMATIONS[1][0]);
        }
        else {
            super.setAnimation(STATE_ANIMATIONS[props[3]][0]);
        }
    }

    public final void paint( Graphics g, int x, int y )
    {
        Painter p;
        if ((p = getSprite()) == null) {
            return;
        }

        boolean flipped;
        if(props.length > 16) {
            flipped = props[16] == 0;
        }
        else {
            flipped = hasFlag(1);
        }

        p.draw(g, props[7], animState[0], x, y, flipped);

        if(!hasFlag(8192)) {
            drawLabel(g, x, y - 50);
        }
    }

	public final byte[][] getFrames()
	{
		return null;
	}

	public final boolean isVisible()
	{
		return false;
	}

	public final boolean isSolid()
	{
		return false;
	}
}
