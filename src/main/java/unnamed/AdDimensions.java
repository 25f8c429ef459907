/*
 * Immutable width-and-height value that compares and hashes by both numbers and prints as "WxH".
 */
package unnamed;

public final class AdDimensions {
    private final int width;
    private final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        // This is also false for null.
        if (!(obj instanceof AdDimensions)) {
            return false;
        }
        AdDimensions other = (AdDimensions) obj;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Order matters here: 320x50 hashes to 31*320+50 = 9970, while 50x320 gives 1870.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
