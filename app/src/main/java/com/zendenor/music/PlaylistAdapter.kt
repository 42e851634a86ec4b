/*
 * Binds a list of playlists into rows that show each title with a save or unsave icon, and passes
 * the tapped item to onClick. The type string chooses the saved set checked: "0" uses
 * SharedPreferencesUtil.favPlaylists, "1" uses searchItemFavPlaylists, and any other value always
 * shows the save icon. The list is read by index both when binding and on click.
 */
package com.zendenor.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PlaylistAdapter(
    private val playlists: List<PlaylistItem>,
    private val type: String,
    private val onClick: (PlaylistItem) -> Unit

) :
    RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    /**
     * Inner so the click handler can read the adapter's playlists and onClick; its views are
     * looked up once per holder, not on every bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.playlist_title)
        val icon: ImageView = view.findViewById(R.id.status_icon)
        init {
            view.setOnClickListener {
                // The position is read at click time, so the list index matches the row as it
                // currently stands; a row with no position after a data change does nothing.
                if (adapterPosition != RecyclerView.NO_POSITION) onClick(playlists[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.playlist_save_item, parent, false)

        return ViewHolder(view)



    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = playlists[position]
        holder.title.text = item.title

        // Every branch sets the icon because holders are recycled: a row that showed unsave_icon
        // for a saved title is reset to save_icon when rebound to an unsaved one. Matching is by
        // title, so playlists with equal titles share saved state.
        if (type=="0")
        {
            if (SharedPreferencesUtil.favPlaylists.contains(item.title))
            {

                holder.icon.setImageResource(R.drawable.unsave_icon)
            }
            else
            {
                holder.icon.setImageResource(R.drawable.save_icon)

            }

        }
        else if (type=="1")
        {
            if (SharedPreferencesUtil.searchItemFavPlaylists.contains(item.title))
            {

                holder.icon.setImageResource(R.drawable.unsave_icon)
            }
            else
            {
                holder.icon.setImageResource(R.drawable.save_icon)

            }

        }
        else
        {
            holder.icon.setImageResource(R.drawable.save_icon)
        }
    }

    override fun getItemCount(): Int = playlists.size
}
