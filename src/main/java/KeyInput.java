import javax.microedition.lcdui.Canvas;

public final class KeyInput {
    // bits: UP 1, DOWN 2, LEFT 4, RIGHT 8, NUM0 16 .. NUM9 8192, STAR 16384, POUND 32768,
    // LEFT SOFT 65536, RIGHT SOFT 131072, FIRE 262144
    public static int keyCode;
    // keys of the frame being played, and keys pressed since that frame began
    private static int pressed;
    /**
     * A press lands in latched and moves to pressed at the next nextFrame. A tap shorter than one
     * frame still counts for exactly one frame, and presses never appear mid-frame.
     */
    private static int latched;
    // keys held down now
    private static int held;

    /**
     * One code can set both a key bit and a game-action bit, so a mask may match through either.
     */
    public static final int keyBits(int code, int gameAction) {
        int bits = 0;
        if (code >= '0' && code <= '9') {
            bits = 16 << (code - '0');
        } else if (code == '*') {
            bits = 16384;
        } else if (code == '#') {
            bits = 32768;
        } else if (code == -6) {
            bits = 65536;
        } else if (code == -7) {
            bits = 131072;
        }
        switch (gameAction) {
            case Canvas.UP:
                return bits | 1;
            case Canvas.DOWN:
                return bits | 2;
            case Canvas.LEFT:
                return bits | 4;
            case Canvas.RIGHT:
                return bits | 8;
            case Canvas.FIRE:
                return bits | 262144;
            default:
                return bits;
        }
    }

    public static final synchronized void press(int code, int gameAction) {
        keyCode = code;
        latched |= keyBits(code, gameAction);
        held |= keyBits(code, gameAction);
    }

    public static final synchronized void release(int code, int gameAction) {
        // Only held is cleared, so a tap released before the frame starts is still reported by
        // isKeyPressed.
        held &= ~keyBits(code, gameAction);
    }

    public static final synchronized void releaseAll() {
        held = 0;
    }

    public static final boolean isKeyDown(int mask) {
        return (held & mask) != 0;
    }

    // called once at the start of every frame
    public static final synchronized void nextFrame() {
        pressed = latched;
        latched = 0;
    }

    public static final boolean isKeyPressed(int mask) {
        return (pressed & mask) != 0;
    }

    public static final boolean isAnyKeyPressed() {
        return pressed != 0;
    }

    /**
     * Drops this frame's presses only. Presses latched since the frame began still arrive at the
     * next nextFrame.
     */
    public static final void clear() {
        pressed = 0;
    }
}
