/*
 * Wraps TRC sentences wider than the layout width into several rows, each a TrcSentence with the
 * share of the source's regions and time that its characters cover. splitSentence leaves sentences
 * without regions to WrappedLyric's split. Otherwise it cuts pieces off the front until the rest
 * fits. addPiece builds each piece with takeSegment on the source sentence, truncateTo and
 * measureRegions, then appends it to sentences.
 */
package com.selvanix.tv.ttpod;

import java.util.ArrayList;

// TRC歌词格式化类
public class WrapFormatter extends WrappedLyric {
	public WrapFormatter(FormattableLyric lyric, int width, OnMeasureTextListener measurer) {
		super(lyric,width,measurer);
	}

	@Override
	protected void splitSentence(LyricSentence sentence, int startIndex) {
		TrcSentence trcSentence = (TrcSentence) sentence;
		ArrayList<TrcTimeRegion> regions = trcSentence.getRegions();
		if (regions == null) {
			super.splitSentence(sentence, startIndex);
		} else {
			String text = trcSentence.getText();
			long timeStamp = trcSentence.getTimeStamp();
			int duration = trcSentence.getDuration();
			int textWidth = measurer
					.onMeasureText(text);
			if (textWidth > width) {
				float widthRatio = 1f * textWidth / width;
				int offset = 0;
				while (true) {
					int position;
					// Text more than twice the width breaks at a space; otherwise it breaks at the
					// point findBreakPoint picks.
					if (widthRatio > 2) {
						position = findSpaceBreak(text);
					} else {
						position = findBreakPoint(text);
					}
					String front = text.substring(0, position);
					text = text.substring(position);
					String piece = front;
					int pieceWidth = measurer.onMeasureText(piece);
					int pieceDuration = addPiece(piece,  timeStamp, offset,
							startIndex, duration, false,pieceWidth);
					// Each piece moves the start time forward and takes its time from what is
					// left, so the final piece gets the remainder.
					timeStamp += pieceDuration;
					duration -= pieceDuration;
					offset += position;
					pieceWidth = measurer.onMeasureText(text);
					if (pieceWidth > width) {
						widthRatio = 1f * pieceWidth / width;
					} else {
						addPiece(text, timeStamp, offset, startIndex, duration, true,pieceWidth);
						break;
					}
				}
			} else {
				addPiece(text, timeStamp, 0, startIndex, duration, true,textWidth);
			}
		}
	}

	/**
	 * offset is the piece's first character within the source sentence at index startIndex, whose
	 * regions takeSegment reads.
	 */
	private int addPiece(String text, long timeStamp, int offset, int startIndex,
			int duration,boolean isLastPiece, int totalTextWidth) {
		TrcSentence piece = new TrcSentence(timeStamp,  text, 0, startIndex, totalTextWidth);
		int[] result = ((TrcSentence) lyric.getSentenceAt(startIndex))
				.takeSegment(piece, offset, text.length());
		int pieceDuration = duration;
		if(!isLastPiece){
			// A piece that isn't last takes its regions' duration unless that would use up all the
			// time left, in which case it takes half: 800 left with regions worth 900 gives 400.
			if(result[0] >= duration){
				pieceDuration = duration >> 1;
			}else{
				pieceDuration = result[0];
			}
		}
		// A piece's duration is never allowed below 1.
		if (pieceDuration <= 0) {
			pieceDuration = 1;
		}
		piece.truncateTo(pieceDuration);
		// When the piece began on a region's lone trailing space, that leading space is cut from
		// the shown text.
		if (result[1] > 0) {
			piece.setText(text.substring(1));
		}
		piece.measureRegions(measurer);
		sentences.add(piece);
		return pieceDuration;
	}

	@Override
	protected void addSentence(String text, long timeStamp, int duration,
			int startIndex, int totalTextWidth) {
		TrcSentence sentence = new TrcSentence(timeStamp, text, duration,
				startIndex, totalTextWidth);
		sentences.add(sentence);
	}

}
