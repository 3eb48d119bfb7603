import java.util.Enumeration;
import java.util.Hashtable;

// The hero. stats: [0] level, [1] speed, [2]/[3] hp/max, [4]/[5] stamina/max, [6] attack, [7] defence, [8] crit %,
// [11] skill points, [20] class, [22..26] codes of the equipped items (-1 none), [32] luck %.
// States and animations: 0 idle, 1 walk, 2..4 the attack combo, 5..8 the skills, 23..26 hit, 27 down.
public class Player extends Actor {
    public static String[] equipMessages = {"Trang bị thành công!", "Cấp bậc chưa đủ, không thể trang bị!", "Nghề nghiệp không phù hợp!",
        "Đã tháo trang bị!"};
    public static String[] useMessages = {"Sử dụng thành công!", "Không thể sử dụng vật phẩm này!"};
    public static boolean showDamageNumber;
    // per class: max hp, max stamina, attack, defence, crit, speed
    private static final short[][] baseStats = {{200, 100, 20, 12, 5, 4}, {160, 70, 14, 6, 8, 6}, {180, 85, 17, 8, 12, 6}};
    // the stat a bonus of Item.statNames adds to: max hp, max stamina, attack, defence, crit, speed
    private static final byte[] statSlots = {-1, 3, -1, 5, 6, 7, 8, 1, -1, -1, -1, -1};
    // rows 1..4 of the key table move: up, down, left, right
    private static final short[] rowDirections = {2, 3, 0, 1};
    public int exp;
    public int expToNextLevel;
    public int money;
    public byte tierIndex;
    // the last level cleared on the normal round, on the hard round; the saved game's difficulty is 1
    public boolean clearedNormal;
    public boolean clearedHard;
    public boolean hard;
    public boolean isPreviewing;
    public boolean waitingForAnim;
    public short[] bonusStats = new short[12];
    // the bonuses applied to the stats (Item.statNames order), then [12] the level the stats have grown to
    public short[] derivedStats = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    public short[] equipped = new short[0];
    // the treasures of the game; -1 = found
    public int[] treasureIds = {0, 1};
    public int targetIndex = -1;
    public int openedTreasure;
    // rows = actions (1..4 move, 5..8 skill keys, 9 and 10 attack), [0] = their key bits
    public int[][] actionKeys;
    public Hashtable items = new Hashtable();
    public Hashtable inventory = new Hashtable();
    public Hashtable pets = new Hashtable();
    public SummonedPet companion;
    public int lastPetKey;
    public Skill[] skills = new Skill[8];
    public int playTime;
    public int playFrames;
    public int maxCombo;
    public int combo;
    public int damageCount;
    // frames since the last hit of the combo
    private int comboTimer;
    // the damage percent of the attack or skill being played
    private int attackPercent;
    private boolean comboQueued;
    // the hits of the skill being played still to come
    private int hitsLeft;

    public Player() {
        props = new short[17];
        stats = new short[40];
        actionKeys = new int[11][];
    }

    // a level 1 hero of a class, its skills and its key table
    public final void setClass(byte playerClass) {
        short[] base = baseStats[playerClass];
        stats[20] = playerClass;
        stats[0] = 1;
        stats[2] = stats[3] = base[0];
        stats[4] = stats[5] = base[1];
        stats[6] = base[2];
        stats[7] = base[3];
        stats[8] = base[4];
        stats[1] = base[5];
        for (int i = 22; i <= 26; i++) {
            stats[i] = -1;
        }
        props[6] = playerClass;
        short[] skillRows = GameData.skillTables[playerClass];
        for (int i = 0; i < 8; i++) {
            skills[i] = new Skill(skillRows[i * 2], i);
        }
        // Rows 9 and 10 carry the same bits, so either attack row starts the same attack; row 0
        // holds no key.
        actionKeys = new int[][] {new int[0], {65}, {4098}, {260}, {1032}, {32}, {128}, {2048}, {8192}, {262656}, {262656}};
        tierIndex = playerClass;
        // With stats[0] at 1 and derivedStats[12] starting at 1, this adds no level growth, only
        // the item and skill bonuses.
        refresh((byte) 4);
        Achievements.applyStartRewards(this);
    }

