/*
 * Holds a TRC sentence whose text is split into consecutive regions, each with a character count,
 * a duration and a measured width. The wrapping code uses takeSegment to carve a character range's
 * regions into another sentence, and truncateTo to squeeze them into a shorter duration.
 * measureRegions fills in the widths that getSeperateWidth uses to turn elapsed time into a
 * highlighted width.
 */
package com.selvanix.tv.ttpod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * a TRC sentence holds timed regions of its text, or no regions when the whole text shares one duration
 */

public class TrcSentence extends LyricSentence {
	private ArrayList<TrcTimeRegion> regions;

	public TrcSentence() {
		super();
	}

	public TrcSentence(TrcSentence trcSentence) {
		super(trcSentence);
		// The region list is duplicated rather than shared, so truncating or measuring the copy's
		// regions leaves the source's untouched; a null list stays null.
		regions = (ArrayList<TrcTimeRegion>) deepCopy(trcSentence.regions);
	}

	/**
	 * Serializes the list and reads it back to get new element objects; on an I/O or class error
	 * it prints the stack trace and returns null, which callers read as having no regions.
	 */
	private static <T> List<T> deepCopy(List<T> src) {
		List<T> dest = null;
		if (src != null) {
			try {
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(byteOut);
				out.writeObject(src);
				ByteArrayInputStream byteIn = new ByteArrayInputStream(
						byteOut.toByteArray());
				ObjectInputStream in = new ObjectInputStream(byteIn);
				dest = (List<T>) in.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return dest;
	}

	public TrcSentence(long timeStamp, String text,
			int duration, int startIndex, int totalTextWidth) {
		super(  timeStamp, text, duration,startIndex,
 totalTextWidth);
	}

	public ArrayList<TrcTimeRegion> getRegions() {
		return regions;
	}


	public void addRegion(TrcTimeRegion region) {
		if (regions == null) {
			regions = new ArrayList<TrcTimeRegion>(8);
		}
		regions.add(region);
	}

	/**
	 * Without regions, the stored duration applies; otherwise the region durations are summed, and
	 * that sum can differ from the stored duration.
	 */
	public int getTotalDuration() {
		if (regions == null) {
			return this.duration;
		}
		return sumRegionDurations();
	}

	private int sumRegionDurations() {
		int duration = 0;
		for (TrcTimeRegion region : regions) {
			duration += region.getDuration();
		}
		return duration;
	}

	public void addRegion(int numChars, int duration) {
		this.addRegion(new TrcTimeRegion(numChars, duration));
	}

	@Override
	protected String buildText() {
		if (regions == null) {
			return text;
		}
		final int size = regions.size();
		final StringBuilder sb = new StringBuilder(
				size * 7);
		int startIndex = 0;
		for (TrcTimeRegion region : regions) {
			final int endIndex = startIndex + region.getCharsCount();
			final String rawInfo = String
					.format("<%d>%s", region.getDuration(), text.substring(startIndex, endIndex));
			sb.append(rawInfo);
			startIndex = endIndex;
		}
		return sb.toString();
	}

	@Override
	public int getSeperateWidth(int duration) {
		if (regions == null) {
			return super.getSeperateWidth(duration);
		}
		return widthOfPrefix(duration);
	}

	/**
	 * Adds the full widths of the regions that end before the elapsed time and a proportional
	 * share of the region containing it. Regions of 300/30px and 200/20px at 400 give 30 +
	 * 20*100/200 = 40px; time past the end gives the full width.
	 */
	private int widthOfPrefix(int totalDuration) {
		int width = 0;
		int timeOffset = 0;
		for (TrcTimeRegion region : regions) {
			int regionDuration = region.getDuration();
			if (totalDuration > timeOffset + regionDuration) {
				width += region.getTextWidth();
				timeOffset += regionDuration;
			} else {
				width += region.getTextWidth() * (totalDuration - timeOffset)
						/ regionDuration;
				break;
			}
		}
		return width;
	}


	/**
	 * Copies into dest the regions covering characters startIndex to startIndex+length-1, scaling
	 * a partly covered region by the share of its characters taken. Regions (5,500),(5,500) with
	 * start 3 and length 5 add (2,200) and (3,300) and return {500, 0}. The second element is 1
	 * when the range starts on a region's lone last character that is a space.
	 */
	public int[] takeSegment(TrcSentence dest, int startIndex, int length) {
		int result = 0;
		int currentOffset = 0;
		final int endIndex = startIndex + length - 1;
		int isSpace = 0;
		for (TrcTimeRegion region : regions) {
			final int numChars = region.getCharsCount();
			final int rawDuration = region.getDuration();
			final int regionEnd = numChars == 0 ? currentOffset : currentOffset
					+ numChars - 1;
			// The whole range lies inside this region, so its duration is scaled by length over
			// the region's characters; a zero-character region gives its full duration.
			if (startIndex >= currentOffset && endIndex <= regionEnd) {
				int duration = numChars > 0 ? rawDuration * length / numChars
						: rawDuration;
				dest.addRegion(length, duration);
				result = duration;
				break;
			}
			// The range began in an earlier region and reaches into this one; taking all but a
			// trailing space keeps the full duration.
			if (startIndex<currentOffset&&endIndex>=currentOffset) {
				final int length2Take = endIndex - currentOffset + 1;
				if (numChars == 0) {
					dest.addRegion(0, rawDuration);
				}else if (length2Take < numChars) {
					int duration = rawDuration;
					// leaving out only a trailing space keeps the full duration
					if (numChars - length2Take != 1
							|| text.charAt(regionEnd) != ' ') {
						duration = duration * length2Take / numChars;
					}
					dest.addRegion(length2Take, duration);
					result += duration;
					break;
				}else{
					result += rawDuration;
					dest.addRegion(numChars, rawDuration);
					if (length2Take == numChars) {
						break;
					}
				}
			}
			// The range starts inside this region. A start on the region's single last character,
			// when that character is a space, adds no region and sets the space flag instead.
			if (startIndex >= currentOffset && startIndex<=regionEnd) {
				final int	temp = numChars - startIndex + currentOffset;
				if (temp == 1 && text.charAt(startIndex) == ' ') {
					isSpace = 1;
				} else {
					int duration = rawDuration;
					if (startIndex != currentOffset)
						duration = duration * temp / numChars;
					result = duration;
					dest.addRegion(temp, duration);
				}
			}
			// Zero-character regions don't advance the offset, so they share a position with the
			// next region.
			currentOffset = regionEnd + (numChars == 0 ? 0 : 1);
		}// end for
		return new int[] { result, isSpace };
	}

	/**
	 * Each region is measured on its own slice of the text, so the region character counts must
	 * add up to no more than the text length, or substring throws.
	 */
	public void measureRegions(OnMeasureTextListener measurer) {
		if (regions == null) {
			return;
		}
		int startIndex = 0;
		for (TrcTimeRegion region : regions) {
			final int endIndex = startIndex + region.getCharsCount();
			final String regionText = text.substring(startIndex, endIndex);
			region.setTextWidth(measurer.onMeasureText(regionText));
			
			startIndex = endIndex;
		}
	}

	@Override
	public void truncateTo(int duration) {
		super.truncateTo(duration);
		if(regions == null || regions.isEmpty()){
			return;
		}
		final int len = regions.size();
		int timeOffset = 0;
		for (int i = 0; i < len; i++) {
			int regionDuration = regions.get(i).getDuration();
			timeOffset += regionDuration;
			if (timeOffset > this.duration) {
				mergeTail(i, this.duration - timeOffset + regionDuration);
				return;
			}
		}
	}


	/**
	 * Removes regions from the end back to startIndex, summing their widths and character counts.
	 * It then appends one region with those totals and the given duration, so the text coverage
	 * and measured width stay unchanged.
	 */
	private void mergeTail(int startIndex, int duration) {
		final int lastIndex = regions.size() - 1;
		int lastWidth = 0;
		int lastCharsCount = 0;
		for (int index = lastIndex; index >= startIndex; index--) {
			final TrcTimeRegion rgn = regions.get(index);
			lastWidth += rgn.getTextWidth();
			lastCharsCount += rgn.getCharsCount();
			regions.remove(index);
		}
		final TrcTimeRegion lastRegion = new TrcTimeRegion(lastCharsCount,
				duration);
		lastRegion.setTextWidth(lastWidth);
		regions.add(lastRegion);
	}

}
