import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitAsksThenOpensTheLastLinkAndEnds() {
        GameHarness.start();
        LinkRecorder.listen();
        // LEFT from the first entry selects entry 5.
        GameHarness.pressAction(Canvas.LEFT);
        assertEquals(5, GameMenu.selectedIndex);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(6, GameMenu.screen);
        // Key -7 leaves screen 6 with entry 5 still selected.
        GameHarness.press(-7);
        assertEquals(0, GameMenu.screen);
        assertEquals(5, GameMenu.selectedIndex);
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals("http://example.com/more", LinkRecorder.await());
        assertFalse(Game.running);
        // Ending the loop is not enough; the MIDlet itself must be gone.
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != CMIDlet.instance;
            }
        });
    }
}
