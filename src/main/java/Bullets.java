import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Enemy projectiles: each flies level from where it was fired and hurts the hero it touches.
public final class Bullets {
    private static final int SPEED = 6;
    // {x, y, step, id} of the flying bullets and their owners
    private static final Vector bullets = new Vector();
    private static final Vector owners = new Vector();

    public static void fire(String tag, short id, boolean mirrored, short x, short y, int height, Actor owner) {
        bullets.addElement(new short[] {x, (short) (y - height / 2), (short) (mirrored ? -SPEED : SPEED), id});
        owners.addElement(owner);
    }

    public static void clear() {
        bullets.removeAllElements();
        owners.removeAllElements();
    }

    public static void update() {
        Player hero = Game.player;
        for (int i = bullets.size() - 1; i >= 0; i--) {
            short[] b = (short[]) bullets.elementAt(i);
            b[0] += b[2];
            Actor owner = (Actor) owners.elementAt(i);
            boolean hit = hero.canAct() && MathUtil.contains(b[0], b[1], hero.getBodyBox());
            if (hit) {
                hero.applyHit(owner, owner.stats[6]);
            }
            if (hit || Game.map.isBlocked(b[0], b[1])) {
                bullets.removeElementAt(i);
                owners.removeElementAt(i);
            }
        }
    }

    public static void draw(Graphics g) {
        for (int i = 0; i < bullets.size(); i++) {
            short[] b = (short[]) bullets.elementAt(i);
            Game.effectSprites.draw(g, 61, 0, b[0] - Game.cameraX, b[1] - Game.cameraY, b[2] < 0);
        }
    }
}
