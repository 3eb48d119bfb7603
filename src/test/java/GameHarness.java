import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts the real MIDlet once per JVM under MicroEmulator's headless launcher and drives it through its canvas.
public final class GameHarness {
    public interface Condition {
        boolean holds();
    }

    private static boolean started;

    public static synchronized void start() {
        // Only the first call launches; later calls just wait for the loop.
        if (!started) {
            started = true;
            Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "CMIDlet"});
        }
        waitFor(new Condition() {
            public boolean holds() {
                return Game.running;
            }
        });
    }

    public static void waitFor(Condition condition) {
        // Five seconds, polled every 5 ms; the failure names the screens reached.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game did not get there in time: state " + Game.state + ", menu screen " + GameMenu.screen
                        + ", loading " + GameMenu.loading + ", frame " + GameScreens.currentFrame + "/" + GameScreens.slotState);
            }
            sleep(5);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // a key press as the phone hands it to the canvas, then a few frames of the loop
    public static void press(int keyCode) {
        ((Game) CMIDlet.canvas).keyPressed(keyCode);
        ((Game) CMIDlet.canvas).keyReleased(keyCode);
        // Four frames let the loop read the key before the next press.
        sleep(4 * Game.frameMillis);
    }

    public static void pressAction(int gameAction) {
        press(CMIDlet.canvas.getKeyCode(gameAction));
    }

    // from the main menu to the slot screen of a new game (entry 0) or of a continued one (entry 1)
    public static void openSlots(int entry) {
        if (Game.state != 2 || GameMenu.screen != 0) {
            // back to the main menu, as the options menu leaves a game
            between(new Runnable() {
                public void run() {
                    Game.setState((byte) 2);
                }
            });
            sleep(4 * Game.frameMillis);
        }
        // Entry must be one RIGHT can reach, or this never ends.
        while (GameMenu.selectedIndex != entry) {
            pressAction(Canvas.RIGHT);
        }
        pressAction(Canvas.FIRE);
        waitFor(new Condition() {
            public boolean holds() {
                // Frame 27 with slotState 1 is the slot list, loaded.
                return !GameMenu.loading && GameScreens.currentFrame == 27 && GameScreens.slotState == 1;
            }
        });
    }

    // a new game of a class in a slot (0..2), played until the first level runs
    public static void newGame(int slot, int playerClass) {
        openSlots(0);
        openClasses(slot);
        for (int i = 0; i < playerClass; i++) {
            pressAction(Canvas.RIGHT);
        }
        pressAction(Canvas.FIRE);
        if (GameScreens.slotState == 4) {
            // the start choice, once a slot is started: the normal round
            pressAction(Canvas.FIRE);
        }
        skipStory();
    }

    // from the slot screen of a new game, the class screen of an empty slot (0..2)
    public static void openClasses(int slot) {
        for (int i = 0; i < slot; i++) {
            pressAction(Canvas.DOWN);
        }
        pressAction(Canvas.FIRE);
        waitFor(new Condition() {
            public boolean holds() {
                return GameScreens.slotState == 3;
            }
        });
    }

    // through the story of a new game, key 0 skipping its parts, and the mission of the level into play
    public static void skipStory() {
        // At most eight presses, and none once the story has ended.
        for (int i = 0; i < 8 && Game.state == 15; i++) {
            press('0');
        }
        play();
    }

    // past the mission of a level into play
    public static void play() {
        if (Game.state == 0) {
            pressAction(Canvas.FIRE);
        }
        waitFor(new Condition() {
            public boolean holds() {
                return Game.state == 4;
            }
        });
    }

    // a change of the world between two frames of the game loop
    public static void between(Runnable change) {
        // The change holds the Game.class lock, so it cannot interleave with code that locks it
        // too.
        synchronized (Game.class) {
            change.run();
        }
    }

    // a new game on the map, the hero standing on tile x, y
    public static void onMap(final int map, final int x, final int y) {
        if (Game.player == null || Game.state == 2) {
            // A saved slot 0 is continued; otherwise a new game of class 0 is made in slot 0.
            if (RecordStoreManager.saveSlots[0] != null) {
                openSlots(1);
                pressAction(Canvas.FIRE);
                play();
            } else {
                newGame(0, 0);
            }
        }
        between(new Runnable() {
            public void run() {
                // Tile to pixel centre: tile 14 is 14 * 16 + 8 = 232.
                Game.changeMap(map, (short) (x * 16 + 8), (short) (y * 16 + 8), 1, false);
                Game.returnState = 4;
                // what an earlier test left open
                Actor.paused = false;
            }
        });
        skipRewards();
    }

    // back, as often as it takes, to play
    public static void backToPlay() {
        // At most eight back presses, then a failure.
        for (int i = 0; i < 8 && Game.state != 4; i++) {
            press(-7);
        }
        if (Game.state != 4) {
            throw new AssertionError("still in state " + Game.state);
        }
    }

    // the achievement popups waiting to be shown, gone
    public static void skipRewards() {
        between(new Runnable() {
            public void run() {
                GameScreens.hideReward();
                for (int i = 0; i < GameScreens.rewardQueue.length; i++) {
                    GameScreens.rewardQueue[i] = -1;
                }
            }
        });
    }

    // in town, walked into the person of a role: 0 shop, 1 warehouse, 2 exchange, 3 Ina
    public static void visit(final int role) {
        onMap(3, 14, 12);
        between(new Runnable() {
            public void run() {
                for (int i = 0; i < Game.actors.length; i++) {
                    // The last matching person wins.
                    if (Game.actors[i] instanceof WanderingMonster && Game.actors[i].props[1] == role) {
                        Game.player.setPosition(Game.actors[i].props[8], Game.actors[i].props[9]);
                    }
                }
            }
        });
        // Three frames let the loop meet the person the hero now stands on.
        sleep(3 * Game.frameMillis);
    }

    // region 1 bought at the town's western door, paid by the test's own call to the billing stand-in
    public static void payRegion() {
        onMap(3, 1, 10);
        Game canvas = (Game) CMIDlet.canvas;
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        // paid is true only while the payment is answered.
        SmsSender.paid = true;
        answerPayment("OK");
        SmsSender.paid = false;
        skipRewards();
    }

    // through the town's western door into the desert, the arrow held until it is there
    public static void intoTheDesert() {
        onMap(3, 1, 10);
        Game canvas = (Game) CMIDlet.canvas;
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        waitFor(new Condition() {
            public boolean holds() {
                // The left key stays down until the map changes.
                return Game.mapIndex == Game.LAST_LEVEL;
            }
        });
        canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
    }

    // every monster of the level gone, until its rating is shown
    public static void clearLevel() {
        between(new Runnable() {
            public void run() {
                for (int i = 0; i < Game.actors.length; i++) {
                    if (Game.actors[i] instanceof Enemy || Game.actors[i] instanceof Monster2) {
                        // Assigning 8192 replaces every flag, leaving the mark remove() sets.
                        Game.actors[i].flags = 8192;
                    }
                }
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                // The rating screen, frame 17 of state 17, with resultTick past 41.
                return Game.state == 17 && GameScreens.currentFrame == 17 && GameScreens.resultTick > 41;
            }
        });
    }

    // the first actor of a class on the map
    public static Actor find(Class kind) {
        for (int i = 0; i < Game.actors.length; i++) {
            if (kind.isInstance(Game.actors[i])) {
                return Game.actors[i];
            }
        }
        throw new AssertionError("no " + kind.getName() + " on map " + Game.mapIndex);
    }

    // the payment screen on the phone's display, answered with its "Xác nhận" (OK) or "Quay lại" (BACK) command
    public static void answerPayment(String command) {
        waitFor(new Condition() {
            public boolean holds() {
                return Display.getDisplay(CMIDlet.instance).getCurrent() instanceof PaymentScreen;
            }
        });
        PaymentScreen screen = (PaymentScreen) Display.getDisplay(CMIDlet.instance).getCurrent();
        try {
            // The command names the static field read, OK or BACK.
            java.lang.reflect.Field field = PaymentScreen.class.getDeclaredField(command);
            field.setAccessible(true);
            screen.commandAction((Command) field.get(null), screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        sleep(4 * Game.frameMillis);
    }

    // what the canvas draws now
    public static Image screen() {
        // Draws into a new 240 by 320 image, not the display.
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        ((Game) CMIDlet.canvas).paint(g);
        return image;
    }
}
