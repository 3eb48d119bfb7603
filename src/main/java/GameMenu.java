/*
 * Runs the game's front end: a main menu, loading screens, paged help and about text, an exit
 * prompt and a scripted story intro with fades, plus two stash tables and the asset loader. All
 * state is static. Each frame update() and paint() dispatch on screen: update reads keys and
 * changes screen or selectedIndex, and paint draws the matching view. Starting a game can launch a
 * thread that reads missing painters and their sprites from a packed file, bumping loadStep and
 * clearing loading when done, which the loading screen polls. cycleSelection and enterMainMenu set
 * selectionChanged, and paintSelection clears it one frame later.
 */
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu {
    /**
     * Entries in menu order; each index matches a case in updateMainMenu. cycleSelection steps
     * over null or empty entries, so while entry 2 is empty the arrow keys never land on it.
     */
    public static String[] menuItems = {"Chơi mới", "Chơi tiếp", "", "Trợ giúp", "Giới thiệu", "Thoát"};
    // 0 = main menu, 1 and 3 = loading, 4 = help, 5 = about, 6 = exit confirmation
    public static byte screen;
    /**
     * Current menu entry on screen 0, or current page number on the help and about screens.
     */
    public static int selectedIndex;
    /**
     * Menu entry to select again when a submenu or loading screen returns to screen 0.
     */
    public static int returnIndex;
    private static Image backgroundImage;
    /**
     * Incremented once per phase by loadAssets, four times in a full read.
     */
    public static byte loadStep;
    /**
     * Shown progress: grows by 2 per painted frame and is held at 99 until loading ends.
     */
    public static byte loadPercent;
    /**
     * Set before the loader thread starts and cleared by it at the end; volatile so the painting
     * thread sees the write.
     */
    public static volatile boolean loading;
    /**
     * Indices of painters that were null when loading started, in ascending order.
     */
    public static int[] missingSlots;
    /**
     * True for one frame after a selection change; updateMainMenu ignores input and paintSelection
     * skips the label while it is set.
     */
    private static boolean selectionChanged = false;
    /**
     * Number of six-line pages in Game.textLines, set by loadTextPages.
     */
    private static int pageCount;
    /**
     * Set by paintHighlightFrame once the frame has grown to its full height.
     */
    public static boolean frameOpened;
    /**
     * Half height of the highlight frame; it grows by 16 per paint up to half the box height.
     */
    public static int frameHalfHeight;
    public static int frameFillColor;
    public static int frameOuterColor;
    public static int frameInnerColor;
    /**
     * Slide step of the button cursor, multiplied by half the button width; buttonIdle marks the
     * resting value.
     */
    public static byte buttonOffset;
    public static byte buttonIdle;
    /**
     * One layout per button code; each holds boxes {unused, x, y, width, height}. Box 0 is the
     * panel, box 1 the button where present.
     */
    private static int[][][] buttonLayouts;
    private static String storyIntro;
    private static String storyMorgan;
    private static String storyHeroes;
    /**
     * Story part shown by paintDialog: 0 intro, 1 and 3 scrolling text, 2 a caption, 4 and beyond
     * return to game state 0.
     */
    private static byte storyStep;
    /**
     * Frames spent in the current story step; the scroll offset is 40 minus this value.
     */
    private static int scrollTick;
    public static boolean menuFlag;
    /**
     * Alpha of the black overlay used for story fades; starts fully opaque.
     */
    private static short fadeAlpha;
    // 0 = faded out, 1 = fading in, -1 = visible, 2 = fading out
    private static byte fadeState;
    /**
     * Height returned by the last drawScrollingText call, used to tell when the text has scrolled
     * past.
     */
    private static int textHeight;
    /**
     * Stashed goods keyed by the decimal string of the item code; a matching item only has its
     * count raised.
     */
    public static Hashtable storedGoods;
    /**
     * Stashed equipment keyed by item code string; a later item with the same code replaces the
     * earlier one.
     */
    public static Hashtable storedEquipment;
    // false for a new game, true for a continued one
    public static boolean continueGame;

    static {
        pageCount = 0;
        frameHalfHeight = 8;
        frameFillColor = -1290993620;
        frameOuterColor = 3678465;
        frameInnerColor = 16765782;
        buttonOffset = 0;
        buttonIdle = 100;
        // The last layout has only a panel box, inset by one em on each side of a 240-pixel width.
        buttonLayouts = new int[][][]{new int[][]{new int[]{-1, 8, 258, 224, 60}, new int[]{-1, 2, 240, 86, 16}}, new int[][]{new int[]{-1, 8, 258, 224, 60}, new int[]{-1, 128, 240, 110, 16}}, new int[][]{new int[]{-1, 0, 262, 240, 58}, new int[]{-1, 0, 246, 16, 16}}, new int[][]{new int[]{-1, Fonts.emWidth, 120, 240 - (2 * Fonts.emWidth), 80}}};
        storyIntro = "Gi\u1ed1ng nh\u01b0 con s\u00e2u m\u00f2 m\u1eabm trong b\u00f3ng t\u1ed1i, m\u1ed9t khi ph\u00e1t hi\u1ec7n \u00e1nh s\u00e1ng, theo b\u1ea3n n\u0103ng s\u1ebd bay \u0111\u1ebfn. Nh\u01b0ng... lo\u00e0i s\u00e2u b\u01b0\u1edbm v\u1edbi \u00fd th\u1ee9c ri\u00eang d\u00f9 kh\u00f4ng mu\u1ed1n n\u00f3 c\u0169ng kh\u00f4ng c\u00e1ch n\u00e0o ch\u1ea1y tr\u1ed1n kh\u1ecfi th\u1ee9 \u00e1nh s\u00e1ng \u1ea5y. C\u00f2n v\u1edbi cu\u1ed9c s\u1ed1ng l\u00eanh \u0111\u00eanh tr\u00ean \u0111\u1ea1i d\u01b0\u01a1ng c\u1ee7a nh\u1eefng t\u00ean c\u01b0\u1edbp bi\u1ec3n m\u00e0 n\u00f3i, tia s\u00e1ng n\u00e0y \u0111\u1ebfn t\u1eeb ph\u00eda ch\u00e2n tr\u1eddi, t\u1eeb c\u00e1i n\u01a1i g\u1ecdi l\u00e0 \" Th\u00e0nh ph\u1ed1 v\u00e0ng \". Gi\u1ea5c m\u01a1 c\u1ee7a bao k\u1ebb.";
        storyMorgan = "\u0110\u1ec3 \u0111\u1ebfn \u0111\u01b0\u1ee3c \"Th\u00e0nh ph\u1ed1 v\u00e0ng\", ch\u00eca kh\u00f3a \u0111\u01b0\u1ee3c n\u1eafm gi\u1eef b\u1edfi m\u1ed9t ng\u01b0\u1eddi \u0111\u01b0\u1ee3c t\u1ee5ng x\u01b0ng l\u00e0 \"Vua h\u1ea3i t\u1eb7c...\" Vua c\u1ee7a b\u1ed1n b\u1ec3\" thuy\u1ec1n tr\u01b0\u1edfng Morgan! Ng\u01b0\u1eddi lu\u00f4n coi b\u1ed1n bi\u1ec3n l\u00e0 nh\u00e0, th\u1ec1 tuy\u1ec7t \u0111\u1ed1i kh\u00f4ng b\u01b0\u1edbc l\u00ean \u0111\u1ea1i l\u1ee5c! \u300cTa l\u00e0 k\u1ebb c\u1ea3 \u0111\u1eddi dong ru\u1ed7i tr\u00ean bi\u1ec3n, m\u1ecdi ng\u01b0\u1eddi g\u1ecdi ta l\u00e0 Morgan. Ta l\u00e0 k\u1ebb kh\u00f4ng mu\u1ed1n tu\u00e2n theo b\u1ea5t c\u1ee9 ph\u00e9p t\u1eafc n\u00e0o c\u1ee7a th\u01b0\u1ee3ng \u0111\u1ebf ch\u1ec9 mu\u1ed1n chu du kh\u1eafp \u0111\u1ea1i d\u01b0\u01a1ng s\u0103n t\u00ecm con m\u1ed3i. M\u1ed9t ng\u00e0y ta m\u1ec7t m\u1ecfi, ta quy\u1ebft \u0111\u1ecbnh d\u1eebng ch\u00e2n \u1edf n\u01a1i n\u00e0y!\u300d Cu\u1ed1i c\u00f9ng, thuy\u1ec1n tr\u01b0\u1edfng Morgan c\u1ea3m th\u1ea5y ch\u00e1n gh\u00e9t cu\u1ed9c s\u1ed1ng ch\u00e9m gi\u1ebft, \u00f4ng d\u1eebng ch\u00e2n t\u1ea1i C\u1ea3ng Noah. Kh\u00f4ng ai ng\u1edd \u0111\u00e2y l\u1ea1i ch\u00ednh l\u00e0 n\u01a1i \u00f4ng b\u1ecf m\u1ea1ng b\u1edfi cu\u1ed9c \u0111\u1ed9t k\u00edch c\u1ee7a qu\u00e2n \u0111\u1ed9i Ho\u00e0ng Gia.";
        storyHeroes = "Hai con ng\u01b0\u1eddi tr\u1ebb tu\u1ed5i, b\u01b0\u1edbc v\u00e0o th\u1eddi kh\u1eafc tr\u01b0\u1edfng th\u00e0nh c\u1ee7a m\u00ecnh, quy\u1ebft \u0111\u1ecbnh l\u00ean \u0111\u01b0\u1eddng t\u00ecm kho b\u00e1u c\u1ee7a Vua h\u1ea3i t\u1eb7c th\u1ef1c hi\u1ec7n l\u00fd t\u01b0\u1edfng c\u1ee7a h\u1ecd. Tr\u00ean h\u00e0nh tr\u00ecnh c\u1ee7a m\u00ecnh, h\u1ecd \u0111\u00e3 g\u1eb7p Red Beard - m\u1ed9t t\u00ean thuy\u1ec1n tr\u01b0\u1edfng t\u00e0 \u00e1c v\u1edbi b\u1ed9 ria h\u1ed3ng \u0111\u00e1ng s\u1ee3, sa m\u1ea1c s\u01b0 v\u01b0\u01a1ng t\u00ednh t\u00ecnh qu\u00e1i d\u1ecb, ki\u1ebfm h\u00e0o Rocca, v\u00e0 nhi\u1ec1u b\u1eb1ng h\u1eefu kh\u1eafp n\u0103m ch\u00e2u. \u0110\u00f3 l\u00e0 m\u1ed9t cu\u1ed9c kh\u00e1m ph\u00e1 \u0111\u1ea1i d\u01b0\u01a1ng bao la, kh\u00e1m ph\u00e1 ch\u00ednh b\u1ea3n th\u00e2n m\u00ecnh, s\u1ee9c m\u1ea1nh v\u00e0 l\u00f2ng can \u0111\u1ea3m.";
        fadeAlpha = (short) 255;
        storedGoods = new Hashtable();
        storedEquipment = new Hashtable();
    }

    /**
     * Selects the first entry and sets selectionChanged so the label is skipped for one frame,
     * then frees memory and loads the background image.
     */
    public static final void enterMainMenu() {
        selectedIndex = 0;
        selectionChanged = true;
        System.gc();
        backgroundImage = MathUtil.loadImage("Mainmenu", backgroundImage);
    }

    public static final void releaseImage() {
        backgroundImage = null;
    }

    /**
     * Called each frame before paint; screen 2 and unknown values do nothing.
     */
    public static final void update() {
        switch (screen) {
            case 0:
                updateMainMenu();
                return;
            case 1:
            case 3:
                updateLoading();
                return;
            case 4:
            case 5:
                updateTextPages();
                return;
            case 6:
                updateExitConfirm();
                return;
            default:
                return;
        }
    }

    public static final void paint(javax.microedition.lcdui.Graphics graphics) {
        // Nothing is drawn once Game.running is false, as after confirming exit.
        if (!Game.running) {
            return;
        }
        switch (screen) {
            case 0:
                paintMainMenu(graphics);
                return;
            case 1:
            case 3:
                paintLoading(graphics);
                return;
            case 4:
            case 5:
                paintTextPages(graphics);
                return;
            case 6:
                paintExitConfirm(graphics);
                return;
            default:
                return;
        }
    }

    /**
     * Resets game state and prepares screens. In subMode 0 it starts the loader if any of the
     * first three painters is missing; otherwise the loading screen passes straight to
     * GameScreens.
     */
    public static final void startGame() {
        Game.resetGame();
        GameScreens.prepare();
        if (GameScreens.subMode == 0) {
            for (int i = 0; i < 3; i++) {
                if (Game.painters[i] == null) {
                    loading = true;
                    loadAnimation();
                    return;
                }
            }
        }
    }

    /**
     * Returns to the main menu with the entry that opened the submenu selected.
     */
    public static final void restoreSelection() {
        selectedIndex = returnIndex;
        screen = 0;
        loading = false;
    }

    /**
     * While the loader thread runs only paintLoading advances; afterwards GameScreens' frame logic
     * takes over.
     */
    public static final void updateLoading() {
        if (!loading) {
            GameScreens.updateFrame();
        }
    }

    public static final void paintLoading(javax.microedition.lcdui.Graphics graphics) {
        Game.drawBackground(graphics, 0);
        if (loading) {
            // After 50 frames the value reaches 99 and stays there until loading becomes false.
            loadPercent += 2;
            if (loadPercent >= 100) {
                loadPercent = 99;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("Nghề nghiệp");
            // Text is a label, the percent value and a percent sign, drawn bottom-centered at x
            // 120.
            stringBuffer.append(loadPercent > 100 ? 99 : (int) loadPercent);
            stringBuffer.append("%");
            MathUtil.drawBorderedText(graphics, stringBuffer.toString(), 120, 302, 33, 16777215, -1);
            // Draws the left part of the bar image, its width scaled by percent: a 200-pixel bar
            // at 40 percent shows 80 pixels, centered on x 120.
            graphics.drawRegion(Game.progressBarImage, 0, 0, (Game.progressBarImage.getWidth() * loadPercent) / 100, Game.progressBarImage.getHeight(), 0, 120 - (Game.progressBarImage.getWidth() / 2), 305, 20);
            return;
        }
        // After loading ends the same screen shows the game with the GameScreens frame on top.
        Game.paintGame(graphics);
        GameScreens.drawFrame(graphics);
    }

    /**
     * Collects missing slots in order (painters 1 and 2 null gives {1, 2}), then reads them on a
     * new thread so painting continues.
     */
    private static void loadAnimation() {
        loadStep = (byte) 0;
        loadPercent = (byte) 0;
        int[] missing = new int[3];
        int count = 0;
        for (int slot = 0; slot < 3; slot++) {
            if (Game.painters[slot] == null) {
                missing[count++] = slot;
            }
        }
        missingSlots = new int[count];
        System.arraycopy(missing, 0, missingSlots, 0, count);
        new Thread() {
            @Override
            public final void run() {
                // The thread reads the static missingSlots field when it runs.
                GameMenu.loadAssets("animation.bin", GameMenu.missingSlots, Game.painters, Game.paletteSprites);
            }
        }.start();
    }

    /**
     * Input is ignored on the frame after a change, so the new label is painted before another key
     * is acted on.
     */
    public static final void updateMainMenu() {
        if (selectionChanged) {
            return;
        }
        selectedIndex = cycleSelection(menuItems, selectedIndex);
        // Key mask 327680 acts on the highlighted entry; the exit prompt uses the same mask.
        if (KeyInput.isKeyPressed(327680)) {
            // Clears pending keys so the screen being opened does not see the same press.
            KeyInput.clear();
            switch (selectedIndex) {
                case 0:
                    // With the start check on and the game reporting itself blocked, only a
                    // console message is printed and the menu stays.
                    if (Game.startCheckEnabled && Game.isStartBlocked()) {
                        System.out.println("Xin mời lên vận hành!");
                        return;
                    }
                    // subMode 0 with screen 1 is a new game; subMode 1 with screen 3 continues
                    // one.
                    GameScreens.subMode = 0;
                    returnIndex = 0;
                    screen = (byte) 1;
                    startGame();
                    return;
                case 1:
                    if (Game.startCheckEnabled && Game.isStartBlocked()) {
                        System.out.println("Xin mời lên vận hành!");
                        return;
                    }
                    GameScreens.subMode = 1;
                    returnIndex = 1;
                    screen = (byte) 3;
                    startGame();
                    return;
                case 2:
                    ItemFlags.activate(ItemFlags.menuLink);
                    return;
                case 3:
                    returnIndex = 3;
                    screen = (byte) 4;
                    // The text is wrapped into pages, and selectedIndex then serves as the page
                    // number.
                    loadTextPages(Game.helpTexts[0]);
                    return;
                case 4:
                    returnIndex = 4;
                    screen = (byte) 5;
                    loadTextPages(Game.aboutTexts[0]);
                    return;
                case 5:
                    returnIndex = 5;
                    // Screen 6 asks for confirmation before leaving.
                    screen = (byte) 6;
                    return;
                default:
                    return;
            }
        }
    }

    public static final void paintMainMenu(javax.microedition.lcdui.Graphics graphics) {
        graphics.drawImage(backgroundImage, 0, 0, 0);
        paintSelection(graphics);
    }

    /**
     * Wraps the label in arrow marks and draws entry 2 in a different color. The flag is cleared
     * on every call, so a change hides the label for exactly one frame.
     */
    private static void paintSelection(javax.microedition.lcdui.Graphics graphics) {
        if (!selectionChanged) {
            MathUtil.drawBorderedText(graphics, new StringBuffer().append("<  ").append(menuItems[selectedIndex]).append("  >").toString(), 120, 276, 3, selectedIndex == 2 ? 16711680 : 60159, -1);
        }
        selectionChanged = false;
    }

    /**
     * Wraps text to 220 pixels in the small bold font and resets to page 0. Six lines make a page:
     * 13 lines give (12 / 6) + 1 = 3 pages.
     */
    public static final void loadTextPages(String str) {
        Game.textLines = null;
        Game.textLines = MathUtil.wrapText(str, Fonts.smallBoldFont, 220);
        // Integer division truncates toward zero, so zero lines still yield one page.
        pageCount = ((Game.textLines.length - 1) / 6) + 1;
        selectedIndex = 0;
    }

    /**
     * Drops the wrapped lines and returns to the main menu.
     */
    public static final void closeTextPages() {
        screen = 0;
        Game.textLines = null;
        selectedIndex = returnIndex;
    }

    public static final void updateTextPages() {
        // Key mask 131072 leaves the page view.
        if (KeyInput.isKeyPressed(131072)) {
            closeTextPages();
            return;
        }
        // Only the help screen with a help link set acts on the select mask; when that branch
        // runs, the paging keys are not checked that frame.
        if (screen == 4 && ItemFlags.helpLink != null && KeyInput.isKeyPressed(327680)) {
            KeyInput.clear();
            ItemFlags.activate(ItemFlags.helpLink);
        } else if (KeyInput.isKeyPressed(8)) {
            // Paging stops at the ends instead of wrapping.
            if (selectedIndex < pageCount - 1) {
                selectedIndex++;
            }
        } else if (KeyInput.isKeyPressed(4) && selectedIndex > 0) {
            selectedIndex--;
        }
    }

    public static final void paintTextPages(javax.microedition.lcdui.Graphics graphics) {
        Game.drawBackground(graphics, 0);
        // Wraps an out-of-range page back into range, e.g. page -1 of 3 becomes 2; requires
        // pageCount above zero.
        if (selectedIndex >= pageCount || selectedIndex < 0) {
            selectedIndex = ((pageCount + selectedIndex) % pageCount);
        }
        // First line of the page; the last page may hold fewer than six lines.
        int i = selectedIndex * 6;
        for (int i2 = 0; i2 < 6 && i + i2 < Game.textLines.length; i2++) {
            MathUtil.drawBorderedText(graphics, Game.textLines[i + i2], 120, 90 + ((Fonts.lineHeight + 3) * i2), 33, 16777215, -1);
        }
        // Arrow marks appear only when there is a page in that direction.
        if (selectedIndex != 0) {
            MathUtil.drawBorderedText(graphics, "<<", 120 - Fonts.emWidth, 266, 40, 8421504, 16777215);
        }
        if (selectedIndex != pageCount - 1) {
            MathUtil.drawBorderedText(graphics, ">>", 120 + Fonts.emWidth, 266, 36, 8421504, 16777215);
        }
        MathUtil.drawBorderedText(graphics, "Quay lại", 240, 320, 40, 16777215, -1);
        // Soft-key label for the help link, matching the check in updateTextPages.
        if (screen == 4 && ItemFlags.helpLink != null) {
            MathUtil.drawBorderedText(graphics, "Tiến công chiếm đóng", 0, 320, 36, 16777215, -1);
        }
    }

    public static final void leaveSubmenu() {
        screen = 0;
        selectedIndex = returnIndex;
    }

    /**
     * Select either opens the exit link or clears Game.running, which stops paint; the back key is
     * still checked afterward on the same frame.
     */
    private static void updateExitConfirm() {
        if (KeyInput.isKeyPressed(327680)) {
            KeyInput.clear();
            if (ItemFlags.exitLink != null) {
                ItemFlags.activate(ItemFlags.exitLink);
            } else {
                Game.running = false;
            }
        }
        if (KeyInput.isKeyPressed(131072)) {
            leaveSubmenu();
        }
    }

    private static void paintExitConfirm(javax.microedition.lcdui.Graphics graphics) {
        if (!Game.running) {
            return;
        }
        Game.drawBackground(graphics, 0);
        MathUtil.drawBorderedText(graphics, "Bạn có muốn thoát khỏi trò chơi không?", 120, 160, 33, 240895, -1);
        Game.drawSoftKeys(graphics, "Xác nhận", "Quay lại", 240895, -1);
    }

    /**
     * Moves one step forward on key 10 or back on key 5, wrapping and skipping null or empty
     * entries. With menuItems, forward from 1 hits the empty entry 2 and returns 3. Needs at least
     * one non-empty entry for the loop to end.
     */
    public static final int cycleSelection(String[] items, int index) {
        if (KeyInput.isKeyPressed(10)) {
            int next = (index + 1) % items.length;
            while (items[next] == null || items[next].equals("")) {
                next = (next + 1) % items.length;
            }
            selectionChanged = true;
            return next;
        } else if (KeyInput.isKeyPressed(5)) {
            // Adding the length keeps the first step non-negative: from 0 with six items it gives
            // 5.
            int previous = (index - 1 + items.length) % items.length;
            while (items[previous] == null || items[previous].equals("")) {
                previous = (previous - 1) % items.length;
            }
            selectionChanged = true;
            return previous;
        } else {
            return index;
        }
    }

    /**
     * Draws the panel box for a button code; the code must be one of the four handled by
     * getButtonLayout.
     */
    public static final void paintPanel(javax.microedition.lcdui.Graphics graphics, int i) {
        paintHighlightFrame(graphics, getButtonLayout(i)[0]);
    }

    /**
     * For codes 327680 and 327681 the offset starts at -2 or 2 when idle and moves one step toward
     * 0 per call, sliding cursor and label by half a button width per step. With layout 0 (x 2,
     * width 86, half 43) offsets -2, -1, 0 put the cursor at x -84, -41, 2. At 0 it stays until
     * other code sets it back to buttonIdle.
     */
    public static final void paintSelectableButton(javax.microedition.lcdui.Graphics graphics, int i) {
        int[] layout = getButtonLayout(i)[1];
        switch (i) {
            case 327680:
                if (buttonOffset == buttonIdle) {
                    buttonOffset = (byte) (-2);
                    break;
                } else {
                    buttonOffset = ++buttonOffset < 0 ? buttonOffset : (byte) 0;
                    break;
                }
            case 327681:
                if (buttonOffset == buttonIdle) {
                    buttonOffset = (byte) 2;
                    break;
                } else {
                    buttonOffset = --buttonOffset > 0 ? buttonOffset : (byte) 0;
                    break;
                }
            default:
                break;
        }
        int halfWidth = layout[3] >> 1;
        // Anchor 36 is bottom-left, so the cursor sits under the box's lower edge; the label
        // anchor 17 is top-centered.
        graphics.drawImage(Game.cursorImage, layout[1] + (buttonOffset * halfWidth), layout[2] + layout[4], 36);
        MathUtil.drawBorderedText(graphics, Game.buttonLabel, layout[1] + halfWidth + (buttonOffset * halfWidth), layout[2], 17, Game.buttonLabelColor, -1);
    }

    /**
     * Returns null for any other code.
     */
    public static final int[][] getButtonLayout(int i) {
        switch (i) {
            case 327680:
                return buttonLayouts[0];
            case 327681:
                return buttonLayouts[1];
            case 327682:
                return buttonLayouts[2];
            case 327683:
                return buttonLayouts[3];
            default:
                return null;
        }
    }

    /**
     * Draws a translucent fill and two outlines centered vertically on the box and widened 4
     * pixels each side, then grows the height for the next call. With box height 60 the half
     * heights go 8, 24, 30, and the third call sets frameOpened.
     */
    public static final void paintHighlightFrame(javax.microedition.lcdui.Graphics graphics, int[] box) {
        MathUtil.fillAlphaRect(graphics, box[1] - 4, (box[2] + (box[4] / 2)) - frameHalfHeight - 2, box[3] + 8, frameHalfHeight * 2, frameFillColor);
        graphics.setColor(frameOuterColor);
        // The outer outline is one pixel larger and the inner one pixel smaller, so the two lines
        // sit side by side.
        graphics.drawRect((box[1] - 4) - 1, ((box[2] + (box[4] / 2)) - frameHalfHeight - 2) - 1, box[3] + 8 + 1, (frameHalfHeight * 2) + 1);
        graphics.setColor(frameInnerColor);
        graphics.drawRect(box[1] - 4, (box[2] + (box[4] / 2)) - frameHalfHeight - 2, (box[3] + 8) - 1, (frameHalfHeight * 2) - 1);
        if (frameHalfHeight < (box[4] >> 1)) {
            frameHalfHeight += 16;
            frameHalfHeight = frameHalfHeight < (box[4] >> 1) ? frameHalfHeight : box[4] >> 1;
            return;
        }
        frameOpened = true;
    }

    /**
     * Restarts the story at the intro.
     */
    public static final void resetDialogStep() {
        storyStep = (byte) 0;
    }

    public static final void loadDialogCover() {
        Game.dialogCoverImage = MathUtil.loadImage("dialogCover", Game.dialogCoverImage);
    }

    /**
     * Key 16 skips to the next story step and starts a fresh fade-in; after step 4 control goes
     * back to game state 0.
     */
    public static final void updateDialog() {
        if (KeyInput.isKeyPressed(16)) {
            fadeAlpha = (short) 255;
            fadeState = (byte) 1;
            scrollTick = 0;
            storyStep = (byte) (storyStep + 1);
        }
        if (storyStep >= 5) {
            Game.setState((byte) 0);
        }
    }

    /**
     * Each story step ends by setting fadeState to 1 or 2; the fade block at the end animates the
     * overlay, and steps 1 to 3 move on only when a fade-out reaches state 0.
     */
    public static final void paintDialog(javax.microedition.lcdui.Graphics graphics) {
        Game.drawBackground(graphics, 0);
        switch (storyStep) {
            case 0:
                // Text starts at offset 40 and moves up one pixel per frame inside the box at x
                // 25, y 20, 190 wide and 280 high.
                textHeight = MathUtil.drawScrollingText(graphics, storyIntro, 40 - ++scrollTick, new short[]{-1, 25, 20, 190, 280}, 17, 16764536);
                graphics.drawImage(Game.dialogCoverImage, 120, 20, 17);
                // Transform 3 is Sprite.TRANS_ROT180, so the cover art is drawn upright at the top
                // and rotated at the bottom.
                graphics.drawRegion(Game.dialogCoverImage, 0, 0, Game.dialogCoverImage.getWidth(), Game.dialogCoverImage.getHeight(), 3, 120, 300, 33);
                // The intro ends 80 frames past its text height and goes straight to step 1 with a
                // fade-in, without a fade-out.
                if (scrollTick >= 80 + textHeight) {
                    scrollTick = 0;
                    storyStep = (byte) 1;
                    fadeState = (byte) 1;
                }
                break;
            case 1:
                // State 0 means the fade-out has finished, so the next step starts.
                if (fadeState == 0) {
                    scrollTick = 0;
                    storyStep = (byte) 2;
                    fadeState = (byte) 1;
                    return;
                }
                // Text is drawn only after the fade-in completes; during the fade only the
                // background and overlay show.
                if (fadeState == -1) {
                    // Compares against the height from the previous draw; when scrolling is done a
                    // fade-out starts.
                    if (scrollTick <= textHeight - 80) {
                        textHeight = MathUtil.drawScrollingText(graphics, storyMorgan, 40 - ++scrollTick, new short[]{-1, 25, 20, 190, 280}, 17, 16764536);
                        graphics.drawImage(Game.dialogCoverImage, 120, 20, 17);
                        graphics.drawRegion(Game.dialogCoverImage, 0, 0, Game.dialogCoverImage.getWidth(), Game.dialogCoverImage.getHeight(), 3, 120, 300, 33);
                        break;
                    }
                    fadeState = (byte) 2;
                }
                break;
            case 2:
                if (fadeState == 0) {
                    scrollTick = 0;
                    storyStep = (byte) 3;
                    fadeState = (byte) 1;
                    return;
                }
                // The caption stays for 41 frames after the fade-in before fading out.
                if (fadeState == -1 && ++scrollTick > 40) {
                    fadeState = (byte) 2;
                }
                MathUtil.drawBorderedText(graphics, "Nhiều năm sau...", 120, 160, 33, 16764536, -1);
                break;
            case 3:
                if (fadeState == 0) {
                    scrollTick = 0;
                    storyStep = (byte) 4;
                    fadeState = (byte) 1;
                    return;
                }
                if (fadeState == -1) {
                    if (scrollTick <= textHeight - 80) {
                        textHeight = MathUtil.drawScrollingText(graphics, storyHeroes, 40 - ++scrollTick, new short[]{-1, 25, 20, 190, 280}, 17, 16764536);
                        graphics.drawImage(Game.dialogCoverImage, 120, 20, 17);
                        graphics.drawRegion(Game.dialogCoverImage, 0, 0, Game.dialogCoverImage.getWidth(), Game.dialogCoverImage.getHeight(), 3, 120, 300, 33);
                        break;
                    }
                    fadeState = (byte) 2;
                }
                break;
            case 4:
                Game.setState((byte) 0);
                break;
            default:
                break;
        }
        // Fade-in lowers alpha by 10 per frame: from 255 it draws 25 overlays down to 5, then at
        // -5 switches to visible. Fade-out raises it from -5, drawing 5 up to 255, then at 265
        // fills the screen and sets state 0.
        switch (fadeState) {
            case 1:
                if ((fadeAlpha -= 10) >= 0) {
                    // Alpha goes in the top byte with RGB zero.
                    MathUtil.fillAlphaRect(graphics, 0, 0, 240, 320, (fadeAlpha << 24) | 0);
                    return;
                }
                fadeState = (byte) -1;
                return;
            case 2:
                if ((fadeAlpha += 10) <= 255) {
                    MathUtil.fillAlphaRect(graphics, 0, 0, 240, 320, (fadeAlpha << 24) | 0);
                    return;
                }
                // Fills with the current Graphics color to finish the fade-out.
                graphics.fillRect(0, 0, 240, 320);
                fadeState = (byte) 0;
                return;
            default:
                return;
        }
    }

    /**
     * If an equal item is stashed, adds the amount to its count field and leaves the passed item
     * unused; otherwise stores the passed item with its count set to the amount. The count is cast
     * to short, so totals past 32767 wrap. Both paths return true.
     */
    public static final boolean depositGoods(Item item, int entity) {
        Enumeration keys = storedGoods.keys();
        while (keys.hasMoreElements()) {
            String str = (String) keys.nextElement();
            Item item2 = (Item) storedGoods.get(str);
            if (Item.isSameItem(item2, item)) {
                item2.attributes[2] = (short) (item2.attributes[2] + entity);
                return true;
            }
        }
        item.attributes[2] = (short) entity;
        storedGoods.put(String.valueOf(item.getCode()), item);
        return true;
    }

    /**
     * Stores by code, replacing any item with the same code; always returns true.
     */
    public static final boolean depositEquipment(Item item) {
        storedEquipment.put(String.valueOf(item.getCode()), item);
        return true;
    }

    /**
     * Reads, in order: painter count, sprite count, painterCount+1 painter offsets, painter data,
     * spriteCount+1 sprite offsets, then sprite data. Requested painter slots are parsed and the
     * rest skipped by offset difference. Then only sprites marked by loaded painters and not yet
     * present are parsed. Runs on the loader thread; loading is cleared only when the whole read
     * succeeds.
     */
    public static final void loadAssets(String fileName, int[] slots, Painter[] painters, PaletteSprite[] sprites) {
        try {
            DataInputStream in = Game.openResource(fileName);
            // One bit per sprite, 64 per long: sprite 70 is bit 6 of word 1.
            long[] usedSprites = new long[(sprites.length / 64) + 1];
            short painterCount = in.readShort();
            short spriteCount = in.readShort();
            int[] painterOffsets = new int[painterCount + 1];
            for (int i = 0; i < painterOffsets.length; i++) {
                painterOffsets[i] = in.readInt();
            }
            GameMenu.loadStep = (byte) (GameMenu.loadStep + 1);
            int nextSlot = 0;
            for (int index = 0; index < painters.length; index++) {
                // slots is ascending, so each match moves on to the next wanted slot; the position
                // stops at the last entry.
                if (slots.length > 0 && index == slots[nextSlot]) {
                    painters[index] = Painter.read(in);
                    nextSlot++;
                    if (nextSlot >= slots.length - 1) {
                        nextSlot = slots.length - 1;
                    }
                } else if (index < painterCount) {
                    // Skip length is the gap between consecutive offsets; offsets 0 and 120 skip
                    // 120 bytes.
                    in.skip(painterOffsets[index + 1] - painterOffsets[index]);
                }
            }
            GameMenu.loadStep = (byte) (GameMenu.loadStep + 1);
            int[] spriteOffsets = new int[spriteCount + 1];
            for (int i = 0; i < spriteOffsets.length; i++) {
                spriteOffsets[i] = in.readInt();
            }
            // Every non-null painter marks its sprites, including painters loaded before this
            // call.
            for (Painter painter : painters) {
                if (painter != null) {
                    painter.markUsedSprites(usedSprites);
                }
            }
            GameMenu.loadStep = (byte) (GameMenu.loadStep + 1);
            int sprite = 0;
            while (sprite < sprites.length && sprite < spriteOffsets.length - 1) {
                // Sprites already in memory are skipped even when used.
                if ((usedSprites[sprite / 64] & (1L << (sprite % 64))) != 0L && sprites[sprite] == null) {
                    sprites[sprite] = PaletteSprite.readFrom(in);
                } else {
                    in.skip(spriteOffsets[sprite + 1] - spriteOffsets[sprite]);
                }
                sprite++;
            }
            GameMenu.loadStep = (byte) (GameMenu.loadStep + 1);
            // Clearing the volatile flag is what ends the loading screen.
            GameMenu.loading = false;
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
