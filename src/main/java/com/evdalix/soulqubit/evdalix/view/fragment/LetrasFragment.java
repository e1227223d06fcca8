/*
 * Searches a web music API for the text the user types and lists only the results that have
 * lyrics; tapping a row opens LirycFinalActivity with that result. The button handler URL-encodes
 * the text and calls makeRequest, which cancels requests still tagged with this fragment, builds
 * the URL and queues a GsonRequest through addToQueue. The response callback refills res and
 * installs a new adapter on it. The item click handler reads from that same res by position. The
 * hosting context must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.evdalix.soulqubit.evdalix.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.adapter.CustomSearchLirycAdapter;
import com.evdalix.soulqubit.evdalix.listeners.RecyclerItemClickListener;
import com.evdalix.soulqubit.evdalix.request.GsonRequest;
import com.evdalix.soulqubit.evdalix.request.searchmodel.Result;
import com.evdalix.soulqubit.evdalix.request.searchmodel.SearchHappi;
import com.evdalix.soulqubit.evdalix.utils.InfiniteScrollListener;
import com.evdalix.soulqubit.evdalix.utils.VolleyS;
import com.evdalix.soulqubit.evdalix.view.LirycFinalActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LetrasFragment extends Fragment implements InfiniteScrollListener.OnLoadMoreListener{
    private RecyclerView recyclerView;
    private CustomSearchLirycAdapter adapter;
    /**
     * Final and reused across searches, so the click listener and every adapter share one list.
     */
    private final ArrayList<Result> res = new ArrayList<>();
    private RequestQueue fRequestQueue;
    private VolleyS volley;
    private EditText editText;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public LetrasFragment() {
    }

    public static LetrasFragment newInstance(String param1, String param2) {
        LetrasFragment fragment = new LetrasFragment();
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
        View view = inflater.inflate(R.layout.fragment_letras, container, false);

        // addToQueue fetches the queue again from this same VolleyS object if fRequestQueue is
        // null.
        volley = VolleyS.getInstance(getContext());
        fRequestQueue = volley.getRequestQueue();

        Button btnOK = view.findViewById(R.id.search_btn);
        editText = view.findViewById(R.id.search_txt);

        btnOK.setOnClickListener(view1 -> {
            try {
                // Only a truly empty field is rejected; spaces pass and are encoded, for example
                // "hey jude" becomes "hey+jude".
                if (!editText.getText().toString().isEmpty())
                    makeRequest(URLEncoder.encode(editText.getText().toString(), "utf-8"));
                else {
                    editText.setError("No puede ir vacio");
                }
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this branch is not expected to
                // run.
                e.printStackTrace();
            }
        });

        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // The whole result list comes back in one response, and onLoadMore posts an empty task, so
        // reaching the list's end adds nothing.
        InfiniteScrollListener infiniteScrollListener = new InfiniteScrollListener(linearLayoutManager, this);
        infiniteScrollListener.setLoaded();

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(infiniteScrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes res, which is the list the current adapter was built on.
                goToLirycFinalActivity(res.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        return view;
    }

    /**
     * The fragment is the tag, so that cancelAll(this) in makeRequest matches every request sent
     * from here; a null request is ignored.
     */
    private void addToQueue(Request request) {
        if (request != null) {
            request.setTag(this);
            if (fRequestQueue == null)
                fRequestQueue = volley.getRequestQueue();
            fRequestQueue.add(request);
        }
    }

    private void makeRequest(String query) {
        // A search still pending is cancelled, so only the newest one fills the list.
        fRequestQueue.cancelAll(this);
        // The query arrives already encoded, and the API key is read from a string resource;
        // limit=50 caps a search at 50 results.
        String url = "https://api.happi.dev/v1/music?q=" + query + "&limit=50&" + "apikey=" + getResources().getString(R.string.happi_key);
        GsonRequest<SearchHappi> gsonRequest = new GsonRequest<>(url, SearchHappi.class,
                null, response -> {
            // Cleared only now, with the new rows, so res always matches the shown adapter and
            // results of the previous search never mix with the new ones.
            res.clear();
            // Null entries and results without lyrics are dropped; for example, 50 results of
            // which 30 have lyrics give 30 rows.
            for (Result result : response.getResult()) {
                if (result != null) {
                    if(result.getHaslyrics())
                        res.add(result);
                }
            }
            // Each response builds a fresh adapter over res instead of notifying the old one.
            adapter = new CustomSearchLirycAdapter(getContext(), res);
            recyclerView.setAdapter(adapter);

        }, error -> {
            // The recyclerView's context is used, since the callback has no view argument.
            Toast.makeText(recyclerView.getContext(), "Hubo un error", Toast.LENGTH_LONG).show();
        });

        addToQueue(gsonRequest);

    }

    @Override
    public void onLoadMore() {
        recyclerView.post(() -> {
        });
    }

    private void goToLirycFinalActivity(Result liryc){
        Intent firstIntent = new Intent(getContext(), LirycFinalActivity.class);
        // Putting a Result in the intent requires it to be Serializable or Parcelable.
        firstIntent.putExtra("liryc", liryc);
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
