/*
 * Fetches the profile record of a Firebase user once and passes it to a listener as a Usuario.
 * loadData resets userinfo to null and then reads the user_info_reg entry keyed by the user's uid.
 * A missing record reaches the listener as null, and an existing one arrives as the mapped
 * Usuario. With a null user nothing is read and the listener is never called. The constructor
 * starts the read, so the listener must be set before the callback arrives.
 */
package com.evdalix.soulqubit.evdalix.events;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evdalix.soulqubit.evdalix.model.Usuario;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class UserInfoEvent {

    private static final String TAG = "Usuario Event: ";
    /**
     * Last loaded profile: null until a read finds a record, and reset by every loadData.
     */
    private Usuario userinfo;

    private UserInfoEvent.MyCustomObjectListener listener = null;


    public UserInfoEvent(FirebaseUser user) {
        loadData(user);
    }

    public void setCustomObjectListener(MyCustomObjectListener myCustomObjectListener) {
        this.listener = myCustomObjectListener;
    }


    public void loadData(FirebaseUser user) {
        // Reset first, so a missing record reports null rather than a previously loaded profile.
        userinfo = null;

        if (user != null) {

            FirebaseDatabase database = MainApplication.getInstance().getDatabaseFirebase();
            DatabaseReference myRef = database.getReferenceFromUrl("https://project-db.example/user_info/user_info_reg/" + user.getUid());
            myRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    try {

                        // A null getValue() means no data exists at this user's path.
                        if (dataSnapshot.getValue() == null) {

                            if (listener != null) {
                                listener.onDataLoaded(userinfo);
                            }

                        } else if (dataSnapshot.getValue() != null) {
                            userinfo = dataSnapshot.getValue(Usuario.class);


                            if (listener != null) {
                                listener.onDataLoaded(userinfo);
                            }


                        }


                    } catch (NullPointerException e) {
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // On failure only a warning is logged; the listener is not called.
                    Log.w(TAG, "Failed to read value.", databaseError.toException());
                }
            });


        }


    }


    public interface MyCustomObjectListener {
        void onDataLoaded(Usuario userinfo);
    }
}
