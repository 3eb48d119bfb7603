import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpLinkTest {
    @Test
    public void theHelpPagesLeftSoftKeyOpensItsLink() {
        GameHarness.start();
        LinkRecorder.listen();
        while (GameMenu.selectedIndex != 3) {
            GameHarness.pressAction(Canvas.RIGHT);
        }
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(4, GameMenu.screen);
        GameHarness.press(-6);
        assertEquals("http://example.com/conquest", LinkRecorder.await());
        assertFalse(Game.running);
    }
}
