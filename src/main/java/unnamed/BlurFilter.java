package unnamed;

// A separable box blur of the given radius; 0 gives an unblurred copy. Past the borders the edge pixels
// repeat.
public class BlurFilter implements ImageFilter {
    private final int radius;

    public BlurFilter(int strength) {
        this.radius = strength;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        // Rows first, then columns.
        return blurLines(blurLines(pixels, width, height, 1, width), height, width, width, 1);
    }

    // Averages each pixel with radius pixels either side along count lines of length pixels, the
    // pixels step apart within a line and the lines stride apart.
    private int[] blurLines(int[] in, int length, int count, int step, int stride) {
        int[] out = new int[in.length];
        // This is the divisor: radius 2 averages 5 pixels, and radius 0 gives 1, a plain copy.
        int taps = 2 * radius + 1;
        for (int line = 0; line < count; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    // Clamping repeats the edge pixel, so near a border it counts several times.
                    int p = in[line * stride + Math.max(0, Math.min(length - 1, k)) * step];
                    // The unsigned shift keeps alpha within 0..255. A signed one would go negative
                    // at alpha 128 and above.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division truncates each channel.
                out[line * stride + i * step] = (a / taps) << 24 | (r / taps) << 16 | (g / taps) << 8 | b / taps;
            }
        }
        return out;
    }
}
