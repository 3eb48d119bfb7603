import org.junit.Before;
import org.junit.BeforeClass;

// A game started once per test class, and the hero at play on the first level before each test.
public abstract class InGame {
    protected static Player hero;

    @BeforeClass
    public static void startGame() {
        GameHarness.start();
        GameHarness.newGame(0, 0);
    }

    @Before
    public void play() {
        GameHarness.onMap(0, 8, 10);
        hero = Game.player;
    }
}