    // exp from one level to the next
    public static final int expForLevel(int level) {
        // Level 1 needs 100, level 2 needs 300, level 3 needs 600.
        return 50 * level * (level + 1);
    }

    public void setState(short state) {
        super.setState(state);
        setAnimation(state);
    }

    public boolean isAlive() {
        return stats[2] > 0;
    }

    public boolean canAct() {
        // States 23 to 27, hit and down, keep a living hero from acting.
        return stats[2] > 0 && (props[3] < 23 || props[3] > 27);
    }

    // one frame of play from the keys
    public void update() {
        playFrames++;
        // One stamina point back every ticksPerSecond ticks, never above the maximum.
        if (++tick % Game.ticksPerSecond == 0 && stats[4] < stats[5]) {
            stats[4]++;
        }
        // Thirty frames without a hit end the combo; strike sets the timer back to 0.
        if (++comboTimer > 30) {
            combo = 0;
        }
        // A while, not an if: one large gain can pass several levels, and each levelUp recomputes
        // expToNextLevel.
        while (exp >= expToNextLevel) {
            levelUp();
        }
        // Only skills 0 to 3 count down, the only ones castSkill can start.
        for (int i = 0; i < 4; i++) {
            skills[i].setCooldown(skills[i].cooldown - 1);
        }
        short state = props[3];
        // Attacks and skills return early, so the hero cannot walk or start anything else until
        // the animation ends.
        if (state >= 2 && state <= 8) {
            if (isHitFrame()) {
                strike();
            }
            // A press is queued only in states 2 and 3, so state 4 always ends the combo.
            if (state < 4 && KeyInput.isKeyPressed(actionKeys[9][0] | actionKeys[10][0])) {
                comboQueued = true;
            }
            if (isAnimationDone()) {
                if (comboQueued) {
                    comboQueued = false;
                    setState((short) (state + 1));
                } else if (state >= 5 && --hitsLeft > 0) {
                    resetFrame();
                } else {
                    setState((short) 0);
                }
            }
            return;
        }
        if (state >= 23) {
            if (isAnimationDone()) {
                setState((short) 0);
            }
            return;
        }
        // Attack keys win over skill keys, and both over walking.
        if (KeyInput.isKeyPressed(actionKeys[9][0] | actionKeys[10][0])) {
            attackPercent = 100;
            setState((short) 2);
            return;
        }
        for (int row = 5; row <= 8; row++) {
            if (KeyInput.isKeyPressed(actionKeys[row][0])) {
                // The frame ends on a pressed skill key even when castSkill has too little stamina
                // or a running cooldown.
                castSkill(actionKeys[row][0]);
                return;
            }
        }
        walk();
    }

    private void walk() {
        // The first held row wins, in the order up, down, left, right.
        for (int row = 1; row <= 4; row++) {
            if (KeyInput.isKeyDown(actionKeys[row][0])) {
                short to = rowDirections[row - 1];
                setFacing(to);
                move(to, 0, 0);
                // setState also sets the animation, so it is called only on a change of state.
                if (props[3] != 1) {
                    setState((short) 1);
                }
                return;
            }
        }
        if (props[3] != 0) {
            setState((short) 0);
        }
    }

