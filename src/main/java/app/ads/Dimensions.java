/*
 * Holds a width and height; the no-argument constructor leaves both zero.
 */
package app.ads;

public class Dimensions {
    public int width = 0;
    public int height = 0 ;


    public Dimensions(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public Dimensions() {

    }
}
