package com.peldevik.gplay.texas;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Masks banned words in chat text. The words come from assets/texas_filter_words.txt
 * (UTF-8, one a line).
 */
public class TexasWordsFilter {
	private static final String WORDS_FILE = "texas_filter_words.txt";
	private ArrayList<String> words = new ArrayList<String>();

	public TexasWordsFilter(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(WORDS_FILE), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					words.add(line);
				}
			}
			in.close();
		} catch (IOException e) {
			TexasUtils.DebugLog("TexasWordsFilter: can't read " + WORDS_FILE + ": " + e);
		}
		TexasUtils.DebugLog("TexasWordsFilter: " + words.size() + " words");
	}

	/** The text with each listed word, in any case, replaced by as many '*'. */
	public String getFilterString(String text) {
		char[] out = text.toCharArray();
		for (String word : words) {
			int len = word.length();
			for (int i = 0; i + len <= text.length(); i++) {
				if (text.regionMatches(true, i, word, 0, len)) {
					for (int j = i; j < i + len; j++) {
						out[j] = '*';
					}
				}
			}
		}
		return new String(out);
	}
}
