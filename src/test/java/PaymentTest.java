import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;

public class PaymentTest extends InGame {
    @Before
    public void nothingBought() {
        GameHarness.between(new Runnable() {
            public void run() {
                SmsSender.paid = false;
                ItemFlags.unlockedFlags = new boolean[11];
                ItemFlags.consumed = new boolean[11];
                ItemFlags.flags = new boolean[3];
                ItemFlags.savedValue = 0;
                Game.stateValues[7] = 0;
            }
        });
    }

    private static PaymentScreen paymentScreen() {
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return Display.getDisplay(CMIDlet.instance).getCurrent() instanceof PaymentScreen;
            }
        });
        return (PaymentScreen) Display.getDisplay(CMIDlet.instance).getCurrent();
    }

    // the store of key 0, on one of its entries: 0 Ina, 1 quick level, 2 skill reset, 3 chest stones, 4 gifts
    private static void store(int entry) {
        if (Game.state == 17) {
            // a payment answered returns to the store; out of it first
            GameHarness.press(-7);
            GameHarness.skipRewards();
        }
        GameHarness.press('0');
        assertEquals(28, GameScreens.currentFrame);
        for (int i = 0; i < entry; i++) {
            GameHarness.pressAction(Canvas.DOWN);
        }
        GameHarness.pressAction(Canvas.FIRE);
    }

    @Test
    public void theStoreSellsThroughThePaymentScreenAndGivesEachDueGiftOnce() {
        short level = hero.stats[0];
        store(1);
        assertEquals(ItemFlags.ITEM_NAMES[7], paymentScreen().getTitle());
        GameHarness.answerPayment("BACK");
        assertEquals(17, Game.state);
        assertEquals(28, GameScreens.currentFrame);
        assertEquals(level, hero.stats[0]);
        GameHarness.press(-7);

        GameHarness.payRegion();
        assertTrue(ItemFlags.unlockedFlags[0]);
        GameHarness.onMap(0, 8, 10);
        store(4);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals("Nhận lấy lễ vật thành công!", Game.noticeText);
        assertTrue(ItemFlags.flags[0]);
        assertEquals(5, ((Item) hero.inventory.get("4143")).attributes[2]);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(5, ((Item) hero.inventory.get("4143")).attributes[2]);
    }

    @Test
    public void purchasesAddingUpToThirtyOpenEveryRegion() {
        GameHarness.between(new Runnable() {
            public void run() {
                ItemFlags.savedValue = 28;
                Achievements.achieved[4] = false;
            }
        });
        SmsSender.paid = true;
        store(3);
        GameHarness.answerPayment("OK");
        assertEquals(30, ItemFlags.savedValue);
        GameHarness.backToPlay();
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return GameScreens.rewardId == 4;
            }
        });
        SmsSender.paid = false;
        GameHarness.skipRewards();
        GameHarness.intoTheDesert();
        assertFalse(Display.getDisplay(CMIDlet.instance).getCurrent() instanceof PaymentScreen);
    }

    @Test
    public void inaIsBoughtFromHerOfferAndNotSoldTwice() {
        GameHarness.between(new Runnable() {
            public void run() {
                hero.pets.clear();
                hero.companion = null;
            }
        });
        GameHarness.visit(3);
        assertEquals(8, Game.state);
        GameHarness.pressAction(Canvas.FIRE);
        SmsSender.paid = true;
        GameHarness.answerPayment("OK");
        assertEquals(8, Game.state);
        assertEquals(5, hero.companion.stats[17]);
        assertEquals(1, hero.pets.size());
        GameHarness.pressAction(Canvas.FIRE);
        assertTrue(GameScreens.storeBought);
        assertFalse(Display.getDisplay(CMIDlet.instance).getCurrent() instanceof PaymentScreen);
    }

    @Test
    public void thePaidItemsTakeEffect() {
        final short level = hero.stats[0];
        final short skillPoints = hero.stats[11];
        SmsSender.paid = true;
        store(1);
        GameHarness.answerPayment("OK");
        assertEquals(level + 10, hero.stats[0]);
        assertEquals(skillPoints + 20 + (Achievements.achieved[12] && level < 10 ? 1 : 0), hero.stats[11]);
        assertEquals(Player.expForLevel(level + 10), hero.expToNextLevel);

        GameHarness.between(new Runnable() {
            public void run() {
                hero.skills[1].upgrade();
            }
        });
        store(2);
        GameHarness.answerPayment("OK");
        // the points of the levels, and those of the achievements that give points
        int[] rewards = {12, 15, 16};
        int points = 2 * (hero.stats[0] - 1);
        for (int i = 0; i < rewards.length; i++) {
            points += Achievements.achieved[rewards[i]] ? (rewards[i] == 12 ? 1 : 10) : 0;
        }
        assertEquals(points, hero.stats[11]);
        assertEquals(GameData.skillTables[0][2], hero.skills[1].level);

        Item stones = (Item) hero.inventory.get(String.valueOf(1 << 12 | 29));
        int owned = stones == null ? 0 : stones.attributes[2];
        store(3);
        GameHarness.answerPayment("OK");
        assertEquals(owned + 3, ((Item) hero.inventory.get(String.valueOf(1 << 12 | 29))).attributes[2]);
    }

    @Test
    public void everyOtherPurchasePointReachesThePaymentScreen() {
        GameHarness.visit(1);
        assertEquals(ItemFlags.ITEM_NAMES[5], paymentScreen().getTitle());
        GameHarness.answerPayment("BACK");
        assertEquals(4, Game.state);

        hero.skills[0].unlocked = true;
        GameHarness.press(-6);
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.FIRE);
        for (int i = 0; i < 3; i++) {
            GameHarness.pressAction(Canvas.DOWN);
        }
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(ItemFlags.ITEM_NAMES[8], paymentScreen().getTitle());
        GameHarness.answerPayment("BACK");
        assertEquals(17, Game.state);
        GameHarness.backToPlay();

        // the helper menu offered when an item's level is too high
        GameHarness.between(new Runnable() {
            public void run() {
                hero.items.clear();
                hero.stats[22] = -1;
                hero.addItem(Item.create((short) 0, (short) 5), false);
            }
        });
        GameHarness.press(-6);
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.DOWN);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(Player.equipMessages[1], GameScreens.messageText);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(ItemFlags.ITEM_NAMES[7], paymentScreen().getTitle());
        GameHarness.answerPayment("BACK");

        // a second class in a new slot
        GameHarness.openSlots(0);
        GameHarness.openClasses(2);
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(ItemFlags.ITEM_NAMES[1], paymentScreen().getTitle());
        GameHarness.answerPayment("BACK");
        assertEquals(2, Game.state);
        assertEquals(3, GameScreens.slotState);
    }

    @Test
    public void theScreenBuildsAndRecordsTheSmsAndAnUnpaidAnswerCancels() {
        SmsSender.sendCount = 0;
        short level = hero.stats[0];
        store(1);
        GameHarness.answerPayment("OK");
        assertEquals(1, SmsSender.sendCount);
        assertEquals("8177", SmsSender.lastDestination);
        assertEquals("HZW 10020007001", SmsSender.lastContent);
        // what the confirm recorded, read back from the record store
        PaymentCodeInfo record = PaymentRecords.loadInfo("200", "001", "07", null, 1);
        assertEquals("HZW 10020007001", record.content);
        assertEquals("8177", record.number);
        assertFalse(record.confirmed);
        assertEquals(17, Game.state);
        assertEquals(level, hero.stats[0]);
        assertFalse(ItemFlags.unlockedFlags[7]);
    }

    @Test
    public void smsCodesCheckTheirIds() {
        String[][] wrong = {{"10", "200", "00", "001"}, {"100", "2x0", "00", "001"}, {"100", "200", "0", "001"}, {"100", "200", "00", "01"}};
        for (int i = 0; i < wrong.length; i++) {
            try {
                SmsPaymentCodes.createCode(wrong[i][0], wrong[i][1], wrong[i][2], wrong[i][3], 2);
                fail("ids " + i);
            } catch (IllegalArgumentException expected) {
            }
        }
        int[] fees = {0, 3, 32};
        for (int i = 0; i < fees.length; i++) {
            try {
                SmsPaymentCodes.createCode("100", "200", "05", "001", fees[i]);
                fail("fee " + fees[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
        PaymentCodeInfo code = SmsPaymentCodes.createCode("100", "200", "05", "001", 4);
        assertEquals("8177", code.destination);
        assertEquals("HZW 10020005001", code.content);
        assertEquals(4, code.sendCount);
        assertEquals("HZW 10020000000", SmsPaymentCodes.createCode("100", "200", null, null, 2).content);
    }

    @Test
    public void theFeeRecordSurvivesARestart() {
        GameHarness.between(new Runnable() {
            public void run() {
                ItemFlags.unlockedFlags[9] = true;
                ItemFlags.flags[2] = true;
                ItemFlags.savedValue = 14;
                Game.stateValues[7] = 2;
                ItemFlags.saveRecords();
                ItemFlags.unlockedFlags = new boolean[11];
                ItemFlags.flags = new boolean[3];
                ItemFlags.savedValue = 0;
                Game.stateValues[7] = 0;
                new ItemFlags();
            }
        });
        assertTrue(ItemFlags.unlockedFlags[9]);
        assertTrue(ItemFlags.flags[2]);
        assertEquals(14, ItemFlags.savedValue);
        assertEquals(2, Game.stateValues[7]);
        GameHarness.between(new Runnable() {
            public void run() {
                ItemFlags.unlockedFlags[9] = false;
                ItemFlags.flags[2] = false;
                ItemFlags.savedValue = 0;
                Game.stateValues[7] = 0;
                ItemFlags.saveRecords();
            }
        });
    }
}
