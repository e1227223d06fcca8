/*
 * Shows the places list from a one-time read of the lugares node. onCreateView returns the
 * inflated ListView at once. When the read completes, each child is mapped through Lugare into a
 * name and description row. A SimpleAdapter then binds the rows to the two text lines of a stock
 * list item. A failed read is only logged, so the list stays empty.
 */
package com.evdalix.soulqubit.evdalix.view.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.model.realm.Lugare;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the places (palenques and ferias) stored under "lugares", with name and description.
 */
public class LugaresFragment extends Fragment {

    private static final String TAG = "Lugares fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root must itself be a ListView for this cast to work.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_lugares, container, false);
        MainApplication.getInstance().getDatabaseFirebase().getReference("lugares")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            Lugare lugare = data.getValue(Lugare.class);
                            Map<String, String> row = new HashMap<>();
                            row.put("nombre", lugare.getNombre());
                            row.put("descripcion", lugare.getDescripcion());
                            rows.add(row);
                        }
                        // The read can finish after the fragment has been detached, when
                        // getContext is null; the rows are then dropped.
                        if (getContext() != null) {
                            listView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
                                    new String[]{"nombre", "descripcion"}, new int[]{android.R.id.text1, android.R.id.text2}));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e(TAG, "Error de lectura de Firebase:.", databaseError.toException());
                    }
                });
        return listView;
    }
}
