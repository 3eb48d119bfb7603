import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest extends InGame {
    private static final int LEFT_SOFT = -6;
    private static final int BACK = -7;

    private static void fire() {
        GameHarness.pressAction(Canvas.FIRE);
    }

    private static void right() {
        GameHarness.pressAction(Canvas.RIGHT);
    }

    private static void down() {
        GameHarness.pressAction(Canvas.DOWN);
    }

    private static void give(final int type, final int id, final int count) {
        GameHarness.between(new Runnable() {
            public void run() {
                if (type == 0) {
                    hero.addItem(Item.create((short) 0, (short) id), false);
                } else {
                    hero.addItemStack(Item.create((short) 1, (short) id), count, false);
                }
            }
        });
    }

    private static Item goods(int id) {
        return (Item) hero.inventory.get(String.valueOf(1 << 12 | id));
    }

    // the in-game menu on a tab: 0 status, 1 inventory, 2 skills, 3 pets, 4 map, 5 options
    private static void openTab(int tab) {
        GameHarness.press(LEFT_SOFT);
        assertEquals(17, Game.state);
        for (int i = 0; i < tab; i++) {
            right();
        }
    }

    // in the inventory: a row (0 goods, 1 equipment), the n-th cell, its menu option
    private static void inventoryAction(int row, int cell, int option) {
        openTab(1);
        fire();
        for (int i = 0; i < row; i++) {
            right();
        }
        fire();
        for (int i = 0; i < cell; i++) {
            right();
        }
        fire();
        for (int i = 0; i < option; i++) {
            down();
        }
        fire();
    }

    private static void dismiss() {
        GameHarness.backToPlay();
    }

    @Test
    public void theMenuKeyOpensTheTabsInTurnAndBackReturnsToPlay() {
        GameHarness.press(LEFT_SOFT);
        assertEquals(17, Game.state);
        assertEquals(1, GameScreens.currentFrame);
        int[] tabs = {2, 4, 5, 24, 7, 1};
        for (int i = 0; i < tabs.length; i++) {
            right();
            assertEquals(tabs[i], GameScreens.currentFrame);
        }
        GameHarness.press('1');
        assertEquals(7, GameScreens.currentFrame);
        GameHarness.press(BACK);
        assertEquals(4, Game.state);
    }

    @Test
    public void theStatusPageDrawsTheBars() {
        openTab(0);
        short[] hp = Camera.getRect(1, 23);
        int[] pixel = new int[1];
        GameHarness.screen().getRGB(pixel, 0, 1, hp[0] + 5, hp[1] + 8, 1, 1);
        assertEquals(0xff1937, pixel[0] & 0xffffff);
        dismiss();
    }

    @Test
    public void goodsAreUsedAndEquipmentIsCheckedPutOnUpgradedAndKept() {
        give(1, 0, 2);
        hero.stats[2] = 10;
        inventoryAction(0, 0, 0);
        assertEquals(70, hero.stats[2]);
        assertEquals(1, goods(0).attributes[2]);
        assertEquals(Player.useMessages[0], GameScreens.messageText);
        dismiss();

        GameHarness.between(new Runnable() {
            public void run() {
                hero.items.clear();
                hero.stats[22] = -1;
                hero.refresh((byte) 1);
            }
        });
        give(0, 0, 1);
        give(0, 5, 1);
        int attack = hero.stats[6];
        Item sword = (Item) hero.items.get("0");
        inventoryAction(1, 0, 1);
        assertEquals(Player.equipMessages[0], GameScreens.messageText);
        assertEquals(0, hero.stats[22]);
        assertEquals(attack + sword.bonuses[4], hero.stats[6]);
        dismiss();

        inventoryAction(1, 1, 1);
        assertEquals(Player.equipMessages[1], GameScreens.messageText);
        assertEquals(0, hero.stats[22]);
        dismiss();

        give(1, 26, 1);
        short power = sword.bonuses[4];
        inventoryAction(1, 0, 2);
        fire();
        assertEquals(Item.upgradeMessages[2], GameScreens.messageText);
        assertEquals(power + power / 10, sword.bonuses[4]);
        assertNull(goods(26));
        dismiss();
        inventoryAction(1, 0, 2);
        fire();
        assertEquals(Item.upgradeMessages[1], GameScreens.messageText);
        dismiss();

        inventoryAction(1, 0, 3);
        fire();
        assertEquals("Đã trang bị vật phẩm không thể bỏ!", GameScreens.messageText);
        assertNotNull(hero.items.get("0"));
        dismiss();
    }

    // the index among the cells from the first of a canvas of the one labelled so
    private static int labelled(int canvas, int first, String label) {
        for (int i = first; ; i++) {
            if (label.equals(Camera.labels[Camera.canvases[canvas][i][5]])) {
                return i - first;
            }
        }
    }

    @Test
    public void theGemAndMaterialTabsListWhatTheirLabelsName() {
        GameHarness.between(new Runnable() {
            public void run() {
                hero.inventory.clear();
            }
        });
        give(1, 26, 1);
        give(1, 10, 1);
        String[] tabs = {"Bảo thạch", "Chất liệu"};
        int[] ids = {26, 10};
        for (int t = 0; t < 2; t++) {
            openTab(1);
            fire();
            for (int i = labelled(2, 16, tabs[t]); i > 0; i--) {
                right();
            }
            fire();
            fire();
            assertEquals(ids[t], GameScreens.invItem.getId());
            dismiss();
        }
    }

    @Test
    public void numbersAreDrawnAsTheirDigits() {
        int[][] pixels = new int[2][49];
        for (int i = 0; i < 2; i++) {
            Image image = Image.createImage(7, 7);
            Graphics g = image.getGraphics();
            g.setColor(0);
            g.fillRect(0, 0, 7, 7);
            ImageHud.drawNumber(g, i == 0 ? 1 : 7, 0, 0);
            image.getRGB(pixels[i], 0, 7, 0, 0, 7, 7);
        }
        assertFalse(Arrays.equals(pixels[0], pixels[1]));
    }

    @Test
    public void theCoatTabOfTheShopListsCoats() {
        GameHarness.visit(0);
        fire();
        for (int i = labelled(14, 9, "Áo giáp"); i > 0; i--) {
            right();
        }
        fire();
        assertTrue(GameData.equipmentTexts[GameScreens.selectedItem.getId()][1].startsWith("Áo:"));
        dismiss();
    }

    @Test
    public void aChestOpensIntoALootOfItsLevel() {
        GameHarness.between(new Runnable() {
            public void run() {
                hero.items.clear();
                hero.stats[22] = -1;
            }
        });
        give(1, 31, 1);
        inventoryAction(1, 0, 2);
        GameHarness.sleep(80 * Game.frameMillis);
        fire();
        assertNull(goods(31));
        assertEquals(1, hero.items.size());
        Item loot = (Item) hero.items.elements().nextElement();
        boolean listed = false;
        for (int i = 0; i < GameData.chestEquipment[0].length; i++) {
            listed |= GameData.chestEquipment[0][i] == loot.getId();
        }
        assertTrue(listed);
        dismiss();
    }

    @Test
    public void skillsAreLearnedWithPointsAndBoundToKeys() {
        GameHarness.between(new Runnable() {
            public void run() {
                hero.stats[11] = 0;
                hero.skills[1].unlocked = false;
            }
        });
        openTab(2);
        fire();
        down();
        fire();
        fire();
        assertEquals("Kỹ năng điểm không đủ!", GameScreens.messageText);
        GameHarness.press(BACK);

        hero.stats[11] = 5;
        int cost = hero.skills[1].getRequiredPoints();
        fire();
        fire();
        assertTrue(hero.skills[1].unlocked);
        assertEquals(5 - cost, hero.stats[11]);
        GameHarness.press(BACK);

        fire();
        down();
        down();
        fire();
        down();
        down();
        fire();
        assertEquals(2, hero.skills[1].hotkeySlot);
        assertEquals(Skill.hotkeyCodes[2], hero.actionKeys[6][0]);
        dismiss();
    }

    @Test
    public void petsAreCarriedFedAndReleasedButNotTheCarriedOne() {
        final SummonedPet first = SummonedPet.cloneFromRegistry(1);
        final SummonedPet second = SummonedPet.cloneFromRegistry(2);
        GameHarness.between(new Runnable() {
            public void run() {
                hero.pets.clear();
                hero.companion = null;
                hero.addPet(first);
                hero.addPet(second);
                hero.carryPet(first);
                second.stats[16] = 1000;
            }
        });
        give(1, 47, 1);
        openTab(3);
        fire();
        right();
        fire();
        down();
        fire();
        assertEquals(second, hero.companion);
        assertTrue(second.carried);
        assertFalse(first.carried);
        GameHarness.press(BACK);

        int level = second.stats[0];
        fire();
        down();
        down();
        fire();
        assertEquals(level + 1, second.stats[0]);
        assertNull(goods(47));
        GameHarness.press(BACK);

        fire();
        down();
        down();
        down();
        fire();
        fire();
        assertEquals("Đã mang theo sủng vật không thể bỏ!", GameScreens.messageText);
        assertEquals(2, hero.pets.size());
        dismiss();
    }

    @Test
    public void optionsToggleTheAutoPotionAndReturnToTheMainMenu() {
        openTab(5);
        fire();
        down();
        down();
        fire();
        fire();
        assertTrue(Game.autoPotion);
        dismiss();
        openTab(5);
        fire();
        for (int i = 0; i < 4; i++) {
            down();
        }
        fire();
        fire();
        assertEquals(2, Game.state);
        assertNotNull(RecordStoreManager.saveSlots[0]);
    }

    @Test
    public void theMapMarksTheCurrentMap() {
        openTab(4);
        int[] pixel = new int[1];
        GameHarness.screen().getRGB(pixel, 0, 1, GameScreens.mapCoords[0] + 64, GameScreens.mapCoords[1] + 91 - 3, 1, 1);
        assertEquals(0xe03030, pixel[0] & 0xffffff);
        dismiss();
    }

    @Test
    public void theShopSellsForMoneyAndBuysBackAtHalfPrice() {
        GameHarness.between(new Runnable() {
            public void run() {
                hero.inventory.clear();
                hero.money = 1000;
            }
        });
        GameHarness.visit(0);
        assertEquals(17, Game.state);
        assertEquals(22, GameScreens.currentFrame);
        fire();
        assertEquals(14, GameScreens.currentFrame);
        fire();
        fire();
        right();
        fire();
        Item potion = goods(GameData.shopGoods[0][0]);
        int price = potion.getPrice();
        assertEquals(2, potion.attributes[2]);
        assertEquals(1000 - 2 * price, hero.money);
        GameHarness.press(BACK);

        GameHarness.between(new Runnable() {
            public void run() {
                hero.money = 1;
            }
        });
        fire();
        fire();
        assertEquals("Rất tiếc, kim tiền chưa đủ!", GameScreens.messageText);
        dismiss();

        GameHarness.visit(0);
        down();
        fire();
        fire();
        fire();
        fire();
        fire();
        assertEquals(1, potion.attributes[2]);
        assertEquals(1 + price / 2, hero.money);
        dismiss();
    }

    @Test
    public void theWarehouseKeepsGoodsInTheSharedRecord() {
        SmsSender.paid = true;
        GameHarness.visit(1);
        GameHarness.answerPayment("OK");
        SmsSender.paid = false;
        GameHarness.between(new Runnable() {
            public void run() {
                hero.inventory.clear();
                GameMenu.storedGoods.clear();
            }
        });
        give(1, 4, 3);
        GameHarness.visit(1);
        assertEquals(1, GameScreens.dialogMode);
        fire();
        assertEquals(2, GameScreens.tradeMode);
        fire();
        fire();
        right();
        fire();
        assertEquals(1, goods(4).attributes[2]);
        assertEquals(2, ((Item) GameMenu.storedGoods.get(String.valueOf(1 << 12 | 4))).attributes[2]);
        dismiss();

        GameHarness.between(new Runnable() {
            public void run() {
                RecordStoreManager.save("RMS_PUB", 1);
                GameMenu.storedGoods.clear();
                RecordStoreManager.load("RMS_PUB", 1);
            }
        });
        assertEquals(2, ((Item) GameMenu.storedGoods.get(String.valueOf(1 << 12 | 4))).attributes[2]);
        GameHarness.visit(1);
        down();
        fire();
        assertEquals(3, GameScreens.tradeMode);
        fire();
        fire();
        fire();
        assertEquals(2, goods(4).attributes[2]);
        assertEquals(1, ((Item) GameMenu.storedGoods.get(String.valueOf(1 << 12 | 4))).attributes[2]);
        dismiss();

        // a sword, upgraded, deposited and taken back
        GameHarness.between(new Runnable() {
            public void run() {
                hero.items.clear();
                hero.stats[22] = -1;
                GameMenu.storedEquipment.clear();
                Item sword = Item.create((short) 0, (short) 0);
                sword.bonuses[4] = 99;
                hero.addItem(sword, false);
            }
        });
        GameHarness.visit(1);
        fire();
        right();
        fire();
        fire();
        fire();
        assertTrue(hero.items.isEmpty());
        dismiss();
        GameHarness.visit(1);
        down();
        fire();
        right();
        fire();
        fire();
        fire();
        Item back = (Item) hero.items.get("0");
        assertEquals(1, back.attributes[2]);
        assertEquals(99, back.bonuses[4]);
        assertTrue(GameMenu.storedEquipment.isEmpty());
        dismiss();
    }

    @Test
    public void tenMaterialsAreExchangedForMoney() {
        give(1, 10, 12);
        final int money = hero.money;
        GameHarness.visit(2);
        assertEquals(16, GameScreens.currentFrame);
        fire();
        assertEquals("Trao đổi thành công", GameScreens.messageText);
        assertEquals(money + 300, hero.money);
        assertEquals(2, goods(10).attributes[2]);
        GameHarness.press(BACK);
        fire();
        assertEquals("Trao đổi thất bại, chất liệu không đủ", GameScreens.messageText);
        dismiss();
    }
}