    // the active skill bound to a key, for its stamina once its cooldown is over: its animation, as many times as it hits
    private void castSkill(int key) {
        for (int i = 0; i < 4; i++) {
            Skill skill = skills[i];
            // The hotkeySlot bound keeps the index into hotkeyCodes in range.
            if (skill.hotkeySlot < 4 && Skill.hotkeyCodes[skill.hotkeySlot] == key && skill.unlocked) {
                short[] row = GameData.skillTable[skill.level];
                if (stats[4] >= row[3] && skill.cooldown == 0) {
                    stats[4] -= row[3];
                    attackPercent = row[4];
                    skill.setCooldown(row[8]);
                    short[] frames = skill.getFrameData();
                    // setState puts on the state's animation; the skill's own animation from
                    // frames[0] must come after it to replace it.
                    setState((short) (5 + i));
                    setAnimation(frames[0]);
                    hitsLeft = frames[1];
                }
                return;
            }
        }
    }

    // the attack frame hits the monsters its box touches
    private void strike() {
        short[] reach = getAttackBox();
        // Integer percent: attack 40 at 150 gives 60, and fractions are dropped.
        int damage = stats[6] * attackPercent / 100;
        int effect = getSprite().getEffect(props[7], animState[0]);
        for (int i = 0; i < Game.actorCount; i++) {
            Actor target = Game.actors[Game.actorOrder[i]];
            if (target == null || !isOpponent(target) || !target.canAct() || !MathUtil.intersects(reach, target.getBodyBox())) {
                continue;
            }
            // Critical is rolled for each target, not once per swing.
            boolean critical = MathUtil.chance(stats[8]);
            if (target instanceof Monster2) {
                Monster2 boss = (Monster2) target;
                // Bosses lose at least 1 before doubling: 60 against defence 70 is 1, or 2 on a
                // critical.
                boss.takeDamage(this, Math.max(1, damage - boss.stats[7]) * (critical ? 2 : 1));
            } else {
                Enemy enemy = (Enemy) target;
                enemy.critical = critical;
                enemy.direction = horizontalDirection(enemy.props[8], props[8]);
                enemy.facing = oppositeFacing(props[16]);
                enemy.setHitEffect(effect);
                enemy.setState((short) (13 + getHitVariant()));
                enemy.applyHit(this, damage);
            }
            // Each target struck counts, so one swing through three monsters adds 3 to the combo.
            combo++;
            comboTimer = 0;
            maxCombo = Math.max(maxCombo, combo);
        }
    }

    public boolean applyHit(Actor attacker, int damage) {
        if (stats[2] <= 0) {
            return false;
        }
        // Damage below defence still takes 1: 10 against 15 costs 1.
        int loss = Math.max(1, damage - stats[7]);
        stats[2] = (short) Math.max(0, stats[2] - loss);
        damageCount++;
        combo = 0;
        Game.floatingTexts.addElement(new FloatingText(1, "-" + loss, props[8], props[9]));
        // Integer quarter: with max 400, potions start below 100 and only while the hero lives.
        if (Game.autoPotion && stats[2] > 0 && stats[2] < stats[3] / 4) {
            drinkPotion();
        }
        return true;
    }

    // the first goods that heal
    private void drinkPotion() {
        // Hashtable order is unspecified, so which healing goods are used first is not fixed.
        Enumeration goods = inventory.elements();
        while (goods.hasMoreElements()) {
            Item item = (Item) goods.nextElement();
            if (item.getStats()[0] > 0) {
                useConsumable(item);
                return;
            }
        }
    }

    private void levelUp() {
        // The exp above the threshold carries over to the next level.
        exp -= expToNextLevel;
        stats[0]++;
        stats[11] += 2;
        // Refresh first, so hp and stamina fill to the new maximum.
        refresh((byte) 4);
        stats[2] = stats[3];
        stats[4] = stats[5];
        Game.floatingTexts.addElement(new FloatingText(2, "Lên cấp!", props[8], props[9]));
        // This is reached on every level-up from 10 on, not once.
        if (stats[0] >= 10) {
            Achievements.unlock(this, (byte) 12);
        }
    }

    public void gainExp(int amount) {
        // Negative amounts take away, down to 0.
        exp = Math.max(0, exp + amount);
    }

    public void gainMoney(int amount) {
        money = Math.max(0, money + amount);
    }

