/*
 * Lists selectable themes in a RecyclerView and lets the user switch theme through a confirmation
 * dialog. Rows whose Type is "news" get a theme row whose cover Glide loads, plus a "default"
 * label when ThemeName matches the saved theme. Other rows show a load row. Tapping a theme row
 * opens a dialog worded by IsFree; its YES button passes the chosen theme's name, cover, color and
 * free flag to ThemesActivity.saveTheme. Loading more pages follows the last-row handshake of
 * isLoading, isMoreDataAvailable and notifyDataChanged.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.ThemesActivity;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ThemeModel> movies;
    Context context;
    ThemesActivity tm;
    private RequestManager glide;
    List<Integer> isPicLoad;
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    /**
     * Static so the static MovieHolder can read it in bindData; all ThemeAdapter instances share
     * this one value.
     */
    static String defaulttheme;

    public ThemeAdapter(Context context, List<ThemeModel> movies, RequestManager glide, ThemesActivity tmp) {
        this.context = context;
        this.movies = movies;
        this.glide = glide;
        isPicLoad = new ArrayList<Integer>();
        this.tm = tmp;
        // The saved theme is read once, as the first element of datahelper.getTheme. The
        // "default" label only moves when a new adapter is built.
        defaulttheme= datahelper.getTheme(context).get(0);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MOVIE) {
            return new MovieHolder(inflater.inflate(R.layout.row_theme, parent, false));
        }
        return new LoadHolder(inflater.inflate(R.layout.row_load, parent, false));
    }


    /**
     * free only chooses the dialog message: confirm a restart, or watch a video ad first. pos
     * indexes movies when YES is pressed.
     */
    public void showDialog(boolean free,int pos){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(free==true) {
            builder.setTitle("Ganti Theme");
            builder.setMessage("Apakah Anda ingin berganti ke theme ini? (perlu restart)");
        }else{
            builder.setTitle("Ganti Theme");
            builder.setMessage("Anda perlu melihat satu iklan video untuk mengaktifkan theme ini (perlu restart), mau lihat iklan sekarang?");
        }
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The theme is read from movies at the moment YES is pressed, using the
                        // index captured when the dialog opened.
                        tm.saveTheme(movies.get(pos).ThemeName,movies.get(pos).Cover,movies.get(pos).BgColor,movies.get(pos).IsFree);
                        dialog.dismiss();
                    }
                });

                // NO only closes the dialog and saves nothing.
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //No button clicked
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same trigger as elsewhere: binding the last row with more data available, no load
        // running and a listener set calls onLoadMore once until notifyDataChanged.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        if (getItemViewType(position) == TYPE_MOVIE) {
            ((MovieHolder) holder).bindData(movies.get(position));
            ImageView coverImageView = ((MovieHolder) holder).getCoverImageView();
            // The tv_bola placeholder shows until Cover loads. Calling into() on a recycled view
            // replaces the image request it had before.
            glide
                    .load(movies.get(position).Cover)
                    .placeholder(R.drawable.tv_bola)
                    .into(coverImageView);

            ((MovieHolder) holder).setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    try {
                        // IsFree comes from the bind-time position, while the dialog's index is
                        // the layout position passed by the holder's onClick.
                        showDialog(movies.get(position).IsFree,pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the Type "news" yields a theme row, and anything else shows a load row. A null Type
        // throws NullPointerException.
        if(movies.get(position).Type.equals("news")){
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

    /* notifyDataChanged - call this method whenever the data set changes;
    it also clears the loading flag so more data can be requested.
    */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        // Clearing the flag after the refresh lets the next last-row bind request another page.
        isLoading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    /**
     * While this is null, no load is requested.
     */
    OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {

        this.loadMoreListener = loadMoreListener;
    }
    /**
     * Theme row holder; taps on the row go to the itemClickListener set during bind.
     */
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

        void bindData(ThemeModel data) {
            tvTitle.setText(data.Name);
                // For example, if the saved theme is "dark", only the row whose ThemeName is
                // "dark" shows "default". A null ThemeName throws here.
                if (data.ThemeName.equals(defaulttheme)) {
                    tvRating.setText("default");
                }else{
                    tvRating.setText("");
                }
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
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }
}
