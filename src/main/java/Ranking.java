// The rating of a level run: the hero's counters of the level and the grade they earn.
public final class Ranking {
    public static void reset(int level) {
        Player hero = Game.player;
        hero.maxCombo = 0;
        hero.combo = 0;
        hero.playFrames = 0;
        hero.damageCount = 0;
    }

    // 1 to 5: five for a long combo, a quick clear and no damage
    public static int grade() {
        Player hero = Game.player;
        int seconds = (int) (hero.playFrames * Game.frameMillis / 1000L);
        int grade = 1;
        if (hero.maxCombo >= 10) {
            grade++;
        }
        if (hero.maxCombo >= 30) {
            grade++;
        }
        if (seconds < 120) {
            grade++;
        }
        if (hero.damageCount == 0) {
            grade++;
        }
        return grade;
    }
}
