/*
 * Builds a one-row-per-sentence layout from a TRC lyric. Each sentence is copied and measured, and
 * each run of silence adding up to 7 seconds or more before a text sentence becomes an empty gap
 * row. The rows are then bound to the lyric's info, and setHighlightRowByTime finds the row for a
 * playback time. build must run before count, getSentence or toString, because it creates the row
 * list.
 */
package com.selvanix.tv.ttpod;

import java.util.ArrayList;

public class SentenceFormattedLyric implements FormattedLyric{

	private final FormattableLyric lyric;
	private ArrayList<TrcSentence> sentences;
	private int highlightRow;
	private final OnMeasureTextListener listener;

	public SentenceFormattedLyric(FormattableLyric srcLyric, int width, OnMeasureTextListener measurer) {
		lyric = srcLyric;
		listener = measurer;
	}

	@Override
	public Sentence getSentence(int row) {
		// A negative row gives null, while a row past the end throws from ArrayList.get.
		if(row<0){
			return null;
		}
		return sentences.get(row);
	}

	@Override
	public int count() {
		return sentences.size();
	}


	public FormattedLyric build() {
		if (lyric == null) {
			return null;
		}
		int sentenceCount = lyric.count();
		sentences = new ArrayList<TrcSentence>(sentenceCount);
		long timeStamp = 0;
		int duration = 0;
		for (int i = 0; i < sentenceCount; i++) {
			TrcSentence sentence = (TrcSentence) lyric
					.getSentenceAt(i);
			// The last sentence is always copied, even when empty, and never adds a gap after it.
			if (i == sentenceCount - 1) {
				addCopy(sentence);
			} else {
				int tempDuration = sentence.getDuration();
				LyricSentence next = lyric.getSentenceAt(i + 1);
				// An empty sentence counts its own duration as silence. A text sentence instead
				// counts the time from its end, its start plus total region duration, to the next
				// start: start 1000, regions 2000 and next at 10000 give 7000.
				if (sentence.getText().length() > 0) {
					addCopy(sentence);
					tempDuration = (int) (next.getTimeStamp() - sentence
							.getTimeStamp() - sentence
							.getTotalDuration());
				}

				if (tempDuration > 0) {
					// The gap row starts where the run's first silence begins, which is the next
					// start minus that silence.
					if (duration == 0) {
						timeStamp = next.getTimeStamp() - tempDuration;
					}
					duration += tempDuration;
				}
				// a pause of at least 7 seconds before the next text line gets its own empty row
				if (next.getText().length() > 0) {
					if (duration >= 7000) {
						addGap(timeStamp, duration);
					}
					duration = 0;
				}
			}
		}
		LyricUtils.bindLyricInfo(sentences, lyric.getInfo());
		return this;
	}

	private void addCopy(TrcSentence toCopy) {
		TrcSentence sentence = new TrcSentence(toCopy);
		sentences.add(sentence);
        sentence.setTextWidth(listener.onMeasureText(toCopy.getText()));
        sentence.measureRegions(listener);
	}

	private void addGap(long timeStamp, int duration) {
		TrcSentence gap = new TrcSentence(timeStamp,  "",
				duration,0,0);
		sentences.add(gap);
	}

	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		for(TrcSentence sentence:sentences){
			builder.append(sentence.toString());
		}
		return builder.toString();
	}

	@Override
	public int getHighlightRow() {
		return highlightRow;
	}

	@Override
	public int setHighlightRowByTime(long timestamp) {
		highlightRow = LyricUtils.findRowByTime(sentences, timestamp);
		return highlightRow;
	}

}
