/*
 * One face followed across frames. The constructor records its first rectangle, that rectangle's
 * midpoint and one hit. update moves the center, clears misses and adds a hit, while miss adds a
 * miss. The rectangle never changes afterwards.
 */
package org.opencv.samples.facedetect;

import org.opencv.core.Point;
import org.opencv.core.Rect;

public class TrackedFace {
    public boolean updated = false;
    public boolean counted = false;
    public int hitCount = 0;
    public int missCount = 0;

    Rect rect;
    Point center;

    public TrackedFace(Rect rect) {
        hitCount = 1;
        this.rect = rect;
        this.center = new Point((rect.tl().x + rect.br().x) / 2,
                (rect.tl().y + rect.br().y) / 2);
        this.updated = true;
    }

    public void update(Point center) {
        this.center = center;
        if (missCount != 0) {
            missCount = 0;
        }
        hitCount++;
        updated = true;
    }

    public void miss() {
        missCount++;
    }
}
