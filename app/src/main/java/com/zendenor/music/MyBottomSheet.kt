/*
 * Bottom sheet that lists playlists and reports which one the user picks, or that they asked to
 * create a new one. Names and ids arrive through the argument Bundle and are read in onCreate.
 * onCreateView pairs them by index into rows. The host supplies the listeners in onAttach. A
 * companion flag tracks whether any sheet is currently shown.
 */
package com.zendenor.music

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * location is not stored in the Bundle, so sheets built by newInstance always carry "0".
 */
class MyBottomSheet (val location: String = "0") : BottomSheetDialogFragment() {
    private var playlistNames: ArrayList<String>? = null
    private var playlistIds: ArrayList<String>? = null

    private var listener: BottomSheetListener? = null
    private var listenerForPlaylist: OnPlaylistSelectedListener? = null

    interface OnPlaylistSelectedListener {
        fun onPlaylistSelected(playlistId: String,location: String)
    }
    private fun setOnPlaylistSelectedListener(listener: OnPlaylistSelectedListener) {
        this.listenerForPlaylist = listener
    }

    companion object {
        fun newInstance(
            playlistNames: ArrayList<String>,
            playlistIds: ArrayList<String>
        ): MyBottomSheet {
            val fragment = MyBottomSheet()
            val args = Bundle()
            args.putStringArrayList("playlistNames", playlistNames)
            args.putStringArrayList("playlistIds", playlistIds)
            fragment.arguments = args
            return fragment
        }
        /**
         * Lives in the companion, so it is one flag shared by every instance rather than per
         * sheet.
         */
        var isOpen = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments both lists stay null and the sheet shows no playlist rows.
        arguments?.let {
            playlistNames = it.getStringArrayList("playlistNames")
            playlistIds = it.getStringArrayList("playlistIds")
        }
    }

    override fun onStart() {
        super.onStart()
        isOpen=true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isOpen=false
    }


    interface BottomSheetListener {
        fun onCreateNewPlaylistClicked()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing the interface takes precedence over the host activity or
        // context.
        listener = when {
            parentFragment is BottomSheetListener -> parentFragment as BottomSheetListener
            context is BottomSheetListener -> context
            else -> null
        }
        // The playlist callback is taken only from the context, never from a parent fragment.
        if (context is OnPlaylistSelectedListener) {
            listenerForPlaylist = context
        }
    }

    /**
     * Only the create-playlist listener is cleared here.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.save_layout, container, false)
        val rv : RecyclerView= view.findViewById(R.id.save_rv)

        val list = mutableListOf<PlaylistItem>()

        playlistNames?.forEachIndexed { index, name ->
            val id= playlistIds?.getOrNull(index)?:""
            list.add(
                PlaylistItem(title = name, iconResId = R.drawable.save_icon, id = id))
        }

        val createPlaylist=view.findViewById<View>(R.id.playlist_create)
        // The sheet is dismissed before the callback runs, so the host sees a closed sheet.
        createPlaylist.setOnClickListener {
            dismiss()
            listener?.onCreateNewPlaylistClicked()
        }



        rv.layoutManager= LinearLayoutManager(requireContext())


        // The sheet's own location is passed back with the chosen id, and the sheet closes after
        // every row click.
        rv.adapter = PlaylistAdapter(list,location){
                clickedItem ->  println("Selected: $clickedItem")
            listenerForPlaylist?.onPlaylistSelected(clickedItem.id,location)
            dismiss()
        }


        return view
    }
}
