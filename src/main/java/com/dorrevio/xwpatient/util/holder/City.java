/*
 * Holds a city's name and pinyin; save() appends the instance to a static in-memory list, and
 * saving the same city twice stores it twice.
 */
package com.dorrevio.xwpatient.util.holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 */
public class City {

    //已保存的城市（仅内存中）
    private static final List<City> saved = new ArrayList<>();

    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void save() {
        saved.add(this);
    }
}
