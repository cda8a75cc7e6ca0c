/*
 * Shows the videos of one series part in a grid, taking the series from the "series" Serializable
 * extra and the part from the "position" int extra. The list order follows the "reversItems"
 * preference, which the toolbar sort item flips before re-submitting the list. Tapping a video
 * builds a title path and passes the links, subtitles, encoding flag and image view to openVideo,
 * and favorite changes go to FavoritesViewModel. Each value is built by a z() callback set in the
 * constructor and read back through a(); these callbacks read one another, so the adapter depends
 * on the series, the part and the episode image.
 */
package com.dalnetra.marinatv.UI.Series.VideoSeries;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnetra.marinatv.Database.Favorites.Favorite;
import com.dalnetra.marinatv.UI.BaseOpenVideoActivity;
import com.dalnetra.marinatv.model.Serie;
import com.dalnetra.marinatv.model.SeriesParts;
import com.dalnetra.marinatv.model.SeriesVideos;
import com.torlavo.marinatv.R;

import favorites.FavoritesViewModel;

import i9.w_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import databinding.ActivitySelectedSeriesBinding;

import listeners.FavoriteListener;

import u9.e_2;

public final class SeriesVideosActivity extends BaseOpenVideoActivity implements
        SeriesVideosAdapter.SeriesVideoListener,
        FavoriteListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Each field is read through a(), and the cast at each use gives its type: the binding, the
     * adapter, the Serie, the image string, the boxed position and the SeriesParts.
     */
    public final e_2 binding, adapter, series, episodeImage, position, seriesPart;

    /**
     * The preference defaults to true, so the list starts reversed: videos A, B, C appear as C, B,
     * A until the sort item is toggled.
     */
    public final void submitSeriesVideos() {
        List<SeriesVideos> list;
        if (getAppPreferences().getBoolean("reversItems", true)) {
            // Reverse a copy so the part's own list keeps its order
            list = new ArrayList<>(getSeriesPart().getSeriesVideos());
            Collections.reverse(list);
        } else {
            list = getSeriesPart().getSeriesVideos();
        }
        ((SeriesVideosAdapter) adapter.a()).setItems(list);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Runs before binding.a() is read, because that binding's z() calls setContentView on this
        // activity.
        super.onCreate(bundle);

        ActivitySelectedSeriesBinding activitySelectedSeriesBinding = (ActivitySelectedSeriesBinding) binding.a();

        I().x(activitySelectedSeriesBinding.toolbar);

        Toolbar toolbar = activitySelectedSeriesBinding.toolbar;
        Objects.requireNonNull(toolbar);

        // The toolbar title is the part's episode number, which is also the middle segment of the
        // title built in onVideoClick.
        toolbar.setTitle(getSeriesPart().getEpisodeNumber());
        activitySelectedSeriesBinding.toolbar.setNavigationOnClickListener(view -> onBackPressed());

        activitySelectedSeriesBinding.recyclerView.setAdapter((SeriesVideosAdapter) adapter.a());
        RecyclerView recyclerView = activitySelectedSeriesBinding.recyclerView;
        GridLayoutManager layoutManager = new GridLayoutManager();
        layoutManager.K = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // The span lookup reads the adapter back from the recycler view, which had the
                // adapter set just above; requireNonNull throws if none is attached.
                RecyclerView.Adapter adapter = ((ActivitySelectedSeriesBinding) binding.a()).recyclerView.getAdapter();
                Objects.requireNonNull(adapter);

                // Items of view type 2 take the whole row
                return (adapter.getItemViewType(position) == 2) ? layoutManager.F : 1;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // Runs last, after the adapter and layout manager are attached, so the first items go to a
        // fully set-up list.
        submitSeriesVideos();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the value onOptionsItemSelected checks for; the empty title leaves only the icon
        // to show.
        menu.add(Menu.NONE, 1, Menu.NONE, "");

        MenuItem sortItem = menu.getItem(0);
        sortItem.setIcon(R.drawable.ic_baseline_sort_24);

        // The sort icon stays in the toolbar instead of the overflow.
        sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The flipped value is written before submitSeriesVideos runs, because that method reads
        // the flag back to choose the order. All items, including this one, still reach super.
        if (menuItem.getItemId() == 1) {
            boolean newValue = !getAppPreferences().getBoolean("reversItems", true);
            getAppPreferencesEditor().putBoolean("reversItems", newValue).apply();
            submitSeriesVideos();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public final Serie getSeries() {
        return (Serie) series.a();
    }

    public final SeriesParts getSeriesPart() {
        return (SeriesParts) seriesPart.a();
    }

    public SeriesVideosActivity() {
        this.binding = w_2.S(new da.a_2() {
            @Override
            public final Object z() {
                ViewDataBinding binding = DataBindingUtil.setContentView(SeriesVideosActivity.this, R.layout.activity_selected_series);
                Objects.requireNonNull(binding);
                return (ActivitySelectedSeriesBinding) binding;
            }
        });
        this.adapter = w_2.S(new da.a_2() {
            @Override
            public final Object z() {
                return new SeriesVideosAdapter(
                        SeriesVideosActivity.this,
                        getSeries().getCategoryName(),
                        getSeriesPart().getEpisodeNumber(),
                        (String) episodeImage.a(),
                        getSeries().getSeriesCategory(),
                        getSeries().getOrder(),
                        SeriesVideosActivity.this,
                        SeriesVideosActivity.this
                );
            }
        });
        this.series = w_2.S(new da.a_2() {
            @Override
            public final Object z() {
                // A missing "series" extra makes requireNonNull throw a NullPointerException.
                Serializable serializableExtra = getIntent().getSerializableExtra("series");
                Objects.requireNonNull(serializableExtra);
                return (Serie) serializableExtra;
            }
        });
        this.episodeImage = w_2.S(new da.a_2() {
            @Override
            public final Object z() {
                String episodeImage = getSeriesPart().getEpisodeImage();
                // Falls back to the series category image when the part has none.
                return episodeImage == null ? getSeries().getCategoryImage() : episodeImage;
            }
        });
        this.position = w_2.S(new da.a_2() {
            @Override
            public final Object z() {
                // A missing "position" extra gives -1, and seriesPart's get(-1) then throws
                // IndexOutOfBoundsException.
                return getIntent().getIntExtra("position", -1);
            }
        });
        this.seriesPart = w_2.S(new da.a_2() {
            @Override
            public final Object z() {
                return (SeriesParts) getSeries().getSeriesParts().get(((Number) position.a()).intValue());
            }
        });
    }

    @Override
    public final void onVideoClick(SeriesVideos seriesVideos, ImageView imageView) {
        // Example: category "Drama", episode "Part 1" and video "Ep 3" give "Drama->Part 1->Ep 3 "
        // followed by two newlines.
        StringBuilder title = new StringBuilder()
                .append(getSeries().getCategoryName()).append("->")
                .append(getSeriesPart().getEpisodeNumber())
                .append("->")
                .append(seriesVideos.getSeriesVideoName())
                .append(" \n\n");
        String links = seriesVideos.getSeriesVideoLinks();
        boolean encoding = seriesVideos.isEncoding();

        openVideo(title.toString(), links, seriesVideos.getSeriesSubtitles(), encoding, imageView);
    }

    @Override
    public final void onFavoriteChanged(boolean isFavorite, Favorite favorite) {
        // Gets the FavoritesViewModel scoped to this activity and passes the new state, the
        // favorite and true on to updateFavorite.
        new ViewModelProvider(this).get(FavoritesViewModel.class).updateFavorite(isFavorite, favorite, true);
    }
}
