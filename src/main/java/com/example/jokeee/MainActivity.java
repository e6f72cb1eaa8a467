/*
 * Sets up a vertical RecyclerView whose adapter starts with no rows, then listens to the "Posts"
 * collection. Each snapshot is turned, document by document, into Blog objects tagged with their
 * ids, and the whole list goes to the adapter. Errors are dropped and leave the rows as they were.
 */
package com.example.jokeee;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jokeee.Holder.TextpartRecyclerAdapter;
import com.example.jokeee.model.Blog;
import com.facebook.FacebookSdk;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: lists every document of the Firestore collection "Posts", live, as rows of
 * TextpartRecyclerAdapter.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter's toasts and animations use the Facebook SDK's application context.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        RecyclerView recyclerView = findViewById(R.id.blog_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Declared final because the anonymous listener below captures it; it starts empty because
        // rows only come from the first snapshot.
        final TextpartRecyclerAdapter adapter = new TextpartRecyclerAdapter(this, new ArrayList<Blog>());
        recyclerView.setAdapter(adapter);

        // Passing the activity scopes the listener to it, so Firestore removes it in onStop and
        // the returned registration needs no keeping.
        FirebaseFirestore.getInstance().collection("Posts").addSnapshotListener(this, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // On an error Firestore passes a null snapshot, so returning here avoids reading
                // it.
                if (e != null) {
                    return;
                }
                List<Blog> blog_list = new ArrayList<>();
                // Each event carries the whole collection, not only the changed documents, so the
                // list is rebuilt from scratch every time.
                for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                    // toObject fills user, desc and color from the fields of those names; the
                    // document id is not a field, so withId records it, and its result is what
                    // gets listed.
                    blog_list.add(doc.toObject(Blog.class).withId(doc.getId()));
                }
                // The adapter gets the complete current list on every event, including the first
                // one, which comes once the listener is added.
                adapter.addData(blog_list);
            }
        });
    }
}
