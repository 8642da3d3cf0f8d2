package animation;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Moves an image's matrix from its start scale and translation toward the step's target as the
 * animation runs. Translations count as distances from the origin, so the image moves by
 * (fraction x delta) beyond its start offset, to the left and up.
 */
public final class MatrixUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ImageView view;
    private final float baseScaleX;
    private final float deltaScaleX;
    private final float baseScaleY;
    private final float deltaScaleY;
    private final float baseTranslateX;
    private final float deltaTranslateX;
    private final float baseTranslateY;
    private final float deltaTranslateY;

    public MatrixUpdateListener(ImageView view, float baseScaleX, float deltaScaleX, float baseScaleY, float deltaScaleY,
                                float baseTranslateX, float deltaTranslateX, float baseTranslateY, float deltaTranslateY) {
        this.view = view;
        this.baseScaleX = baseScaleX;
        this.deltaScaleX = deltaScaleX;
        this.baseScaleY = baseScaleY;
        this.deltaScaleY = deltaScaleY;
        this.baseTranslateX = baseTranslateX;
        this.deltaTranslateX = deltaTranslateX;
        this.baseTranslateY = baseTranslateY;
        this.deltaTranslateY = deltaTranslateY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        float[] values = new float[9];
        Matrix matrix = new Matrix(view.getImageMatrix());
        matrix.getValues(values);
        values[Matrix.MSCALE_X] = baseScaleX + deltaScaleX * fraction;
        values[Matrix.MSCALE_Y] = baseScaleY + deltaScaleY * fraction;
        values[Matrix.MTRANS_X] = -(Math.abs(baseTranslateX) + deltaTranslateX * fraction);
        values[Matrix.MTRANS_Y] = -(Math.abs(baseTranslateY) + deltaTranslateY * fraction);
        matrix.setValues(values);
        view.setImageMatrix(matrix);
    }
}
