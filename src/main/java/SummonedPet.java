/*
 * A companion that follows the player, levels up from experience and grants the player a bonus
 * chosen by its type index in stats[17]. Each update ticks a per-second timer and levels up when
 * stats[15] reaches stats[16]. It then runs a state machine in props[3]: 1 waits near the owner, 2
 * walks through moveTowardTarget, and 3 hands collected Pickup objects to the player. Type -1 is
 * an egg; on reaching level 5 its slot in the player's pets table is taken by a clone of a
 * registry template. init must run after props is filled, since it derives the template index,
 * type and experience threshold from it.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SummonedPet extends Actor {

    // Objects the pet walks to and hands over to the hero
    public static Vector targets = new Vector();

    /**
     * Template pets; cloneFromRegistry takes the first match in Hashtable enumeration order, which
     * is unspecified.
     */
    public static Hashtable registry = new Hashtable(7);

    public int petKey;

    public int velocityX;

    public int velocityY;

    public int targetX;

    public int targetY;

    /**
     * Counts update calls and is reset each time it reaches Game.ticksPerSecond, so
     * applyOwnerBonus runs once per that many calls.
     */
    public int tickCounter = 0;

    /**
     * Static, so the value init writes is shared by every SummonedPet; moveTowardTarget scales it
     * along the heading angle.
     */
    public static int moveSpeed = 7;

    /**
     * True while heading for the player, which widens the arrival radius in moveTowardTarget from
     * 6 to 25.
     */
    public boolean chasingPlayer = false;

    /**
     * Set by init only for type 5; it gates item collection in update and moveTowardTarget.
     */
    public boolean collectsItems;

    /**
     * When set, a hatched replacement is also passed to Game.player.carryPet.
     */
    public boolean carried = false;

    public static final String[] ELEMENT_NAMES = { 
        "Thuộc tính không xác định", 
        "kim", 
        "Mộc", 
        "Thủy", 
        "Hỏa", 
        "Trái đất", 
        "Không" };

    public static final byte[] ELEMENT_RELATIONS =
            { 0, 1, 3, 4, 2, -1 };

    public static final String[] TYPE_NAMES = { 
        "Không biết", 
        "Kim Xà Loạn Vũ", 
        "Mộc linh tinh luyện", 
        "Thủy chi a hộ", 
        "Lửa động Huo-Yen", 
        "Hình hài đất", 
        "Thu thập vật phẩm" };

    /**
     * Indexed by type plus one, so the egg type -1 reads entry 0.
     */
    public static final String[] SKILL_DESCRIPTIONS = { "Không biết",

    "Tính toán thời gian kéo dài liên kích, tăng gấp đôi số lượng, giảm bớt kỹ năng lấy lại thời gian",

    "Đạt được gia tăng kinh nghiệm, bắt đầu 10%, mười cấp gia tăng 5%",

    "Mỗi giây khôi phục sinh mạng nhân vật chính, bắt đầu mỗi giây gia tăng 1%, hai mươi cấp gia tăng 1%",

    "Nhân vật chính sinh mạng càng thấp tỷ số bạo kích càng cao",

    "Không phải trạng thái chiến đấu. Gia tăng tốc độ khôi phục thể lực, giảm bớt thể lực tiêu hao, bắt đầu 5%, mười cấp gia tăng 2%",

    "Thu thập vật phẩm, gia tăng trị số may mắn của nhân vật chính, bắt đầu 5%, mười cấp gia tăng 1%" };

    public SummonedPet() {
        // Slot uses seen here: stats[0] level, [14] template index, [15] experience, [16]
        // experience needed, [17] type, and [19] to [26] per-type bonuses written by levelUp.
        stats = new short[27];
        velocityX = 0;
        velocityY = 0;
        targetX = 0;
        targetY = 0;
    }

    /**
     * Always returns false. It skips a pet that lacks flag 16 or has flag 8192, which a hatched
     * egg sets on itself, and it freezes while the player previews during suspension.
     */
    public final boolean update() {
        if(!hasFlag(16) || hasFlag(8192))
            return false;
        if(Game.player.isPreviewing && Game.suspended) {
            return false;
        }
        tickCounter++;

        // levelUp resets stats[15] to 0 and recomputes stats[16], so at most one level is gained
        // per call.
        if(stats[15] >= stats[16])
            levelUp();

        if((tickCounter % Game.ticksPerSecond) == 0) {
            applyOwnerBonus();
            tickCounter = 0;
        }

        switch(props[3]) {
            case 1:
                // A collector with queued targets leaves idle at once; any other pet moves only
                // when more than 25 units from the player, the same radius at which
                // moveTowardTarget stops when chasing.
                if(collectsItems && targets.size() != 0) {
                    setState((short) 2);
                    refreshAnimation();
                    break;
                }
                if(distanceToOwner() > 25) {
                    setState((short) 2);
                    refreshAnimation();
                }
                break;
            case 2:
                moveTowardTarget();
                break;
            case 3:
                // Waits for the current animation to finish before handing anything over.
                if(!isAnimationDone())
                    break;

                // Drops targets flagged 8192, stepping i back so the shifted next element is not
                // skipped, and hands at most one reached pickup to the player per pass.
                for(int i = 0; i < targets.size(); i++) {
                    Pickup pickup = (Pickup) targets.elementAt(i);
                    if(pickup != null) {
                        if(pickup.hasFlag(8192))
                            targets.removeElementAt(i--);
                        else if(pickup.isReachedBy(this)) {
                            pickup.pickUp(Game.player);
                            targets.removeElementAt(i);
                            break;
                        }
                    }
                }

                // Returns to idle whether or not a pickup was reached; state 1 sends it back to
                // state 2 on the next tick while targets remain.
                targetX = 0;
                targetY = 0;
                setState((short) 1);
                refreshAnimation();
                break;
        }

        return false;
    }

    /**
     * Only type 2 acts: it adds (1 + level/20) percent of player.stats[3] to player.stats[2]. For
     * example, level 40 with stats[3] = 500 gives 500 * 3 / 100 = 15.
     */
    public final void applyOwnerBonus() {
        switch(stats[17]) {
            default:
                break;
            case 2:
                Game.player.stats[2] += Game.player.stats[3] * (1 + (stats[0] / 20)) / 100;
                Game.player.refresh((byte) 0);
                break;
            case -1:
            case 0:
            case 1:
                break;
        }
    }

    /**
     * Bonuses rise in steps of ten levels through integer division. For example, type 0 at level
     * 25 gets stats[24] = 10 + 2*10 = 30, stats[26] = 5 + 2*5 = 15 and stats[25] = 100.
     */
    public final void levelUp() {
        stats[0]++;

        if (stats[0] >= 99) {
            Achievements.unlock(Game.player, (byte) 2);
        }

        stats[15] = 0;
        // Uses the new level, so the threshold is the one for the level just reached.
        stats[16] = expForNextLevel();

        switch(stats[17]) {
            default:
                break;
            case 0:
                stats[24] = (short) (10 + ((stats[0] / 10) * 10));

                stats[26] = (short) (5 + ((stats[0] / 10) * 5));

                stats[25] = 100;
                break;
            case 1:
                stats[23] = (short) (10 + ((stats[0] / 10) * 5));
                break;
            case 2:
                break;
            case 3:
                stats[19] = (short) (10 + ((stats[0] / 10) * 1));
                break;
            case 4:
                stats[20] = (short) (100 + ((stats[0] / 10) * 10));
                stats[21] = (short) (10 + ((stats[0] / 10) * 2));
                break;
            case 5:
                stats[22] = (short) (5 + ((stats[0] / 10) * 1));
                break;
            case -1:
                // An egg hatches into a random pet once it reaches level 5
                if(stats[0] >= 5) {
                    // Starting the clone at level -1 lets its levelUp call raise it to 0 and fill
                    // in its threshold and type bonuses.
                    SummonedPet hatched = cloneFromRegistry(MathUtil.random(5));

                    hatched.stats[0] = -1;
                    hatched.levelUp();

                    // Clearing flag 16 and setting 8192 makes update and paint skip the egg from
                    // now on.
                    clearFlag(16);
                    clearFlag(8);
                    setFlag(8192);

                    // Finds the player's entry whose petKey matches this egg and stores the clone
                    // under the same key in string form, so it takes the egg's slot.
                    Enumeration petEnum = Game.player.pets.elements();
                    while(petEnum.hasMoreElements()) {
                        SummonedPet entry = (SummonedPet) petEnum.nextElement();

                        if(entry.petKey != petKey)
                            continue;

                        hatched.petKey = entry.petKey;
                        Game.player.pets.put(hatched.petKey + "", hatched);

                        if(carried)
                            Game.player.carryPet(hatched);

                        break;
                    }

                    Game.floatingTexts.addElement(new FloatingText(13, "Sủng vật ấp trứng thành công", props[8], props[9]));

                    return;
                }
                break;
        }
    }

    public final void paint( Graphics g, int x, int y )
    {
        // Same gate as in update, except that here previewing or suspension alone is enough to
        // hide the pet.
        if(!hasFlag(16) || hasFlag(8192))
            return;
        if((Game.player.isPreviewing) || (Game.suspended)) {
            return;
        }
        Painter p;
        if((p = getSprite()) == null)
            return;

        // Flips the sprite when props[16] is 1, which moveTowardTarget sets while moving left; a
        // props array of 16 or fewer entries always draws flipped.
        p.draw(g, props[7], animState[0], x, y, props.length > 16 ? props[16] == 1 : true);

        if(!hasFlag(8192))
            drawLabel(g, x, y - 50);
    }

    /**
     * Euclidean distance from props[8], props[9] to the current target, computed through
     * MathUtil.sqrt.
     */
    public final int distanceToTarget() {
        int distX = props[8] - targetX;
        int distY = props[9] - targetY;
        return MathUtil.sqrt(distX * distX + distY * distY);
    }

    public final int distanceToOwner() {
        int distX = props[8] - Game.player.props[8];
        int distY = props[9] - Game.player.props[9];
        return MathUtil.sqrt(distX * distX + distY * distY);
    }

    /**
     * Expects props to be set, as cloneFromRegistry does first. props[17] picks the template row,
     * from which the type and threshold follow. The pet is placed at the player's position plus
     * MathUtil.random(11) - 5 on each axis.
     */
    public final void init()
    {
        if(stats == null)
            stats = new short[27];

        stats[14] = props[17];
        stats[15] = 0;
        stats[17] = resolveTypeIndex();
        collectsItems = (stats[17] == 5);
        stats[16] = expForNextLevel();

        if(Game.player != null) {
            short offsetX = (short) (MathUtil.random(11) - 5);
            short offsetY = (short) (MathUtil.random(11) - 5);

            props[8] = (short) (Game.player.props[8] + offsetX);
            props[9] = (short) (Game.player.props[9] + offsetY);

            velocityX = 0;
            velocityY = 0;
        }

        props[7] = 1;
        moveSpeed = getBaseSpeed();
        // A template speed of 0 falls back to 8.
        moveSpeed = moveSpeed == 0 ? 8 : moveSpeed;

        setAction((short) 0);
        setState((short) 1);

        refreshAnimation();
    }

    // Experience needed for the next level, a cubic curve in the current level
    public final short expForNextLevel() {
        short level = stats[0];
        short cubic = GameData.templates[stats[14]][11][0];
        short square = GameData.templates[stats[14]][11][1];
        short linear = GameData.templates[stats[14]][11][2];
        short base = GameData.templates[stats[14]][11][3];

        // Each term is divided by 100 separately, so the coefficients are hundredths. For example,
        // level 2 with coefficients 100, 200, 300 and 400 gives 8 + 8 + 6 + 4 = 26.
        return (short) (level * level * level * cubic / 100 + level * level * square / 100 + level * linear / 100 + base / 100);
    }

    /**
     * An empty typeTable row means the egg type -1, a row of exactly five entries means the
     * collector type 5, and any other row yields its first entry.
     */
    public final short resolveTypeIndex() {
        if(GameData.typeTable[stats[14]].length == 0)
            return -1;
        if(GameData.typeTable[stats[14]].length == 5)
            return (5);

        return GameData.typeTable[stats[14]][0];
    }

    /**
     * Returns a new pet built from a copy of the props of the first template with the given type,
     * or null if none matches; the copy keeps init's writes to position and frame off the
     * template.
     */
    public static final SummonedPet cloneFromRegistry(int type) {
        Enumeration entries = registry.elements();

        while(entries.hasMoreElements()) {
            SummonedPet pet = (SummonedPet) entries.nextElement();
            if(pet.stats[17] == type) {
                SummonedPet clone = new SummonedPet();
                clone.props = new short[pet.props.length];

                System.arraycopy(pet.props, 0, clone.props, 0, pet.props.length);

                clone.init();

                return clone;
            }
        }
        return null;
    }

    /**
     * Applies the velocity from the previous call before re-aiming, so right after a reset to zero
     * velocity it only computes a heading.
     */
    public final void moveTowardTarget() {
        props[8] += velocityX;
        props[9] += velocityY;

        // On arrival a collector with targets enters state 3 to pick up; any other pet goes idle.
        if(distanceToTarget() < (chasingPlayer ? 25 : 6)) {
            velocityX = 0;
            velocityY = 0;
            targetX = 0;
            targetY = 0;

            if(collectsItems && targets.size() != 0) {
                setState((short) 3);
                refreshAnimation();
                return;
            }

            setState((short) 1);
            refreshAnimation();
            return;
        }

        // Aims at the first queued target; a missing or 8192-flagged first target is dropped, and
        // the pet heads for the player on this tick.
        if(collectsItems && targets.size() != 0) {
            Pickup firstTarget = (Pickup) targets.firstElement();

            if ((firstTarget != null) && (!firstTarget.hasFlag(8192))) {
                chasingPlayer = false;
                targetX = firstTarget.props[8];
                targetY = firstTarget.props[9];
            } else {
                targets.removeElementAt(0);
                chasingPlayer = true;
                targetX = Game.player.props[8];
                targetY = Game.player.props[9];
            }
        } else {
            chasingPlayer = true;
            targetX = Game.player.props[8];
            targetY = Game.player.props[9];
        }

        // The heading is recomputed every tick, so a moving player is tracked.
        int angle = MathUtil.angle(targetX - props[8], targetY - props[9]);

        velocityX = MathUtil.scaleX(moveSpeed, angle);
        velocityY = MathUtil.scaleY(moveSpeed, angle);

        if(velocityX < 0)
            props[16] = 1;
        else
            props[16] = 0;

        flipFacing = facingForFlip(props[16]);

        // Restarts the animation when the facing derived from props[16] differs from props[15].
        if(props[15] != flipFacing) {
            updateAnimation();
            resetFrame();
            setState((short) 1);
        }
    }

    public final void refreshAnimation() {
        super.setAnimation(props[3]);
    }

    public final String getName() {
        return GameData.nameTable[stats[14]][0];
    }

    /**
     * Sections are joined with '&', which drawWrappedText treats as a line break.
     */
    public final String getSkillDescription()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(SKILL_DESCRIPTIONS[stats[17] + 1] + "&");
        switch(stats[17]) {
            default:
                break;
            case 0:
                buffer.append("Kéo dài thời gian liên kích:" + stats[24] + "%&");
                buffer.append("Thêm liên kích:" + stats[25] + "%");
                break;
            case 1:
                buffer.append("Đạt được gia tăng kinh nghiệm:" + stats[23]
                        + "%");
                break;
            case 2:
                // Same percentage that applyOwnerBonus adds each second.
                buffer.append("Khôi phục sinh mệnh:" + (1 + stats[0] / 20) + "%");
                break;
            case 3:
                buffer.append("Gia tăng xác suất liên kích:" + stats[19] + "%");
                // Grows as player stats[2] falls below stats[3]. For example, level 10 with
                // stats[3] = 100 and stats[2] = 40 gives (1 + 1*2) * 60 * 10 / 100 = 18.
                buffer.append("Sinh mạng của nhân vật chính giảm dẫn tới liên kích xác suất gia tăng:"
                        + ((1 + (stats[0] / 10) * 2) * (Game.player.stats[3
                                ] - Game.player.stats[2]) * 10 / Game.player.stats[3]) + "%");
                break;
            case 4:
                buffer.append("Gia tăng phục hồi thể lực:" + stats[20]
                        + "%" + "&");
                buffer.append("Giảm tiêu hao thể lực:" + stats[21]
                        + "%");
                break;
            case 5:
                buffer
                        .append("Gia tăng trị số may mắn:"
                                + stats[22] + "%" + "&");
                buffer.append("(Ina là vai phụ trong trò chơi)");
                break;
        }

        return (buffer.toString());
    }

    /**
     * Draws frame 0 unflipped, centered in the Camera rectangle for this canvas and element, and
     * moved into screen space by the camera origin.
     */
    public final void paintIcon(Graphics g, int canvas, int element) {
        short[] box = Camera.getRect(canvas, element);

        getSprite().draw(g, 0, new short[] { 0, 0 }, box[0] + (box[2] / 2) - Camera.originX, box[1] + (box[3] / 2) - Camera.originY, false);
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
