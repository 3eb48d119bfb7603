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
    public int[][] comboKeys = new int[0][];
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

    public Player() {
        props = new short[20];
        stats = new short[40];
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
