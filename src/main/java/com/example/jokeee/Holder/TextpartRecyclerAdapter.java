/*
 * Binds a list of Blog posts to RecyclerView rows, one row per post. Each bind fills in the text,
 * background color and author, and wires the share, details and profile taps. For a signed-in user
 * it also attaches live Firestore listeners that drive the like icon, the like count and the
 * bookmark icon. The holder keeps those listener registrations in its listeners list, and the next
 * bind removes them, so a recycled row stops following the post it showed before. Like and
 * bookmark taps toggle a document: a read first decides whether to delete it or create it, while
 * signed-out users get a toast instead.
 */
package com.example.jokeee.Holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.jokeee.BlogDetails;
import com.example.jokeee.ProfileActivity;
import com.example.jokeee.R;
import com.example.jokeee.comman;
import com.example.jokeee.model.Blog;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TextpartRecyclerAdapter extends RecyclerView.Adapter<TextpartRecyclerAdapter.BlogViewHolder> {


    private final String TAG = "NativeAdActivity".getClass().getSimpleName();
    /**
     * The list on screen. getItemCount and every bind read it by position, and addData replaces it
     * as a whole.
     */
    public List<Blog> blog_list;
    /**
     * Used to start activities and show toasts, and as the lifecycle owner for the snapshot
     * listeners, the author lookup and the Glide loads in each row.
     */
    public FragmentActivity context;
    /**
     * Set on every bind from the signed-in user's uid, and used as the document id of that user's
     * like.
     */
    String user_id;

    public TextpartRecyclerAdapter(FragmentActivity context, List<Blog> blog_list) {
        this.context = context;
        this.blog_list = blog_list;
    }

    /**
     * Replaces the list reference rather than appending to it, then redraws every row, because
     * notifyDataSetChanged reports no item-level changes.
     */
    public void addData(List<Blog> text_partList) {
        this.blog_list = text_partList;
        notifyDataSetChanged();
    }


    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that blog_row's layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_row, viewGroup, false);
        return new BlogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlogViewHolder holder, int position) {
        // The post id keys the Likes collection, the bookmark document and the details screen.
        final String postId = blog_list.get(position).getBlogPostId();
        // user_id follows the current user, and is null once signed out.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {

            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            user_id = Objects.requireNonNull(currentUser).getUid();
        } else {
            user_id = null;
        }


//set title and description
        final String user = blog_list.get(position).getUser();
        final String desc = blog_list.get(position).getDesc();
        // Set on every bind, so a recycled row never keeps the previous post's color.
        int color = blog_list.get(position).getColor();
        holder.setDesc(desc);
        // Runs on every bind: it rebuilds the details intent and writes this post's id into
        // comman.Post_id.
        holder.showPostDetails(user, desc, context, postId);
        holder.setUser(context, user, context);
        holder.post_desc.setBackgroundColor(color);
        holder.Share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares only the description, as plain text, through a chooser that asks for a
                // target app on each tap.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject test");
                share.putExtra(android.content.Intent.EXTRA_TEXT, desc);
                context.startActivity(Intent.createChooser(share, "Share via"));
            }

        });
        Log.d("position123",String.valueOf(position));
        // The listeners of the post this holder showed before no longer update it.
        for (ListenerRegistration registration : holder.listeners) {
            registration.remove();
        }
        holder.listeners.clear();

           // Bookmarks, live like state and like toggling all need the uid, so they are set up
           // only in this branch.
           if (user_id!=null) {

            holder.setBookmark(context,postId,desc,user);
            // Holds one document per liking user, with the uid as its id. A user can therefore
            // hold at most one like, and the like count equals the number of documents.
            final CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("Posts/" + postId + "/Likes");

            //set like

            final EventListener<DocumentSnapshot> likeListener = new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                    // On an error the icon keeps its current image.
                    if (e != null) {
                        return;
                    }
                    // The icon shows liked when the current user's like document exists.
                    if (documentSnapshot.exists()) {
                        holder.like_btn.setImageResource(R.drawable.like);
                    } else {

                        holder.like_btn.setImageResource(R.drawable.dislike);
                    }
                }
            };

            //set like count
            final EventListener<QuerySnapshot> likeCountListener = new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                    if (e != null) {
                        return;
                    }
                    // The count is the number of documents in the snapshot, so every change
                    // delivers all like documents of the post.
                    String count = String.valueOf(queryDocumentSnapshots.getDocuments().size());
                    // Zero shows as an empty label rather than "0": for example, 0 likes gives ""
                    // and 3 likes gives "3".
                    if (count.equals("0")) {
                        holder.like_count.setText("");

                    } else {
                        holder.like_count.setText(count);

                    }
                }
            };
            // Both listeners are bound to the activity, so Firestore removes them when the
            // activity stops; a rebound holder removes them first.
            holder.listeners.add(collectionReference.addSnapshotListener(context, likeCountListener));
            holder.listeners.add(collectionReference.document(user_id).addSnapshotListener(context, likeListener));


