/*
 * Handles touches on one card view. A drag moves and tilts the card and reports progress. On
 * release the card counts as a click, flies off left or right, or animates back to where it stood
 * when the listener was built. selectLeft and selectRight fling it without a touch. Once a fling
 * starts, the exiting flag swallows all later touches and flings. When the animation ends it
 * reports onCardExited, then leftExit or rightExit with the card's data.
 */
package widget.ui.flingswipe;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the top card with the finger; past a quarter of its width it flies off to that side,
 * otherwise it springs back. A touch without movement is a click.
 */
public class FlingCardListener implements View.OnTouchListener {
    /**
     * Pixels of movement along either axis before a touch stops counting as a click.
     */
    private static final int TOUCH_SLOP = 10;
    private static final float MAX_ROTATION = 15f;
    private static final long EXIT_DURATION = 200;

    private final View card;
    private final Object dataObject;
    private final FlingListener callback;
    /**
     * Home position, read once; every drag and spring-back is measured from it.
     */
    private final float originX;
    private final float originY;
    private float downX;
    private float downY;
    private boolean moved;
    private boolean exiting;

    public FlingCardListener(View card, Object dataObject, FlingListener callback) {
        this.card = card;
        this.dataObject = dataObject;
        this.callback = callback;
        this.originX = card.getX();
        this.originY = card.getY();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (exiting) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay steady while the card moves under the finger,
                // whereas view-relative ones would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                    moved = true;
                }
                card.setX(originX + dx);
                card.setY(originY + dy);
                // A drag of one full card width tilts 15 degrees. The width is clamped to 1 so a
                // card that has not been laid out does not divide by zero.
                card.setRotation(MAX_ROTATION * dx / Math.max(card.getWidth(), 1));
                callback.onScroll(getScrollProgress(dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The decision uses where the card now stands, so a cancel is judged the same way
                // as a release.
                float offset = card.getX() - originX;
                // A touch that never left the slop is a click; the card is reset because small
                // moves may have shifted it.
                if (!moved) {
                    card.setX(originX);
                    card.setY(originY);
                    card.setRotation(0);
                    callback.onClick(dataObject);
                } else if (offset < -getThreshold()) {
                    exit(true);
                } else if (offset > getThreshold()) {
                    exit(false);
                } else {
                    // Springs back over the same 200 ms and reports progress 0 at once.
                    card.animate().x(originX).y(originY).rotation(0).setDuration(EXIT_DURATION);
                    callback.onScroll(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float getThreshold() {
        return Math.max(card.getWidth(), 1) / 4f;
    }

    private float getScrollProgress(float dx) {
        // Gives dx divided by the threshold, clamped to [-1, 1]. For a 400 px card, dx = -50 gives
        // -0.5 and dx = 300 gives 1.
        return Math.max(-1f, Math.min(1f, dx / getThreshold()));
    }

    public void selectLeft() {
        exit(true);
    }

    public void selectRight() {
        exit(false);
    }

    private void exit(final boolean left) {
        if (exiting) {
            return;
        }
        exiting = true;
        // Moves the card two card widths from its origin, which puts it off to the side.
        float distance = Math.max(card.getWidth(), 1) * 2;
        card.animate()
                .x(left ? originX - distance : originX + distance)
                .rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                .setDuration(EXIT_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // onCardExited always runs before the side callback.
                        callback.onCardExited();
                        if (left) {
                            callback.leftExit(dataObject);
                        } else {
                            callback.rightExit(dataObject);
                        }
                    }
                });
    }

    /**
     * What the card reports to its container.
     */
    interface FlingListener {
        void onCardExited();

        void leftExit(Object dataObject);

        void rightExit(Object dataObject);

        void onClick(Object dataObject);

        void onScroll(float scrollProgressPercent);
    }
}
