/*
 * Wraps an AdDimensions value and exposes its width and height, with a few preset instances built
 * through the private constructor. Equality, hashing and the string form all delegate to the
 * wrapped dimensions, so two instances holding equal dimensions compare equal.
 */
package unnamed;

@Deprecated
public final class AdSize {

    public static final AdSize FLUID = new AdSize(-1, -2, "mb");
    public static final AdSize BANNER_320X50 = new AdSize(320, 50, "mb");
    public static final AdSize MEDIUM_RECTANGLE_300X250 = new AdSize(300, 250, "as");
    public static final AdSize FULL_BANNER_468X60 = new AdSize(468, 60, "as");
    public static final AdSize LEADERBOARD_728X90 = new AdSize(728, 90, "as");
    public static final AdSize WIDE_SKYSCRAPER_160X600 = new AdSize(160, 600, "as");

    /**
     * Set once in the constructor; every accessor and the equality methods read through it.
     */
    private final AdDimensions size;

    /**
     * The type argument is not used.
     */
    private AdSize(int width, int height, String type) {
        this(new AdDimensions(width, height));
    }

    public AdSize(AdDimensions size) {
        this.size = size;
    }

    public int getHeight() {
        return size.getHeight();
    }

    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdSize)) {
            return false;
        }
        AdSize other = (AdSize) obj;
        return size.equals(other.size);
    }

    @Override
    public int hashCode() {
        return size.hashCode();
    }

    @Override
    public String toString() {
        return size.toString();
    }

}
