/*
 * Lists lyric search Result entries in a RecyclerView, each row showing the track, the artist and
 * a cover image loaded from the result's cover URL. Null entries are shown as loading rows.
 * getItemViewType decides the row kind by a null check, onCreateViewHolder picks the search layout
 * or the progress layout, and onBindViewHolder fills only DataViewHolder rows. The paging helpers
 * addNullData, removeNull and addData edit the constructor's list in place.
 */
package com.evdalix.soulqubit.evdalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.request.searchmodel.Result;
import com.evdalix.soulqubit.evdalix.utils.Utils;

import java.util.List;

public class CustomSearchLirycAdapter extends
        RecyclerView.Adapter<CustomSearchLirycAdapter.CustomViewHolder> {


    private final static int VIEW_TYPE_LOADING = 0;
    private final static int VIEW_TYPE_ITEM = 1;
    /**
     * Used only to load cover images.
     */
    private final Context mContext;
    /**
     * Held by reference; a null entry marks the loading row.
     */
    private List<Result> dataList;

    public CustomSearchLirycAdapter(Context mContext, List<Result> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public CustomSearchLirycAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 (a non-null entry) gets the search row; type 0 gets the progress row.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_list_vertical_recycler_layout, parent, false);
            return new DataViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_progress, parent, false);
            return new ProgressViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(CustomSearchLirycAdapter.CustomViewHolder holder, int position) {

        // The track goes into bandaNameTextView and the artist into categoryTextView, and the
        // cover URL is loaded as given rather than built from an id.
        if (holder instanceof DataViewHolder) {

            ((DataViewHolder) holder).bNombre.setText(dataList.get(position).getTrack());
            ((DataViewHolder) holder).sNombre.setText(dataList.get(position).getArtist());

            Utils.setImageToImageViewByUrl(this.mContext,
                    ((DataViewHolder) holder).youtubeThubnail,
                    dataList.get(position).getCover());


        }
    }

    @Override
    public int getItemCount() {
        // Counts the null placeholder as a row.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields the loading type.
        if (dataList.get(position) != null) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    /**
     * Appends a null and notifies its index: with 8 results, position 8 becomes the loading row.
     */
    public void addNullData() {
        dataList.add(null);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * Removes whatever entry is last and notifies the old last index; on an empty list this throws
     * IndexOutOfBoundsException.
     */
    public void removeNull() {
        dataList.remove(dataList.size() - 1);
        notifyItemRemoved(dataList.size());
    }

    /**
     * Redraws all rows after appending.
     */
    public void addData(List<Result> itemList) {
        dataList.addAll(itemList);
        notifyDataSetChanged();
    }

    public List<Result> getDataList() {
        return dataList;
    }

    /**
     * No notify happens here, so the caller has to redraw.
     */
    public void setDataList(List<Result> dataList) {
        this.dataList = dataList;
    }

    /**
     * Common base, so one adapter type covers both kinds of row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        CustomViewHolder(View itemView) {
            super(itemView);

        }
    }

    class DataViewHolder extends CustomViewHolder {


        private final TextView bNombre;
        private final ImageView youtubeThubnail;
        private CardView cardView;
        private final TextView sNombre;


        DataViewHolder(View itemView) {
            super(itemView);
            bNombre = itemView.findViewById(R.id.bandaNameTextView);
            youtubeThubnail = itemView.findViewById(R.id.videoImageView);
            sNombre = itemView.findViewById(R.id.categoryTextView);
        }
    }

    /**
     * Wraps the row_progress view and binds nothing.
     */
    class ProgressViewHolder extends CustomViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);
        }


    }
}
