import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts the real MIDlet once per JVM under MicroEmulator's headless launcher and drives it through its canvas.
public final class GameHarness {
    public interface Condition {
        boolean holds();
    }

    private static boolean started;

    public static synchronized void start() {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "CMIDlet"});
        }
        waitFor(new Condition() {
            public boolean holds() {
                return Game.running;
            }
        });
    }

    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not get there in time");
            }
            sleep(5);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // a key press as the phone hands it to the canvas, then a few frames of the loop
    public static void press(int keyCode) {
        ((Game) CMIDlet.canvas).keyPressed(keyCode);
        sleep(4 * Game.frameMillis);
    }

    public static void pressAction(int gameAction) {
        press(CMIDlet.canvas.getKeyCode(gameAction));
    }

    // what the canvas draws now
    public static Image screen() {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        ((Game) CMIDlet.canvas).paint(g);
        return image;
    }
}
