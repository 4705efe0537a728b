/*
 * Parses TRC lyrics, an LRC variant in which <n> tags inside a line give the duration of the text
 * that follows each tag. createSentence, the LrcParser hook for each timed line, turns the line
 * into a TrcSentence with one region per tag and strips the tags from its text. newLyric makes a
 * FormattableLyric, so the result can later be wrapped or laid out by sentence.
 */
package com.selvanix.tv.ttpod;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrcParser extends LrcParser {
	private static final Pattern timeTagPattern = Pattern.compile("<(\\d+?)>");

	@Override
	protected LyricSentence createSentence(long timeStamp, String text) {
		return parseTrcLine(timeStamp, text);
	}

	@Override
	protected Lyric newLyric(String fileName) {
		return new FormattableLyric(fileName);
	}

	protected TrcSentence parseTrcLine(long timeStamp, String line) {
		TrcSentence lyricSentence = new TrcSentence();
		lyricSentence.setTimeStamp(timeStamp);
		TrcTimeRegion region;
		int region_duration;
		String region_text;
		int currentOffset = 0;
		StringBuilder sb = new StringBuilder();
		int preDuration = 0;
		Matcher matcher = timeTagPattern.matcher(line);
		// Each tag closes the region opened by the previous tag: "<300>Hel<200>lo" gives regions
		// (3 chars, 300) and (2 chars, 200), with text "Hello".
		while (matcher.find()) {
			// Text before the first tag, or after a zero or unparsable tag, forms no region and is
			// left out of the joined text.
			if (preDuration > 0) {
				region_text = line.substring(currentOffset, matcher.start());
				sb.append(region_text);
				region = new TrcTimeRegion(region_text.length(), preDuration);
				lyricSentence.addRegion(region);
			}
			preDuration = 0;
			try {
				preDuration = Integer.parseInt(matcher.group(1).trim());
			} catch (NumberFormatException ignored) {
			}
			currentOffset = matcher.end();
		}
		if (preDuration > 0) {
			region_text = line.substring(currentOffset);
			sb.append(region_text);
			region = new TrcTimeRegion(region_text.length(), preDuration);
			lyricSentence.addRegion(region);
		}
		// When no tag has a positive value, the raw line, tags included, becomes the text.
		if(lyricSentence.getRegions() == null){
			lyricSentence.setText(line);
		}else{
			lyricSentence.setText(sb.toString());
		}
		return lyricSentence;
	}

	@Override
	protected long computeLastDuration(LyricSentence lastSentence, long timeEnd) {
		TrcSentence lastTrc = (TrcSentence)lastSentence;
		long timeStamp = lastSentence.getTimeStamp();
		long duration = 0;
		ArrayList<TrcTimeRegion> regions = lastTrc.getRegions();
		// Without regions, the last sentence lasts until timeEnd, or 5000 if it starts after
		// timeEnd; with regions, it lasts the sum of their durations.
		if(regions == null){
			if (timeStamp > timeEnd) {
				duration = 5000;
			} else {
				duration = timeEnd - timeStamp;
			}
		}else{
			for(TrcTimeRegion region : regions){
				duration += region.getDuration();
			}
		}
		return duration;
	}

}
