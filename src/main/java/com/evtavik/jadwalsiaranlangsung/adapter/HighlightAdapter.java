/*
 * Feeds a RecyclerView with highlight video rows and a loading row, chosen per item by whether
 * Type is "news". Each video row shows its title, its channel name and a Glide-loaded thumbnail.
 * Binding the last position asks the listener for another page, with isLoading blocking repeats
 * until notifyDataChanged. Tapping a video builds a YouTube watch URL from the item's Id and opens
 * it with a view intent.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.jadwalsiaranlangsung.R;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class HighlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list held by reference; the adapter only reads it.
     */
    List<HighlightModel> movies;
    Context context;
    List<Integer> isPicLoad;

    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;

    /**
     * Guards onLoadMore so it fires once per page, until notifyDataChanged clears it.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private RequestManager glide;

    public HighlightAdapter(Context context, List<HighlightModel> result, RequestManager glide) {
        this.context = context;
        movies = result;
        this.glide = glide;

        isPicLoad = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.row_movie2, parent, false));

        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Triggers on binding position size-1; with 15 items, binding position 14 calls onLoadMore
        // once.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_MOVIE) {
            MovieHolder hold = (MovieHolder) holder;
            hold.bindData(movies.get(position));
            ImageView img = hold.getCoverImageView();

            // The tv_bola drawable shows until the Thumbnails URL loads.
            glide.load(movies.get(position).Thumbnails).placeholder(R.drawable.tv_bola).into(img);
            // Reattached on each bind; the click reads the bind-time position rather than the pos
            // argument.
            hold.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {

                    try{
                        // Builds the watch URL with Id as the v parameter.
                        String video = "https://www.youtube.com/watch?v=" + movies.get(position).Id;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(video));
                        Intent chooser = Intent.createChooser(i, "Open With");
                        // When no activity resolves the view intent, the chooser is started
                        // instead; otherwise the intent starts directly.
                        if( i.resolveActivity(context.getPackageManager()) == null ) {
                            context.startActivity(chooser);
                        } else {
                            context.startActivity(i);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Highlights use the "news" type string for a video row; any other Type gives a loading
        // row.
        if (movies.get(position).Type.equals("news")) {
            return TYPE_MOVIE;
        }else{
            return TYPE_LOAD;
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // Clears isLoading after the refresh, so reaching the end can fetch again.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class MovieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        TextView tvRating;
        ImageView cover;


        public MovieHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            tvRating = itemView.findViewById(R.id.rating);
            cover = itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(this);
        }
        public ImageView getCoverImageView() {
            return cover;
        }

        /**
         * NamaChannel goes into the rating text view under the title.
         */
        void bindData(HighlightModel movie) {
            tvTitle.setText(movie.Judul);
            tvRating.setText(movie.NamaChannel);
        }

        //Interface
        ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(view, getLayoutPosition());
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }


    }
}
