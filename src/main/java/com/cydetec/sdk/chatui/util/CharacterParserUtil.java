/*
 * Lazily created singleton around an ICU transliterator. The transliterator maps Han characters to
 * Latin and then strips accents down to plain ASCII. getSelling then removes spaces and
 * lower-cases the result, so names can be compared and sorted as pinyin.
 */
package com.cydetec.sdk.chatui.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese names into pinyin (lower case, no tones, no spaces) for sorting and indexing.
 */
public final class CharacterParserUtil {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile CharacterParserUtil sInstance;
    private Transliterator mTransliterator;

    private CharacterParserUtil() {
        try {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            // If the transliterator cannot be created it stays null, and getSelling then only
            // strips spaces and lower-cases the input.
            mTransliterator = null;
        }
    }

    public static CharacterParserUtil getInstance() {
        if (sInstance == null) {
            synchronized (CharacterParserUtil.class) {
                if (sInstance == null) {
                    sInstance = new CharacterParserUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return the pinyin of the text; characters without pinyin are kept; null gives ""
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        String latin = chs;
        if (mTransliterator != null) {
            latin = mTransliterator.transliterate(chs);
        }
        // Example: "张三" becomes "zhang san" and then "zhangsan"; Locale.ROOT keeps the
        // lower-casing independent of the device language.
        return latin.replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
