/*
 * Searches songs for the text in the "liryc" extra and lists only results that have lyrics;
 * tapping a row opens LirycFinalActivity with that Result. The list res is shared by the response
 * handler, the adapter and the click listener. The request is queued before the RecyclerView is
 * set up, which works because Volley delivers the response on the main thread after onCreate
 * returns.
 */
package com.evdalix.soulqubit.evdalix.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.util.ArrayList;

public class SearchEmbedLirycActivity extends AppCompatActivity implements InfiniteScrollListener.OnLoadMoreListener {

    private RequestQueue fRequestQueue;
    private RecyclerView recyclerView;
    private CustomSearchLirycAdapter adapter;
    private final ArrayList<Result> res = new ArrayList<>();
    private VolleyS volley;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_embed_liric);
        initToolbar();
        String busqueda = getIntent().getStringExtra("liryc");
        if(busqueda == null || busqueda.isEmpty()){this.finish();}

        volley = VolleyS.getInstance(this);
        fRequestQueue = volley.getRequestQueue();
        makeRequest(busqueda);

        recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        InfiniteScrollListener infiniteScrollListener = new InfiniteScrollListener((LinearLayoutManager) mLayoutManager, this);
        infiniteScrollListener.setLoaded();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(infiniteScrollListener);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes res directly, so the adapter must show res in the same
                // order.
                goToLirycFinalActivity(res.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Tagging each request with the activity lets cancelAll(this) remove them together. The queue
     * is fetched again if it is null.
     */
    private void addToQueue(Request request){
        if(request != null){
            request.setTag(this);
            if(fRequestQueue == null){
                fRequestQueue = volley.getRequestQueue();
            }
            fRequestQueue.add(request);
        }
    }

    /**
     * res is cleared first so results from an earlier search don't mix in. The query is
     * URI-encoded, so "hola mundo" becomes "hola%20mundo", and the request asks for at most 50
     * results using the key stored in string resources.
     */
    private void makeRequest(String buscar){
        res.clear();
        String search = "https://api.happi.dev/v1/music?q="+ Uri.encode(buscar) + "&limit=50&apikey=" + getResources().getString(R.string.happi_key);
        GsonRequest<SearchHappi> searchHappiGsonRequest = new GsonRequest<>(search, SearchHappi.class, null, (SearchHappi response) -> {

            for(Result resultHapi : response.getResult()){
                // Skips null entries and entries without lyrics, so fewer than 50 rows may appear.
                if(resultHapi != null && resultHapi.getHaslyrics()){
                    res.add(resultHapi);
                }
            }

            // A new adapter is built on each response instead of notifying the old one.
            adapter = new CustomSearchLirycAdapter(SearchEmbedLirycActivity.this, res);
            recyclerView.setAdapter(adapter);

        }, error -> Toast.makeText(this, "Hubo un error", Toast.LENGTH_LONG).show());

        addToQueue(searchHappiGsonRequest);
    }

    @Override
    public void onLoadMore() {
        recyclerView.post(() -> { });
    }

    private void goToLirycFinalActivity(Result resultado){
        Intent in = new Intent(this,LirycFinalActivity.class);
        // putExtra needs Result to be Serializable or Parcelable for this to compile.
        in.putExtra("liryc", resultado);
        startActivity(in);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Letras");
        setSupportActionBar(toolbar);
        // The toolbar arrow and the up action both go to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
