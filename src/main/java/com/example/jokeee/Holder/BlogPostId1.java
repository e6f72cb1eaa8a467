package com.example.jokeee.Holder;

import com.google.firebase.firestore.Exclude;

/**
 * Base for Firestore model classes that need their document id; the id field is marked excluded so
 * it is never written back into the stored document.
 */
public class BlogPostId1 {
    @Exclude
    private String BlogPostId1;

    /**
     * Stores the id and returns this object cast to the caller's subtype, so a mapped object can
     * be tagged in one chained call.
     */
    public <T extends BlogPostId1> T withId(String id) {
        setBlogPostId1(id);
        return (T) this;
    }

    public String getBlogPostId1(){
        return BlogPostId1;
    }
    public void setBlogPostId1(String blogPostId1){
        this.BlogPostId1=blogPostId1 ;
    }
}