    // back on its feet at the start of a level
    public void respawn() {
        stats[2] = stats[3];
        stats[4] = stats[5];
        setState((short) 0);
        // The flags remove clears, set back.
        setFlag(8 | 16);
    }

    // goods: one more, counted in attributes[2]
    public void storeItem(Item item, boolean reward) {
        addItemStack(item, 1, reward);
    }

    public void addItemStack(Item item, int count, boolean reward) {
        add(inventory, item, count);
    }

    // equipment into items, goods into the inventory
    public void addItem(Item item, boolean reward) {
        add(item.getType() == 0 ? items : inventory, item, 1);
    }

    private static void add(Hashtable table, Item item, int count) {
        // Keys are the code as a String; equal codes share one entry.
        String code = String.valueOf(item.getCode());
        Item owned = (Item) table.get(code);
        // The first copy is kept as the stored object with its count overwritten; later copies
        // only raise that count and are not kept.
        if (owned == null) {
            item.attributes[2] = (short) count;
            table.put(code, item);
        } else {
            owned.attributes[2] += count;
        }
    }

    public void removeItem(short code, int count) {
        // A code in the inventory is always looked for there, never in items.
        Hashtable table = inventory.containsKey(String.valueOf(code)) ? inventory : items;
        Item owned = (Item) table.get(String.valueOf(code));
        // Taking more than are held removes the entry, as taking exactly all does.
        if (owned != null && (owned.attributes[2] -= count) <= 0) {
            table.remove(String.valueOf(code));
        }
    }

    // goods that heal or refresh: index into useMessages
    public int useConsumable(Item item) {
        short[] effect = item.getStats();
        // Goods need a positive hp effect [0] or stamina effect [2]; one is used even when both
        // are already full.
        if (effect[0] <= 0 && effect[2] <= 0) {
            return 1;
        }
        stats[2] = (short) Math.min(stats[3], stats[2] + effect[0]);
        stats[4] = (short) Math.min(stats[5], stats[4] + effect[2]);
        removeItem(item.getCode(), 1);
        return 0;
    }

    // the hero's stats after a change of level, equipment or skills: the growth of the levels not yet grown,
    // then the bonuses of the equipped items and the learned passive skills in place of those applied before
    public void refresh(byte reason) {
        // Each level above derivedStats[12] adds 20 max hp, 5 max stamina, 3 attack and 2 defence
        // once: level 1 to 4 adds 60 max hp.
        for (; derivedStats[12] < stats[0]; derivedStats[12]++) {
            stats[3] += 20;
            stats[5] += 5;
            stats[6] += 3;
            stats[7] += 2;
        }
        expToNextLevel = expForLevel(stats[0]);
        short[] bonuses = bonuses(null);
        for (int i = 0; i < 12; i++) {
            if (statSlots[i] >= 0) {
                // Only the change is applied, so repeated refreshes never stack: an attack bonus
                // going from 10 to 15 adds 5.
                stats[statSlots[i]] += bonuses[i] - derivedStats[i];
            }
            // Bonuses with no stat slot are still recorded.
            derivedStats[i] = bonusStats[i] = bonuses[i];
        }
        // Current hp and stamina drop to the maximum when taking off equipment lowers it.
        stats[2] = (short) Math.min(stats[2], stats[3]);
        stats[4] = (short) Math.min(stats[4], stats[5]);
    }

    // the bonuses of the equipment, with an item put on in place of the one of its kind, and of the passive skills
    private short[] bonuses(Item wearing) {
        short[] sum = new short[12];
        for (int slot = 22; slot <= 26; slot++) {
            Item item = (Item) items.get(String.valueOf(stats[slot]));
            // The worn item replaces its category's slot even when that slot is empty.
            if (wearing != null && slot == 22 + wearing.getCategory()) {
                item = wearing;
            }
            for (int i = 0; item != null && i < 12; i++) {
                sum[i] += item.bonuses[i];
            }
        }
        for (int i = 0; i < skills.length; i++) {
            short[] row = GameData.skillTable[skills[i].level];
            // Only skill rows whose [5] is not negative add, the amount [7] to the bonus [5].
            if (skills[i].unlocked && row[5] >= 0) {
                sum[row[5]] += row[7];
            }
        }
        return sum;
    }

