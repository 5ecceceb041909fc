/*
 * Static reporting hooks that each take a word-book callback, some with a name or an int value;
 * their bodies are empty, so calls return without side effects.
 */
package com.dalvilia.aispoken.manager;

/**
 * 集成统计方法
 */
public final class EventReporter {
    public static void reportStart(WordBookManager.WordBookCallback wordBookCallback) {

    }

    public static void reportEvent(WordBookManager.WordBookCallback wordBookCallback) {

    }

    public static void reportWithName(WordBookManager.WordBookCallback wordBookCallback, String name) {

    }

    public static void reportWithValue(WordBookManager.WordBookCallback wordBookCallback, int value) {

    }
}
