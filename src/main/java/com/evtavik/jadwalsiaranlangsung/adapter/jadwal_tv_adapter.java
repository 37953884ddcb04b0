/*
 * Feeds a TV broadcast schedule from a DataCollection into a list view, mixing day header rows and
 * match rows as getTypeView reports them. getView inflates one layout per row type and stores its
 * TextViews as tags on the row, keyed by view id, so a recycled row needs no findViewById.
 * onItemClick, for a match row, opens the calendar app's insert screen. The screen is prefilled
 * with the match text, its channel and a slot starting at the scheduled day and time.
 */
package com.evtavik.jadwalsiaranlangsung.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavik.jadwalsiaranlangsung.R;
import com.evtavik.jadwalsiaranlangsung.helper.DataCollection;
import com.evtavik.jadwalsiaranlangsung.helper.datahelper;

public class jadwal_tv_adapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The two view type codes; getViewTypeCount must stay at least as large as the number of
     * distinct values getItemViewType returns.
     */
    private static  final int MATCH=0;
    private static  final int HARI=1;
    private DataCollection dt;
    private Context con;
    public jadwal_tv_adapter(DataCollection dt, Context con){
        this.dt=dt;
        this.con=con;
    }
    @Override
    public int getCount() {
        // The row count comes from getRealSize, and every other lookup takes positions in that
        // range.
        return dt.getRealSize();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Any type other than "header" falls back to MATCH.
        if (dt.getTypeView(position)=="match")
            return MATCH;
        else if (dt.getTypeView(position)=="header")
            return HARI;
        return MATCH;
    }

    @Override
    public Object getItem(int position) {
        return dt.getMatchInfo(position);

    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txtMatch = null;
        TextView txtMatchJam = null;
        TextView txtHead=null;
        TextView txtMatchTv=null;
        // A new row inflates the layout for its type and stores its TextViews as keyed tags for
        // later reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (this.dt.getTypeView(position)=="match"){
                convertView = inflater.inflate(R.layout.jadwal_tv_pertandingan2, null);
                txtMatch = convertView.findViewById(R.id.item_match);
                txtMatchJam = convertView.findViewById(R.id.item_match_jam);
                txtMatchTv = convertView.findViewById(R.id.item_match_tv);
                // Keyed tags need application resource ids as keys, which is why the view ids
                // themselves are used.
                convertView.setTag(R.id.item_match, txtMatch);
                convertView.setTag(R.id.item_match_jam, txtMatchJam);
                convertView.setTag(R.id.item_match_tv, txtMatchTv);
            }else{
                if (this.dt.getTypeView(position)=="header"){
                    convertView = inflater.inflate(R.layout.jadwal_tv_header, null);
                    txtHead = convertView.findViewById(R.id.jadwal_tv_head);
                    convertView.setTag(R.id.jadwal_tv_head, txtHead);
                }

            }

        } else {
            // The list view hands back a convertView of the same view type, so the tags stored for
            // that type are present.
            if(this.dt.getTypeView(position)=="match") {
                txtMatch = (TextView) convertView.getTag(R.id.item_match);
                txtMatchJam = (TextView) convertView.getTag(R.id.item_match_jam);
                txtMatchTv = (TextView) convertView.getTag(R.id.item_match_tv);
            }else{
                if(this.dt.getTypeView(position)=="header"){
                    txtHead = (TextView) convertView.getTag(R.id.jadwal_tv_head);
                }
            }
        }
         // Match rows show the match text, channel and time; header rows show the day text.
         if(this.dt.getTypeView(position)=="match") {
            txtMatch.setText(this.dt.getStringMatch(position));
            txtMatchTv.setText(this.dt.getStringTv(position));
            txtMatchJam.setText(this.dt.getStringWaktu(position));

        }else{
             if(this.dt.getTypeView(position)=="header"){
                 if (txtHead!=null) {
                     if (dt!=null)
                     txtHead.setText(this.dt.getStringHari(position));
                 }
             }
         }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only match rows respond; header taps do nothing.
        if(dt.getTypeView(position)=="match") {
            // Open the calendar app with a prefilled 90-minute event for the match
            try {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(Events.TITLE, dt.getStringMatch(position));
                intent.putExtra(Events.EVENT_LOCATION, dt.getStringTv(position));
                intent.putExtra("eventDescription", dt.getStringMatch(position));
                // Start time is what extractCalendar returns for the row's day and time strings.
                // The end adds 90*60*1000 = 5,400,000 ms, since these extras take epoch
                // milliseconds.
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,datahelper.extractCalendar(dt.getStringHari(position), dt.getStringWaktu(position)));
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, datahelper.extractCalendar(dt.getStringHari(position), dt.getStringWaktu(position))+(90*60*1000));

                con.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
