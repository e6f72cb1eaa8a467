package com.example.jokeee.model;

import com.example.jokeee.Holder.BlogPostId;

/**
 * A text post mapped from a "Posts" document: its author's user id, its text and its background
 * colour; the document id is stored by withId.
 */
public class Blog extends BlogPostId {
    /**
     * No setters: toObject fills these fields by name.
     */
    private String user;
    private String desc;
    /**
     * An ARGB value; opaque colours such as 0xFF3949AB are negative ints.
     */
    private int color;

    public String getUser() {
        return user;
    }

    public String getDesc() {
        return desc;
    }

    public int getColor() {
        return color;
    }
}
