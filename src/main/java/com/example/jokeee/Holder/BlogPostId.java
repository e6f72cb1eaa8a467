/*
 * Holds a post's Firestore document id, excluded from stored fields; withId sets it and returns
 * the same object as its subclass type.
 */
package com.example.jokeee.Holder;

import com.google.firebase.firestore.Exclude;

public class BlogPostId {
    @Exclude
    private String BlogPostId;

    public <T extends BlogPostId> T withId(String id) {
        setBlogPostId(id);
        return (T) this;
    }

    public String getBlogPostId(){
        return BlogPostId;
    }
    public void setBlogPostId(String blogPostId){
        this.BlogPostId=blogPostId ;
    }
}