//handle like click
            holder.animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.like_btn.startAnimation(holder.animation2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            holder.like_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the user's like document first to choose the toggle: an existing
                    // document is deleted (unlike), and a missing one is created (like). The icon
                    // and the count change only through the snapshot listeners above, once the
                    // write lands.
                    collectionReference.document(user_id).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                if (Objects.requireNonNull(task.getResult()).exists()) {
                                    collectionReference.document(user_id).delete();
                                } else {
                                    // The animation plays only when liking, never when unliking.
                                    holder.like_btn.startAnimation(holder.animation);
                                    Map<String, Object> likemap = new HashMap<>();
                                    // The map holds only the uid; the document's existence is what
                                    // marks the like.
                                    likemap.put("UserId", user_id);
                                    collectionReference.document(user_id).set(likemap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                        }
                                    });
                                }
                            } else {
                                // A failed read writes nothing, so the like state stays as it was.
                                Toast.makeText(FacebookSdk.getApplicationContext(), "Something went wrong !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

        } else {
            // Signed-out rows get toast-only handlers. These replace any like or bookmark handlers
            // a recycled row kept from an earlier signed-in bind.
            holder.like_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"Login needed!!!",Toast.LENGTH_SHORT).show();
                }
            });
            holder.bookmark_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Login needed!!!", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return blog_list.size();
    }

    /**
     * Finds the row's views and loads its animations once, when the view is created; the set
     * methods point them at the current post on each bind.
     */
    public static class BlogViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView like_btn, bookmark_img;
        TextView like_count, post_desc;
        FirebaseAuth mAuth;
        Animation animation,animation2;
        ImageView Share, delete;
        FrameLayout frameLayout;
        /**
         * Holds the registrations made during the current bind, including the one setBookmark
         * adds. onBindViewHolder removes and clears them before it adds new ones.
         */
        final List<ListenerRegistration> listeners = new ArrayList<>();

        public BlogViewHolder(View itemView) {
            super(itemView);
            // Both animations are loaded once per holder from the application context returned by
            // the Facebook SDK, and reused for every like.
            animation = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(),
                    R.anim.zoom_in);
            animation2 = AnimationUtils.loadAnimation(
                    FacebookSdk.getApplicationContext(), R.anim.zoom_out);
            view = itemView;
            mAuth = FirebaseAuth.getInstance();
            like_count = view.findViewById(R.id.like_count);
            like_btn = view.findViewById(R.id.like_btn);
            bookmark_img = view.findViewById(R.id.bookmark_img);
            Share = view.findViewById(R.id.Share);
            delete = view.findViewById(R.id.deletebtntxt);
            frameLayout = view.findViewById(R.id.fl_adplaceholder);
            post_desc = view.findViewById(R.id.post_desc);
        }

        /**
         * Shows the author's name and avatar from Users/{user}, and for a signed-in user makes
         * both open that author's profile. activity ties the lookup callback to the activity's
         * lifecycle, and ctx starts the intents and the Glide loads; the adapter passes the same
         * FragmentActivity for both.
         */
        public void setUser(final Activity activity, final String user, final Context ctx) {
            final TextView username = view.findViewById(R.id.user_name);
            final CircleImageView userimage = view.findViewById(R.id.profile_image);
            FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

            // Sign-in state is checked at bind time, so a later sign-in or sign-out changes these
            // handlers only when the row is bound again.
            if (mAuth.getCurrentUser() != null) {

                username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ctx, ProfileActivity.class);
                        intent.putExtra("UserId", user);
                        // The profile id is passed both as an intent extra and through the static
                        // comman.id.
                        comman.id=user;
                        ctx.startActivity(intent);
                    }
                });

                userimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ctx, ProfileActivity.class);
                        intent.putExtra("UserId", user);
                        comman.id=user;                        ctx.startActivity(intent);
                    }
                });
            }
            else {
                username.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Login needed!!!", Toast.LENGTH_SHORT).show();
                    }
                });
                userimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Login needed!!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Runs for signed-out users as well, so every row shows its author. The callback is
            // registered with the activity, so it is dropped if the activity stops before the read
            // finishes.
            firebaseFirestore.
                    collection("Users").document(user).get().addOnCompleteListener(activity, new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {

                        // A missing "name" or "url" shows no name or no picture.
                        String name = Objects.toString(task.getResult().get("name"), null);
                        String url = Objects.toString(task.getResult().get("url"), null);
                        username.setText(name);
                        // DiskCacheStrategy.ALL caches both the source image and the transformed
                        // avatar. Glide treats a null url as a failed load.
                        Glide.with(ctx).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).load(url).into(userimage);
                    } else {
                        // On failure the name and the picture that the reused view last held
                        // are cleared.
                        username.setText("");
                        Glide.with(ctx).clear(userimage);
                    }
                }
            });

        }

        /**
         * The bookmark of the post with this id, by this author, is stored under the current
         * user's "txtBookmarks" with the post id as the document id.
         */
        public void setBookmark(final Activity activity , final String postId, final String post_desc, final String user) {
            bookmark_img=view.findViewById(R.id.bookmark_img);
            // Needs a signed-in user, because getCurrentUser() is dereferenced here; the adapter
            // calls this method only when user_id is non-null.
            final CollectionReference collectionReference = FirebaseFirestore.getInstance().collection("Users")
                    .document(mAuth.getCurrentUser().getUid()).collection("txtBookmarks");
            final EventListener<DocumentSnapshot> bookmarkListener = new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                    if (e != null) {
                        return;
                    }
                    // The post counts as bookmarked when its document exists under the user's
                    // txtBookmarks. The icon is set as the view's background, not its image
                    // source.
                    if (documentSnapshot.exists()) {
                        bookmark_img.setBackgroundResource(R.drawable.bookmarked);
                    } else {
                        bookmark_img.setBackgroundResource(R.drawable.bookmark);
                    }
                }
            };

            // This registration goes into the list the adapter clears, so the next bind removes it
            // along with the like listeners.
            listeners.add(collectionReference.document(postId).addSnapshotListener(activity, bookmarkListener));

            if (mAuth!=null){
                bookmark_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Uses the same read-then-toggle as likes: an existing bookmark is
                        // deleted, and otherwise the description and author are saved with the
                        // current time.
                        collectionReference.document(postId).get().addOnCompleteListener(activity, new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                if (task.isSuccessful()) {
                                    if (task.getResult().exists()) {

                                        collectionReference.document(postId).delete();

                                    } else {
                                        Map<String, Object> bookmarkmap = new HashMap<>();
                                        bookmarkmap.put("Desc", post_desc);
                                        bookmarkmap.put("User", user);
                                        // Epoch milliseconds from the device clock, not a server
                                        // timestamp.
                                        bookmarkmap.put("BookmarkTime", System.currentTimeMillis());
                                        collectionReference.document(postId).set(bookmarkmap);
                                    }
                                } else {
                                    // A failed read leaves the bookmark unchanged.
                                    Toast.makeText(FacebookSdk.getApplicationContext(), "Something went wrong !", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
            }
        }

        /**
         * Looks up R.id.post_desc again instead of using the cached field; both refer to the same
         * view in this row.
         */
        public void setDesc(String desc) {
            TextView post_desc = view.findViewById(R.id.post_desc);
            post_desc.setText(desc);

        }

        /**
         * Tapping the description opens BlogDetails, with the author and the text as intent
         * extras. The post id is not in the intent: it is written to the static comman.Post_id
         * during this call.
         */
        public void showPostDetails(final String user, final String details, final Activity activity, final String postId) {
            final TextView showdetails = view.findViewById(R.id.post_desc);
            // The intent is built once per bind and reused for every tap until the row is bound
            // again.
            final Intent blogdetails = new Intent(activity, BlogDetails.class);
            blogdetails.putExtra("User", user);
            blogdetails.putExtra("Details", details);
            comman.Post_id = postId;
            showdetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(blogdetails);
                }
            });
        }
    }
}
