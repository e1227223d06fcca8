/*
 * Binds a list of Banda entries to a RecyclerView. Each non-null entry becomes a card with the
 * band name and a YouTube thumbnail built from its video id, and a null entry becomes a loading
 * row. getItemViewType picks the row kind from nullness, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only card rows. addNullData and removeNull append and drop a
 * trailing null so a caller can show a loading row while more data is fetched, and addData appends
 * a page. Taps on the two text views open a lyric search or a video web view, and taps on the
 * image go to the listener set with setOnItemClickListener.
 */
package com.evdalix.soulqubit.evdalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.model.Banda;
import com.evdalix.soulqubit.evdalix.utils.Utils;
import com.evdalix.soulqubit.evdalix.view.SearchEmbedLirycActivity;
import com.evdalix.soulqubit.evdalix.view.YotubeWebViewActivity;

import java.util.List;

public class CustomBandaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int VIEW_TYPE_LOADING = 0;
    private final static int VIEW_TYPE_ITEM = 1;
    /**
     * Used both to load thumbnails and to start the two target activities.
     */
    private Context mContext;
    /**
     * Held by reference, so addData, addNullData and removeNull change the caller's list directly;
     * entries may be null to mark the loading row.
     */
    private List<Banda> dataList;


    /**
     * Optional; when it is null at bind time, that row's image gets no click handler.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    public CustomBandaAdapter(Context mContext, List<Banda> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null placeholder from addNullData is shown as a progress row.
        if (viewType == VIEW_TYPE_LOADING) {
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the progress row
            // needs no fields.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_progress, parent, false)) {
            };
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.banda_list_vertical_recycler_layout, parent, false);

        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaceViewHolder) {
            Banda banda = dataList.get(position);
            PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
            placeViewHolder.bNombre.setText(banda.getNombre_banda());
            Utils.setImageToImageViewByUrl(this.mContext,
                    placeViewHolder.youtubeThubnail,
                    "http://img.youtube.com/vi/" + dataList.get(position).getYoutubeid() + "/hqdefault.jpg");

            // The click lambdas capture the bound position and read dataList again when tapped, so
            // they act on whatever entry sits at that index at click time.
            placeViewHolder.share.setOnClickListener(view1 -> {
                goToLirycSearchActivity(dataList.get(position).getNombre_banda());

            });

            placeViewHolder.youtubeShare.setOnClickListener(view1 -> {
                goToYouTubeWebViewActivity(dataList.get(position).getYoutubeid());

            });

            // The listener is read at bind time, so rows bound before setOnItemClickListener get
            // no image handler until they are bound again.
            if (itemClickListener != null) {
                placeViewHolder.videoImageView.setOnClickListener(view1 -> {
                            itemClickListener.onItemClick(view1, dataList.get(position), position);
                        }
                );
            }
        }
    }

    private void goToLirycSearchActivity(String liryc) {
        Intent intent = new Intent(mContext, SearchEmbedLirycActivity.class);
        intent.putExtra("liryc", liryc);
        mContext.startActivity(intent);
    }

    private void goToYouTubeWebViewActivity(String youtubeLink) {
        Intent intent = new Intent(mContext, YotubeWebViewActivity.class);
        intent.putExtra("videoid", youtubeLink);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The trailing null placeholder is counted too, so the loading row takes a position.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gives type 0 (loading) and any Banda gives type 1 (item).
        return dataList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        private TextView bNombre;
        private TextView share;
        private TextView youtubeShare;
        private ImageView youtubeThubnail;
        private CardView cardView;
        private ImageView videoImageView;


        /**
         * youtubeThubnail and videoImageView both look up R.id.videoImageView, so the thumbnail
         * and the click target are the same view.
         */
        public PlaceViewHolder(View itemView) {
            super(itemView);
            bNombre = itemView.findViewById(R.id.bandaNameTextView);
            youtubeThubnail = itemView.findViewById(R.id.videoImageView);
            share = itemView.findViewById(R.id.share);
            youtubeShare = itemView.findViewById(R.id.shareYou);
            cardView = itemView.findViewById(R.id.BandaHolderView);
            videoImageView = itemView.findViewById(R.id.videoImageView);
        }
    }

    /**
     * Only the new index is announced: with 10 bandas, the null lands at position 10 and shows as
     * a loading row.
     */
    public void addNullData() {
        dataList.add(null);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * Removes the last entry whatever it is, expecting the null from addNullData. After removal
     * the size equals the old last index (11 becomes 10), so position 10 is notified. On an empty
     * list, remove(-1) throws IndexOutOfBoundsException.
     */
    public void removeNull() {
        dataList.remove(dataList.size() - 1);
        notifyItemRemoved(dataList.size());
    }

    /**
     * Redraws every row, not just the appended range.
     */
    public void addData(List<Banda> itemList) {
        dataList.addAll(itemList);
        notifyDataSetChanged();
    }

    public List<Banda> getDataList() {
        return dataList;
    }

    /**
     * Swaps the backing list without any notify call, so the caller has to trigger a redraw.
     */
    public void setDataList(List<Banda> dataList) {
        this.dataList = dataList;
    }


    /**
     * Receives the tapped view, its Banda and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Banda viewModel, int pos);
    }


}
