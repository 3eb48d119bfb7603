import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LinkTest {
    @Test
    public void recommendationEntryOpensItsLink() {
        GameHarness.start();
        LinkRecorder.listen();
        GameHarness.pressAction(Canvas.RIGHT);
        GameHarness.pressAction(Canvas.RIGHT);
        assertEquals(2, GameMenu.selectedIndex);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals("http://example.com/games", LinkRecorder.await());
        assertFalse(Game.running);
    }
}
