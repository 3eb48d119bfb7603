import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class CMIDlet extends MIDlet {
    public static CMIDlet instance;
    public static Canvas canvas;

    public CMIDlet() {
        instance = this;
    }

    protected final void startApp() {
        if (canvas == null) {
            canvas = new Game();
            new Thread((Game) canvas).start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (Game.player != null) {
            Game.saveProgress();
        }
    }

    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
