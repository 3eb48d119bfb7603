import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SlotTest {
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /**
     * Key -7 closes the message; the check makes sure later keys reach the slot list and not the
     * message.
     */
    private static void dismissMessage() {
        GameHarness.press(-7);
        assertFalse(GameScreens.messageVisible);
    }

    @Test
    public void usedSlotOfANewGameIsRefusedAndCanBeDeleted() {
        GameHarness.newGame(1, 0);
        // newGame(1, 0) took slot 1, so moving down onto it and choosing must be refused.
        GameHarness.openSlots(0);
        GameHarness.pressAction(Canvas.DOWN);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals("Kho lưu trữ này đã sử dụng!", GameScreens.messageText);
        dismissMessage();
        // '0' asks to delete the selected slot; -7 declines and must keep the slot.
        GameHarness.press('0');
        assertEquals("Xác nhận xóa bỏ các kho lưu trữ?", GameScreens.confirmMessage);
        GameHarness.press(-7);
        assertFalse(GameScreens.confirmPending);
        assertNotNull(RecordStoreManager.saveSlots[1]);
        // Confirming deletes both the slot in memory and its record, so record 2 no longer loads.
        GameHarness.press('0');
        GameHarness.pressAction(Canvas.FIRE);
        assertFalse(GameScreens.confirmPending);
        assertNull(RecordStoreManager.saveSlots[1]);
        assertFalse(RecordStoreManager.load("RMS_ROL", 2));
        // The slot list stays open after a delete.
        assertEquals(1, GameScreens.slotState);
    }

    @Test
    public void continueRefusesAnEmptySlotAndOffersTheHardRoundOnceTheLastLevelIsCleared() {
        GameHarness.newGame(0, 0);
        GameHarness.openSlots(1);
        GameHarness.pressAction(Canvas.UP);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals("Lưu trữ hiện tại đang trống!", GameScreens.messageText);
        dismissMessage();

        GameHarness.payRegion();
        GameHarness.intoTheDesert();
        int money = Game.player.money;
        GameHarness.clearLevel();
        // the end of the journey
        assertEquals(money + 10000, Game.player.money);
        assertEquals(14, GameScreens.rewardQueue[0]);
        GameHarness.between(new Runnable() {
            public void run() {
                // Saving and then reloading record 1 shows the cleared flag was written to
                // storage, not only set in memory.
                Game.saveProgress();
                RecordStoreManager.saveSlots[0] = null;
                RecordStoreManager.load("RMS_ROL", 1);
            }
        });
        assertTrue(RecordStoreManager.saveSlots[0].clearedNormal);
        assertFalse(RecordStoreManager.saveSlots[0].clearedHard);

        GameHarness.openSlots(1);
        GameHarness.pressAction(Canvas.FIRE);
        // A slot whose last level is cleared asks which round to play instead of continuing at
        // once.
        assertEquals(4, GameScreens.slotState);
        GameHarness.pressAction(Canvas.DOWN);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(15, Game.state);
        GameHarness.skipStory();
        // The hard round starts again at map 0 with the same player object.
        assertEquals(0, Game.mapIndex);
        assertSame(RecordStoreManager.saveSlots[0], Game.player);
        Item sword = Item.create((short) 0, (short) 0);
        // Items made in the hard round are marked in attributes[11] and get three times their
        // table bonus.
        assertEquals(1, sword.attributes[11]);
        assertEquals(3 * GameData.equipmentBonuses[0][4], sword.bonuses[4]);
    }

    // the points of a box's text in its colour
    private static int lit(final String text, final int width) {
        // The image is filled in the default colour and the text drawn in white, so white points
        // count only letters.
        final Image image = Image.createImage(240, 320);
        GameHarness.between(new Runnable() {
            public void run() {
                image.getGraphics().fillRect(0, 0, 240, 320);
                TextRenderer.drawWrappedText(image.getGraphics(), text, 0, 0, 0, width, 320, 20, 0xffffff, -1);
            }
        });
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xffffff) == 0xffffff) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aWordWiderThanItsBoxGoesOnToTheNextLineWithNoLetterLost() {
        // A box 4.5 'W' wide holds four per line, so twenty 'W' wrap into five lines; any letter
        // cut at the edge or dropped gives fewer white points than five times four.
        assertEquals(5 * lit("WWWW", 240), lit("WWWWWWWWWWWWWWWWWWWW", BitmapFont.charWidth('W') * 9 / 2));
    }
}
