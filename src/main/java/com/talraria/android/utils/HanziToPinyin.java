package com.talraria.android.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Turns Chinese characters into their pinyin, used as the A-Z sort key of contacts. Letters and
 * digits pass through unchanged.
 */
public class HanziToPinyin {

    private static Transliterator transliterator;

    /**
     * Returns the pinyin of the text in upper case without tones or spaces, e.g. "张" gives
     * "ZHANG". Returns "" for null and the text itself if no transliterator is available.
     */
    public static synchronized String getPinYin(String hanzi) {
        if (hanzi == null) {
            return "";
        }
        String result = hanzi;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                result = transliterator.transliterate(hanzi);
            }
        } catch (Throwable e) {
            // No transliteration data: keep the text as it is.
            result = hanzi;
        }
        return result.replace(" ", "").toUpperCase(Locale.US);
    }
}
