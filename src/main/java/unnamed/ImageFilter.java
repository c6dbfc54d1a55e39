package unnamed;

// A filter that ImageFilterProcessor applies to an image's ARGB pixels, row by row; it returns the
// filtered pixels.
public interface ImageFilter {
    /**
     * pixels holds width × height values, row after row. An implementation may change it in place.
     */
    int[] apply(int[] pixels, int width, int height);
}
