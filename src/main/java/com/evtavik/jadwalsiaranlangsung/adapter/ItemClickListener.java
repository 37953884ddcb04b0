package com.evtavik.jadwalsiaranlangsung.adapter;

import android.view.View;

/**
 * position is the row's layout position at the moment of the tap.
 */
public interface ItemClickListener {
    //Interface to get position in list
    void onItemClick(View v, int position);
}
