/*
 * Immutable name and pinyin pair for one city, set once in the constructor and only read
 * afterwards.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * A city of the bundled city database: its name and pinyin.
 */
public class City extends BaseDto {
    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
