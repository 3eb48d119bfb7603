import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class WorldTest extends InGame {
    /**
     * Holds the key for the given frames, then gives two more so the release is handled before the
     * next step.
     */
    private static void hold(int gameAction, int frames) {
        Game canvas = (Game) CMIDlet.canvas;
        int code = canvas.getKeyCode(gameAction);
        canvas.keyPressed(code);
        GameHarness.sleep(frames * Game.frameMillis);
        canvas.keyReleased(code);
        GameHarness.sleep(2 * Game.frameMillis);
    }

    private static void waitFor(final String what, final GameHarness.Condition condition) {
        GameHarness.waitFor(condition);
    }

    // the hero carrying a pet under a key, or with no pet (null) no longer keeping the one under it
    private static void carry(final String key, final SummonedPet pet) {
        GameHarness.between(new Runnable() {
            public void run() {
                if (pet == null) {
                    hero.pets.remove(key);
                } else {
                    hero.pets.put(key, pet);
                }
                // Companion and map entry are the same object, so the pet the map spawns is this
                // one.
                hero.companion = pet;
            }
        });
    }

    // fire whenever the hero stands ready, until the condition holds
    private static void attackUntil(GameHarness.Condition condition) {
        // At most 40 tries; fire is pressed only while props[3] is below 2, else one frame is
        // waited, so presses during an attack are not lost.
        for (int i = 0; i < 40 && !condition.holds(); i++) {
            if (hero.props[3] < 2) {
                GameHarness.pressAction(Canvas.FIRE);
            } else {
                GameHarness.sleep(Game.frameMillis);
            }
        }
        assertTrue(condition.holds());
    }

    // a monster of the map in front of the hero, in reach of its attack
    private static Enemy enemyInFront() {
        // 18 px in front with the hero facing right (direction 1 raises x), which the attack
        // reaches.
        final Enemy enemy = (Enemy) GameHarness.find(Enemy.class);
        GameHarness.between(new Runnable() {
            public void run() {
                enemy.setPosition((short) (hero.props[8] + 18), hero.props[9]);
                hero.setFacing((short) 1);
            }
        });
        return enemy;
    }

    @Test
    public void levelStartShowsItsMissionThenPlays() {
        GameHarness.onMap(0, 5, 10);
        GameHarness.between(new Runnable() {
            public void run() {
                Game.loadLevel(1);
            }
        });
        assertEquals(0, Game.state);
        assertEquals("Hang động", Mission.missions[1].title);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(4, Game.state);
        assertEquals(1, Game.mapIndex);
    }

    @Test
    public void heroMovesWithTheCameraAttacksAndCastsSkills() {
        GameHarness.onMap(0, 8, 10);
        int x = hero.props[8];
        hold(Canvas.RIGHT, 8);
        assertTrue(hero.props[8] > x + 10);
        // The camera keeps the hero 120 px from the left edge and never goes below 0.
        assertEquals(Math.max(0, hero.props[8] - 120), Game.cameraX);
        int[] pixel = new int[1];
        GameHarness.screen().getRGB(pixel, 0, 1, 10, 6, 1, 1);
        assertEquals(0xd02020, pixel[0] & 0xffffff);

        final Enemy enemy = enemyInFront();
        GameHarness.pressAction(Canvas.FIRE);
        waitFor("a hit", new GameHarness.Condition() {
            public boolean holds() {
                return enemy.stats[2] < enemy.stats[3];
            }
        });
        assertTrue(hero.maxCombo >= 1);

        waitFor("the attack's end", new GameHarness.Condition() {
            public boolean holds() {
                return hero.props[3] == 0;
            }
        });
        hero.skills[0].unlocked = true;
        int stamina = hero.stats[4];
        // The cost is read from the table row of the skill's current level.
        int cost = GameData.skillTable[hero.skills[0].level][3];
        GameHarness.press('1');
        // Casting sets props[3] to 5 and takes the cost from stamina at once.
        assertEquals(5, hero.props[3]);
        assertEquals(stamina - cost, hero.stats[4]);
        // cast again within its cooldown: nothing
        waitFor("the skill's end", new GameHarness.Condition() {
            public boolean holds() {
                return hero.props[3] == 0;
            }
        });
        GameHarness.press('1');
        assertEquals(0, hero.props[3]);
        // Greater rather than equal, as stamina may come back during the wait; only a second
        // charge is ruled out.
        assertTrue(hero.stats[4] > stamina - 2 * cost);
    }

    @Test
    public void monstersHitTheHeroSufferThePoisonAndDieIntoExpAndDrops() {
        GameHarness.onMap(0, 8, 10);
        final Enemy enemy = enemyInFront();
        // The monster must hit without any key, so the damage count is compared with its value
        // before.
        final int damage = hero.damageCount;
        waitFor("the monster's hit", new GameHarness.Condition() {
            public boolean holds() {
                return hero.damageCount > damage;
            }
        });

        GameHarness.between(new Runnable() {
            public void run() {
                Item sword = Item.create((short) 0, (short) 0);
                sword.attributes[7] = 100;
                sword.attributes[9] = 5;
                // Stored under its code and held in stats[22], the sword is used for the hero's
                // hits; its changed attributes must poison the monster.
                hero.items.put(String.valueOf(sword.getCode()), sword);
                hero.stats[22] = sword.getCode();
                // Life high enough to outlast the monster's hits during the attacks.
                hero.stats[2] = hero.stats[3] = 30000;
                enemy.setPosition((short) (hero.props[8] + 18), hero.props[9]);
            }
        });
        attackUntil(new GameHarness.Condition() {
            public boolean holds() {
                return enemy.poisoned;
            }
        });

        GameHarness.between(new Runnable() {
            public void run() {
                // A drop chance of 100, so the death below surely leaves one.
                enemy.stats[40] = 100;
            }
        });
        strikeDown(enemy);
        // Drops are put on SummonedPet.targets, so the first target is this monster's drop.
        Pickup drop = (Pickup) SummonedPet.targets.firstElement();
        assertTrue(drop.hasFlag(8));
        assertEquals(2, drop.stats[14]);
    }

    // a monster of 1 hp in front of the hero struck down: it dies and gives its exp
    private static void strikeDown(final Enemy enemy) {
        GameHarness.between(new Runnable() {
            public void run() {
                // Exp is reset so after the kill it equals exactly the monster's exp; life 1 makes
                // one hit kill.
                hero.stats[22] = -1;
                hero.exp = 0;
                enemy.stats[2] = 1;
                enemy.setPosition((short) (hero.props[8] + 18), hero.props[9]);
                hero.setFacing((short) 1);
            }
        });
        attackUntil(new GameHarness.Condition() {
            public boolean holds() {
                // Flag 16384 marks the blow that kills; flag 8192 waited for next marks the
                // monster gone.
                return enemy.hasFlag(16384);
            }
        });
        waitFor("the monster gone", new GameHarness.Condition() {
            public boolean holds() {
                return enemy.hasFlag(8192);
            }
        });
        assertEquals(enemy.combatStats[11], hero.exp);
    }

    @Test
    public void theBossHitsTheHero() {
        GameHarness.onMap(1, 25, 18);
        final Monster2 boss = (Monster2) GameHarness.find(Monster2.class);
        final int damage = hero.damageCount;
        GameHarness.between(new Runnable() {
            public void run() {
                hero.stats[2] = hero.stats[3] = 30000;
                // Twenty pixels left of the boss, close enough for it to strike.
                hero.setPosition((short) (boss.props[8] - 20), boss.props[9]);
            }
        });
        waitFor("the boss's hit", new GameHarness.Condition() {
            public boolean holds() {
                return hero.damageCount > damage;
            }
        });
    }

    @Test
    public void townPeopleStrollAndTheShopOpensOnTouch() {
        GameHarness.onMap(3, 14, 10);
        final WanderingMonster shop = (WanderingMonster) GameHarness.find(WanderingMonster.class);
        final int x = shop.props[8];
        waitFor("a stroll", new GameHarness.Condition() {
            public boolean holds() {
                return shop.props[8] != x;
            }
        });
        GameHarness.between(new Runnable() {
            public void run() {
                hero.setPosition(shop.props[8], shop.props[9]);
            }
        });
        GameHarness.sleep(3 * Game.frameMillis);
        // Touching the shop opens frame 22 in state 17.
        assertEquals(17, Game.state);
        assertEquals(22, GameScreens.currentFrame);
        assertEquals(0, GameScreens.dialogMode);
    }

    @Test
    public void townPeopleKeepToTheirPlaceForAMinute() {
        GameHarness.onMap(3, 14, 12);
        GameHarness.between(new Runnable() {
            public void run() {
                // 60 * 20 frames is a minute at 20 frames a second, run directly so no frame is
                // skipped.
                for (int frame = 0; frame < 60 * 20; frame++) {
                    KeyInput.nextFrame();
                    Game.update();
                }
            }
        });
        short[][] spawns = TileMap.spawns[3];
        for (int i = 0; i < Game.actors.length; i++) {
            if (Game.actors[i] instanceof WanderingMonster) {
                // Spawn rows for these monsters start at index 2 by props[1]; tile column * 16 + 8
                // is the tile's centre, and 24 px is a tile and a half.
                int spawnX = spawns[Game.actors[i].props[1] + 2][1] * 16 + 8;
                assertTrue(Math.abs(Game.actors[i].props[8] - spawnX) <= 24);
            }
        }
    }

    @Test
    public void theCollectorPetFollowsAndFetchesDrops() {
        // Carried before onMap, so the map spawns the pet as actors[1].
        final SummonedPet pet = SummonedPet.cloneFromRegistry(5);
        carry("1", pet);
        GameHarness.onMap(0, 8, 10);
        assertEquals(pet, Game.actors[1]);
        GameHarness.between(new Runnable() {
            public void run() {
                Pickup food = (Pickup) Game.spawnActor(Game.obtainActor(Pickup.ITEM_TYPE), false);
                food.setPosition((short) (hero.props[8] + 60), hero.props[9]);
                food.stats[14] = 2;
                food.stats[15] = 10;
                SummonedPet.targets.addElement(food);
            }
        });
        waitFor("the food fetched", new GameHarness.Condition() {
            public boolean holds() {
                // 4143 is 1 << 12 | 47 in the key scheme of SaveTest's item helper; its arrival
                // shows the food reached the hero.
                return hero.inventory.containsKey("4143");
            }
        });
        GameHarness.between(new Runnable() {
            public void run() {
                hero.setPosition((short) (hero.props[8] + 90), hero.props[9]);
            }
        });
        waitFor("the pet back at the hero's side", new GameHarness.Condition() {
            public boolean holds() {
                // After the hero jumps 90 px away, the pet must come back within 30 px.
                return pet.distanceToOwner() <= 30;
            }
        });
        // Tests share the hero, so the pet is taken away again for the tests after.
        carry("1", null);
    }

    @Test
    public void theHealingPetGivesBackAHundredthOfTheHerosFullLifeEachSecond() {
        final SummonedPet pet = SummonedPet.cloneFromRegistry(2);
        carry("2", pet);
        GameHarness.onMap(3, 14, 12);
        GameHarness.between(new Runnable() {
            public void run() {
                pet.stats[0] = 1;
                hero.stats[3] = 500;
                hero.stats[2] = 50;
            }
        });
        waitFor("a second's healing", new GameHarness.Condition() {
            public boolean holds() {
                return hero.stats[2] != 50;
            }
        });
        // A hundredth of 500 is 5, so life goes from 50 to 55 after one second.
        assertEquals(55, hero.stats[2]);
        carry("2", null);
    }

    @Test
    public void heroLevelsUp() {
        GameHarness.onMap(0, 8, 10);
        final short level = hero.stats[0];
        final short points = hero.stats[11];
        GameHarness.between(new Runnable() {
            public void run() {
                // Exp equal to the threshold is enough to level up.
                hero.exp = hero.expToNextLevel;
            }
        });
        GameHarness.sleep(3 * Game.frameMillis);
        assertEquals(level + 1, hero.stats[0]);
        // Each level gives 2 points, and the next threshold is expForLevel of the new level.
        assertEquals(points + 2, hero.stats[11]);
        assertEquals(Player.expForLevel(level + 1), hero.expToNextLevel);
        GameHarness.between(new Runnable() {
            public void run() {
                hero.stats[0] = 9;
                // The threshold at level L is expForLevel(L), so this takes the hero from level 9
                // to 10, which must set achievement 12.
                hero.exp = Player.expForLevel(9);
            }
        });
        GameHarness.sleep(3 * Game.frameMillis);
        assertTrue(Achievements.achieved[12]);
    }

    @Test
    public void aCarriedEggHatchesAtLevelFive() {
        final SummonedPet egg = SummonedPet.cloneFromRegistry(-1);
        egg.petKey = 3;
        carry("3", egg);
        GameHarness.onMap(0, 8, 10);
        GameHarness.between(new Runnable() {
            public void run() {
                // At level 4 with stats[15] equal to stats[16], the next step takes the egg to
                // level five.
                egg.stats[0] = 4;
                egg.stats[15] = egg.stats[16];
            }
        });
        GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() {
                return hero.pets.get("3") != egg;
            }
        });
        SummonedPet pet = (SummonedPet) hero.pets.get("3");
        // The egg is marked gone and replaced under key 3 by a hatched pet whose stats[17] is 0 to
        // 4.
        assertTrue(egg.hasFlag(8192) && pet.stats[17] >= 0 && pet.stats[17] <= 4);
        carry("3", null);
    }

    @Test
    public void deathCostsATenthAndWakesTheHeroInTown() {
        GameHarness.onMap(0, 8, 10);
        GameHarness.between(new Runnable() {
            public void run() {
                hero.money = 1000;
                hero.exp = 50;
                hero.stats[2] = 0;
            }
        });
        GameHarness.sleep(3 * Game.frameMillis);
        assertEquals(17, Game.state);
        assertEquals(29, GameScreens.currentFrame);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(4, Game.state);
        assertEquals(3, Game.mapIndex);
        // Death costs a tenth of both: 1000 to 900 and 50 to 45.
        assertEquals(900, hero.money);
        assertEquals(45, hero.exp);
        // The hero wakes in town (map 3) with full life.
        assertEquals(hero.stats[3], hero.stats[2]);
    }

    @Test
    public void aClearedLevelIsRatedAndRewarded() {
        GameHarness.onMap(0, 8, 10);
        GameHarness.clearLevel();
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.press(-6);
        assertEquals(4, Game.state);
        // the achievements of the rating wait for a key
        GameHarness.skipRewards();
        strikeDown((Enemy) GameHarness.find(Enemy.class));

        GameHarness.clearLevel();
        int money = hero.money;
        GameHarness.pressAction(Canvas.FIRE);
        GameHarness.press(-7);
        waitFor("the reward choice", new GameHarness.Condition() {
            public boolean holds() {
                return GameScreens.currentFrame == 17 && Camera.canvases[18] != null && Game.state == 17;
            }
        });
        GameHarness.sleep(30 * Game.frameMillis);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(money + GameScreens.rewardMoney, hero.money);
        GameHarness.pressAction(Canvas.FIRE);
        assertEquals(4, Game.state);
    }

    // the hero on a treasure of the map, the treasure frame shown and taken
    private static void takeTreasure(int map, final int x, final int y) {
        GameHarness.onMap(map, x - 1, y);
        GameHarness.between(new Runnable() {
            public void run() {
                // Tile column * 16 + 8 is the centre; row * 16 + 15 the last pixel row of tile row
                // y.
                hero.setPosition((short) (x * 16 + 8), (short) (y * 16 + 15));
            }
        });
        waitFor("the treasure", new GameHarness.Condition() {
            public boolean holds() {
                return Game.state == 17 && GameScreens.currentFrame == 25;
            }
        });
        GameHarness.sleep(20 * Game.frameMillis);
        GameHarness.pressAction(Canvas.FIRE);
    }

    @Test
    public void eachTreasureGivesItsOwnThingsAndAllOfThemMakeAnAchievement() {
        GameHarness.between(new Runnable() {
            public void run() {
                // Treasures 0 and 1 are still to be found; a taken one becomes -1.
                hero.treasureIds = new int[] {0, 1};
                hero.inventory.clear();
                hero.items.clear();
                hero.stats[22] = -1;
            }
        });
        int money = hero.money;
        takeTreasure(1, 36, 9);
        // Treasure 0 gives only its money and two of item 4097, nothing to wear.
        assertEquals(money + TileMap.treasures[0][0], hero.money);
        assertEquals(2, ((Item) hero.inventory.get("4097")).attributes[2]);
        assertTrue(hero.items.isEmpty());
        takeTreasure(2, 26, 16);
        // the treasure's money and the achievement's
        assertEquals(money + TileMap.treasures[0][0] + TileMap.treasures[1][0] + 10000, hero.money);
        assertEquals(2, ((Item) hero.inventory.get("4097")).attributes[2]);
        assertEquals(20, ((Item) hero.items.elements().nextElement()).getId());
        assertEquals(-1, hero.treasureIds[1]);
        assertTrue(Achievements.achieved[13]);
    }

    @Test
    public void doorsLeadOnButALockedRegionAsksForItsItem() {
        GameHarness.onMap(0, 38, 10);
        // Walking right off map 0 at column 38 leads to map 1.
        hold(Canvas.RIGHT, 8);
        assertEquals(1, Game.mapIndex);

        // the key is let go on the payment screen; answered unpaid, the hero stands off the door
        GameHarness.onMap(3, 1, 10);
        Game canvas = (Game) CMIDlet.canvas;
        // The key is pressed and never released before the payment screen comes up.
        canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
        GameHarness.answerPayment("OK");
        GameHarness.sleep(6 * Game.frameMillis);
        assertEquals(4, Game.state);
        assertEquals(3, Game.mapIndex);
        // Unpaid, stateValues[7] stays 0 and the hero stays on map 3.
        assertEquals(0, Game.stateValues[7]);
        assertFalse(Display.getDisplay(CMIDlet.instance).getCurrent() instanceof PaymentScreen);
    }

    @Test
    public void anAchievementReachedInPlayShowsItsPopupAndReward() {
        GameHarness.onMap(0, 8, 10);
        final int money = hero.money;
        GameHarness.between(new Runnable() {
            public void run() {
                Achievements.achieved[8] = false;
                // 100 ms short of 15 minutes, so achievement 8 is reached while playing and pays
                // 1000.
                Achievements.progressValues[0] = 15 * 60 * 1000 - 100;
            }
        });
        waitFor("the popup", new GameHarness.Condition() {
            public boolean holds() {
                EffectAnimation popup = EffectAnimation.dialogs[4];
                return GameScreens.rewardId == 8 && popup != null && popup.isFinished();
            }
        });
        assertEquals(money + 1000, hero.money);
        GameHarness.sleep(2 * Game.frameMillis);
        GameHarness.pressAction(Canvas.FIRE);
        // The key closes the popup, clearing the reward.
        assertEquals(-1, GameScreens.rewardId);
        assertFalse(GameScreens.rewardShown);
    }
}
