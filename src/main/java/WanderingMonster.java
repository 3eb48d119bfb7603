import javax.microedition.lcdui.Graphics;

public final class WanderingMonster extends Actor {
    public static final short[][] PATROL_SPRITES = { { 0 }, { 1 }, { 0 }, { 3 }, { 4 },
            { 5 }, { 6 }, { 7 }, { 8 }, { 10 }, { 11 }, { 12 }, { 13 },
            { 14 }, { 15 } };

    public byte facing = 0;


    public final void patrol()
    {
        facing = 1;
        if(props[8] < destX)
            facing = 1;
        else if(props[8] > destX)
            facing = 0;
        else if(props[9] < destY)
            facing = 3;
        else if(props[9] > destY)
            facing = 2;

        if(facing != props[15]) {
            setFacing((short) facing);
        }

        moveAnimation = animationFor((short) facing);
        updateAnimation();

        stats[1] = (short) 8;

        if(!tryMove(props[15], 0, 0)) {
            stuckCount++;
        }

        // Clamp to the destination when the step overshot it
        switch(props[15]) {
            case 0:
                if(nextX < destX)
                    props[8] = destX;
                break;
            case 1:
                if(nextX > destX)
                    props[8] = destX;
                break;
            case 2:
                if(nextY < destY)
                    props[9] = destY;
                break;
            case 3:
                if(nextY > destY)
                    props[9] = destY;
        }

        if(stuckCount >= 4 || (props[8] == destX && props[9] == destY)) {
            setState((short) 0);

            setFacing(destFacing);
            moveAnimation = animationFor(destFacing);
            updateAnimation();

            if(hasFlag(2048)) {
                clearFlag(2048);
                pendingCount--;
            }
        }
    }

    public final void init()
    {
        stats = new short[14];
        stats[1] = (short) getBaseSpeed();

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
        if ((hasSpeedOverride()) && (getSpeedOverride() != 0)) {
            stats[1] = (short) getSpeedOverride();
        }

        if(isHalted())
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
            super.playAnimation(PATROL_SPRITES[1][0]);
        }
        else {
            super.playAnimation(PATROL_SPRITES[props[3]][0]);
        }
    }

    public final void paint( Graphics g, int x, int y )
    {
        Painter p;
        if ((p = getPainter()) == null) {
            return;
        }

        boolean flipped;
        if(props.length > 16) {
            flipped = props[16] == 0;
        }
        else {
            flipped = hasFlag(1);
        }

        p.drawFrame(g, props[7], animations[0], x, y, flipped);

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
