package unnamed;

import android.graphics.Paint;

import com.witsoftware.wmc.imagelibrary.components.DrawArea;

/**
 * Replayable draw of one sketch stroke with its own color and relative stroke width.
 */
public final class SharedSketchDrawAction extends SharedSketchAction
{
  public final SketchPath path;
  public final int color;
  public final float strokeWidth;

  /**
   * Class constructor
   *
   * @param c The sketch path
   * @param color The sketch color
   * @param width The sketch stroke width
   * @param isDeletedItem The flag passed to the base action
   */
  public SharedSketchDrawAction(SketchPath c, int color, float width, boolean isDeletedItem)
  {
    super(isDeletedItem);
    logTag = "SharedSketchActionDraw";
    // Copy the points of the given path
    path = new SketchPath(c.points);
    this.color = color;
    this.strokeWidth = width;
  }

  /**
   * @see SharedSketchAction#draw(DrawArea)
   */
  @Override
  public final void draw(DrawArea area)
  {
    if (area == null)
    {
      AppLog.error(logTag, "draw", "Draw are is invalid");
      return;
    }
    // The stroke width is stored relative to the area width, e.g. 0.01 on a 1080 px area draws
    // 10.8 px.
    float ascent = area.getAreaWidth();
    // Scale the relative stroke width by the draw area width
    float realStrokeWidth = strokeWidth * ascent;
    area.prepareCanvas();
    // Copies the area's stroke paint so color and width changes stay local to this draw.
    Paint paint = new Paint(area.strokePaint);
    paint.setColor(color);
    paint.setStrokeWidth(realStrokeWidth);
    // Check if it is a point
    SketchPath c = path;
    if (c.isPoint())
    {
      // A point path is drawn from the element at index 1 of its points.
      SketchPoint point = (SketchPoint) CollectionHelper.getElement(c.points, 1);
      area.canvas.drawPoint(point.x, point.y, paint);
    }
    else
    {
      area.canvas.drawPath(c, paint);
    }
    // Invalidates the area so the new stroke is shown.
    area.invalidate();
  }

  /**
   * @see SharedSketchAction#isDrawable()
   */
  @Override
  public final boolean isDrawable()
  {
    return true;
  }
}
