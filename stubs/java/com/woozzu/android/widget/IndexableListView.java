// Stand-in for com.woozzu.android.widget.IndexableListView (IndexableListView sample library, not
// served by Maven Central): a ListView with a letter index bar along its right edge.
package com.woozzu.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * When fast scroll is enabled and the adapter is a SectionIndexer, the adapter's sections are drawn
 * top to bottom in a strip on the right; touching or dragging over a section selects the row that
 * the adapter's getPositionForSection gives for it.
 */
public class IndexableListView extends ListView {

    private boolean mIndexEnabled;
    private boolean mIndexTouched;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mStripWidth;

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mStripWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // The letter strip replaces the platform's fast scroller.
        mIndexEnabled = enabled;
        invalidate();
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        if (!mIndexEnabled || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    /**
     * Only the letters of the strip are drawn here. In the library's IndexableListView, the index
     * scroller also shows the touched section's letter in a large box in the middle of the list
     * while the strip is held.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) {
            return;
        }
        float cell = (float) getHeight() / sections.length;
        mPaint.setTextSize(Math.min(cell * 0.8f, mStripWidth * 0.7f));
        float x = getWidth() - mStripWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            float y = cell * i + (cell - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (sections != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (ev.getX() >= getWidth() - mStripWidth) {
                        mIndexTouched = true;
                        jumpTo(sections, ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mIndexTouched) {
                        jumpTo(sections, ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mIndexTouched) {
                        mIndexTouched = false;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void jumpTo(Object[] sections, float y) {
        int section = (int) (y / getHeight() * sections.length);
        section = Math.max(0, Math.min(sections.length - 1, section));
        setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
    }
}
