// Stand-in for the LuckyWheel library's view (the library is not served here): draws one slice per
// item, clockwise from the pointer at the top, and spins to a given slice.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Turns the wheel clockwise by the set rounds, then stops with the middle of that slice under the top. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        setRotation(getRotation() % 360);
        animate().rotation(360f * round + 360f - (index + 0.5f) * sweep)
                .setDuration(round * 250L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(1, items.size());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 8);
        // This stub draws only each slice's colour and text and ignores the item's icon, unlike
        // the library's wheel, which also draws the icon image in every slice.
        for (int i = 0; i < items.size(); i++) {
            paint.setColor(items.get(i).color);
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
            double middle = Math.toRadians(-90 + (i + 0.5) * sweep);
            paint.setColor(Color.BLACK);
            canvas.drawText(items.get(i).text, cx + (float) Math.cos(middle) * radius * 0.7f,
                    cy + (float) Math.sin(middle) * radius * 0.7f, paint);
        }
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
