/*
 * Reads bands once per loadData call from the Firebase node "bandas/bandasreg", ordered by
 * nombre_banda and capped at a given count, and passes the enabled ones to a listener. The
 * constructor starts the first read at once, so a listener set afterwards is used only if the
 * asynchronous result arrives after setCustomObjectListener. Each result rebuilds the shared
 * bandaArrayList, keeping only entries whose autorizado and habilitado are both 1, and records the
 * last kept name in busquedaFinal. The listener receives that same list instance every time.
 */
package com.evdalix.soulqubit.evdalix.events;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evdalix.soulqubit.evdalix.model.Banda;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class BandasCursorEvent {

    private static final String TAG = "Banda cursor: ";
    /**
     * Reused across reads and handed to the listener directly, so a later read clears the list the
     * listener got earlier.
     */
    private ArrayList<Banda> bandaArrayList = new ArrayList<>();


    /**
     * Name of the last kept banda in the latest read; here it is only logged.
     */
    private String busquedaFinal = "";
    /**
     * Stays "" in this class, so the name check in the loop compares each name with the empty
     * string.
     */
    private String nBanda = "";
    private BandasCursorEvent.MyCustomObjectListener listener = null;
    /**
     * Field initializers run before the constructor's loadData, so MainApplication must already
     * provide its database when an instance is built.
     */
    private DatabaseReference myRef = MainApplication.getInstance().getDatabaseFirebase().getReference("bandas");


    public BandasCursorEvent(int limit) {

        loadData(limit);
    }

    public void setCustomObjectListener(MyCustomObjectListener myCustomObjectListener) {
        this.listener = myCustomObjectListener;
    }


    /**
     * ini is a count of children from the start of the ordering, not an offset. Each result
     * starts from an empty list, so a later call with a larger ini hands over each kept banda once.
     */
    public void loadData(int ini) {


        // startAt("") starts the range at string values, so children whose nombre_banda is missing
        // or not a string are skipped before limitToFirst counts.
        myRef.child("bandasreg").orderByChild("nombre_banda").startAt("").limitToFirst(ini).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Cleared inside the callback, so each arriving result starts from an empty
                    // list.
                    bandaArrayList.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // A NullPointerException in the loop, such as one from a child that maps
                        // to null, is caught below and ends this read without calling the
                        // listener.
                        Banda banda = snapshot.getValue(Banda.class);
                        banda.setUid(snapshot.getKey());

                        int autorizado = banda.getAutorizado();

                        int habilitado = banda.getHabilitado();

                        // Both flags must equal 1: autorizado 1 with habilitado 0 is skipped.
                        if (autorizado == 1 && habilitado == 1) {
                            bandaArrayList.add(banda);
                        }

                        // With nBanda empty, any non-empty name passes; the size check leaves
                        // busquedaFinal unchanged until a banda has been kept.
                        if (!nBanda.equals(banda.getNombre_banda())) {
                            if ((bandaArrayList.size() - 1) >= 0) {
                                busquedaFinal = bandaArrayList.get(bandaArrayList.size() - 1).getNombre_banda();
                            }
                        }

                        Log.d(TAG, "Cursor >:");
                    }
                    Log.d(TAG, "Cursor: banda " + nBanda + " ultimo: " + busquedaFinal);
                    // Nothing is delivered when no banda was kept, so callers get no signal for an
                    // empty read.
                    if (bandaArrayList.size() > 0 && listener != null) {
                        listener.onDataLoaded(bandaArrayList);
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "Error desconocido", e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Read failures are only logged; the listener is not told.
                Log.e(TAG, "Error de lectura de Firebase:.", databaseError.toException());

            }
        });
    }

    public interface MyCustomObjectListener {
        void onObjectReady(String title);

        void onDataLoaded(ArrayList<Banda> bandarrayList);
    }
}