    // what the stats become with the item on
    public short[] statDeltas(Item item) {
        short[] deltas = bonuses(item);
        for (int i = 0; i < 12; i++) {
            // Against the bonuses now applied, so a positive entry is a gain.
            deltas[i] -= derivedStats[i];
        }
        return deltas;
    }

    // puts equipment on, or takes it off when it is on: index into equipMessages
    public int equip(Item item) {
        int slot = 22 + item.getCategory();
        // attributes[6] of 1 marks worn equipment; choosing it again takes it off.
        if (item.attributes[6] == 1) {
            item.attributes[6] = 0;
            stats[slot] = -1;
            refresh((byte) 1);
            return 3;
        }
        // The level needed is item stat 2 plus the offset of attributes[11].
        if (stats[0] < item.getStat(2) + Item.levelOffsets[item.attributes[11]]) {
            return 1;
        }
        short user = GameData.equipmentStats[item.getId()][4];
        // A class of -1 lets every class wear it.
        if (user != -1 && user != stats[20]) {
            return 2;
        }
        Item worn = (Item) items.get(String.valueOf(stats[slot]));
        if (worn != null) {
            // The old piece needs no other change: refresh reads the slot, which now holds the new
            // code.
            worn.attributes[6] = 0;
        }
        item.attributes[6] = 1;
        stats[slot] = item.getCode();
        refresh((byte) 1);
        return 0;
    }

    // gems of the kind of a gem
    public int getItemCount(Item item) {
        return item.attributes[2];
    }

    public boolean consumeGoods(Item item, int count) {
        removeItem(item.getCode(), count);
        // Always true, whatever was held.
        return true;
    }

    // equipment that is not on; a piece that leaves whole keeps its count
    public boolean consumeItems(Item item, int count) {
        if (item.attributes[6] == 1) {
            return false;
        }
        // The whole stack leaves through items directly, so its count is not lowered.
        if (item.attributes[2] <= count) {
            items.remove(String.valueOf(item.getCode()));
        } else {
            removeItem(item.getCode(), count);
        }
        return true;
    }

    // 0 when one was used, 1 when the hero has none
    public int consumeItemById(int code) {
        // Only the inventory is looked in.
        if (!inventory.containsKey(String.valueOf(code))) {
            return 1;
        }
        removeItem((short) code, 1);
        return 0;
    }

    // a new pet among the six the hero keeps
    public void addPet(SummonedPet pet) {
        // A seventh pet is dropped without notice; keys only grow, so released keys are never
        // reused.
        if (pets.size() < 6) {
            pet.petKey = ++lastPetKey;
            pets.put(String.valueOf(pet.petKey), pet);
        }
    }

    // the pet that follows the hero; false when it already does
    public boolean carryPet(SummonedPet pet) {
        if (pet == companion) {
            return false;
        }
        if (companion != null) {
            companion.carried = false;
            // The old companion's flags are all cleared.
            companion.flags = 0;
        }
        pet.carried = true;
        companion = pet;
        // The pet is put on the map only while the hero is actors[0], and takes actors[1].
        if (Game.actors != null && Game.actors[0] == this) {
            pet.setPosition(props[8], props[9]);
            pet.setState((short) 1);
            pet.flags = 8 | 16;
            Game.actors[1] = pet;
        }
        return true;
    }

    // lets a pet go; false for the carried one
    public boolean releasePet(SummonedPet pet) {
        if (pet == companion) {
            return false;
        }
        pets.remove(String.valueOf(pet.petKey));
        return true;
    }
}
