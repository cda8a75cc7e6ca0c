/*
 * Shows the list of posts passed in the launching intent under "array". Choosing a post opens its
 * action link. When the adapter reports a vote, the activity reads the matching vote node from the
 * Firebase Realtime Database. The activity hands itself to PostsAdapter both as the position click
 * callback (Function1) and as the VoteListener. On creation it also saves the greatest post time
 * under "lastRead" in the "SHARED_NAME" preferences.
 */
package com.dalnetra.marinatv.UI.Post

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.dalnetra.marinatv.utils.Post
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.torlavo.marinatv.R
import databinding.ActivityPostsBinding
import databinding.PostItemBinding
import postlist.PostsAdapter
import postlist.VoteCompleteListener
import postlist.VoteListener
import java.util.Comparator

class PostsActivity : AppCompatActivity(), Function1<Int, Unit>, VoteListener {

    /**
     * Called with an adapter position. Any failure to parse or open the link, including a position
     * outside posts, shows the error toast instead.
     */
    override fun invoke(p1: Int) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(posts[p1].action)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onVote(
        voteHolder: PostItemBinding,
        title: String,
        key: String,
        voteNumbers: Int,
        countUpdater: () -> Unit
    ) {
        try {
            // Reads the node vote/<title>/<key> once. VoteCompleteListener receives the result
            // along with the item binding, the current count, the reference and countUpdater.
            val database =
                FirebaseDatabase.getInstance(FirebaseApp.getInstance()).getReference("vote/$title/$key")
            database.get().addOnCompleteListener(
                VoteCompleteListener(
                    this,
                    voteHolder,
                    voteNumbers,
                    database, countUpdater, key, title
                )
            )
        } catch (e: Exception) { }
    }


    private val sharedPreferences by lazy { getSharedPreferences("SHARED_NAME", MODE_PRIVATE) }
    private val sharedPreferencesVote by lazy { getSharedPreferences("voteShared", MODE_PRIVATE) }

    private val sharedPreferencesEditor by lazy { sharedPreferences.edit() }
    private val sharedPreferencesVoteEditor by lazy { sharedPreferencesVote.edit() }
    /**
     * The layout is inflated and set as content the first time binding is read, which happens in
     * onCreate when the adapter is attached.
     */
    private val binding by lazy { DataBindingUtil.setContentView<ActivityPostsBinding>(this, R.layout.activity_posts) }
    private lateinit var posts: ArrayList<Post>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // posts must be assigned here before the adapter, invoke or the lastRead step use it.
        posts = intent.getSerializableExtra("array") as ArrayList<Post>

        val postsAdapter = PostsAdapter(this, this)
        postsAdapter.posts = posts
        postsAdapter.notifyDataSetChanged()
        binding.recyclerView.adapter = postsAdapter
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        // Store the time of the newest post as the last one read
        sharedPreferencesEditor
            .putLong("lastRead", posts.sortedWith(TimeComparator()).last().time)
            .apply()

    }

    /**
     * Orders posts by ascending time, so the last element after sorting is the newest post.
     */
    class TimeComparator : Comparator<Post> {
        override fun compare(p0: Post, p1: Post): Int {
            return compareValues(p0.time, p1.time)
        }
    }
}
