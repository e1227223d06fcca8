/*
 * Shows bands from the Firebase Realtime Database path bandas/bandasreg, ordered by nombre_banda,
 * keeping only those whose autorizado and habilitado are both 1, and loads more as the user
 * scrolls. onCreateView calls initUI first, so the RecyclerView and the scroll listener exist,
 * then iniFirebase, which reads the first page and creates the adapter. The InfiniteScrollListener
 * then calls onLoadMore, which adds a null progress row and queries the next page from the cursor
 * inicio. The fields inicio, adapter and newBandaArrayList are shared by these asynchronous
 * callbacks. Tapping a band opens DetalleBandaActivityFinal.
 */
package com.evdalix.soulqubit.evdalix.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.adapter.CustomBandaAdapter;
import com.evdalix.soulqubit.evdalix.model.Banda;
import com.evdalix.soulqubit.evdalix.utils.InfiniteScrollListener;
import com.evdalix.soulqubit.evdalix.utils.MainApplication;
import com.evdalix.soulqubit.evdalix.view.DetalleBandaActivityFinal;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MusicaFragment extends Fragment implements InfiniteScrollListener.OnLoadMoreListener{

    private static final String TAG = "Home fragment";
    private RecyclerView recyclerView;
    CustomBandaAdapter adapter;
    /**
     * Backing list handed to the first adapter; later pages are appended through adapter.addData.
     */
    private final ArrayList<Banda> bandaArrayList = new ArrayList<>();
    /**
     * Holds the new, visible bands of one page before they are handed to the adapter; it is
     * cleared after each successful page.
     */
    final ArrayList<Banda> newBandaArrayList = new ArrayList<>();
    /**
     * Page size. The first query reads 25 bands, and later queries read 26 because startAt repeats
     * the last band already read.
     */
    private final int limit = 25;
    private DatabaseReference myRef;

    InfiniteScrollListener infiniteScrollListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public MusicaFragment() {
    }

    /**
     * The nombre_banda of the last band read, listed or filtered out, used as the cursor for the
     * next page. While it is empty, onLoadMore queries nothing.
     */
    String inicio = "";

    public static MusicaFragment newInstance(String param1, String param2) {
        MusicaFragment fragment = new MusicaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Enabled with an empty body, so while this fragment's lifecycle is started, a back press
        // is consumed and does nothing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_musica, container, false);
        // Must run before iniFirebase, because the first page's callback needs recyclerView to
        // attach the adapter.
        initUI(view);
        iniFirebase();
        return view;
    }

    private void iniFirebase() {

        myRef = MainApplication.getInstance().getDatabaseFirebase().getReference("bandas");
        // The list outlives the view, so a recreated view starts from an empty first page instead
        // of stale rows.
        bandaArrayList.clear();
        // Reads a single snapshot of the first 25 children by name, without live updates.
        myRef.child("bandasreg").orderByChild("nombre_banda").limitToFirst(this.limit).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    int autorizado;
                    int habilitado;
                    for (DataSnapshot data : dataSnapshot.getChildren()) {
                        Banda banda = data.getValue(Banda.class);
                        // When assertions are off, a null value fails at setUid with a
                        // NullPointerException, which the catch below logs, and the rest of the
                        // page is skipped.
                        assert banda != null;
                        banda.setUid(data.getKey());
                        inicio = banda.nombre_banda;
                        autorizado = banda.getAutorizado();
                        habilitado = banda.getHabilitado();
                        // For example, 25 bands read with 3 disabled give 22 rows, yet inicio
                        // still moves to the 25th name.
                        if (autorizado == 1 && habilitado == 1)
                            bandaArrayList.add(banda);
                    }
                    if (recyclerView != null) {
                        // Every new view gets an adapter, also when the first page filters out
                        // everything. An empty list cannot be scrolled, so the next page is asked
                        // for here.
                        if (recyclerView.getAdapter() == null) {
                            adapter = new CustomBandaAdapter(getContext(), bandaArrayList);
                            // The clicked band is looked up by position in the adapter's current
                            // list, which includes later pages.
                            adapter.setOnItemClickListener((view, banda, position) -> goBandaItemDetalle(adapter.getDataList().get(position)));
                            recyclerView.setAdapter(adapter);
                            if(adapter.getDataList().isEmpty())
                                onLoadMore();
                        }
                    }
                } catch (NullPointerException e) {
                    // Nothing is retried here; the list stays as it was when the exception
                    // occurred.
                    Log.e(TAG, "Error desconocido", e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e(TAG, "Error de lectura de Firebase:.", databaseError.toException());
            }
        });
    }

    private void initYoutube() {
    }

    private void initUI(View view) {
        // Without a context no views are set up, recyclerView stays null, and the first page's
        // callback then skips creating the adapter.
        if (getContext() != null) {

            recyclerView = view.findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

            infiniteScrollListener = new InfiniteScrollListener(linearLayoutManager, this);
            // Marks the listener ready, so the first scroll to the end can trigger onLoadMore.
            infiniteScrollListener.setLoaded();

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addOnScrollListener(infiniteScrollListener);

        }
    }


    @Override
    public void onLoadMore() {
        // Posted so that the adapter changes run after the current scroll callback rather than
        // inside it.
        recyclerView.post(() -> {
            // One page at a time: while a page's progress row shows, no other is asked for.
            if(!inicio.isEmpty() && !adapter.getDataList().contains(null)){
                // The progress row shows until the page arrives.
                adapter.addNullData();
                // startAt is inclusive, so if the last band read was named "M", this page starts
                // with "M" again.
                myRef.child("bandasreg").orderByChild("nombre_banda").startAt(inicio).limitToFirst(this.limit+1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {
                               // The progress row is removed first, so it is not among the
                               // appended rows and the contains(null) guard frees up for the next
                               // page.
                               adapter.removeNull();
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                int autorizado;
                                int habilitado;
                                Banda banda = data.getValue(Banda.class);
                                assert banda != null;
                                banda.setUid(data.getKey());
                                inicio = banda.nombre_banda;
                                autorizado = banda.getAutorizado();
                                habilitado = banda.getHabilitado();
                                if (autorizado == 1 && habilitado == 1){
                                    // This drops the repeated band from startAt, when Banda.equals
                                    // matches the copy already listed.
                                    if(!adapter.getDataList().contains(banda))
                                        newBandaArrayList.add(banda);
                                }
                            }

                            adapter.addData(newBandaArrayList);
                            // Reached only when the page was processed without exception;
                            // onCancelled and the catch never call setLoaded. A page with no new
                            // band is not scrolled to, so a full one asks for the next page itself,
                            // and a short one is the end of the list.
                            if (!newBandaArrayList.isEmpty())
                                infiniteScrollListener.setLoaded();
                            else if (dataSnapshot.getChildrenCount() > limit)
                                onLoadMore();
                            // Cleared on success, so the next page starts with an empty buffer.
                            newBandaArrayList.clear();
                        } catch (NullPointerException e) {
                            Log.e(TAG, "Error desconocido", e);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Log.e(TAG, "Error de lectura de Firebase:.", databaseError.toException());
                        // inicio is unchanged, so a later onLoadMore repeats the same query.
                        adapter.removeNull();
                    }
                });
            }

        });
    }

    private void goBandaItemDetalle(Banda banda) {
        Intent firstIntent = new Intent(getContext(), DetalleBandaActivityFinal.class);
        // Putting a Banda in the intent requires it to be Serializable or Parcelable.
        firstIntent.putExtra("banda", banda);
        startActivity(firstIntent);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host does not implement the callback interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onButtonPressed after detach does nothing.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
