import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class NewGameTest {
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    @Test
    public void backFromSlotAndClassScreensReturnsToTheMenuEntry() {
        GameHarness.openSlots(0);
        // the last slot, which no other test uses
        GameHarness.openClasses(2);
        GameHarness.press(-7);
        assertEquals(1, GameScreens.slotState);
        GameHarness.press(-7);
        assertEquals(2, Game.state);
        assertEquals(0, GameMenu.screen);
        assertEquals(0, GameMenu.selectedIndex);
    }

    @Test
    public void newGameStartsTheStoryThenTheFirstLevelWithAHeroOfTheClass() {
        GameHarness.openSlots(0);
        assertTrue(Game.painters[0] != null && Game.painters[1] != null && Game.painters[2] != null);
        assertEquals("Chưa lưu trữ!", RecordStoreManager.slotLabels[0]);
        GameHarness.openClasses(0);
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(15, Game.state);
        GameHarness.skipStory();
        Player hero = Game.player;
        assertEquals(0, Game.mapIndex);
        assertEquals(1, hero.stats[20]);
        assertEquals(1, hero.stats[0]);
        assertEquals(160, hero.stats[3]);
        assertEquals(hero.stats[3], hero.stats[2]);
        for (int i = 0; i < 8; i++) {
            assertEquals(GameData.skillTables[1][i * 2], hero.skills[i].level);
        }
        assertEquals(65, hero.actionKeys[1][0]);
        assertEquals(262656, hero.actionKeys[9][0]);
        assertEquals(RecordStoreManager.savedMoney, hero.money);
    }
}
