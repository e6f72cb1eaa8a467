/*
 * Reads the one user document once, with no live listener. Only if the read succeeds does it fill
 * the name and have Glide load the stored "url" into the round image. Both views are final so the
 * callback can reach them. Nothing is shown while the read is pending or after it fails.
 */
package com.example.jokeee;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

/**
 * Shows the name and picture of the user whose id comes in the extra "UserId", read from
 * "Users/<UserId>".
 */
public class ProfileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        final TextView username = findViewById(R.id.user_name);
        final CircleImageView userimage = findViewById(R.id.profile_image);

        // A missing "UserId" extra passes null to document(), which Firestore rejects with an
        // exception. The activity-bound listener is dropped if the activity stops first.
        FirebaseFirestore.getInstance().collection("Users").document(getIntent().getStringExtra("UserId")).get()
                .addOnCompleteListener(this, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            // A missing document still gives a snapshot whose fields read as null;
                            // Objects.toString keeps that null rather than the text "null", and
                            // TextView shows it as empty.
                            username.setText(Objects.toString(task.getResult().get("name"), null));
                            // Glide ties the load to this activity's lifecycle; with no "url"
                            // field it gets a null model and no picture.
                            Glide.with(ProfileActivity.this).load(Objects.toString(task.getResult().get("url"), null)).into(userimage);
                        }
                    }
                });
    }
}
