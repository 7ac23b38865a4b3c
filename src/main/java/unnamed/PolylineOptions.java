package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable set of options for a polyline: its points, width, color, z-index,
 * visibility, geodesic and clickable flags, caps, joint type, pattern and style spans.
 */
@ParcelClass
@ParcelReserved
public final class PolylineOptions extends ParcelableBase
{
    @NonNull
    public static final Parcelable.Creator<PolylineOptions> CREATOR = new PolylineOptionsCreator();

    /**
     * The vertices of the Polyline.
     */
    @ParcelField
    public final List points;
    
    /**
     * The width of this Polyline. The default width is 10.
     */
    @ParcelField
    public float strokeWidth = 10.0f;
    
    /**
     * The stroke color in 0xAARRGGBB format. The default color is black (0xff000000).
     */
    @ParcelField
    public int color = 0xFF000000;
    
    /**
     * The z-index of this Polyline. The default z-index is 0.
	 */
    @ParcelField
    public float zIndex = 0;
    
    /**
     * Whether this Polyline is visible. The default visibility is true.  
     */
    @ParcelField
    public boolean visible = true;
    
    /** 
     * Whether this Polyline's segments are geodesics. The default is false.
     */
	@ParcelField
    public boolean geodesic = false;
	
    /**
     * Whether this Polyline is clickable. The default clickability is false.
	 */
    @ParcelField
    public boolean clickable = false;
    
    @ParcelField
    public LineCap startCap = new DefaultLineCap(0);
    
    @ParcelField
    public LineCap endCap = new DefaultLineCap(0);
    
    /**
     * The joint type of the Polyline. The default is 0.
     */
    @ParcelField
    public int jointType = 0;
    
    /**
     * The pattern of the Polyline, or null.
     */
    @Nullable
    @ParcelField
    public List pattern = null;
        
    @ParcelField
    public List segments = new ArrayList();
    
    /**
     * Creates options with default values and no points.
     */
    public PolylineOptions()
    {
        points = new ArrayList();
    }

	@Override
	public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // The header id and field ids 2 to 13 form the parcel layout the creator reads back; keep
        // them and their order in step with it, and never reuse an id for a different field.
        int start = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeTypedList(dest, 2, points);

        // Each fixed-size field is preceded by a header giving its id and a length of 4 bytes;
        // booleans are written as ints 1 or 0 to fit that size.
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeFloat(strokeWidth);
        ParcelWriter.writeHeader(dest, 4, 4);
        dest.writeInt(color);
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeFloat(zIndex);
        ParcelWriter.writeHeader(dest, 6, 4);
        dest.writeInt(visible ? 1 : 0);
        ParcelWriter.writeHeader(dest, 7, 4);
        dest.writeInt(geodesic ? 1 : 0);
        ParcelWriter.writeHeader(dest, 8, 4);
        dest.writeInt(clickable ? 1 : 0);
        // Caps are never null here, because both constructors keep the default cap when none is
        // given.
        ParcelWriter.writeParcelable(dest, 9, startCap.toParcelable(), flags);
        ParcelWriter.writeParcelable(dest, 10, endCap.toParcelable(), flags);
        ParcelWriter.writeHeader(dest, 11, 4);
        dest.writeInt(jointType);

        // The pattern may be null; it is passed as is.
        ParcelWriter.writeTypedList(dest, 12, pattern);

        // Copy each span, taking width and visibility from this polyline
        List segmentsInterm = new ArrayList(segments.size());
        // Each span's width and visibility are replaced by this polyline's strokeWidth and
        // visible, while its colors and stamp are kept. For example, a span styled 3 wide under a
        // polyline 10 wide is written as 10 wide.
        for (LineSpan section : (List<LineSpan>) this.segments)
        {
            LineStyle style = section.style;

            float width = style.width;
            Pair<Integer, Integer> colorz = new Pair(style.startColor, style.endColor);

            width = this.strokeWidth;
            int color1 = colorz.first;
            int color2 = colorz.second;
            boolean visibility = this.visible;
            LineStamp dashStyle = style.stamp;

            LineStyle styleInterm = new LineStyle(width, color1, color2, visibility, dashStyle);
            LineSpan placePlaceSection = new LineSpan(styleInterm, section.segments);
            segmentsInterm.add(placePlaceSection);
        }

        // Write it
        ParcelWriter.writeTypedList(dest, 13, segmentsInterm);
        // Closes the object opened at start; every field must be written before this call.
        ParcelWriter.finishObjectHeader(dest, start);
	}
	
    /**
     * @param points The vertices of the Polyline.
     * @param width The width of this Polyline.
     * @param color The stroke color in 0xAARRGGBB format.
     * @param zIndex The z-index of this Polyline.
	 * @param visible Whether this Polyline is visible.
     * @param geodesic Whether this Polyline's segments are geodesics.
     * @param clickable Whether this Polyline is clickable.
     * @param startCap The start cap, or null to keep the default.
     * @param endCap The end cap, or null to keep the default.
     * @param jointType The joint type.
     * @param pattern The pattern, or null.
     * @param segments The style spans, or null to keep an empty list.
     */
	@ParcelConstructor
    public PolylineOptions(
    	@ParcelParam ArrayList points,
    	@ParcelParam float width,
        @ParcelParam int color,
        @ParcelParam	float zIndex,
        @ParcelParam	boolean visible,
        @ParcelParam	boolean geodesic,
        @ParcelParam	boolean clickable,
        @Nullable @ParcelParam	LineCap startCap,
        @Nullable @ParcelParam	LineCap endCap,
        @ParcelParam	int jointType,
        @Nullable @ParcelParam	ArrayList pattern,
        @Nullable @ParcelParam	ArrayList segments
        )
    {
		// The list is stored as given, not copied, so later changes by the caller show through.
		this.points = points;
		this.strokeWidth = width;
		this.color = color;
		this.zIndex = zIndex;
		this.visible = visible;
		this.geodesic = geodesic;
		this.clickable = clickable;
		
		// A null cap keeps the default DefaultLineCap(0), so writeToParcel never sees a null cap.
		if (startCap != null) {
			this.startCap = startCap;
		}
		if (endCap != null) {
			this.endCap = endCap;
		}
    	
        this.jointType = jointType;
        this.pattern = pattern;
        // Null segments keep the empty list, so the span loop in writeToParcel always has a list
        // to walk.
        if (segments != null) {
        	this.segments = segments;
        }
    }
}
