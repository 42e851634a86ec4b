package com.zendenor.music

import android.util.Log
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

/**
 * Adapter for song rows. type picks the row menu: 1 opens the search menu, 2 the playlist menu,
 * and any other value opens nothing.
 */
class MusicAdapter(
    private val musicList: ArrayList<MusicItem>,
    val type : Int,   // 1 - search, 2 - playlist
    private val listener: MusicItemClickListener,
    private val itemClick: (MusicItem) -> Unit
) : RecyclerView.Adapter<MusicAdapter.MusicViewHolder>() {

    /**
     * A row is highlighted when its songId equals this. Null matches no row because songId is
     * non-null.
     */
    var highlightedSongId: String? = null

    inner class MusicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.item_image)
        val titleView: TextView = view.findViewById(R.id.item_title)
        val menuButton: ImageView = view.findViewById(R.id.item_menu)

        init {
            // The item is looked up by position at click time, not captured at creation, so the
            // click follows whatever item the recycled holder currently shows. A row being removed
            // or not yet laid out after a data change has no position and does nothing.
            view.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) itemClick(musicList[adapterPosition])
            }
        }
        /**
         * Both colours are set explicitly because holders are reused. Without the reset, a
         * recycled row would keep the highlight colour.
         */
        fun bind(item: MusicItem){
                if (item.songId == highlightedSongId) {
                    // Highlight the text for the selected item
                    titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.playlistCurrentSongText))
                } else {
                    // Reset to default color
                    titleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.defaultTextColor))
                }
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
        return MusicViewHolder(view)
    }

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        Log.d("MusicAdapter", "onBindViewHolder: position = $position")

        val item = musicList[position]

        // Picasso rejects an empty path, so an empty string falls back to the bundled drawable.
        if (item.imageResId.isNotEmpty()) {
            Picasso.get().load(item.imageResId).into(holder.imageView)
        } else {
            holder.imageView.setImageResource(R.drawable.girl_music)
        }

        holder.titleView.text = item.title

        // This is re-registered on every bind so the lambda captures this row's current item, not
        // one from an earlier binding of a recycled holder.
        holder.menuButton.setOnClickListener { view ->
            if(type==1){
                showPopupMenuForSearch(view,item)
            }
            if(type==2){
                showPopupMenuForPlaylist(view,item)

            }
        }
        // A marquee-ellipsized TextView only scrolls while selected, so selection is set again on
        // every bind.
        holder.titleView.isSelected =true
        holder.bind(item)
    }

    override fun getItemCount(): Int = musicList.size

    /**
     * All rows are rebound because neither the old nor the new highlighted position is tracked.
     * Passing null clears the highlight.
     */
    fun highlightItem(songId : String?){
        println("reached here ")
        highlightedSongId=songId
        notifyDataSetChanged()
    }


    /**
     * Returning true marks the menu click as handled. Unknown ids return false and fall through to
     * default handling.
     */
    private fun showPopupMenuForSearch(view: View, item: MusicItem) {
        val popupMenu = PopupMenu(view.context, view)
        val inflater: MenuInflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_options, popupMenu.menu)

        // Handle the click events of the menu items
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_play_now -> {
                    // Handle Play Now action
                    listener.onPlayNow(item)
                    Log.d("playbackFromFCM","Received action: play now in Adapter")

                    true
                }
                R.id.action_play_next -> {
                    // Handle Play Next action
                    listener.onPlayNext(item)
                    Log.d("playbackFromFCM","Received action: play next in Adapter")

                    true
                }
                R.id.action_add_to_queue -> {
                    // Handle Add to Queue action
                    listener.onAddToQueue(item)
                    Log.d("playbackFromFCM","Received action: add to queue in Adapter")

                    true
                }
                R.id.action_add_to_playlist -> {
                    // Handle Add to Playlist action
                    listener.onAddToPlaylist(item)
                    Log.d("playbackFromFCM","Received action: add to queue in Adapter")

                    true
                }
                else -> false
            }
        }

        // Show the popup menu
        popupMenu.show()
    }

    /**
     * Same flow as the search menu, but the two add actions are replaced by removal from the queue
     * and from the playlist.
     */
    private fun showPopupMenuForPlaylist(view: View, item: MusicItem) {
        val popupMenu = PopupMenu(view.context, view)
        val inflater: MenuInflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_options_playtlist, popupMenu.menu)

        // Handle the click events of the menu items
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_play_now -> {
                    // Handle Play Now action
                    listener.onPlayNow(item)
                    Log.d("playbackFromFCM","Received action: play now in Adapter")

                    true
                }
                R.id.action_play_next -> {
                    // Handle Play Next action
                    listener.onPlayNext(item)
                    Log.d("playbackFromFCM","Received action: play next in Adapter")

                    true
                }
                R.id.remove_from_queue -> {
                    // Handle Remove from Queue action
                    listener.removeFromQueue(item)
                    Log.d("playbackFromFCM","Received action: add to queue in Adapter")

                    true
                }
                R.id.remove_from_playlist -> {
                    // Handle Remove from Playlist action
                    listener.removeFromPlaylist(item)
                    Log.d("playbackFromFCM","Received action: add to queue in Adapter")

                    true
                }
                else -> false
            }
        }

        // Show the popup menu
        popupMenu.show()
    }


}
