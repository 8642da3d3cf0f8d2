package app.bitmap;

public final class SizeSteps {

    public static final int[] stepsLarge = {120, 160, 200, 240, 300, 360, 420, 480, 540, 600, 720, 840, 960, 1080, 1200, 1440, 1680, 1920, 2400};
    public static final int[] stepsSmall = {40, 50, 60, 72, 84, 96, 108, 120, 140, 160, 180, 200, 240, 280, 320, 360, 400};

    public static int snapLarge(int dim) {
        final int max = 18;
        if (dim <= SizeSteps.stepsLarge[0]) return SizeSteps.stepsLarge[0];
        if (dim >= SizeSteps.stepsLarge[max]) return SizeSteps.stepsLarge[max];

        for (int i = 0; i <= max; i++) {
            if (SizeSteps.stepsLarge[i] >= dim) {
                if (i > 0) {
                    final int dA = dim - SizeSteps.stepsLarge[i - 1];
                    final int dB = SizeSteps.stepsLarge[i] - dim;
                    return dB < dA ? SizeSteps.stepsLarge[i] : SizeSteps.stepsLarge[i - 1];
                }
                return SizeSteps.stepsLarge[i];
            }
        }
        return SizeSteps.stepsLarge[0];
    }

    public static int snapSmall(int dim) {
        final int max = 16;
        if (dim <= SizeSteps.stepsSmall[0]) return SizeSteps.stepsSmall[0];
        if (dim >= SizeSteps.stepsSmall[max]) return SizeSteps.stepsSmall[max];

        for (int i = 0; i <= max; i++) {
            if (SizeSteps.stepsSmall[i] >= dim) {
                if (i > 0) {
                    final int dA = dim - SizeSteps.stepsSmall[i - 1];
                    final int dB = SizeSteps.stepsSmall[i] - dim;
                    return dB < dA ? SizeSteps.stepsSmall[i] : SizeSteps.stepsSmall[i - 1];
                }
                return SizeSteps.stepsSmall[i];
            }
        }
        return SizeSteps.stepsSmall[0];
    }
}
