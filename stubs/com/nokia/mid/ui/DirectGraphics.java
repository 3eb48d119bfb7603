// Stand-in for the Nokia UI API (com.nokia.mid.ui), which no registry serves: only the member the game calls.
package com.nokia.mid.ui;

public interface DirectGraphics {
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
