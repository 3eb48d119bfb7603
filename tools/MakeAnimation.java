// Writes src/main/resources/animation.bin in the layout GameMenu.loadAssets and Painter.read expect:
// short painters, short sprites, int[painters + 1] offsets, painter blocks, int[sprites + 1] offsets, sprite blocks.
// The sprites are blank placeholders: one flat colour each, no art. Run: java tools/MakeAnimation.java
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class MakeAnimation {
    // sprite: {colour, width, height}
    static final int[][] SPRITES = {{0x3070e0, 16, 32}, {0x30c060, 16, 32}, {0xc05030, 16, 32}};
    // painter: {sprite, animations, frames per animation, ticks per frame}
    static final int[][] PAINTERS = {{0, 40, 2, 4}, {1, 40, 2, 4}, {2, 40, 2, 4}};

    public static void main(String[] args) throws IOException {
        List<byte[]> painters = new ArrayList<>();
        for (int[] p : PAINTERS) {
            painters.add(painter(p));
        }
        List<byte[]> sprites = new ArrayList<>();
        for (int[] s : SPRITES) {
            sprites.add(sprite(s));
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream("src/main/resources/animation.bin"));
        out.writeShort(painters.size());
        out.writeShort(sprites.size());
        offsets(out, painters);
        for (byte[] b : painters) {
            out.write(b);
        }
        offsets(out, sprites);
        for (byte[] b : sprites) {
            out.write(b);
        }
        out.close();
    }

    static void offsets(DataOutputStream out, List<byte[]> blocks) throws IOException {
        int offset = 0;
        out.writeInt(0);
        for (byte[] b : blocks) {
            out.writeInt(offset += b.length);
        }
    }

    static byte[] painter(int[] p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int w = SPRITES[p[0]][1], h = SPRITES[p[0]][2];
        out.writeByte(1);
        out.writeShort(p[0]);
        out.writeShort(p[1]);
        for (int a = 0; a < p[1]; a++) {
            out.writeByte(p[2]);
            for (int f = 0; f < p[2]; f++) {
                out.writeByte(1);
                // duration, effect, reaction, hits, body box, attack box (none)
                short[] frame = {(short) p[3], 0, 0, 0, (short) (-w / 2), (short) -h, (short) (w / 2), 0, 0, 0, 0, 0,
                    // module: sprite 0, module 0, dx, dy
                    0, 0, (short) (-w / 2), (short) -h};
                for (short v : frame) {
                    out.writeShort(v);
                }
            }
        }
        return bytes.toByteArray();
    }

    static byte[] sprite(int[] s) throws IOException {
        BufferedImage image = new BufferedImage(s[1], s[2], BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < s[2]; y++) {
            for (int x = 0; x < s[1]; x++) {
                image.setRGB(x, y, s[0]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0); // uniform: the module table follows
        out.writeShort(1);
        out.writeShort(s[1]);
        out.writeShort(s[2]);
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(1); // one palette
        out.writeShort(0); // no palette data: a plain PNG
        out.writeInt(png.size());
        out.write(png.toByteArray());
        return bytes.toByteArray();
    }
}
