package com.bytedance.sdk.openadsdk;

/** Stand-in for a TouTiao dislike reason (TouTiao's ad service is not rebuilt). */
public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
