import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveTest {
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /**
     * Builds an item whose attributes[3] packs type above bit 12 and id below: type 1, id 5 gives
     * 4101 and type 1, id 0 gives 4096, the keys the inventory uses below.
     */
    private static Item item(int type, int id, int count) {
        Item item = new Item();
        item.attributes[0] = (short) type;
        item.attributes[1] = (short) id;
        item.attributes[2] = (short) count;
        item.attributes[3] = (short) (type << 12 | id);
        // A value no new item gets, so finding 7 after loading shows the item was restored and not
        // created afresh.
        item.bonuses[4] = 7;
        return item;
    }

    // what a new start of the program holds before its first screen
    private static void forgetEverything() {
        Game.player = null;
        // Three slots, one per record: slot index i is stored as record i + 1, which is why slot 2
        // is loaded from record 3.
        RecordStoreManager.saveSlots = new Player[3];
        RecordStoreManager.slotLabels = null;
        RecordStoreManager.savedMoney = 0;
        GameMenu.storedEquipment.clear();
        Achievements.achieved = new boolean[18];
    }

    @Test
    public void leavingToTheMenuSavesAndContinueRestoresTheGame() {
        GameHarness.newGame(0, 0);
        final Player hero = Game.player;
        GameHarness.between(new Runnable() {
            public void run() {
                hero.exp = 77;
                // 3723000 ms is 1 h 2 min 3 s, the time the slot label must show once memory is
                // wiped.
                hero.playTime = 3723000;
                hero.stats[6] = 33;
                hero.money = 4321;
                hero.items.put("3", item(0, 3, 1));
                hero.inventory.put("4101", item(1, 5, 9));
                hero.inventory.put("4096", item(1, 0, 2));
                SummonedPet pet = new SummonedPet();
                pet.petKey = 7;
                pet.props = new short[20];
                pet.stats[17] = 5;
                pet.stats[0] = 12;
                pet.stats[16] = 1000;
                hero.pets.put("7", pet);
                hero.companion = pet;
                hero.lastPetKey = 8;
                hero.skills[2].unlocked = true;
                hero.actionKeys[5][0] = 128;
                hero.actionKeys[6][0] = 32;
                Achievements.achieved[4] = true;
                GameMenu.storedEquipment.put("5", item(0, 5, 1));
                // The save must bring the game back to this level, not the one it was started on.
                Game.loadLevel(1);
            }
        });
        GameHarness.play();

        GameHarness.between(new Runnable() {
            public void run() {
                // Leaving to the menu has to write the save before forgetEverything wipes memory;
                // otherwise the slot label and the restore below would find nothing.
                Game.setState((byte) 2);
                forgetEverything();
            }
        });
        GameHarness.openSlots(1);
        assertEquals("Ghi chép: Nghề nghiệp:Kiếm sĩ& Thời gian:1 giờ 2 phút 3 giây", RecordStoreManager.slotLabels[0]);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.play();

        Player loaded = Game.player;
        assertNotSame(hero, loaded);
        assertEquals(1, Game.mapIndex);
        assertEquals(77, loaded.exp);
        // Play time may run on by up to a second between the change above and the save, so only
        // that margin is allowed.
        assertTrue(loaded.playTime >= hero.playTime && loaded.playTime < hero.playTime + 1000);
        assertEquals(33, loaded.stats[6]);
        // Never set by the test: values left alone must survive too.
        assertEquals(hero.stats[3], loaded.stats[3]);
        assertEquals(4321, loaded.money);
        assertEquals(7, ((Item) loaded.items.get("3")).bonuses[4]);
        assertEquals(9, ((Item) loaded.inventory.get("4101")).attributes[2]);
        // a restored potion heals as a new one does
        loaded.stats[2] = 10;
        assertEquals(0, loaded.useConsumable((Item) loaded.inventory.get("4096")));
        // 10 + 60 = 70, the same 60 the auto potion gives in WorldRulesTest.
        assertEquals(70, loaded.stats[2]);
        SummonedPet loadedPet = (SummonedPet) loaded.pets.get("7");
        assertEquals(12, loadedPet.stats[0]);
        // collectsItems was never set on the saved pet; loading must still give it.
        assertTrue(loadedPet.collectsItems);
        // The companion must be the pet restored under key 7, so the two stay linked.
        assertEquals(loadedPet, loaded.companion);
        assertEquals(8, loaded.lastPetKey);
        assertTrue(loaded.skills[2].unlocked);
        assertEquals(hero.skills[7].level, loaded.skills[7].level);
        assertEquals(128, loaded.actionKeys[5][0]);
        assertEquals(32, loaded.actionKeys[6][0]);
        assertTrue(Achievements.achieved[4]);
        assertTrue(GameMenu.storedEquipment.containsKey("5"));
    }

    @Test
    public void endingTheMidletSavesTheSlot() {
        GameHarness.newGame(2, 0);
        Game.player.exp = 77;
        // Ending the MIDlet must write slot 2 to storage; clearing it in memory below proves the
        // load reads it from the record store.
        CMIDlet.instance.destroyApp(true);
        RecordStoreManager.saveSlots[2] = null;
        assertTrue(RecordStoreManager.load("RMS_ROL", 3));
        assertEquals(77, RecordStoreManager.saveSlots[2].exp);
    }
}
