import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas and its frame loop. Nearly all game state is static, shared by the screens.
 */
public final class Game extends Canvas implements Runnable {
    // 2 main menu, 15 story, 0 level start, 4 playing, 17 in-game menu, 8 Ina offer, 19 payment
    public static byte state;
    public static byte returnState;
    public static boolean running;
    public static long frameMillis = 50L;
    /**
     * Computed once when the class loads: 1000 / 50 = 20. Changing frameMillis later leaves it as
     * it is.
     */
    public static long ticksPerSecond = 1000L / frameMillis;
    public static String[] textLines;
    /**
     * '&' starts a new line, as in the mission summary whose '|' is turned into it. Built when the
     * class loads, from GameScreens.classDescriptions as they are then.
     */
    public static String[] helpTexts = {new StringBuffer()
            .append("Phím điều khiển:&Phím mũi tên hoặc 2, 4, 6, 8: di chuyển.&Phím giữa hoặc 5: tấn công, nhấn liên tục để liên kích.")
            .append("&1, 3, 7, 9: dùng kỹ năng đã gán, tốn thể lực.&Phím mềm trái: menu trò chơi (trạng thái, hành trang, kỹ năng, sủng vật, bản đồ, tùy chọn).")
            .append("&0: menu phụ trợ.&Phím mềm phải: quay lại.")
            .append("&Nghề nghiệp:&").append(GameScreens.classDescriptions[0]).append("&").append(GameScreens.classDescriptions[1])
            .append("&").append(GameScreens.classDescriptions[2])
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
    /**
     * Left, top, right and bottom of the camera, set by followHero.
     */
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
    public static int lastMapIndex;
    public static boolean unlockedAll;
    public static int bootStage;
    public static int bootCode;
    public static GameConfig config = new GameConfig();
    public static boolean startCheckEnabled;
    // painters of animation.bin: 0..2 the classes, then monsters, the boss, town people, pets, drops, icons, effects
    public static final int PERSON_PAINTER = 8;
    public static final int PET_PAINTER = 12;
    public static final int DROP_PAINTER = 19;
    public static final int ICON_PAINTER = 20;
    public static final int EFFECT_PAINTER = 21;
    // the desert: the world ends there
    public static final int LAST_LEVEL = 2;
    // drops and coins kept for the monsters to drop
    private static final int POOL = 24;
    private static int levelMonsters;
    // the actors of a frame from back to front
    private static Actor[] drawOrder;

    /**
     * Only the icon and effect painters load here. buildLevel loads the other painters before the
     * first level.
     */
    public Game() {
        setFullScreenMode(true);
        BitmapFont.load();
        progressBarImage = MathUtil.loadImage("progressBarImage", progressBarImage);
        digitImage = MathUtil.loadImage("digitImage", digitImage);
        GameMenu.loadAssets("animation.bin", new int[] {ICON_PAINTER, EFFECT_PAINTER}, painters, paletteSprites);
        painterIndex = ICON_PAINTER;
        effectSprites = painters[EFFECT_PAINTER];
        try {
            // A failed mission.bin is only printed; loading goes on.
            Mission.load(openResource("mission.bin"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the pets that SummonedPet.cloneFromRegistry copies, one per template
        for (int t = 0; t < GameData.templates.length; t++) {
            SummonedPet pet = new SummonedPet();
            pet.props = new short[18];
            pet.props[6] = (short) (PET_PAINTER + t);
            pet.props[17] = (short) t;
            pet.init();
            SummonedPet.registry.put(String.valueOf(t), pet);
        }
        new ItemFlags();
        // No hero exists yet, so entering the menu saves nothing.
        setState((byte) 2);
    }

    public final void run() {
        running = true;
        while (running) {
            long start = System.currentTimeMillis();
            // a frame at a time: what other threads change (the payment's answer) waits for its end
            synchronized (Game.class) {
                KeyInput.nextFrame();
                update();
                repaint();
                // Waits for paint, so paint runs inside the lock and sees the state of this frame.
                serviceRepaints();
            }
            // The rest of the 50 ms frame: a 30 ms frame sleeps 20 ms. An overrun still sleeps 1
            // ms, so the other threads get a turn.
            long wait = frameMillis - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
        // Reached only once running is set false.
        CMIDlet.instance.exit();
    }

    public static final void update() {
        switch (state) {
            case 2:
                GameMenu.update();
                return;
            case 8:
            case 17:
                // a notice of the menus waits for a key
                if (noticeVisible) {
                    // Any key closes the notice. The key is then cleared so it does not also act
                    // on the screen below.
                    noticeVisible = !KeyInput.isAnyKeyPressed();
                    KeyInput.clear();
                    return;
                }
                GameScreens.updateFrame();
                return;
            case 15:
                GameMenu.updateDialog();
                return;
            case 0:
                // the mission of the level, until the player goes
                if (KeyInput.isKeyPressed(327680)) {
                    // Cleared so the press does not carry into the first frame of play.
                    KeyInput.clear();
                    setState((byte) 4);
                }
                return;
            case 4:
                play();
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
                if (noticeVisible) {
                    ImageHud.drawBanner(g, noticeText);
                }
                return;
            case 15:
                GameMenu.paintDialog(g);
                return;
            case 0:
                paintGame(g);
                GameScreens.drawCanvas(g, 25);
                Camera.drawText(g, Mission.missions[mapIndex].title, 25, 3, Graphics.TOP | Graphics.HCENTER, 0xf2fb, -1, 0);
                Camera.drawText(g, Mission.missions[mapIndex].getSummary().replace('|', '&'), 25, 4, Graphics.TOP | Graphics.LEFT, 0xf2fb, -1, 0);
                return;
            case 4:
                paintGame(g);
                GameScreens.drawRewardPopup(g);
                return;
            default:
                return;
        }
    }

    protected final void keyPressed(int keyCode) {
        KeyInput.press(keyCode, gameAction(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        KeyInput.release(keyCode, gameAction(keyCode));
    }

    // a key let go on another screen is not held here
    protected final void hideNotify() {
        KeyInput.releaseAll();
    }

    /**
     * getGameAction throws IllegalArgumentException for a key code that is not valid; such keys
     * map to 0.
     */
    private int gameAction(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    // the state left is where the screens go back to (19: back from a payment)
    public static final void setState(byte newState) {
        // Overwritten on every call, even when the state does not change.
        returnState = state;
        state = newState;
        switch (newState) {
            case 2:
                // back from a payment of the slot screens, the menu stays where it was
                if (returnState == 19) {
                    return;
                }
                if (player != null) {
                    saveProgress();
                }
                GameMenu.screen = 0;
                GameMenu.enterMainMenu();
                return;
            case 15:
                GameMenu.resetDialogStep();
                GameMenu.loadDialogCover();
                return;
            case 0:
                startLevel();
                return;
            case 19:
                // the payment screen; its answer comes back through ItemFlags.onResult
                ItemFlags.openItemView();
                return;
            default:
                return;
        }
    }

    // the hero of the slot, or a new one of the chosen class, on the level mapIndex; then its mission
    private static void startLevel() {
        if (player == null) {
            // currentSlot counts from 1.
            player = RecordStoreManager.saveSlots[RecordStoreManager.currentSlot - 1];
            if (player == null) {
                player = new Player();
                player.setClass(playerClass);
            } else if (!GameMenu.continueGame) {
                // a saved game goes on at its own difficulty; a new round at the one chosen
                config.difficulty = player.hard ? 1 : 0;
            }
            // Both a new and a loaded hero take their money from savedMoney.
            player.money = RecordStoreManager.savedMoney;
        }
        TileMap start = new TileMap(mapIndex);
        // Tile to pixel at the tile's centre: tile (3, 5) gives (56, 88).
        buildLevel(mapIndex, start.startX * 16 + 8, start.startY * 16 + 8);
        // Without a mission the intro state 0 is skipped. State 0 is thus only painted with a
        // mission to show.
        if (Mission.missions[mapIndex] == null) {
            state = 4;
        }
    }

    // the map, its monsters, people and treasures, the hero at x, y and its pet
    private static void buildLevel(int index, int x, int y) {
        // Painters 0 to 20 are loaded on demand, and only those still missing.
        int[] missing = new int[EFFECT_PAINTER];
        int count = 0;
        for (int i = 0; i < EFFECT_PAINTER; i++) {
            if (painters[i] == null) {
                missing[count++] = i;
            }
        }
        if (count > 0) {
            int[] slots = new int[count];
            System.arraycopy(missing, 0, slots, 0, count);
            GameMenu.loadAssets("animation.bin", slots, painters, paletteSprites);
        }
        loadImages();
        mapIndex = index;
        lastMapIndex = index;
        map = new TileMap(index);
        if (scene == null) {
            scene = new Scene();
        }
        scene.reset();
        SummonedPet.targets.removeAllElements();
        short[][] spawns = TileMap.spawns[index];
        // Layout: [0] the hero, [1] the companion or null, one slot per spawn row (null for doors
        // and found treasures), then the POOL drops. With 10 rows that is 36 slots, the pool at 12
        // to 35.
        actors = new Actor[2 + spawns.length + POOL];
        actorOrder = new int[actors.length];
        drawOrder = new Actor[actors.length];
        objectOrder = new int[0];
        objectCount = 0;
        actors[0] = player;
        // props[6] picks the painter; painters 0 to 2 are the classes.
        player.props[6] = player.stats[20];
        player.setPosition((short) x, (short) y);
        player.spawnX = (short) x;
        player.spawnY = (short) y;
        player.respawn();
        if (player.companion != null) {
            player.companion.setFlag(8 | 16);
            player.companion.setPosition((short) x, (short) y);
            player.companion.setState((short) 1);
            actors[1] = player.companion;
        }
        for (int i = 0; i < spawns.length; i++) {
            actors[2 + i] = spawn(spawns[i]);
        }
        for (int i = 2 + spawns.length; i < actors.length; i++) {
            // Even slots get a Pickup, odd ones a Coin. Since POOL is even, that is 12 of each.
            actors[i] = i % 2 == 0 ? new Pickup() : new Coin();
        }
        // Counted once here. play compares it with the living monsters to detect a cleared level.
        levelMonsters = 0;
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] instanceof Enemy || actors[i] instanceof Monster2) {
                levelMonsters++;
            }
        }
        Ranking.reset(index);
        // Sets the camera before the first paint.
        followHero();
    }

    // an actor of a spawn row of TileMap.spawns, or null for a door or a found treasure
    private static Actor spawn(short[] row) {
        Actor actor;
        // x is the tile's centre and y its bottom row, so tile (2, 3) gives (40, 63).
        short x = (short) (row[1] * 16 + 8);
        short y = (short) (row[2] * 16 + 15);
        switch (row[0]) {
            case 0:
            case 1:
                short[] template = row[0] == 0 ? GameData.enemyProps[row[3]] : GameData.bossProps[row[3]];
                actor = row[0] == 0 ? new Enemy() : new Monster2();
                // A copy, so the shared template stays unchanged when the actor changes its props.
                actor.props = new short[template.length];
                System.arraycopy(template, 0, actor.props, 0, template.length);
                actor.setPosition(x, y);
                actor.setFlag(8 | 16);
                if (actor instanceof Enemy) {
                    ((Enemy) actor).initialize();
                } else {
                    ((Monster2) actor).initialize();
                }
                return actor;
            case 2:
                WanderingMonster person = new WanderingMonster();
                person.props = new short[17];
                person.props[1] = row[3];
                person.props[6] = (short) (PERSON_PAINTER + row[3]);
                person.init();
                person.setPosition(x, y);
                person.targetX = person.spawnX = x;
                person.targetY = person.spawnY = y;
                person.setFlag(8 | 16);
                return person;
            case 3:
                // -1 marks a treasure already opened; its slot stays null.
                if (player.treasureIds[row[3]] == -1) {
                    return null;
                }
                actor = new Actor();
                actor.props = new short[17];
                actor.props[1] = row[3];
                actor.props[6] = DROP_PAINTER;
                actor.props[7] = 12;
                actor.setPosition(x, y);
                actor.setFlag(8 | 16);
                return actor;
            default:
                return null;
        }
    }

    // the slot's hero and world, and the records all slots share
    public static final void saveProgress() {
        RecordStoreManager.save("RMS_ROL", RecordStoreManager.currentSlot);
        RecordStoreManager.save("RMS_SEN", RecordStoreManager.currentSlot);
        RecordStoreManager.save("RMS_PUB", 1);
    }

    // the up-front fee of some channels must be paid before a game starts
    public static final boolean isStartBlocked() {
        return ItemFlags.validFlags[10] && !ItemFlags.unlockedFlags[10];
    }

    // read whole, so that skip() skips all it is asked to
    public static final DataInputStream openResource(String name) throws IOException {
        InputStream in = Game.class.getResourceAsStream("/" + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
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
        // Graphics.drawRegion takes the transform before the position, unlike this method.
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public static final void vibrate(int strength, int millis) {
        Display.getDisplay(CMIDlet.instance).vibrate(millis);
    }

    public static final void resetGame() {
        player = null;
        config.difficulty = 0;
        GameMenu.continueGame = false;
        map = null;
        RecordStoreManager.saveSlots = new Player[3];
    }

    // the world under the menus: the map, its actors from back to front, effects and the HUD
    public static final void paintGame(Graphics g) {
        if (map == null) {
            drawBackground(g, 0);
            return;
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        map.draw(g);
        Actor[] order = drawOrder;
        int count = 0;
        for (int i = 0; i < actors.length; i++) {
            Actor actor = actors[i];
            // Only actors with flag 16 are drawn. Flag 8192 hides an opened treasure.
            if (actor == null || !actor.hasFlag(16) || actor.hasFlag(8192)) {
                continue;
            }
            int at = count++;
            // Insertion sort on props[9], the y position, so actors lower on screen are drawn in
            // front. Equal y keeps the array order.
            while (at > 0 && order[at - 1].props[9] > actor.props[9]) {
                order[at] = order[at - 1];
                at--;
            }
            order[at] = actor;
        }
        for (int i = 0; i < count; i++) {
            Actor actor = order[i];
            int x = actor.props[8] - cameraX;
            int y = actor.props[9] - cameraY;
            if (actor instanceof Enemy) {
                ((Enemy) actor).paint(g, x, y);
            } else if (actor instanceof Monster2) {
                ((Monster2) actor).render(g, x, y);
            } else if (actor instanceof SummonedPet) {
                ((SummonedPet) actor).paint(g, x, y);
            } else if (actor instanceof WanderingMonster) {
                ((WanderingMonster) actor).paint(g, x, y);
            } else {
                // props[7] is the animation and animState[0] its frame; props[16] == 0 draws it
                // mirrored.
                actor.getSprite().draw(g, actor.props[7], actor.animState[0], x, y, actor.props[16] == 0);
            }
        }
        Bullets.draw(g);
        // Walked backwards so that removing an element skips none.
        for (int i = EffectAnimation.running.size() - 1; i >= 0; i--) {
            if (((EffectAnimation) EffectAnimation.running.elementAt(i)).draw(g, 0, 0, 100)) {
                EffectAnimation.running.removeElementAt(i);
            }
        }
        for (int i = floatingTexts.size() - 1; i >= 0; i--) {
            if (!((FloatingText) floatingTexts.elementAt(i)).draw(g)) {
                floatingTexts.removeElementAt(i);
            }
        }
        // Dialog effects stay in their slot after finishing, drawing nothing until replaced.
        for (int i = 0; i < EffectAnimation.dialogs.length; i++) {
            if (EffectAnimation.dialogs[i] != null) {
                EffectAnimation.dialogs[i].draw(g, 0, 0, 100);
            }
        }
        paintHud(g);
    }

    // hp, stamina and exp bars, money and the combo
    private static void paintHud(Graphics g) {
        MathUtil.fillAlphaRect(g, 0, 0, 240, 30, 0x80000000);
        paintBar(g, 4, 4, player.stats[2], player.stats[3], 0xd02020);
        paintBar(g, 4, 12, player.stats[4], player.stats[5], 0x2080e0);
        paintBar(g, 4, 20, player.exp, player.expToNextLevel, 0xe0c020);
        MathUtil.drawBorderedText(g, "Lv" + player.stats[0], 106, 2, Graphics.TOP | Graphics.LEFT, 0xffffff, -1);
        MathUtil.drawBorderedText(g, player.money + "$", 236, 2, Graphics.TOP | Graphics.RIGHT, 0xffe040, -1);
        if (player.combo > 1) {
            MathUtil.drawBorderedText(g, player.combo + " Liên kích", 236, 40, Graphics.TOP | Graphics.RIGHT, 0xffa020, 0);
        }
    }

    private static void paintBar(Graphics g, int x, int y, int value, int max, int color) {
        g.setColor(0x303030);
        g.fillRect(x, y, 96, 6);
        g.setColor(color);
        // Filled width is 96 * value / max: 30 of 120 gives 24 px. A value over max is capped, and
        // max <= 0 gives an empty bar.
        g.fillRect(x, y, max <= 0 ? 0 : 96 * Math.min(value, max) / max, 6);
    }

    public static final void loadLevel(int index) {
        mapIndex = index;
        setState((byte) 0);
    }

    // the level again from its entry, for another rating
    public static final void restartLevel(int index) {
        // spawnX and spawnY hold the entry point of the current level.
        buildLevel(index, player.spawnX, player.spawnY);
    }

    public static final void changeMap(int index, short x, short y, int facing, boolean save) {
        buildLevel(index, x, y);
        player.setFacing((short) facing);
        // Set directly rather than through setState, so returnState is kept and no mission intro
        // runs.
        state = 4;
        if (save) {
            saveProgress();
        }
    }

    // a free drop of the pool: Pickup.ITEM_TYPE or Pickup.COIN_TYPE
    public static final Actor obtainActor(int type) {
        // Only the pool's slots are searched, for one without flag 8. Null when every one of that
        // kind is in use.
        for (int i = actors.length - POOL; i < actors.length; i++) {
            Actor actor = actors[i];
            if (!actor.hasFlag(8) && (actor instanceof Coin) == (type == Pickup.COIN_TYPE)) {
                return actor;
            }
        }
        return null;
    }

    public static final Actor spawnActor(Actor actor, boolean scripted) {
        // Replaces every flag, so the actor starts with only 8 and 16.
        actor.flags = 8 | 16;
        if (scripted) {
            actor.setFlag(2048);
        }
        actor.resetFrame();
        return actor;
    }

    // one frame of the world
    private static void play() {
        // Play time grows by the nominal frame length, not by the measured time.
        player.playTime += frameMillis;
        Achievements.updateProgress((byte) 0, (int) frameMillis);
        // While the reward popup is up, the world stands still.
        if (GameScreens.updateRewardPopup()) {
            return;
        }
        if (KeyInput.isKeyPressed(65536)) {
            openFrame(1);
            return;
        }
        if (KeyInput.isKeyPressed(16)) {
            openFrame(28);
            return;
        }
        // The hero updates before everyone else. The loop below skips its animate, so it runs once
        // per frame.
        player.update();
        player.animate();
        actorCount = 0;
        int monstersLeft = 0;
        for (int i = 0; i < actors.length; i++) {
            Actor actor = actors[i];
            if (actor == null || !actor.hasFlag(8)) {
                continue;
            }
            if (actor instanceof Enemy || actor instanceof Monster2) {
                monstersLeft++;
            }
            if (actor.isTargetable()) {
                // actorOrder is rebuilt each frame from the targetable actors.
                actorOrder[actorCount++] = i;
            }
            if (actor instanceof Enemy) {
                ((Enemy) actor).updateFrame();
            } else if (actor instanceof Monster2) {
                ((Monster2) actor).update();
            } else if (actor instanceof SummonedPet) {
                ((SummonedPet) actor).update();
            } else if (actor instanceof WanderingMonster) {
                walkAbout((WanderingMonster) actor);
            } else if (actor != player && actor.isReachedBy(player)) {
                touch(actor);
            }
            if (actor != player) {
                actor.animate();
            }
        }
        Bullets.update();
        followHero();
        // An update above may have opened a screen. Then death, result and doors wait.
        if (state != 4) {
            return;
        }
        // Death comes before the result and the doors.
        if (player.stats[2] <= 0) {
            openFrame(29);
        } else if (levelMonsters > 0 && monstersLeft == 0) {
            levelMonsters = 0;
            showResult();
        } else {
            useDoor();
        }
    }

    // the in-game screen of a frame over the frozen world; back returns to play
    private static void openFrame(int frame) {
        KeyInput.clear();
        setState((byte) 17);
        GameScreens.switchFrame(frame);
    }

    // drops, treasures and town people that the hero walks into
    private static void touch(Actor actor) {
        if (actor instanceof Pickup) {
            ((Pickup) actor).pickUp(player);
        } else if (actor.props[6] == DROP_PAINTER) {
            // A treasure row: [0] gold, [1] goods id, [2] goods count, [3] weapon id; a negative
            // id means none.
            short[] treasure = TileMap.treasures[actor.props[1]];
            // Shown numbered from 1.
            GameScreens.treasureNumber = actor.props[1] + 1;
            GameScreens.rewardGoldAmt = treasure[0];
            GameScreens.rewardGoods = treasure[1] < 0 ? null : Item.create((short) 1, treasure[1]);
            GameScreens.rewardItemCount = treasure[2];
            GameScreens.rewardWeapon = treasure[3] < 0 ? null : Item.create((short) 0, treasure[3]);
            GameScreens.rewardWeaponCount = 1;
            player.openedTreasure = actor.props[1];
            // Only 8192 is left: no longer updated (no 8), no longer drawn, not in the pool.
            actor.flags = 8192;
            openFrame(25);
        }
    }

    // the town people stroll around their place and serve the hero who walks into them
    private static void walkAbout(WanderingMonster person) {
        // tick counts only while props[3] is 0. The stroll starts on about the 62nd such frame,
        // roughly 3 s at 50 ms.
        if (person.props[3] == 0 && person.tick++ > 60 && !person.hasFlag(2048)) {
            person.tick = 0;
            // The target lies 24 px beyond the spawn on the side the person is not on.
            person.targetX = (short) (person.spawnX + (person.props[8] < person.spawnX ? 24 : -24));
            person.stuckCount = 0;
            person.setFlag(2048);
            person.pendingFlags++;
            person.destFacing = 3;
            person.setState((short) 100);
        }
        person.update();
        boolean near = person.isReachedBy(player);
        // hitFlag keeps a screen from opening again every frame while the hero still touches.
        // Checking state 4 stops a second screen in the same frame.
        if (near && !person.hitFlag && state == 4) {
            GameScreens.dialogMode = 0;
            // the shop sells what the hero's class uses
            GameScreens.shopClass = (byte) player.stats[20];
            switch (person.props[1]) {
                case 0:
                    openFrame(22);
                    break;
                case 1:
                    if (ItemFlags.checkAccess((byte) 5)) {
                        GameScreens.dialogMode = 1;
                        openFrame(22);
                    }
                    break;
                case 2:
                    openFrame(16);
                    break;
                default:
                    setState((byte) 8);
                    GameScreens.switchFrame(50);
                    break;
            }
        }
        // serves again once the hero has stepped away
        person.hitFlag = near;
    }

    // a door of the map under the hero leads to another map, if its region is open
    private static void useDoor() {
        short[][] spawns = TileMap.spawns[mapIndex];
        for (int i = 0; i < spawns.length; i++) {
            short[] door = spawns[i];
            // A door row: [0] == 4, [1] and [2] its tile, [3] the target map, [4] and [5] the
            // target tile.
            if (door[0] != 4 || player.props[8] / 16 != door[1] || player.props[9] / 16 != door[2]) {
                continue;
            }
            short region = TileMap.mapInfo[door[3]][0];
            // Regions up to stateValues[7] are open without a check. Region 1 is checked as access
            // 0.
            if (region > stateValues[7] && !ItemFlags.checkAccess((byte) (region == 1 ? 0 : region))) {
                // the payment screen decides; the hero steps back off the door
                player.setPosition(player.lastX, player.lastY);
                // props[15] turns into its pair: 0 and 1 swap, 2 and 3 swap.
                player.move(player.props[15] < 2 ? (short) (1 - player.props[15]) : (short) (5 - player.props[15]), 16, 16);
                return;
            }
            changeMap(door[3], (short) (door[4] * 16 + 8), (short) (door[5] * 16 + 8), player.props[16], true);
            return;
        }
    }

    // the rating of the level and the reward choice of its mission
    private static void showResult() {
        Mission mission = Mission.missions[mapIndex];
        int grade = Ranking.grade();
        GameScreens.resultGrade = (short) grade;
        // Multiplied before dividing: reward1Value 300 at grade 2 gives 200.
        GameScreens.rewardMoney = (short) (mission == null ? 0 : mission.reward1Value * grade / 3);
        // -32768 marks no reward and becomes -1.
        GameScreens.rewardItemId = mission == null || mission.reward3Type == -32768 ? -1 : mission.reward3Type;
        GameScreens.rewardWeaponId = mission == null || mission.reward4Type == -32768 ? -1 : mission.reward4Type;
        if (mapIndex == LAST_LEVEL) {
            // |= keeps a clear from an earlier round.
            player.clearedNormal |= config.difficulty == 0;
            player.clearedHard |= config.difficulty == 1;
            Achievements.unlock(player, (byte) 14);
        }
        Actor.paused = true;
        openFrame(17);
    }

    private static void followHero() {
        // The hero sits 120 px from the left and 180 px from the top, clamped to the map. On a 640
        // px wide map, hero x 600 gives 400. A map smaller than the screen gives 0.
        cameraX = Math.max(0, Math.min(player.props[8] - 120, map.width - 240));
        cameraY = Math.max(0, Math.min(player.props[9] - 180, map.height - 320));
        viewBounds[0] = (short) cameraX;
        viewBounds[1] = (short) cameraY;
        viewBounds[2] = (short) (cameraX + 240);
        viewBounds[3] = (short) (cameraY + 320);
    }

    // the images of the in-game menus, loaded again when a level is built
    public static final void releaseResources() {
        arrowImage = equippedIcon = lockIcon = progressBar = GameScreens.mapImage = null;
    }

    private static void loadImages() {
        arrowImage = MathUtil.loadImage("arrowImage", arrowImage);
        equippedIcon = MathUtil.loadImage("equippedIcon", equippedIcon);
        lockIcon = MathUtil.loadImage("lockIcon", lockIcon);
        progressBar = MathUtil.loadImage("progressBar", progressBar);
    }
}
