import javax.microedition.lcdui.Graphics;

// TODO(#4): a running effect
public final class EffectAnimation {
    public static EffectAnimation[] dialogs = new EffectAnimation[8];
    public int offset;

    public EffectAnimation(Painter painter, short animation, int x, int y, int speedX, int speedY, boolean mirrored, int loops, int speed) {
    }

    public static void show(byte slot, Painter painter, short animation, int x, int y, Object owner, byte loops) { } // TODO(#4)
    public static void spawn(Painter painter, short animation, int x, int y, int speedX, int speedY, int accelX, int accelY, Object owner, byte loops) { } // TODO(#4)
    public boolean draw(Graphics g, int x, int y, int anchor) { return false; } // TODO(#4)
    public boolean isFinished() { return true; } // TODO(#4)
    public void restart(Painter painter, short animation, int x, int y, boolean mirrored, int loops) { } // TODO(#4)
}
