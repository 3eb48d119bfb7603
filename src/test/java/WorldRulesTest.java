import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorldRulesTest {
    @BeforeClass
    public static void startGame() {
        GameHarness.start();
    }

    /**
     * Picks the first actor whose props[1] matches the template's; fails the test when the map has
     * none.
     */
    private static Enemy enemy(final int template) {
        for (int i = 0; i < Game.actors.length; i++) {
            if (Game.actors[i] instanceof Enemy && ((Enemy) Game.actors[i]).props[1] == GameData.enemyProps[template][1]) {
                return (Enemy) Game.actors[i];
            }
        }
        throw new AssertionError("no monster of template " + template);
    }

    /**
     * Counts the pickups carrying flag 8, the flag a drop has in WorldTest.
     */
    private static int activeDrops() {
        int count = 0;
        for (int i = 0; i < Game.actors.length; i++) {
            if (Game.actors[i] instanceof Pickup && Game.actors[i].hasFlag(8)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void wallsAndWaterStopTheWay() {
        GameHarness.onMap(0, 1, 5);
        TileMap map = Game.map;
        // isBlocked takes pixels; tiles are 16 px, so 5 * 16 is the top of tile row 5. A point
        // left of the map counts as blocked.
        assertTrue(map.isBlocked(8, 5 * 16));
        assertTrue(map.isBlocked(100, 17 * 16 + 4));
        assertTrue(map.isBlocked(-1, 40));
        assertFalse(map.isBlocked(40, 40));
        GameHarness.between(new Runnable() {
            public void run() {
                Player hero = Game.player;
                hero.setPosition((short) 20, (short) 88);
                // A refused move leaves the position as it was; an allowed one adds the full 8 px.
                assertFalse(hero.move((short) 0, 8, 8));
                assertEquals(20, hero.props[8]);
                assertTrue(hero.move((short) 1, 8, 8));
                assertEquals(28, hero.props[8]);
            }
        });
    }

    @Test
    public void defenceTakesFromEveryHitACriticalHitDoublesAndTheAutoPotionHeals() {
        GameHarness.onMap(0, 8, 10);
        GameHarness.between(new Runnable() {
            public void run() {
                Player hero = Game.player;
                Enemy enemy = enemy(0);
                hero.stats[2] = hero.stats[3] = 1000;
                hero.stats[7] = 12;
                // Defence 12 is taken from the attack: 30 - 12 = 18, and 1000 - 18 = 982.
                hero.applyHit(enemy, 30);
                assertEquals(982, hero.stats[2]);
                // An attack of 5 below defence 12 still costs 1.
                hero.applyHit(enemy, 5);
                assertEquals(981, hero.stats[2]);

                Game.autoPotion = true;
                hero.addItemStack(Item.create((short) 1, (short) 0), 1, false);
                hero.stats[2] = 260;
                // 32 - 12 = 20 takes life from 260 to 240; the potion then adds 60 and is used up,
                // so key 4096 is gone.
                hero.applyHit(enemy, 12 + 20);
                assertEquals(240 + 60, hero.stats[2]);
                assertFalse(hero.inventory.containsKey("4096"));
                Game.autoPotion = false;

                // With stats[22] at -1, as in strikeDown, no item code is held there, so only the
                // given attack counts.
                hero.stats[22] = -1;
                enemy.stats[2] = enemy.stats[3] = 500;
                enemy.stats[7] = 4;
                enemy.critical = false;
                enemy.applyHit(hero, 20);
                // 20 - 4 = 16, so 500 - 16 = 484.
                assertEquals(484, enemy.stats[2]);
                enemy.critical = true;
                enemy.applyHit(hero, 20);
                // The critical hit doubles after defence: 2 * 16 = 32, so 484 - 32 = 452, not 2 *
                // 20 - 4.
                assertEquals(452, enemy.stats[2]);
            }
        });
    }

    @Test
    public void dropsFollowTheirChances() {
        GameHarness.onMap(0, 30, 16);
        final Enemy never = enemy(0);
        final Enemy always = enemy(1);
        GameHarness.between(new Runnable() {
            public void run() {
                Game.player.stats[32] = 0;
                // All three chances at 0: its death must leave no drop.
                never.stats[40] = never.stats[42] = never.stats[48] = 0;
                // Taking exactly its life kills it through the normal death path.
                never.changeHealth(-never.stats[2]);
            }
        });
        // Flag 8192 marks the monster gone; drops are counted only after that.
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return never.hasFlag(8192);
            }
        });
        assertEquals(0, activeDrops());
        GameHarness.between(new Runnable() {
            public void run() {
                // Chances of 100 make a drop certain; the count expected is one plus stats[46].
                always.stats[40] = always.stats[48] = 100;
                always.stats[42] = 0;
                always.changeHealth(-always.stats[2]);
            }
        });
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return always.hasFlag(8192);
            }
        });
        assertEquals(1 + always.stats[46], activeDrops());
    }

    @Test
    public void aMonsterBesideTheHeroStrikes() {
        GameHarness.onMap(0, 8, 10);
        final Enemy enemy = enemy(0);
        GameHarness.between(new Runnable() {
            public void run() {
                Game.player.stats[2] = Game.player.stats[3] = 30000;
                // Ten pixels beside the hero, well in reach, so the monster must turn to its
                // attack states 4 to 6.
                enemy.setPosition((short) (Game.player.props[8] + 10), Game.player.props[9]);
                enemy.setState((short) 1);
            }
        });
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return enemy.props[3] >= 4 && enemy.props[3] <= 6;
            }
        });
    }

    @Test
    public void aScriptedMonsterWalksItsRouteThenFights() {
        GameHarness.onMap(1, 2, 12);
        final Enemy walker = enemy(2);
        final short x = walker.props[8];
        final short y = walker.props[9];
        // stats[37] is 0 while the route is walked and turns 1 once it fights.
        assertEquals(0, walker.stats[37]);
        GameHarness.sleep(6 * Game.frameMillis);
        assertTrue(walker.props[8] > x);
        // The walker moves right in steps of 4 px and keeps its row.
        assertEquals(0, (walker.props[8] - x) % 4);
        assertEquals(y, walker.props[9]);
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return walker.stats[37] == 1;
            }
        });
    }
}
