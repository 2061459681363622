/*
 * Binds a list of Page objects to image rows and plays a page's raw sound when its row is tapped.
 * Each row is an ImageView that Picasso fills from the page's image address, and each row's click
 * listener captures that row's page. All rows share one MediaPlayer field, so a new tap, the end
 * of a sound or an outside call to releaseMediaPlayer frees the previous player.
 */
package com.ixlator.primarysorani;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each page's image; tapping a page that has a sound plays it from res/raw.
 */
public class PageAdapter extends ArrayAdapter<Page> {

    /**
     * The single player for the whole list; null when nothing is playing or the last player was
     * freed.
     */
    private MediaPlayer mMediaPlayer;

    public PageAdapter(Context context, ArrayList<Page> pages) {
        // Resource id 0 is passed because getView inflates page_item itself and never uses the
        // adapter's own layout.
        super(context, 0, pages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; its image and click listener are both replaced below,
        // so nothing from the page it showed before is kept.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(getContext())
                    .inflate(R.layout.page_item, parent, false);
        }
        final Page page = getItem(position);
        Picasso.with(getContext()).load(page.getImg()).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a silent page leaves any sound already playing running.
                if (!page.hasSound()) {
                    return;
                }
                // Only one sound at a time: free the one still playing first.
                releaseMediaPlayer();
                mMediaPlayer = MediaPlayer.create(getContext(), page.getSoundResId());
                // Frees the player once its sound ends, so mMediaPlayer goes back to null and a
                // later tap starts fresh.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        releaseMediaPlayer();
                    }
                });
                mMediaPlayer.start();
            }
        });
        return image;
    }

    /**
     * Stops and frees the player, if any.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
