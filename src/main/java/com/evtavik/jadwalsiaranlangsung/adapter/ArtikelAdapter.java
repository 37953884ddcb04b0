/*
 * Feeds a RecyclerView with article rows and a trailing loading row, chosen per item by its Type
 * string. Binding sets the title, the category and a Glide-loaded cover. Binding the last position
 * asks the listener for another page once, and asks again only after notifyDataChanged clears the
 * isLoading flag. Tapping an article opens EuroSchedule with an API URL built from the item's
 * Urlhash, plus the raw article URL. Before it opens, a click counter in shared preferences is
 * bumped, and that counter decides when MainActivity shows an interstitial. The list passed in is
 * held by reference, so changes the caller makes show up after notifyDataChanged.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.jadwalsiaranlangsung.EuroSchedule;
import com.evtavik.jadwalsiaranlangsung.MainActivity;
import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class ArtikelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list held by reference; its size and order are exactly what the RecyclerView shows.
     */
    List<ArtikelModel> movies;
    Context context;
    List<Integer> isPicLoad;
    /**
     * Activity used only to show the interstitial on qualifying article clicks.
     */
    MainActivity mac;

    /**
     * View type for items whose Type is "news"; TYPE_LOAD covers every other Type.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;

    /**
     * Set true when a page request fires and reset only by notifyDataChanged, so at most one
     * request is pending at a time.
     */
    boolean isLoading = false;
    /**
     * When false, reaching the end no longer calls the load-more listener.
     */
    boolean isMoreDataAvailable = true;

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private RequestManager glide;

    public ArtikelAdapter(Context context, List<ArtikelModel> result, RequestManager glide, MainActivity m) {
        this.context = context;
        movies = result;
        this.glide = glide;
        this.mac = m;

        isPicLoad = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.row_movie, parent, false));

        } else {
            return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Fires when the last item is bound; with 20 items, binding position 19 calls onLoadMore
        // once, and later binds skip it until notifyDataChanged runs.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        if (getItemViewType(position) == TYPE_MOVIE) {
            MovieHolder hold = (MovieHolder) holder;
            hold.bindData(movies.get(position));
            ImageView img = hold.getCoverImageView();

            // Glide shows the tv_bola drawable until the Cover URL finishes loading into the
            // holder's image view.
            glide.load(movies.get(position).Cover).placeholder(R.drawable.tv_bola).into(img);
            // A fresh listener is attached on every bind, so a recycled holder uses the position
            // it was last bound to; the pos argument is not read.
            hold.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {

                    try{
                        Intent intent = new Intent(context, EuroSchedule.class);
                        Bundle b = new Bundle();
                        // "data" carries the API view-news URL with the item's Urlhash as the obj
                        // parameter; "urlartikel" carries the item's own Url.
                        b.putString("data", datahelper.URL_API + "/viewnews?obj=" + movies.get(position).Urlhash);
                        b.putString("urlartikel", movies.get(position).Url);
                        intent.putExtras(b);
                        int countc = 0;
                        try {
                            SharedPreferences sharedPref = context.getSharedPreferences("jsl", Context.MODE_PRIVATE);
                            // countc takes the stored value from before this click, or 1 on the
                            // very first click, and the stored counter then goes up by one. Trace:
                            // clicks 1 and 2 give countc 1, click 3 gives 2, click 4 gives 3,
                            // click 5 gives 4.
                            if(sharedPref.contains("inters")) {
                                int count = sharedPref.getInt("inters", 0);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("inters", count + 1);
                                editor.commit();
                                countc = count;
                            } else {
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("inters", 1);
                                editor.commit();
                                countc = 1;
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                        }

                        Log.i("CountClickArtikel", String.valueOf(countc));
                        // Following the trace above, the interstitial shows on clicks 3, 5, 7 and
                        // so on, when countc is even and at least 2.
                        if(countc >= 2 && countc % 2 == 0){
                            mac.showInterstitial2(context);
                        }
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on Type, so an item with a null Type throws here.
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
        // Clears isLoading after notifying, so the next bind of the last position may request
        // another page.
        notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * With no listener set, reaching the end never requests more data.
     */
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
         * Shows Judul as the title and Kategori in the rating text view.
         */
        void bindData(ArtikelModel movie) {
            tvTitle.setText(movie.Judul);
            tvRating.setText(movie.Kategori);
        }

        //Interface
        ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Forwards the click, with the current layout position, to the listener attached during
         * the last bind.
         */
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
