package unnamed;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * This class implements the basic row scanning routine. The actual row decoding logic must be
 * implemented in the subclasses.
 */
public abstract class RowScanningReader implements Reader {
	/**
	 * Attempts to decode a one-dimensional barcode format given a single row of an image.
	 *
	 * @param rowNumber number of the scanned row in the image
	 * @param row the black/white pixel data of the row
	 * @param hints decoding hints map
	 */
	public abstract Result decodeRow(int rowNumber,
										BitArray row,
										Map<DecodeHintType, ?> hints)
			throws NotFoundException, ChecksumException, FormatException;

	/**
	 * Compares the observed run counts with a target pattern and returns the total variance
	 * relative to the number of pixels, or positive infinity if any single run varies too much.
	 */
	public static float patternMismatch(int[] counters,
														int[] pattern,
														float maxIndividualVariance) {
		// Precondition: pattern has at least as many entries as counters. Example: counters
		// {3,4,1}, pattern {1,2,1} gives total 8 and unit width 2.0, so each run deviates by 1, 0
		// and 1 pixels, and the result is 2/8 = 0.25.
		int numCounters = counters.length;
		int total = 0;
		int patternLength = 0;
		for (int i = 0; i < numCounters; i++) {
			total += counters[i];
			patternLength += pattern[i];
		}
		if (total < patternLength) {
			// If we don't even have one pixel per unit of bar width, assume this
			// is too small to reliably match, so fail:
			return Float.POSITIVE_INFINITY;
		}
		float unitBarWidth = total / (float) patternLength;
		// The allowed variance is given in pattern units, so it is converted to pixels here. With
		// unit width 2.0, a variance of 0.7 allows 1.4 pixels per run.
		maxIndividualVariance *= unitBarWidth;

		float totalVariance = 0.0f;
		for (int x = 0; x < numCounters; x++) {
			int counter = counters[x];
			float scaledPattern = pattern[x] * unitBarWidth;
			float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
			if (variance > maxIndividualVariance) {
				return Float.POSITIVE_INFINITY;
			}
			totalVariance += variance;
		}
		// The result is the deviation per pixel: 0 is an exact match and lower is better.
		return totalVariance / total;
	}

	/**
	 * Records the size of successive runs of white and black pixels in a row, starting at a given point.
	 * The values are recorded in the given array; the number of values recorded is equal to the number
	 * of elements in the array.
	 */
	public static void fillRunCounts(int start, BitArray row, int[] counters) throws NotFoundException {
		int numCounters = counters.length;
		// Counts are built with ++, so the array must start at zero.
		Arrays.fill(counters, 0, numCounters, 0);
		int end = row.getSize();
		if (start >= end) {
			throw NotFoundException.getNotFoundInstance();
		}
		// The first counter holds the run that contains start, whatever its colour.
		boolean isWhite = !row.get(start);
		int index = 0;
		int i = start;
		for (; i < end; i++) {
			if (row.get(i) ^ isWhite) { // that is, exactly one is true
				counters[index]++;
			} else {
				// On break, i rests on the first pixel after the last counted run.
				if (++index == numCounters) {
					break;
				} else {
					counters[index] = 1;
					isWhite = !isWhite;
				}
			}
		}
		// If we read fully the last section of pixels and filled up our counters -- or filled
		// the last counter but ran off the side of the image, OK. Otherwise, a problem.
		if (!(index == numCounters || (index == numCounters - 1 && i == end))) {
			throw NotFoundException.getNotFoundInstance();
		}
	}

	/**
	 * Walks backwards from the given point over as many runs as the pattern has counters,
	 * then records the run counts from there.
	 * @param counterPattern array that receives the run counts
	 */
	public static void fillPreviousRunCounts(int start,
														 BitArray row,
														 int[] counterPattern)
			throws NotFoundException {

		int numCounters = counterPattern.length;
		boolean isWhite = row.get(start);
		// The walk must cross numCounters + 1 colour changes. It then stops on the last pixel of
		// the run before the earliest counted run.
		int counterPosition = numCounters;

		while (start > 0 && counterPosition >= 0) {
			if (row.get(--start) != isWhite) {
				counterPosition--;
				isWhite = !isWhite;
			}
		}
		// Reaching column 0 first means the earliest run has no boundary on its left.
		if (counterPosition >= 0) {
			throw NotFoundException.getNotFoundInstance();
		}

		// Steps onto the first pixel of the earliest run. The counted runs are the ones before the
		// run holding the original start.
		start++;
		RowScanningReader.fillRunCounts(start, row, counterPattern);

	}

	@Override
	public Result decode(BinaryBitmap binarizer)
			throws NotFoundException,
			FormatException {

		return this.decode(binarizer, null);
	}

