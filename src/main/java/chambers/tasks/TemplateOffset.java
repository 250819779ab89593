/*
 * Stores an x/y offset inside a square whose far edge is 31 and places it relative to a base
 * WorldPoint, turned by quarter turns chosen from a facing character. shiftX and shiftY return new
 * offsets rather than changing this one.
 */
package chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TemplateOffset {
    int offsetY;
    int offsetX;
    private  int size;
    private  static  int[] constants;

    public TemplateOffset(int offsetX, int offsetY) {
        this.size = constants[0];
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public TemplateOffset shiftY(int y) {
        return new TemplateOffset(this.offsetX, this.offsetY + y);
    }

    public TemplateOffset shiftX(int x) {
        return new TemplateOffset(this.offsetX + x, this.offsetY);
    }

    // Applies this offset to the point, rotated according to the given facing
    public WorldPoint rotatePoint(char forwardDirection, WorldPoint p) {
        // With size 31, offset (5, 10) becomes (21, 5) in case 1, (26, 21) in case 2 and (10, 26)
        // in case 3, each a further quarter turn inside the square.
        switch (rotationIndex(forwardDirection)) {
            case 0: {
                return p.dx(this.offsetX).dy(this.offsetY);
            }
            case 1: {
                return p.dx(this.size - this.offsetY).dy(this.offsetX);
            }
            case 2: {
                return p.dx(this.size - this.offsetX).dy(this.size - this.offsetY);
            }
            case 3: {
                return p.dx(this.offsetY).dy(this.size - this.offsetX);
            }
            default: {
                return null;
            }
        }
    }

    private static  int rotationIndex(char facing) {
        int dir = AreaTemplate.directionIndex(facing);
        // Computes (2 - dir + 4) % 4, so dir 2 gives case 0 and dir 0 gives case 2; a dir above 6
        // leaves a negative remainder, and rotatePoint then returns null.
        return (constants[1] - dir + constants[2]) % constants[2];
    }

    private static  void initConstants() {
        constants = new int[3];
        constants[0] = 31;
        constants[1] = "  ".length();
        constants[2] = 4;
    }

    static {
        TemplateOffset.initConstants();
    }


}
