/*
 * Shows a list of MusicItem as horizontal cards. Each bind loads the item's image with Picasso or
 * a bundled drawable, sets a title that keeps scrolling, and wires the card's menu button. Taps
 * leave the adapter by two paths: itemClick for the whole card, and MusicItemClickListener for the
 * four actions of the popup menu. The adapter holds the caller's ArrayList itself, not a copy, so
 * changes the owner makes show once the adapter is notified.
 */
package com.zendenor.music

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.zendenor.music.databinding.HorizontalItemBinding

/**
 * Adapter for the horizontal panel cards (layout horizontal_item). A tap on a card calls
 * itemClick; type 1 gives the card's menu button the search menu.
 */
class HorizontalMusicAdapter(
    private val musicList: ArrayList<MusicItem>,
    val type : Int,   // 1 - search
    private val listener: MusicItemClickListener,
    private val itemClick: (MusicItem) -> Unit
) : RecyclerView.Adapter<HorizontalMusicAdapter.HorizontalViewHolder>() {

    /**
     * Inner so the click handler can read the adapter's musicList and itemClick. The card listener
     * is set once per holder, not on every bind.
     */
    inner class HorizontalViewHolder(val binding: HorizontalItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Looked up at click time so a recycled card opens the item it currently shows.
            binding.root.setOnClickListener {
                // NO_POSITION comes while the item is being removed or before the holder is laid
                // out, and the tap is then dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemClick(musicList[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalViewHolder {
        // attachToParent is false because RecyclerView adds the card itself; parent still supplies
        // the card's layout params.
        val binding = HorizontalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HorizontalViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HorizontalViewHolder, position: Int) {
        val item = musicList[position]

        // Picasso rejects an empty path, so an empty string falls back to the bundled drawable.
        if (item.imageResId.isNotEmpty()) {
            Picasso.get().load(item.imageResId).into(holder.binding.itemImage)
        } else {
            holder.binding.itemImage.setImageResource(R.drawable.girl_music)
        }

        holder.binding.itemTitle.text = item.title
        // Marquee text scrolls only while selected.
        holder.binding.itemTitle.isSelected = true

        // Set again on every bind so the lambda captures the item now shown. For any type other
        // than 1, a tap on the button does nothing.
        holder.binding.itemMenu.setOnClickListener { view ->
            if (type == 1) {
                showPopupMenuForSearch(view, item)
            }
        }
    }

    override fun getItemCount(): Int = musicList.size

    /**
     * Builds a new PopupMenu anchored at the tapped button on each tap. Each handled action
     * returns true to mark the click consumed, and any other id returns false.
     */
    private fun showPopupMenuForSearch(view: View, item: MusicItem) {
        val popupMenu = PopupMenu(view.context, view)
        popupMenu.menuInflater.inflate(R.menu.menu_options, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_play_now -> {
                    listener.onPlayNow(item)
                    true
                }
                R.id.action_play_next -> {
                    listener.onPlayNext(item)
                    true
                }
                R.id.action_add_to_queue -> {
                    listener.onAddToQueue(item)
                    true
                }
                R.id.action_add_to_playlist -> {
                    listener.onAddToPlaylist(item)
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
    }
}
