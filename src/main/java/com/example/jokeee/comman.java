package com.example.jokeee;

/**
 * Values shared between screens: the author id of the last profile opened and the last post id
 * bound for its details.
 */
public class comman {
    /**
     * Static, so it lasts only as long as the process.
     */
    public static String id;
    public static String Post_id;
}
