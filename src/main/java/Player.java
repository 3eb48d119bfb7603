import java.util.Hashtable;

// TODO(#3, #4, #5): the hero
public class Player extends Actor {
    public static String[] equipMessages = {};
    public static String[] useMessages = {};
    public static boolean showDamageNumber;
    public int exp;
    public int expToNextLevel;
    public int maxPower;
    public byte tierIndex;
    public boolean attackReady;
    public boolean moving;
    public boolean hasTarget;
    public boolean started;
    public boolean completed;
    public boolean isPreviewing;
    public boolean waitingForAnim;
    public short[] bonusStats = new short[12];
    public short[] derivedStats = new short[0];
    public short[] equipped = new short[0];
    public int[] targetIds = new int[0];
    public int targetIndex = -1;
    public int targetSlot;
    public int[][] comboKeys;
    public Hashtable items = new Hashtable();
    public Hashtable inventory = new Hashtable();
    public Hashtable weapons = new Hashtable();
    public SummonedPet companion;
    public int nextWeaponId;
    public Skill[] skills = new Skill[8];
    public int playTime;
    public int playFrames;
    public int maxCombo;
    public int damageCount;
    public short spawnX;
    public short spawnY;

    // per class: max hp, max stamina, attack, defence, crit, speed
    private static final short[][] baseStats = {{200, 100, 20, 12, 5, 4}, {160, 70, 14, 6, 8, 6}, {180, 85, 17, 8, 12, 6}};

    public Player() {
        props = new short[20];
        stats = new short[40];
        comboKeys = new int[11][];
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
        props[6] = playerClass;
        expToNextLevel = expForLevel(1);
        short[] skillRows = GameData.skillTables[playerClass];
        for (int i = 0; i < 8; i++) {
            skills[i] = new Skill(skillRows[i * 2], i);
        }
        comboKeys = new int[][] {new int[0], {65}, {4098}, {260}, {1032}, {32}, {128}, {2048}, {8192}, {262656}, {262656}};
        Achievements.applyStartRewards(this);
    }

    // exp from one level to the next
    public static final int expForLevel(int level) {
        return 50 * level * (level + 1);
    }

    public boolean isAlive() { return stats[2] > 0; }
    public void gainExp(int amount) { exp += amount; } // TODO(#4): level-ups
    public void gainPower(int amount) { maxPower += amount; }
    public void respawn() { } // TODO(#4)
    public void recalcStats() { } // TODO(#5)
    public void recomputeStats(byte reason) { } // TODO(#5)
    public void refresh(byte reason) { } // TODO(#5)
    public void refreshStats() { } // TODO(#5)
    public void updateEquipment(byte reason) { } // TODO(#5)
    public void onItemUpgraded() { } // TODO(#5)
    public short[] statDeltas(Item item) { return new short[12]; } // TODO(#5)
    public void addItem(Item item, boolean reward) { } // TODO(#5)
    public void addItemStack(Item item, int count, boolean reward) { } // TODO(#5)
    public void storeItem(Item item, boolean reward) { } // TODO(#5)
    public void removeItem(short code, int count) { } // TODO(#5)
    public int getItemCount(Item item) { return 0; } // TODO(#5)
    public boolean consumeInventoryBd(Item item, int count) { return false; } // TODO(#5)
    public boolean consumeItems(Item item, int count) { return false; } // TODO(#5)
    public int consumeItemById(int code) { return 0; } // TODO(#5)
    public int equip(Item item) { return 0; } // TODO(#5)
    public int useConsumable(Item item) { return 0; } // TODO(#5)
    public void addWeapon(SummonedPet pet) { } // TODO(#5)
    public boolean carryPet(SummonedPet pet) { return false; } // TODO(#5)
    public boolean releasePet(SummonedPet pet) { return false; } // TODO(#5)
}
