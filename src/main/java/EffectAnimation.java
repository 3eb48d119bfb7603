import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// A running effect: an animation of a painter played a number of times (-1 = until restarted, 0 = finished).
public final class EffectAnimation {
    // effects shown over the screens: [4] the reward popup
    public static EffectAnimation[] dialogs = new EffectAnimation[8];
    // effects spawned over the world, in screen coordinates
    public static Vector running = new Vector();
    // 1 while the effect plays, 0 once it has played
    public int playing;
    private Painter painter;
    private short animation;
    private int x;
    private int y;
    private int speedX;
    private int speedY;
    private int accelX;
    private int accelY;
    private boolean mirrored;
    private int loops;
    // playback speed in percent
    private int speed;
    private int ticks;
    private final short[] frameState = new short[2];

    public EffectAnimation(Painter painter, short animation, int x, int y, int speedX, int speedY, boolean mirrored, int loops, int speed) {
        this.speedX = speedX;
        this.speedY = speedY;
        this.speed = speed;
        restart(painter, animation, x, y, mirrored, loops);
    }

    public static void show(byte slot, Painter painter, short animation, int x, int y, Object owner, byte loops) {
        // A slot holds one effect; a new one replaces whatever was there.
        dialogs[slot] = new EffectAnimation(painter, animation, x, y, 0, 0, false, loops, 100);
    }

    public static void spawn(Painter painter, short animation, int x, int y, int speedX, int speedY, int accelX, int accelY, Object owner, byte loops) {
        EffectAnimation effect = new EffectAnimation(painter, animation, x, y, speedX, speedY, false, loops, 100);
        effect.accelX = accelX;
        effect.accelY = accelY;
        running.addElement(effect);
    }

    public void restart(Painter painter, short animation, int x, int y, boolean mirrored, int loops) {
        this.painter = painter;
        this.animation = animation;
        this.x = x;
        this.y = y;
        this.mirrored = mirrored;
        this.loops = loops;
        // A loop count of 0 makes the effect finished from the start; it then never draws.
        this.playing = loops == 0 ? 0 : 1;
        frameState[0] = frameState[1] = 0;
    }

    public boolean isFinished() {
        return loops == 0;
    }

    // draws a step at x, y beside its own position; true once the effect has finished
    public boolean draw(Graphics g, int x, int y, int percent) {
        // An effect without a painter counts as finished, so its owner drops it.
        if (loops == 0 || painter == null) {
            playing = 0;
            return true;
        }
        // Drawn before moving, so the first frame appears at the starting position.
        painter.draw(g, animation, frameState[0], this.x + x, this.y + y, mirrored);
        this.x += speedX;
        this.y += speedY;
        // Acceleration changes the speed only after this step's move.
        speedX += accelX;
        speedY += accelY;
        // ticks carries the remainder between calls. At speed 100 and percent 100 there is one
        // advance per draw, at 50 one every second draw, and at 250 two advances with 50 kept.
        for (ticks += speed * percent / 100; ticks >= 100; ticks -= 100) {
            short frame = frameState[0];
            painter.advance(animation, frameState);
            // A lower frame number means the animation wrapped. Only positive counts go down, so
            // -1 repeats until restarted.
            if (frameState[0] < frame && loops > 0) {
                loops--;
            }
        }
        playing = loops == 0 ? 0 : 1;
        return loops == 0;
    }
}
