/*
 * Loads up to a given number of bands from the Firebase node "bandas/bandasreg", ordered by
 * nombre_banda, keeps those whose autorizado and habilitado are both 1, and passes them to a
 * listener. The constructor fires the first read. Each loadData clears the shared list when the
 * query is issued, and the single-value callback fills it later. Each read also records the first
 * kept name in busquedaInicio, without duplicates, and the last kept name in busquedaFinal.
 */
package com.evdalix.soulqubit.evdalix.events;

import androidx.annotation.NonNull;

import com.evdalix.soulqubit.evdalix.model.Banda;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class BandasEvent {


    private static final String TAG = "Categorias home: ";
    /**
     * The same instance is handed to the listener on every read.
     */
    private ArrayList<Banda> bandaArrayList = new ArrayList<>();

    /**
     * First kept name of each read, stored once per distinct name.
     */
    private ArrayList<String> busquedaInicio = new ArrayList<>();
    private String busquedaFinal = "";
    private BandasEvent.MyCustomObjectListener listener = null;
    private DatabaseReference myRef = MainApplication.getInstance().getDatabaseFirebase().getReference("bandas");


    public BandasEvent(int limit) {

        loadData(limit);
    }

    public void setCustomObjectListener(MyCustomObjectListener myCustomObjectListener) {
        this.listener = myCustomObjectListener;
    }


    public void loadData(int ini) {

        // Cleared when the query is issued rather than when results arrive, so each callback
        // appends to whatever the list holds at that moment.
        bandaArrayList.clear();
        // Without startAt, children that sort first, such as those lacking nombre_banda, count
        // toward the limit.
        myRef.child("bandasreg").orderByChild("nombre_banda").limitToFirst(ini).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Banda banda = snapshot.getValue(Banda.class);
                        banda.setUid(snapshot.getKey());

                        int autorizado = banda.getAutorizado();
                        int habilitado = banda.getHabilitado();

                        if (autorizado == 1 && habilitado == 1) {
                            bandaArrayList.add(banda);
                        }

                    }

                    if (bandaArrayList.size() > 0) {
                        // indexOf returning -1 keeps the names distinct: two reads that both start
                        // at "A" add it once.
                        if (busquedaInicio.indexOf(bandaArrayList.get(0).getNombre_banda()) == -1) {
                            busquedaInicio.add(bandaArrayList.get(0).getNombre_banda());
                        }
                    }
                    if (bandaArrayList.size() > 0) {
                        busquedaFinal = bandaArrayList.get(bandaArrayList.size() - 1).getNombre_banda();
                    }
                    // Empty results do not reach the listener.
                    if (bandaArrayList.size() > 0 && listener != null) {
                        listener.onDataLoaded(bandaArrayList);
                    }
                } catch (NullPointerException e) {

                }

            }

            // Cancelled reads leave the listener uncalled and log nothing.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public interface MyCustomObjectListener {
        void onObjectReady(String title);

        void onDataLoaded(ArrayList<Banda> bandarrayList);
    }
}
