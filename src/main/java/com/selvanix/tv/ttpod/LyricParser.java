/*
 * Loads a lyric file by picking a parser class from the text after the file name's last dot, "lrc"
 * or "trc", and creating it by reflection. readFile opens the file through DetectingReader.
 * parseReader then passes each trimmed, non-empty line to the subclass's parseLine, working on a
 * lyric from newLyric. It sorts the sentences and calls finish. An unknown extension makes the map
 * lookup return null, and the resulting exception is caught, so loadLyric returns null instead of
 * throwing.
 */
package com.selvanix.tv.ttpod;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public abstract class LyricParser {
	private static final HashMap<String, Class<? extends LyricParser>> parsers = new HashMap<String, Class<? extends LyricParser>>();
	static {
		parsers.put("lrc", LrcParser.class);
		parsers.put("trc", TrcParser.class);
	}

	public static Lyric loadLyric(String lyricFileName) {
		LyricParser parser;
		Lyric lyric = null;
		try {
			parser = parsers.get(extensionOf(lyricFileName)).newInstance();
			lyric = parser.readFile(lyricFileName);
		} catch (Exception e) {
		}
		return lyric;
	}

	private static String extensionOf(String lyricFileName) {
		String extension;
		// Only the last dot counts, so "a.b.trc" gives "trc"; a name with no dot gives an empty
		// extension, which matches no parser.
		int e = lyricFileName.lastIndexOf(".");
		if(e > -1){
			extension = lyricFileName.substring(e + 1);
		}else{
			extension = "";
		}
		return extension;
	}

	protected final Lyric readFile(String lyricFileName) {
		Lyric lyric = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new DetectingReader(new FileInputStream(
					lyricFileName)));
			lyric = parseReader(reader, lyricFileName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lyric;

	}

	public final Lyric parseReader(BufferedReader br, String fileName) throws IOException {
		Lyric lyric = newLyric(fileName);
		String line;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if(line.length()>0){
				parseLine(lyric, line);
			}
		}
		// Sorting comes before finish, so the subclass's finish step sees the sentences in their
		// compareTo order rather than file order.
		Collections.sort(lyric.getSentences());
		finish(lyric);
		return lyric;
	}

	protected abstract Lyric newLyric(String fileName);

	protected abstract void finish(Lyric lyric);

	protected abstract void parseLine(Lyric lyric, String line);

}
