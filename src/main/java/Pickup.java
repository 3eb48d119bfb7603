// A drop on the ground: stats[14] 2 = a primary drop, 1 = a secondary drop, stats[15] its id in the drop table.
public class Pickup extends Actor {
    public static final int ITEM_TYPE = 1;
    public static final int COIN_TYPE = 2;

    public Pickup() {
        props = new short[17];
        stats = new short[16];
        props[6] = Game.DROP_PAINTER;
    }

    public void pickUp(Player player) {
        // Any stats[14] other than 2 reads the secondary table; stats[15] must index a row of it.
        short[] drop = stats[14] == 2 ? GameData.primaryDrops[stats[15]] : GameData.secondaryDrops[stats[15]];
        Item item = Item.create(drop[1], drop[2]);
        if (drop[1] == 0) {
            player.addItem(item, false);
        } else {
            player.storeItem(item, false);
        }
        Game.floatingTexts.addElement(new FloatingText(13, item.getName(), props[8], props[9]));
        remove();
    }

    /**
     * Sets flag 8192 and clears 8 and 16, the flags respawn sets.
     */
    public final void remove() {
        setFlag(8192);
        clearFlag(16);
        clearFlag(8);
    }
}
