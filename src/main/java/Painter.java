import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// An animation set of animation.bin: animations of frames, each frame a few modules of PaletteSprites,
// a body box, an attack box and its hit values.
public final class Painter {
    private static PaletteSprite[] sheet = Game.paletteSprites;
    private short[] spriteIds;
    // [animation][frame]: {duration, effect, reaction, hits, body x1, y1, x2, y2, attack x1, y1, x2, y2,
    // then per module: sprite, module, dx, dy}
    private short[][][] frames;

    public static Painter read(DataInputStream in) throws IOException {
        Painter painter = new Painter();
        painter.spriteIds = new short[in.readByte()];
        for (int i = 0; i < painter.spriteIds.length; i++) {
            painter.spriteIds[i] = in.readShort();
        }
        painter.frames = new short[in.readShort()][][];
        for (int a = 0; a < painter.frames.length; a++) {
            painter.frames[a] = new short[in.readByte()][];
            for (int f = 0; f < painter.frames[a].length; f++) {
                short[] frame = new short[12 + 4 * in.readByte()];
                for (int i = 0; i < frame.length; i++) {
                    frame[i] = in.readShort();
                }
                painter.frames[a][f] = frame;
            }
        }
        return painter;
    }

    // the PaletteSprites that the painters draw from
    public static void use(PaletteSprite[] sprites) {
        sheet = sprites;
    }

    public void markUsedSprites(long[] used) {
        for (int i = 0; i < spriteIds.length; i++) {
            used[spriteIds[i] / 64] |= 1L << (spriteIds[i] % 64);
        }
    }

    public int getFrameCount(int animation) {
        return frames[animation].length;
    }

    public void draw(Graphics g, int animation, int frame, int x, int y, boolean mirrored) {
        short[] f = frames[animation][frame % frames[animation].length];
        for (int i = 12; i < f.length; i += 4) {
            PaletteSprite sprite = sheet[spriteIds[f[i]]];
            if (sprite == null) {
                continue;
            }
            int width = sprite.getFrameWidth(f[i + 1]);
            int left = mirrored ? x - f[i + 2] - width : x + f[i + 2];
            sprite.drawFrame(g, f[i + 1], left, y + f[i + 3], Graphics.TOP | Graphics.LEFT, mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
        }
    }

    // draws the frame of a frame state {frame, tick} and steps it
    public void draw(Graphics g, int animation, short[] frameState, int x, int y, boolean mirrored) {
        draw(g, animation, frameState[0], x, y, mirrored);
        advance((short) animation, frameState);
    }

    // one tick of a frame state {frame, tick}; the animation starts over after its last frame
    public void advance(short animation, short[] frameState) {
        if (++frameState[1] >= frames[animation][frameState[0] % frames[animation].length][0]) {
            frameState[1] = 0;
            frameState[0] = (short) ((frameState[0] + 1) % frames[animation].length);
        }
    }

    // kind 1 = body box, 2 = attack box: {x1, y1, x2, y2} from the anchor
    public short[] getBox(byte kind, short animation, short frame) {
        short[] f = frames[animation][frame % frames[animation].length];
        int start = kind == 2 ? 8 : 4;
        return new short[] {f[start], f[start + 1], f[start + 2], f[start + 3]};
    }

    public boolean isActiveFrame(short animation, short frame) {
        short[] box = getBox((byte) 2, animation, frame);
        return box[0] != box[2];
    }

    public int getEffect(short animation, short frame) {
        return frames[animation][frame % frames[animation].length][1];
    }

    public int getReaction(short animation, short frame) {
        return frames[animation][frame % frames[animation].length][2];
    }

    public int hitCount(short animation, short frame) {
        return frames[animation][frame % frames[animation].length][3];
    }
}
