import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

// TODO(#3, #4): an animation set of animation.bin
public final class Painter {
    public static Painter read(DataInputStream in) throws IOException { return new Painter(); } // TODO(#3)
    public static void use(PaletteSprite[] sprites) { } // TODO(#3)
    public void markUsedSprites(long[] used) { } // TODO(#3)
    public void draw(Graphics g, int animation, int frame, int x, int y, boolean mirrored) { } // TODO(#3)
    public void draw(Graphics g, int animation, short[] frameState, int x, int y, boolean mirrored) { } // TODO(#3)
    public void advance(short animation, short[] frameState) { } // TODO(#4)
    public short[] getBox(byte kind, short animation, short frame) { return new short[4]; } // TODO(#4)
    public boolean isActiveFrame(short animation, short frame) { return false; } // TODO(#4)
    public int getEffect(short animation, short frame) { return 0; } // TODO(#4)
    public int getReaction(short animation, short frame) { return 0; } // TODO(#4)
    public int hitCount(short animation, short frame) { return 0; } // TODO(#4)
}
