/*
 * Shows a live-score list in a RecyclerView and picks a row layout from each LiveModel2's type
 * string: "match", "matchhead", "event", "lineup", or a load row for any other value.
 * onBindViewHolder fills match and header rows. When the last row is bound, it asks the registered
 * OnLoadMoreListener for more data. isLoading then blocks repeat requests until the owner appends
 * to the shared movies list and calls notifyDataChanged. Tapping a match row starts EuroSchedule
 * with a URL built from the match id, and the id itself, in its extras.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.jadwalsiaranlangsung.EuroSchedule;
import com.evtavik.jadwalsiaranlangsung.R;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so items the caller appends show up once
     * notifyDataChanged runs.
     */
    List<LiveModel2> movies;
    Context context;
    private RequestManager glide;
    List<Integer> isPicLoad;
    /**
     * View type codes returned by getItemViewType; TYPE_LOAD is the fallback for any type string
     * not matched there.
     */
    public final int TYPE_MATCH = 0;
    public final int TYPE_LIVE_HEAD = 2;
    public final int TYPE_EVENT = 3;
    public final int TYPE_LINEUP = 4;
    public final int TYPE_LOAD = 1;
    /**
     * Both flags gate the load-more request in onBindViewHolder: isLoading stops duplicate
     * requests, and isMoreDataAvailable stops requests once the source is exhausted.
     */
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    public LiveAdapter(Context context, List<LiveModel2> movies, RequestManager glide) {
        this.context = context;
        this.movies = movies;
        this.glide = glide;
        isPicLoad = new ArrayList<Integer>();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Event and lineup rows share the MovieHolder3 class with different layouts; any other
        // view type code gets the load row.
        if (viewType == TYPE_MATCH) {
            return new MovieHolder(inflater.inflate(R.layout.row_live, parent, false));
        }
        if (viewType == TYPE_EVENT) {
            return new MovieHolder3(inflater.inflate(R.layout.row_event, parent, false));
        }
        if (viewType == TYPE_LINEUP) {
            return new MovieHolder3(inflater.inflate(R.layout.row_lineup, parent, false));
        }
        if(viewType == TYPE_LIVE_HEAD) {
            return new MovieHolder2(inflater.inflate(R.layout.row_live_head,parent,false));
        }
        return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position >= size - 1 means the last row is being bound. For example, with 20 items,
        // binding position 19 fires onLoadMore once. isLoading stays true until notifyDataChanged,
        // so scrolling back and forth over row 19 does not ask again.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // The click listener is replaced on every bind because holders are recycled across
        // positions.
        if (getItemViewType(position) == TYPE_MATCH) {
            ((MovieHolder) holder).bindData(movies.get(position));
            ((MovieHolder) holder).setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    try {
                        Intent intent = new Intent(context, EuroSchedule.class);
                        Bundle b = new Bundle();
                        // Both extras come from the item at the bind-time position captured by
                        // this closure. For example, id 1234 gives a URL ending in obj=1234 and
                        // idmatch 1234.
                        b.putString("data", "https://schedule-api.example/viewmatch?obj="+movies.get(position).id);
                        b.putInt("idmatch",movies.get(position).id);
                        intent.putExtras(b); //Put your id to your next Intent
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (getItemViewType(position) == TYPE_LIVE_HEAD) {
            ((MovieHolder2) holder).bindData(movies.get(position));
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Types are compared with equals, so a null type throws NullPointerException here and in
        // every bind.
        if(movies.get(position).type.equals("match")){
            return TYPE_MATCH;
        }
        if(movies.get(position).type.equals("event")){
            return TYPE_EVENT;
        }
        if(movies.get(position).type.equals("lineup")){
            return TYPE_LINEUP;
        }
        if(movies.get(position).type.equals("matchhead")){
            return TYPE_LIVE_HEAD;
        }
        return TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
    /**
     * Passing false stops further onLoadMore calls, even when the last row is bound again.
     */
    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataChanged - call this method whenever the data set changes;
    it also clears the loading flag so more data can be requested.
    */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // The flag is cleared only after the refresh, so the next bind of the new last row can
        // request another page.
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    /**
     * Stays null until setLoadMoreListener is called; while it is null, no load is requested.
     */
    LiveAdapter.OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(LiveAdapter.OnLoadMoreListener loadMoreListener) {

        this.loadMoreListener = loadMoreListener;
    }
    /**
     * Holds one match row and forwards taps on the whole row to the itemClickListener installed at
     * bind time.
     */
    static class MovieHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView minute;
        TextView scoreaway;
        TextView scorehome;
        TextView home;
        TextView away;
        ImageView cover;

        public MovieHolder(View itemView) {
            super(itemView);
            scoreaway = itemView.findViewById(R.id.scoreaway);
            scorehome = itemView.findViewById(R.id.scorehome);
            home=itemView.findViewById(R.id.home);
            away=itemView.findViewById(R.id.away);
            minute=itemView.findViewById(R.id.liveminute);
            cover = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        public ImageView getCoverImageView() {
            return cover;
        }

        void bindData(LiveModel2 data) {
            // scoreAway carries both scores. For example, "2 - 1" splits into home "2" and away
            // "1". A value with no dash, such as "vs", goes whole into the home field and leaves
            // away blank.
            String[] scores = data.scoreAway.split("-");
            String home,away;
            if (scores.length>1) {
                home=scores[0].trim();
                away=scores[1].trim();
            }else{
                home=data.scoreAway;away="";
            }
            scorehome.setText(home);
            scoreaway.setText(away);
            this.home.setText(data.teamHomeName);
            this.away.setText(data.teamAwayName);
            // The minute gets an apostrophe: "45" shows as 45' in green, and a trimmed "FT" turns
            // the text red.
            minute.setText(data.minute+"'");
            if (data.minute.trim().equals("FT")) {
                minute.setTextColor(Color.RED);
            }else{
                minute.setTextColor(Color.GREEN);
            }
        }

        ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }

        @Override
        public void onClick(View v) {
            // Passes the row's current layout position to the listener set by onBindViewHolder.
            this.itemClickListener.onItemClick(v, getLayoutPosition());
        }

    }
    /**
     * Event and lineup row holder; bindData reads Home, Away and Minute from a LiveModel.
     */
    static class MovieHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView minute;
        TextView home;
        TextView away;
        ImageView cover;

        public MovieHolder3(View itemView) {
            super(itemView);
            home=itemView.findViewById(R.id.home);
            away=itemView.findViewById(R.id.away);
            minute=itemView.findViewById(R.id.liveminute);
        }

        public ImageView getCoverImageView() {
            return cover;
        }

        void bindData(LiveModel data) {
            this.home.setText(data.Home);
            this.away.setText(data.Away);
            minute.setText(data.Minute);
        }

        ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }

        @Override
        public void onClick(View v) {
            this.itemClickListener.onItemClick(v, getLayoutPosition());
        }

    }
    /**
     * Header row holder that shows the league name of a "matchhead" item.
     */
    static class MovieHolder2 extends RecyclerView.ViewHolder {
        TextView head;
        public MovieHolder2(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.headlivetext);
        }
        void bindData(LiveModel2 liveModel) {
            head.setText(liveModel.leagueName);
        }
        ItemClickListener itemClickListener;
    }
    /**
     * Load row holder; nothing is bound into it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}
