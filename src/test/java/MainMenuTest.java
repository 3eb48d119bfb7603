import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MainMenuTest {
    private static final int RIGHT_SOFT = -7;

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    private static void select(int index) {
        while (GameMenu.selectedIndex != index) {
            GameHarness.pressAction(Canvas.RIGHT);
        }
    }

    @Test
    public void menuCyclesOverTheBackgroundAndSkipsEmptyEntries() {
        assertEquals(2, Game.state);
        assertEquals("Trò chơi hay", GameMenu.menuItems[2]);
        select(0);
        int[] pixel = new int[1];
        GameHarness.screen().getRGB(pixel, 0, 1, 10, 10, 1, 1);
        assertEquals(0x102040, pixel[0] & 0xffffff);
        for (int i = 1; i <= 6; i++) {
            GameHarness.pressAction(Canvas.RIGHT);
            assertEquals(i % 6, GameMenu.selectedIndex);
        }
        GameHarness.pressAction(Canvas.LEFT);
        assertEquals(5, GameMenu.selectedIndex);
        String entry = GameMenu.menuItems[2];
        GameMenu.menuItems[2] = "";
        try {
            select(1);
            GameHarness.pressAction(Canvas.RIGHT);
            assertEquals(3, GameMenu.selectedIndex);
            GameHarness.pressAction(Canvas.LEFT);
            assertEquals(1, GameMenu.selectedIndex);
        } finally {
            GameMenu.menuItems[2] = entry;
        }
    }

    @Test
    public void helpTurnsPagesAndBackReturnsToItsEntry() {
        select(3);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(4, GameMenu.screen);
        assertTrue(Game.textLines.length > 6);
        GameHarness.pressAction(Canvas.RIGHT);
        assertEquals(1, GameMenu.selectedIndex);
        GameHarness.pressAction(Canvas.LEFT);
        GameHarness.pressAction(Canvas.LEFT);
        assertEquals(0, GameMenu.selectedIndex);
        GameHarness.press(RIGHT_SOFT);
        assertEquals(0, GameMenu.screen);
        assertEquals(3, GameMenu.selectedIndex);
    }
}