	@Override
	public Result decode(BinaryBitmap binarizer, Map<DecodeHintType, ?> hints) throws NotFoundException,
			FormatException {
		try {
			return decodeInternal(binarizer, hints);
		} catch (NotFoundException nfe) {
			// A vertical barcode is retried only with TRY_HARDER and a rotatable matrix; otherwise
			// the original failure is rethrown.
			boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
			if (tryHarder && binarizer.isRotateSupported()) {
				BinaryBitmap matrix = binarizer.rotateCounterClockwise();
				Result result = decodeInternal(matrix, hints);
				Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
				int orientation;
				if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
					orientation = ((Integer) metadata.get(
							ResultMetadataType.ORIENTATION)).intValue();
				} else {
					orientation = 0;
				}

				// Make sure points are in native orientation
				result.putMetadata(ResultMetadataType.ORIENTATION, (orientation + 270) % 360);
				ResultPoint[] oldPoints = result.getResultPoints();
				// Same array as the result's, so the loop below rewrites the result's points in
				// place.
				ResultPoint[] rotatedPoints = oldPoints;
				if (rotatedPoints != null) {
					int height = matrix.getHeight();
					for (int i = 0; i < rotatedPoints.length; i++) {
						ResultPoint top = rotatedPoints[i];
						// Maps (x, y) in the rotated image back to the original. With height 100,
						// (10, 5) becomes (94, 10).
						rotatedPoints[i] = new ResultPoint(height - top.getY() - 1, top.getX());
					}
				}

				return result;
			} else {
				throw nfe;
			}
		}
	}

	@Override
	public void reset() {
	}

	public final Result decodeInternal(BinaryBitmap binarizer,
								  Map<DecodeHintType, ?> hints) throws NotFoundException {
		boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);

		int width = binarizer.getWidth();
		int height = binarizer.getHeight();

		BitArray row = new BitArray(width);

		int middle = height >> 1;
		// For height 640, the step is 20 rows normally and 2 with TRY_HARDER. Images under 32 rows
		// use 1.
		int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
		int maxLines;

		if (tryHarder) {
			maxLines = height; // Look at the whole image, not just the center
		} else {
			maxLines = 15; // 15 rows spaced 1/32 apart is roughly the middle half of the image
		}

		for (int i = 0; i < maxLines; i++) {

			// Scanning from the middle out. Determine which row we're looking at next:
			// middle + 1, middle - 1, middle + 2, middle - 2, ...
			int rowStepsAboveOrBelow = (i + 1) >> 1;
			boolean isAbove = (i & 0x01) == 0; // i.e. is x even?
			// i = 0 gives middle, i = 1 gives middle - step, i = 2 gives middle + step, and so on.
			int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);

			if (rowNumber < 0 || rowNumber >= height) {
				// Oops, if we run off the top or bottom, stop
				break;
			}

			// Estimate black point for this row and load it:
			try {

				// The same BitArray is reused as the buffer for every row.
				row = binarizer.getBlackRow(rowNumber, row);

			} catch (NotFoundException ignored) {
				// A skipped row still uses up one of maxLines.
				continue;
			}

			// While we have the image data in a BitArray, it's fairly cheap to reverse it in place to
			// handle decoding upside down barcodes.
			for (int rotate = 0; rotate < 2; rotate++) {
				if (rotate == 1) {
					row.reverse();

					// Drop the result point callback hint for the reversed row
					if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
						// The map is copied so the caller's map is untouched. Later rows keep
						// using the reduced map.
						EnumMap<DecodeHintType, Object> m = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
						m.putAll(hints);
						m.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
						hints = m;
					}

				}
				try {
					Result result = decodeRow(rowNumber, row, hints);

					if (rotate == 1) {
						// Mirror the result points because we reversed the row
						result.putMetadata(ResultMetadataType.ORIENTATION, 180);
						ResultPoint[] oldPoints = result.getResultPoints();
						ResultPoint[] mirrarPoints = oldPoints;
						if (mirrarPoints != null) {
							// Mirrors x across the width: with width 200, x = 10 becomes 189. Only
							// the first two points are mapped.
							mirrarPoints[0] = new ResultPoint((width - mirrarPoints[0].getX() - 1),
									mirrarPoints[0].getY());
							mirrarPoints[1] = new ResultPoint((width - mirrarPoints[1].getX() - 1),
									mirrarPoints[1].getY());
						}

					}
					return result;
				} catch (ReaderException e) {
					// continue -- just couldn't decode this row
				}
			}

		}

		throw NotFoundException.getNotFoundInstance();

	}

}
