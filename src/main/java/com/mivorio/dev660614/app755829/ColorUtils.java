/*
 * Static color helpers: state-set arrays for selectors, a CIEDE2000-style difference between two
 * Lab colors, a darkening step in HSV and a weighted brightness test for dark colors.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * A negative attribute id in a state set means the state must be absent, so this array matches
     * disabled.
     */
    static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    static final int[] STATE_UNPRESSED_UNFOCUSED = {-android.R.attr.state_pressed, -android.R.attr.state_focused};

    static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    static final int[] STATE_ACTIVATED = {android.R.attr.state_activated};
    static final int[] STATE_NONE = new int[0];
    static final int[] STATE_SELECTED_ENABLED = {android.R.attr.state_selected, android.R.attr.state_enabled};
    static final int[] STATE_FOCUSED_ENABLED = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] STATE_CHECKED_ENABLED = {android.R.attr.state_checked, android.R.attr.state_enabled};
    static final int[] STATE_PRESSED_ENABLED = {android.R.attr.state_pressed, android.R.attr.state_enabled};

    /**
     * Reads L, a and b from indexes 0 to 2 of each array; identical inputs give 0.
     */
    public static double deltaE2000(double[] lab1, double[] lab2) {
        final double L1 = lab1[0];
        final double a1 = lab1[1];
        final double b1 = lab1[2];

        final double L2 = lab2[0];
        final double a2 = lab2[1];
        final double b2 = lab2[2];

        double PI = Math.PI;

        double L_AVG = (L1 + L2) / 2;
        double C1 = Math.sqrt(Math.pow(a1, 2) + Math.pow(b1, 2));
        double C2 = Math.sqrt(Math.pow(a2, 2) + Math.pow(b2, 2));

        double C_AVG = (C1 + C2) / 2;
        // G boosts a* for low-chroma pairs. It is 0.5 when C_AVG is 0, about 0.15 when C_AVG is
        // 25, and it falls toward 0 as chroma grows.
        double G = (1 - Math.sqrt(Math.pow(C_AVG, 7) / (Math.pow(C_AVG, 7) + Math.pow(25, 7)))) / 2;

        double a1P = a1 * (1 + G);
        double a2P = a2 * (1 + G);

        double C1P = Math.sqrt(Math.pow(a1P, 2) + Math.pow(b1, 2));
        double C2P = Math.sqrt(Math.pow(a2P, 2) + Math.pow(b2, 2));

        double C_AVGP = (C1P + C2P) / 2;

        // atan2 returns values from -pi to pi, and adding 2 pi to negative results puts each hue
        // in the range 0 to 2 pi, in radians.
        double h1P = Math.atan2(b1, a1P) + (Math.atan2(b1, a1P) < 0 ? 1 : 0) * (PI * 2);
        double h2P = Math.atan2(b2, a2P) + (Math.atan2(b2, a2P) < 0 ? 1 : 0) * (PI * 2);

        double H_AVGP = Math.abs(h1P - h2P) > PI ? (h1P + h2P + (PI * 2)) / 2 : (h1P + h2P) / 2;
        double T = 1 - 0.17 * Math.cos(H_AVGP - PI / 6) + 0.24 * Math.cos(2 * H_AVGP) + 0.32 * Math.cos(3 * H_AVGP + PI / 30) - 0.20 * Math.cos(4 * H_AVGP - (63 * PI / 180));
        // Wraps the hue difference the short way round. Hues 0.1 and 6.2 differ by 6.1, which is
        // over pi; h2P is the larger, so 2 pi is taken off, giving about -0.18.
        double delta_hP = Math.abs(h1P - h2P) <= PI ? h2P - h1P : h2P <= h1P ? h2P - h1P + (PI * 2) : h2P - h1P - (PI * 2);

        double L_DELTAP = L2 - L1;
        double C_DELTAP = C2P - C1P;
        double H_DELTAP = 2 * Math.sqrt(C1P * C2P) * Math.sin(delta_hP / 2);

        double S_L = 1 + ((0.015 * Math.pow(L_AVG - 50, 2)) / Math.sqrt(20 + Math.pow(L_AVG - 50, 2)));
        double S_C = 1 + 0.045 * C_AVGP;
        double S_H = 1 + 0.015 * C_AVGP * T;

        // Converts the mean hue to degrees for the rotation term, which peaks at 30 degrees,
        // expressed in radians, when that mean is 275.
        double delta_Theta = (30 * PI / 180) * Math.exp(-Math.pow((180 / PI * H_AVGP - 275) / 25, 2));
        double R_C = 2 * Math.sqrt(Math.pow(C_AVGP, 7) / (Math.pow(C_AVGP, 7) + Math.pow(25, 7)));
        double R_T = -R_C * Math.sin(2 * delta_Theta);

        double k_L, k_C, k_H;
        k_C = k_L = k_H = 1;
        return Math.sqrt(Math.pow(L_DELTAP / (k_L * S_L), 2) + Math.pow(C_DELTAP / (k_C * S_C), 2) + Math.pow(H_DELTAP / (k_H * S_H), 2) + R_T * (C_DELTAP / (k_C * S_C)) * (H_DELTAP / (k_H * S_H)));
    }

    public static int darkenColor(int inputColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(inputColor, hsv);
        // Scales the HSV value to 80 percent, so 0.5 becomes 0.4. The result comes back opaque,
        // because the alpha is not carried through HSV.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    public static boolean isDark(int color) {

        boolean result = false;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Squared channels weighted mostly toward green, with weights that sum to 1. Gray 120
        // gives about 14400, which is below 16900, so it is dark; gray 140 gives 19600, so it is
        // not.
        int brightness = (int) (green * green * 0.691 + red * red * 0.241 + blue * blue * 0.068);
        if (brightness < 16900)
            result = true;

        return result;
    }
}
