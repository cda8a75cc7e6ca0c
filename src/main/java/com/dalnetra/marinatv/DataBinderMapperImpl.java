/*
 * Turns an inflated layout's root view into its typed binding object. A static SparseIntArray maps
 * each of eleven layout resource IDs to a local constant from 1 to 11. b looks the ID up, reads
 * the root view's tag and picks the binding class whose tag string matches. LayoutTagMap holds the
 * reverse mapping, from tag string to layout ID, which getLayoutId reads. collectDependencies
 * returns one further mapper from the androidx data binding base adapters library.
 */
package com.dalnetra.marinatv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.torlavo.marinatv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ActivityMainBinding;
import databinding.ActivityMoviesBinding;
import databinding.ActivityPartSeriesBinding;
import databinding.ActivityPostsBinding;
import databinding.ActivitySelectedSeriesBinding;
import databinding.ActivitySeriesBinding;
import databinding.DialogAndlibAdBinding;
import databinding.FragmentFavBinding;
import databinding.LayoutAdapterViewBinding;
import databinding.LayoutAdapterViewV26Binding;
import databinding.TvLayoutRvBinding;
import databinding.ViewPostBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local keys start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not registered here" in b and c.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYMOVIES = 2;

  private static final int LAYOUT_ACTIVITYPARTSERIES = 3;

  private static final int LAYOUT_ACTIVITYPOSTS = 4;

  private static final int LAYOUT_ACTIVITYSELECTEDSERIES = 5;

  private static final int LAYOUT_ACTIVITYSERIES = 6;

  private static final int LAYOUT_DIALOGANDLIBAD = 7;

  private static final int LAYOUT_FRAGMENTFAV = 8;

  private static final int LAYOUT_LAYOUTADAPTERVIEW = 9;

  private static final int LAYOUT_TVLAYOUTRV = 10;

  private static final int LAYOUT_VIEWPOST = 11;

  /**
   * Keys are layout resource IDs and values are the LAYOUT_ constants; the capacity of 11 matches
   * the entries put in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_movies, LAYOUT_ACTIVITYMOVIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_part_series, LAYOUT_ACTIVITYPARTSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_posts, LAYOUT_ACTIVITYPOSTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_selected_series, LAYOUT_ACTIVITYSELECTEDSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_series, LAYOUT_ACTIVITYSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_andlib_ad, LAYOUT_DIALOGANDLIBAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fav, LAYOUT_FRAGMENTFAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_adapter_view, LAYOUT_LAYOUTADAPTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_layout_rv, LAYOUT_TVLAYOUTRV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_post, LAYOUT_VIEWPOST);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The list holds exactly one mapper, the base adapters one from androidx data binding.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding b(View view, int layoutId) {
    // Example: R.layout.view_post gives 11, while an ID not registered here gives 0 and the method
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag selects the layout variant that was inflated; without a tag no binding
      // class can be chosen, so a missing tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // Each case accepts only the exact tag string for its layout, so a view tagged for
          // another layout reaches the throw below.
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOVIES: {
          if("layout/activity_movies_0".equals(tag)) {
            return new ActivityMoviesBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_movies is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPARTSERIES: {
          if("layout/activity_part_series_0".equals(tag)) {
            return new ActivityPartSeriesBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_part_series is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTS: {
          if("layout/activity_posts_0".equals(tag)) {
            return new ActivityPostsBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_posts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTEDSERIES: {
          if("layout/activity_selected_series_0".equals(tag)) {
            return new ActivitySelectedSeriesBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_selected_series is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERIES: {
          if("layout/activity_series_0".equals(tag)) {
            return new ActivitySeriesBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_series is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGANDLIBAD: {
          if("layout/dialog_andlib_ad_0".equals(tag)) {
            return new DialogAndlibAdBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_andlib_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAV: {
          if("layout/fragment_fav_0".equals(tag)) {
            return new FragmentFavBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_fav is invalid. Received: " + tag);
        }
        // This layout has two variants, so two tags are accepted: "layout/layout_adapter_view_0"
        // yields LayoutAdapterViewBinding and "layout-v26/layout_adapter_view_0" yields
        // LayoutAdapterViewV26Binding.
        case  LAYOUT_LAYOUTADAPTERVIEW: {
          if("layout/layout_adapter_view_0".equals(tag)) {
            return new LayoutAdapterViewBinding(view);
          }
          if("layout-v26/layout_adapter_view_0".equals(tag)) {
            return new LayoutAdapterViewV26Binding(view);
          }
          throw new IllegalArgumentException("The tag for layout_adapter_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TVLAYOUTRV: {
          if("layout/tv_layout_rv_0".equals(tag)) {
            return new TvLayoutRvBinding(view);
          }
          throw new IllegalArgumentException("The tag for tv_layout_rv is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPOST: {
          if("layout/view_post_0".equals(tag)) {
            return new ViewPostBinding(view);
          }
          throw new IllegalArgumentException("The tag for view_post is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout ID not in the lookup, because every case from 1 to 11 either
    // returns or throws.
    return null;
  }

  @Override
  public final ViewDataBinding c(View[] views, int layoutId) {
    // An empty array returns null before any lookup, so views[0] below is never read out of range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: both "layout/layout_adapter_view_0" and "layout-v26/layout_adapter_view_0" return
    // R.layout.layout_adapter_view.
    Integer tmpVal = LayoutTagMap.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, with twelve tags for eleven layouts because
   * layout_adapter_view has two tagged variants.
   */
  public static final class LayoutTagMap {

    /**
     * The capacity of 12 matches the entries added below, and this public static map is what
     * getLayoutId reads.
     */
    public static final HashMap<String, Integer> layoutTags = new HashMap<String, Integer>(12);

    static {
      layoutTags.put("layout/activity_main_0", R.layout.activity_main);
      layoutTags.put("layout/activity_movies_0", R.layout.activity_movies);
      layoutTags.put("layout/activity_part_series_0", R.layout.activity_part_series);
      layoutTags.put("layout/activity_posts_0", R.layout.activity_posts);
      layoutTags.put("layout/activity_selected_series_0", R.layout.activity_selected_series);
      layoutTags.put("layout/activity_series_0", R.layout.activity_series);
      layoutTags.put("layout/dialog_andlib_ad_0", R.layout.dialog_andlib_ad);
      layoutTags.put("layout/fragment_fav_0", R.layout.fragment_fav);
      layoutTags.put("layout/layout_adapter_view_0", R.layout.layout_adapter_view);
      layoutTags.put("layout-v26/layout_adapter_view_0", R.layout.layout_adapter_view);
      layoutTags.put("layout/tv_layout_rv_0", R.layout.tv_layout_rv);
      layoutTags.put("layout/view_post_0", R.layout.view_post);
    }
  }
}
