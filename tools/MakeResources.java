// Writes the binary resources of src/main/resources: run `java tools/MakeResources.java` from the project folder.
// animation.bin, in the layout GameMenu.loadAssets and Painter.read expect: short painters, short sprites,
// int[painters + 1] offsets, painter blocks, int[sprites + 1] offsets, sprite blocks. The sprites are blank
// placeholders, one flat colour each, no art.
// mission.bin, in the layout Mission.load reads: one mission per level.
// dcn.bin, the SMS code configuration SmsPaymentCodes reads: "key:value" text lines, fictitious values.
// bin/l1.bin, the fee settings ItemFlags reads: items 0..9 charged, item 10 free, links to example.com.
// The digit strips digitImage.png, UI_shuzired.png, UI_shuzigreen.png and the damage digits of the effect sprite
// carry numbers, not art: their digits are drawn from DejaVu Sans Bold (fonts-dejavu-core).
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class MakeResources {
    // sprite: {colour, width, height}
    static final int[][] SPRITES = {{0x3070e0, 16, 32}, {0x30c060, 16, 32}, {0xc05030, 16, 32}, // heroes 0..2
        {0x806040, 18, 24}, {0x608040, 18, 28}, {0x704080, 20, 30}, {0x405080, 18, 26}, // enemies 3..6
        {0xa02020, 32, 44}, // boss 7
        {0xe0c040, 16, 32}, {0x40c0c0, 16, 32}, {0xc080c0, 16, 32}, {0xf0a0c0, 16, 32}, // town people 8..11
        {0xf0f0d0, 10, 10}, {0xe0e060, 12, 12}, {0x60c060, 12, 12}, {0x4080f0, 12, 12}, {0xf06030, 12, 12}, {0xa08050, 12, 12},
        {0xf0c0f0, 12, 12}, // pets 12..18
        {0xf0d020, 8, 8}, // drops 19
        {0x90a0b0, 16, 16}, // icons 20
        {0xffffff, 8, 10}, // effects 21
        {0xc09040, 16, 16}}; // treasure chest 22
    // painter: {sprite, animations}; frames come from the kind of painter
    static final int HERO = 0, ENEMY = 1, BOSS = 2, PERSON = 3, PET = 4, DROP = 5, ICON = 6, EFFECT = 7;
    static final int[][] PAINTERS = {{0, 40, HERO}, {1, 40, HERO}, {2, 40, HERO}, {3, 25, ENEMY}, {4, 25, ENEMY}, {5, 25, ENEMY},
        {6, 25, ENEMY}, {7, 9, BOSS}, {8, 16, PERSON}, {9, 16, PERSON}, {10, 16, PERSON}, {11, 16, PERSON}, {12, 4, PET}, {13, 4, PET},
        {14, 4, PET}, {15, 4, PET}, {16, 4, PET}, {17, 4, PET}, {18, 4, PET}, {19, 13, DROP}, {20, 64, ICON}, {21, 80, EFFECT}};

    public static void main(String[] args) throws Exception {
        List<byte[]> painters = new ArrayList<>();
        for (int[] p : PAINTERS) {
            painters.add(painter(p));
        }
        List<byte[]> sprites = new ArrayList<>();
        for (int[] s : SPRITES) {
            sprites.add(sprite(s));
        }
        // the effects' sprite: its block, then the damage digits of effect animations 41..50 and, critical, 51..60
        BufferedImage effects = new BufferedImage(8 + 20 * 8, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = effects.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 8, 10);
        g.drawImage(digits("0123456789", 8, 10, 11, 0xffffff), 8, 0, null);
        g.drawImage(digits("0123456789", 8, 10, 11, 0xff5030), 88, 0, null);
        sprites.set(21, sprite(effects, 8, 10));
        // ImageHud's strips: 7 x 7 digits, then '/' (5 wide) or the sign
        ImageIO.write(digits("0123456789/", 7, 7, 9, 0xffffff), "png", new File("src/main/resources/digitImage.png"));
        ImageIO.write(digits("0123456789-", 7, 7, 9, 0xff5030), "png", new File("src/main/resources/UI_shuzired.png"));
        ImageIO.write(digits("0123456789+", 7, 7, 9, 0x40e040), "png", new File("src/main/resources/UI_shuzigreen.png"));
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
        missions();
        smsCodes();
        fees();
    }

    static void offsets(DataOutputStream out, List<byte[]> blocks) throws IOException {
        int offset = 0;
        out.writeInt(0);
        for (byte[] b : blocks) {
            out.writeInt(offset += b.length);
        }
    }

    // frames of one animation: {frames, ticks, first active frame or -1, effect, reaction, hits, attack box x1, y1, x2, y2}
    static int[] animation(int kind, int a) {
        switch (kind) {
            case HERO:
                if (a >= 2 && a <= 4) { // attack combo; the third step knocks up
                    return new int[] {4, 2, 2, a == 4 ? 3 : 1, a - 2, 1, 0, -28, 34, -4};
                }
                if (a >= 5 && a <= 8) { // skills
                    return new int[] {6, 2, 2, 2, 1, 2, -44, -44, 44, 4};
                }
                if (a >= 23 && a <= 27) { // hit: a short stagger
                    return new int[] {2, 2, -1, 0, 0, 0, 0, 0, 0, 0};
                }
                return new int[] {a == 1 ? 4 : 2, 3, -1, 0, 0, 0, 0, 0, 0, 0};
            case ENEMY:
                if (a >= 3 && a <= 8 || a == 15 || a == 16 || a == 22) { // attacks
                    return new int[] {4, 3, 2, 1, a % 2, 1, 0, -22, 26, -2};
                }
                return new int[] {a == 1 || a == 2 ? 4 : 3, 3, -1, 0, 0, 0, 0, 0, 0, 0};
            case BOSS:
                if (a >= 5 && a <= 7) { // trail, slash, projectile
                    return new int[] {4, 2, 1, 1, 1, 2, -24, -40, 24, 0};
                }
                return new int[] {a == 8 ? 4 : 3, 4, -1, 0, 0, 0, 0, 0, 0, 0};
            case EFFECT:
                if (a >= 66 && a <= 76) { // status effects and the reward popup
                    return new int[] {4, 3, -1, 0, 0, 0, 0, 0, 0, 0};
                }
                if (a >= 41 && a <= 60) { // damage digits rise for a moment
                    return new int[] {6, 2, -1, 0, 0, 0, 0, 0, 0, 0};
                }
                return new int[] {2, 2, -1, 0, 0, 0, 0, 0, 0, 0};
            default:
                return new int[] {2, 4, -1, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    static byte[] painter(int[] p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int w = SPRITES[p[0]][1], h = SPRITES[p[0]][2];
        // the treasure chest (drop animation 12) has its own sprite
        boolean chest = p[2] == DROP;
        out.writeByte(chest ? 2 : 1);
        out.writeShort(p[0]);
        if (chest) {
            out.writeShort(22);
        }
        out.writeShort(p[1]);
        for (int a = 0; a < p[1]; a++) {
            int[] anim = animation(p[2], a);
            out.writeByte(anim[0]);
            for (int f = 0; f < anim[0]; f++) {
                boolean active = f == anim[2];
                int sprite = chest && a == 12 ? 1 : 0;
                int mw = sprite == 1 ? 16 : w, mh = sprite == 1 ? 16 : h;
                // feet at the anchor; icons, drops and effects centred on it
                boolean centred = p[2] == ICON || p[2] == DROP || p[2] == EFFECT || p[2] == PET;
                int dx = -mw / 2, dy = centred ? -mh / 2 - (p[2] == EFFECT ? f * 3 : 0) : -mh;
                int module = p[2] == EFFECT && a >= 41 && a <= 60 ? a - 40 : 0;
                out.writeByte(1);
                short[] frame = {(short) anim[1], (short) (active ? anim[3] : 0), (short) (active ? anim[4] : 0), (short) (active ? anim[5] : 0),
                    (short) dx, (short) (centred ? -mh / 2 : -mh), (short) (dx + mw), (short) (centred ? mh / 2 : 0),
                    (short) (active ? anim[6] : 0), (short) (active ? anim[7] : 0), (short) (active ? anim[8] : 0), (short) (active ? anim[9] : 0),
                    (short) sprite, (short) module, (short) dx, (short) dy};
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
        return sprite(image, s[1], s[2]);
    }

    // a sprite of modules w x h side by side
    static byte[] sprite(BufferedImage image, int w, int h) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int modules = image.getWidth() / w;
        out.writeByte(0); // uniform: the module table follows
        out.writeShort(modules);
        for (int m = 0; m < modules; m++) {
            out.writeShort(w);
            out.writeShort(h);
        }
        for (int m = 0; m < modules; m++) {
            out.writeShort(m * w);
            out.writeShort(0);
        }
        out.writeByte(1); // one palette
        out.writeShort(0); // no palette data: a plain PNG
        out.writeInt(png.size());
        out.write(png.toByteArray());
        return bytes.toByteArray();
    }

    // {id, title, description, money, goods id or -1, equipment id or -1}: the reward choice gives one of the goods,
    // or the equipment of a mission without goods
    static final Object[][] MISSIONS = {
        {0, "Bãi biển", "Đánh bại đám hải tặc trên bãi biển phía đông Cảng Noah.", 200, 0, -1},
        {1, "Hang động", "Tiến vào hang động, hạ gục thủ lĩnh Red Beard và tìm bảo tàng.", 500, -1, 19},
        {2, "Sa mạc", "Vượt qua sa mạc, đánh bại quân lính của sa mạc sư vương.", 800, 1, -1}};

    static void missions() throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream("src/main/resources/mission.bin"));
        out.writeShort(MISSIONS.length);
        for (Object[] m : MISSIONS) {
            out.writeByte((Integer) m[0]);
            out.writeByte(0);
            out.writeUTF((String) m[1]);
            out.writeUTF((String) m[2]);
            out.writeUTF("");
            out.writeUTF("");
            out.writeByte(1); // reward 1: money
            out.writeShort(10);
            out.writeByte(0);
            out.writeShort((Integer) m[3]);
            out.writeByte(0); // no reward 2
            int goods = (Integer) m[4];
            out.writeByte(goods < 0 ? 0 : 1);
            if (goods >= 0) {
                out.writeShort(goods);
                out.writeShort(1);
            }
            int equipment = (Integer) m[5];
            out.writeByte(equipment < 0 ? 0 : 1);
            if (equipment >= 0) {
                out.writeShort(equipment);
                out.writeShort(1);
            }
        }
        out.close();
    }

    // one charge code of unit price 1 (SmsPaymentCodes' first kind), so that a fee of 2 is the "Gửi 2 tin nhắn" of
    // l1.bin's texts: each SMS goes to DJSMSDest1 and reads the code's prefix (before '|'), then cp id, game id,
    // action id, channel id, then the part after '|'
    static void smsCodes() throws IOException {
        String text = "# SMS codes, fictitious: digits and capitals shifted by 3, one end character\n"
            + "DJSMSCode1:" + shifted("HZW |") + "\n"
            + "DJSMSDest1:" + shifted("8177") + "\n"
            + "DJSMSDesc1:Gui 1 tin nhan den 8177\n";
        FileOutputStream out = new FileOutputStream("src/main/resources/dcn.bin");
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    // the characters centred in cells of w x h, from DejaVu Sans Bold of a pixel size, on clear
    static BufferedImage digits(String chars, int w, int h, int size, int colour) throws Exception {
        Font font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf"))
            .deriveFont(Font.PLAIN, size);
        BufferedImage image = new BufferedImage(chars.length() * w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setFont(font);
        g.setColor(new Color(colour));
        int ascent = (int) Math.round(font.createGlyphVector(g.getFontRenderContext(), "0").getVisualBounds().getHeight());
        for (int i = 0; i < chars.length(); i++) {
            String c = chars.substring(i, i + 1);
            g.drawString(c, i * w + (w - g.getFontMetrics().stringWidth(c)) / 2, (h + ascent) / 2);
        }
        return image;
    }

    // the stored form of a value SmsPaymentCodes.shiftDigits turns back: digits and capitals 3 on, then an end mark
    static String shifted(String plain) {
        StringBuilder b = new StringBuilder();
        for (char c : plain.toCharArray()) {
            b.append(c >= '0' && c <= '9' ? (char) ('0' + (c - '0' + 3) % 10)
                : c >= 'A' && c <= 'Z' ? (char) ('A' + (c - 'A' + 3) % 26) : c);
        }
        return b.append('#').toString();
    }

    static final String[] FEE_TEXTS = {"Gửi S tin nhắn để kích hoạt trò chơi và chơi tiếp sau phần chơi thử.",
        "Gửi S tin nhắn để kích hoạt nghề nghiệp mới.", "Gửi S tin nhắn để mở vùng đất tiếp theo.",
        "Gửi S tin nhắn để mở vùng đất tiếp theo.", "Gửi S tin nhắn để mở vùng đất tiếp theo.",
        "Gửi S tin nhắn để kích hoạt kho hàng.", "Gửi S tin nhắn để nhận Ina phụ trợ, sủng vật thu thập vật phẩm.",
        "Gửi S tin nhắn để thăng 10 cấp và nhận 20 điểm kỹ năng.", "Gửi S tin nhắn để reset điểm kỹ năng.",
        "Gửi S tin nhắn để nhận 3 bảo rương chi thạch.", "Gửi S tin nhắn để trả phí trò chơi."};

    // in the order ItemFlags.readResource reads; the lists it reads but never uses are empty
    static void fees() throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream("src/main/resources/bin/l1.bin"));
        out.writeUTF("Cảng Noah");
        out.writeUTF("Thanh toán bằng tin nhắn");
        out.writeUTF("");
        for (int i = 0; i < 5; i++) { // numbers, passwords, channels, contents, prices
            out.writeInt(0);
        }
        out.writeInt(11);
        for (int i = 0; i < 11; i++) {
            out.writeInt(2);
        }
        out.writeInt(0); // doIndexes
        out.writeInt(11);
        for (int i = 0; i < 11; i++) {
            out.writeBoolean(i < 10);
        }
        for (int i = 0; i < 3; i++) { // results, services, updates
            out.writeInt(0);
        }
        out.writeInt(FEE_TEXTS.length);
        for (String text : FEE_TEXTS) {
            out.writeUTF(text);
        }
        out.writeInt(0); // alternative texts
        String[] recommendations = {"Trò chơi hay", "http://example.com/games", "#", "http://example.com/conquest", "#",
            "http://example.com/more"};
        out.writeInt(recommendations.length);
        for (String r : recommendations) {
            out.writeUTF(r);
        }
        out.writeInt(0); // channel flag
        out.close();
    }
}
