package unnamed

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvano.android.msg.R

/**
 * The videos of the YouTube picker ([videos], rows made with [inflater]): each row shows the
 * thumbnail, title and channel of a video; tapping it ends the picker's activity ([listener]'s)
 * with the video's URL and thumbnail URL as its result.
 */
class YouTubeVideosAdapter : RecyclerView.Adapter<YouTubeVideosAdapter.VideoHolder>() {

    class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.iv_video_thumbnail)
        val title: TextView = view.findViewById(R.id.tv_video_title)
        val channel: TextView = view.findViewById(R.id.tv_video_channel)
    }

    /** The picker screen. */
    var listener: Fragment? = null

    lateinit var inflater: LayoutInflater

    /** The videos shown ([YouTubeVideoItem]s). */
    var videos: ArrayList<Any> = ArrayList()

    /** Shows [videos] again. */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder =
        VideoHolder(inflater.inflate(R.layout.youtube_video_item, parent, false))

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = videos[position] as YouTubeVideoItem
        holder.title.text = video.title
        holder.channel.text = video.channelTitle
        Glide.with(holder.thumbnail).load(video.thumbnailUrl).into(holder.thumbnail)
        holder.itemView.setOnClickListener {
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                onVideoSelected(videos[index] as YouTubeVideoItem)
            }
        }
    }

    private fun onVideoSelected(video: YouTubeVideoItem) {
        val fragment = listener ?: return
        val activity = fragment.activity ?: return
        KeyboardUtils.hideKeyboard(activity)
        val result = Intent()
        result.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_YOUTUBE_VIDEO_URL", video.videoUrl)
        result.putExtra("com.ixvano.android.msg.intent.extra.YOUTUBE_VIDEO_THUMB_URL", video.thumbnailUrl)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }
}
