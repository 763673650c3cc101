/*
 * Builds shaders from three random opaque colours, spread evenly along each gradient since no
 * positions are given, with the geometry read from the stored Point on every call.
 */
package belrozo.multiplephotoblender.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Gradients of random colours for text, sized to the given point: the linear one runs from the
 * top left corner to it, the radial and sweep ones centre on its middle.
 */
public class GradientManager {

    private Random random = new Random();
    private Point size;

    public GradientManager(Context context, Point size) {
        this.size = size;
    }

    public Shader getRandomLinearGradient() {
        // MIRROR reflects the colours back past the end point; for a size of 400 x 200 the
        // gradient runs from (0, 0) to (400, 200).
        return new LinearGradient(0, 0, size.x, size.y, randomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomRadialGradient() {
        // A radial gradient needs a positive radius, which a view before layout (0 x 0) lacks.
        float radius = Math.max(1, Math.max(size.x, size.y) / 2f);
        // For that 400 x 200 size the circle is centred at (200, 100) with a radius of 200.
        return new RadialGradient(size.x / 2f, size.y / 2f, radius, randomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomSweepGradient() {
        // A sweep gradient turns its colours round the centre and takes no tile mode.
        return new SweepGradient(size.x / 2f, size.y / 2f, randomColors(), null);
    }

    private int[] randomColors() {
        int[] colors = new int[3];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return colors;
    }
}
