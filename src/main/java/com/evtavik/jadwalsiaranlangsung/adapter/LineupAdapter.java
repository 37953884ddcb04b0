/*
 * Feeds a RecyclerView with match rows, header rows and a loading row, picking each by the item's
 * Type. Match rows show teams, scores and minute. Header rows show the Home field as heading text,
 * and the loading row binds nothing. Binding the final position calls the load-more listener once,
 * until notifyDataChanged resets isLoading. Tapping a match starts EuroSchedule with a live-match
 * API URL built from IdMatch.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.jadwalsiaranlangsung.EuroSchedule;
import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class LineupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * List held by reference; the adapter reads it by position and never changes it.
     */
    List<LineupModel> movies;
    Context context;
    List<Integer> isPicLoad;

    /**
     * 0 maps to "match", 2 to "matchhead" and 1 to any other Type.
     */
    public final int TYPE_MATCH = 0;
    public final int TYPE_LIVE_HEAD = 2;
    public final int TYPE_LOAD = 1;

    /**
     * Set when a page is requested and cleared by notifyDataChanged.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private RequestManager glide;

    public LineupAdapter(Context context, List<LineupModel> result, RequestManager glide) {
        this.context = context;
        movies = result;
        this.glide = glide;

        isPicLoad = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types fall through to the loading row.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MATCH) {
            return new MovieHolder(inflater.inflate(R.layout.row_live, parent, false));
        }
        else if(viewType == TYPE_LIVE_HEAD) {
            return new MovieHolder2(inflater.inflate(R.layout.row_live_head, parent, false));
        }else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // For a list of 8 items, binding position 7 requests the next page once; later binds skip
        // it while isLoading is true.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_MATCH) {
            MovieHolder hold = (MovieHolder) holder;
            hold.bindData(movies.get(position));
            // Reattached on every bind, reading the position captured then rather than pos.
            hold.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {


                    // There is no try block here, so any exception from building the URL or
                    // starting the activity leaves the click handler.
                    Intent intent = new Intent(context, EuroSchedule.class);
                    Bundle b = new Bundle();
                    // "data" holds the API URL with IdMatch as id; "urlmatch" holds IdMatch alone.
                    b.putString("data", datahelper.URL_API + "/datalivematch?id=" + movies.get(position).IdMatch);
                    b.putString("urlmatch", movies.get(position).IdMatch);
                    intent.putExtras(b);
                    context.startActivity(intent);

                }
            });
        }
        // Header rows are bound but get no click listener.
        if(getItemViewType(position) == TYPE_LIVE_HEAD){
            MovieHolder2 hold = (MovieHolder2) holder;
            hold.bindData(movies.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Calls equals on Type, so every item needs a non-null Type.
        if (movies.get(position).Type.equals("match")) {
            return TYPE_MATCH;
        }else if(movies.get(position).Type.equals("matchhead")) {
            return TYPE_LIVE_HEAD;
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
        // The caller must use this after adding items; otherwise isLoading stays true and no more
        // pages are requested.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class MovieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView scorehome;
        TextView scoreaway;
        TextView home;
        TextView away;
        TextView minute;
        ImageView cover;


        /**
         * Looks up every row view once, so binds only set text.
         */
        public MovieHolder(View itemView) {
            super(itemView);
            scoreaway = itemView.findViewById(R.id.scoreaway);
            scorehome = itemView.findViewById(R.id.scorehome);
            home = itemView.findViewById(R.id.home);
            away = itemView.findViewById(R.id.away);
            minute = itemView.findViewById(R.id.liveminute);
            cover = itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(this);
        }
        public ImageView getCoverImageView() {
            return cover;
        }

        /**
         * Writes the model's strings straight into the text views.
         */
        void bindData(LineupModel movie) {
            scorehome.setText(movie.ScoreHome);
            scoreaway.setText(movie.ScoreAway);
            home.setText(movie.Home);
            away.setText(movie.Away);
            minute.setText(movie.Minute);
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

    /**
     * Header holder; only the heading text view is used.
     */
    static class MovieHolder2 extends RecyclerView.ViewHolder{

        TextView head;

        public MovieHolder2(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.headlivetext);

        }

        void bindData(LineupModel movie) {
            head.setText(movie.Home);
        }

        ItemClickListener itemClickListener;
    }

    static class LoadHolder extends RecyclerView.ViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }


    }
}
