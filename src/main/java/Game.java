import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Game extends Canvas implements Runnable {
    // 2 main menu, 15 story, 0 level start, 4 playing, 17 in-game menu, 8 Ina offer, 19 payment
    public static byte state;
    public static byte returnState;
    public static boolean running;
    public static long frameMillis = 50L;
    public static long ticksPerSecond = 1000L / frameMillis;
    public static String[] textLines;
    public static String[] helpTexts = {new StringBuffer()
            .append("Phím điều khiển:&Phím mũi tên hoặc 2, 4, 6, 8: di chuyển.&Phím giữa hoặc 5: tấn công, nhấn liên tục để liên kích.")
            .append("&1, 3, 7, 9: dùng kỹ năng đã gán, tốn thể lực.&Phím mềm trái: menu trò chơi (trạng thái, hành trang, kỹ năng, sủng vật, bản đồ, tùy chọn).")
            .append("&0: menu phụ trợ.&Phím mềm phải: quay lại.")
            .append("&Nghề nghiệp:&").append(GameScreens.tierDescriptions[0]).append("&").append(GameScreens.tierDescriptions[1])
            .append("&").append(GameScreens.tierDescriptions[2])
            .append("&Cảng Noah: cửa hàng, kho hàng, trao đổi vật liệu và Ina. Đánh bại quái vật để nhận kinh nghiệm, kim tiền và vật phẩm, tìm bảo tàng trên đường đi.")
            .toString()};
    public static String[] aboutTexts = {"Truyền thuyết Vua hải tặc&Thuyền trưởng Morgan, Vua của bốn bể, đã bỏ mạng tại Cảng Noah, để lại kho báu dẫn tới \"Thành phố vàng\". Nhiều năm sau, hai người trẻ tuổi lên đường tìm kho báu ấy, gặp Red Beard, sa mạc sư vương, kiếm hào Rocca và nhiều bằng hữu khắp năm châu.&Trò chơi nhập vai hành động cho điện thoại 240x320."};
    public static String[] qualityNames = {"Thường", "Tinh xảo", "Hoàn mỹ"};
    public static Painter[] painters = new Painter[80];
    public static PaletteSprite[] paletteSprites = new PaletteSprite[128];
    public static Painter effectSprites;
    public static int painterIndex;
    public static Image arrowImage;
    public static Image cursorImage;
    public static Image dialogCoverImage;
    public static Image digitImage;
    public static Image equippedIcon;
    public static Image lockIcon;
    public static Image progressBar;
    public static Image progressBarImage;
    public static String buttonLabel;
    public static int buttonLabelColor;
    public static String noticeText;
    public static boolean noticeVisible;
    // the world
    public static TileMap map;
    public static int mapIndex;
    public static Actor[] actors;
    public static int[] actorOrder;
    public static int actorCount;
    public static int[] objectOrder;
    public static int objectCount;
    public static int cameraX;
    public static int cameraY;
    public static short[] viewBounds = new short[4];
    public static Vector floatingTexts = new Vector();
    public static Scene scene;
    public static boolean suspended;
    public static Player player;
    public static byte playerClass;
    public static byte startOption;
    public static boolean resumeFlag;
    public static boolean worldMapEnabled;
    public static boolean autoPotion;
    public static boolean expEventActive;
    public static boolean expItemActive;
    // saved values
    public static short[] settings = new short[100];
    public static short[] stateValues = new short[8];
    // 0 = kept in the HZW_FEE record
    public static byte[] stateTypes = new byte[8];
    // [2] == 1: payments are open
    public static byte[] featureFlags = {0, 0, 1};
    public static byte mode;
    public static int counter;
    public static boolean unlockedAll;
    public static int bootStage;
    public static int bootCode;
    public static GameConfig config = new GameConfig();
    public static boolean startCheckEnabled;

    public Game() {
        setFullScreenMode(true);
        BitmapFont.load();
        progressBarImage = MathUtil.loadImage("progressBarImage", progressBarImage);
        new ItemFlags();
        setState((byte) 2);
    }

    public final void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            KeyInput.nextFrame();
            update();
            repaint();
            serviceRepaints();
            long wait = frameMillis - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
        CMIDlet.instance.exit();
    }

    public static final void update() {
        switch (state) {
            case 2:
                GameMenu.update();
                return;
            case 8:
            case 17:
                GameScreens.updateFrame();
                return;
            case 15:
                GameMenu.updateDialog();
                return;
            case 0:
                startLevel();
                return;
            case 4:
                player.playTime += frameMillis;
                // TODO(#4): the world
                return;
            default:
                return;
        }
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 2:
                GameMenu.paint(g);
                return;
            case 8:
            case 17:
                paintGame(g);
                GameScreens.drawFrame(g);
                return;
            case 15:
                GameMenu.paintDialog(g);
                return;
            default:
                // TODO(#4): level start (0) and play (4)
                return;
        }
    }

    protected final void keyPressed(int keyCode) {
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        KeyInput.press(keyCode, action);
    }

    public static final void setState(byte newState) {
        state = newState;
        switch (newState) {
            case 2:
                if (player != null) {
                    saveProgress();
                }
                GameMenu.screen = 0;
                GameMenu.enterMainMenu();
                return;
            case 15:
                // a continued game skips the story
                if (GameMenu.continueGame) {
                    state = 0;
                    return;
                }
                GameMenu.resetDialogStep();
                GameMenu.loadDialogCover();
                return;
            default:
                // TODO(#6): 19 opens the payment screen
                return;
        }
    }

    // the hero of the slot, or a new one of the chosen class, on the level mapIndex
    private static void startLevel() {
        if (player == null) {
            player = RecordStoreManager.saveSlots[RecordStoreManager.soundVolume - 1];
            if (player == null) {
                player = new Player();
                player.setClass(playerClass);
            }
            player.maxPower = RecordStoreManager.savedCount;
        }
        counter = mapIndex;
        // TODO(#4): build the map and its actors, show the mission, then play
        state = 4;
    }

    // the slot's hero and world, and the records all slots share
    public static final void saveProgress() {
        RecordStoreManager.save("RMS_ROL", RecordStoreManager.soundVolume);
        RecordStoreManager.save("RMS_SEN", RecordStoreManager.soundVolume);
        RecordStoreManager.save("RMS_PUB", 1);
    }

    // the up-front fee of some channels must be paid before a game starts
    public static final boolean isStartBlocked() {
        return ItemFlags.validFlags[10] && !ItemFlags.unlockedFlags[10];
    }

    public static final DataInputStream openResource(String name) {
        return new DataInputStream(Game.class.getResourceAsStream("/" + name));
    }

    public static final void drawBackground(Graphics g, int layer) {
        g.setColor(0x102040);
        g.fillRect(0, 0, 240, 320);
    }

    public static final void drawSoftKeys(Graphics g, String left, String right, int color, int borderColor) {
        MathUtil.drawBorderedText(g, left, 2, 318, Graphics.BOTTOM | Graphics.LEFT, color, borderColor);
        MathUtil.drawBorderedText(g, right, 238, 318, Graphics.BOTTOM | Graphics.RIGHT, color, borderColor);
    }

    public static final void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height, int x, int y, int anchor, int transform) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public static final void vibrate(int strength, int millis) {
        Display.getDisplay(CMIDlet.instance).vibrate(millis);
    }

    public static final void resetGame() {
        player = null;
        map = null;
        RecordStoreManager.saveSlots = new Player[3];
    }

    public static final void paintGame(Graphics g) {
        drawBackground(g, 0);
        // TODO(#4): the world, the actors and the HUD
    }

    public static final void loadLevel(int index) {
        mapIndex = index;
        setState((byte) 0);
    }

    public static final void restartLevel(int index) {
        // TODO(#4)
    }

    public static final void changeMap(int index, short x, short y, int facing, boolean save) {
        // TODO(#4)
    }

    public static final Actor obtainActor(int type) {
        return null; // TODO(#4)
    }

    public static final Actor spawnActor(Actor actor, boolean active) {
        return actor; // TODO(#4)
    }

    public static final void releaseResources() {
        // TODO(#5)
    }
}
