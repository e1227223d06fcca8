/*
 * Shows YoutubeModel entries in a RecyclerView as rows with a thumbnail and an HTML-decoded title,
 * using null entries as loading placeholders. getItemViewType maps null to the progress layout and
 * anything else to the video layout. onCreateViewHolder returns a ProgressViewHolder or a
 * DataViewHolder; both extend CustomViewHolder, so the adapter works with a single holder type.
 * onBindViewHolder fills only DataViewHolder rows. addNullData, removeNull and addData change the
 * shared list in place for paged loading. onInviteClicked builds a Firebase app-invite intent and
 * starts it from the context cast to an Activity.
 */
package com.evdalix.soulqubit.evdalix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdalix.soulqubit.evdalix.R;
import com.evdalix.soulqubit.evdalix.model.YoutubeModel;
import com.evdalix.soulqubit.evdalix.utils.Utils;
import com.google.android.gms.appinvite.AppInviteInvitation;

import java.util.List;

public class CustomBandaYoutubeAdapter extends
        RecyclerView.Adapter<CustomBandaYoutubeAdapter.CustomViewHolder> {

    private final static int VIEW_TYPE_LOADING = 0;
    private final static int VIEW_TYPE_ITEM = 1;
    /**
     * onInviteClicked casts this to Activity; the other uses only need a Context.
     */
    private Context mContext;
    /**
     * Request code given to startActivityForResult, so the host activity can recognise the invite
     * result.
     */
    private static final int REQUEST_INVITE = 0;
    /**
     * Held by reference and edited in place; null entries stand for the loading row.
     */
    private List<YoutubeModel> dataList;

    public CustomBandaYoutubeAdapter(Context mContext, List<YoutubeModel> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public CustomBandaYoutubeAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from a non-null entry; every other type, including 0 for null, gets the
        // progress row.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banda_list_youtube_vertical_recycler_layout, parent, false);
            return new DataViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_progress, parent, false);
            return new ProgressViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(CustomBandaYoutubeAdapter.CustomViewHolder holder, int position) {

        if (holder instanceof DataViewHolder) {
            Utils.setImageToImageViewByUrl(this.mContext,
                    ((DataViewHolder) holder).youtubeThubnail,
                    "http://img.youtube.com/vi/" + dataList.get(position).getId() + "/hqdefault.jpg");

            ((DataViewHolder) holder).bNombre.setText(Html.fromHtml(dataList.get(position).getTitulo()));

        }
    }

    @Override
    public int getItemCount() {
        // Includes any trailing null placeholder.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) != null) {
            return VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    /**
     * Appends a null and announces only its index: with 5 videos, the loading row appears at
     * position 5.
     */
    public void addNullData() {
        dataList.add(null);
        notifyItemInserted(dataList.size() - 1);
    }

    /**
     * Drops the last entry unconditionally and notifies the old last index (6 entries become 5, so
     * position 5 is notified); on an empty list this throws IndexOutOfBoundsException.
     */
    public void removeNull() {
        dataList.remove(dataList.size() - 1);
        notifyItemRemoved(dataList.size());
    }

    public void addData(List<YoutubeModel> itemList) {
        dataList.addAll(itemList);
        // Appends a page and redraws every row.
        notifyDataSetChanged();
    }

    public List<YoutubeModel> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list without notifying, so a redraw must be triggered separately.
     */
    public void setDataList(List<YoutubeModel> dataList) {
        this.dataList = dataList;
    }

    /**
     * Shared base, so onCreateViewHolder can return either row kind and onBindViewHolder can tell
     * them apart with instanceof.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        public CustomViewHolder(View itemView) {
            super(itemView);

        }
    }

    class DataViewHolder extends CustomViewHolder {


        private TextView bNombre;
        private ImageView share;
        private ImageView youtubeThubnail;


        public DataViewHolder(View itemView) {
            super(itemView);
            bNombre = itemView.findViewById(R.id.bandaNameTextView);
            share = itemView.findViewById(R.id.share);
            youtubeThubnail = itemView.findViewById(R.id.videoImageView);
        }
    }

    /**
     * Holds only the row_progress view; nothing is bound to it.
     */
    class ProgressViewHolder extends CustomViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }


    }


    /**
     * The invite message keeps at most the first 20 characters of data: a 30-character text keeps
     * characters 0 to 19, and a shorter one is used whole. The cast to Activity throws
     * ClassCastException if the adapter was built with another kind of Context.
     */
    private void onInviteClicked(String image_url, String data) {
        String tmp = data.length() >= 20 ? data.substring(0, 20) : data;
        Intent intent = new AppInviteInvitation.IntentBuilder("Prueba Evdalix y descarga la mejor musica de Banda")
                .setMessage("Descarga Evdalix , escucha y descarga mas de " + tmp + " gratis!!")
                .setDeepLink(Uri.parse("https://social.example/official"))
                .setCustomImage(Uri.parse(image_url))
                .setCallToActionText("Prueba nuestra App")
                .build();
        ((Activity) mContext).startActivityForResult(intent, REQUEST_INVITE);
    }
}
