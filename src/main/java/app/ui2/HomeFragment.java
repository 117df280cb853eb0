/*
 * Shows the home screen with up to three card rows. onCreate builds the card presenters and a row
 * header presenter from the display metrics, attaches an empty row adapter and fills it through
 * populateRows. The entrance transition prepared in setupBrowse is started once the rows are in.
 * Each row carries a fixed header id: 0 for movies, 1 for channels and 2 for series. The selection
 * and click listeners route events by that id or by item type to the constructor's callbacks.
 * getSelectedPosition reports the focused column of the selected row, and the end of the
 * transition tells dataLoader whether any row was added.
 */
package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvirio.obiproplay.PremiumMovies.PM3uSeriesDetailActivity;
import com.lorvirio.obiproplay.R;

import java.util.List;
import java.util.Objects;

public class HomeFragment extends BrowseSupportFragment {

    /**
     * Each list becomes one row only when it is non-empty. Its size is also compared with the
     * focused column to spot the last card.
     */
    public List<ShowItem> showItems;
    public List<CardItem> posterItems;
    public List<MovieItem> movieItems;

    /**
     * Callbacks are given only by the eight-argument constructor. The no-argument constructor
     * leaves them and the lists null.
     */
    public ShowSelectListener showSelectListener;
    public MovieSelectListener movieSelectListener;
    public ItemClickHandler itemClickHandler;

    public DataLoader dataLoader;

    public ListRowPresenter rowPresenter;
    public ArrayObjectAdapter rowsAdapter;


    /**
     * Presenters per row: episodePresenter draws movie cards, cardPresenter channel cards and
     * showPresenter series cards.
     */
    public CardPresenter cardPresenter;
    public CardPresenter2 showPresenter;

    public EpisodePresenter episodePresenter;

    public NavigationController navigationController;

    /**
     * Set by populateRows and handed to dataLoader when the entrance transition ends.
     */
    public boolean rowsEmpty = false;

    public HomeFragment(List<ShowItem> showItems, List<CardItem> posterItems, List<MovieItem> movieItems,
                        NavigationController navigationController,
                        ShowSelectListener showSelectListener, MovieSelectListener movieSelectListener,
                        DataLoader dataLoader, ItemClickHandler itemClickHandler) {
        this.showItems = showItems;
        this.posterItems = posterItems;
        this.movieItems = movieItems;
        this.navigationController = navigationController;
        this.showSelectListener = showSelectListener;
        this.movieSelectListener = movieSelectListener;
        this.itemClickHandler = itemClickHandler;
        this.dataLoader = dataLoader;
    }
    public HomeFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // All presenters share the same UiModeManager, densityDpi and isTv resource flag, so
            // they pick TV or phone layouts alike.
            boolean isTv = getResources().getBoolean(R.bool.isTv);
            UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            episodePresenter = new EpisodePresenter(getContext(), uiModeManager,
                    displayMetrics.densityDpi, isTv, displayMetrics.density);
            cardPresenter = new CardPresenter(getContext(), uiModeManager,
                    displayMetrics.densityDpi, isTv, displayMetrics.density);
            showPresenter = new CardPresenter2(getContext(), uiModeManager,
                    displayMetrics.densityDpi, isTv, displayMetrics.density);
            // setupBrowse runs first because it calls prepareEntranceTransition, which must come
            // before the startEntranceTransition call in populateRows.
            setupBrowse();
            // No focus zoom, shadow or select dimming is applied to the rows.
            rowPresenter = new ListRowPresenter(0);
            rowPresenter.setShadowEnabled(false);
            rowPresenter.setSelectEffectEnabled(false);
            rowPresenter.setHeaderPresenter(new ActionPresenter(uiModeManager,
                    displayMetrics.densityDpi, isTv));
            // rowsAdapter must exist before populateRows, which adds the ListRows to it.
            rowsAdapter = new ArrayObjectAdapter(rowPresenter);
            setAdapter(rowsAdapter);
            populateRows();
            HomeFragment.ItemClickListener itemClickListener = new HomeFragment.ItemClickListener();
            // also handed on to the rows fragment
            setOnItemViewClickedListener(itemClickListener);
            setOnItemViewSelectedListener(new HomeFragment.ItemSelectionListener());

        } catch (Exception e) {
            // A failure in any step above is printed, and the steps after it are skipped, so for
            // example the listeners may never be set.
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    // Home's tiles stand above the rows, so Up from the first row goes on to them
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        BrowseFrameLayout frame = view.findViewById(androidx.leanback.R.id.browse_frame);
        // leanback's own focus-search listener is kept and used for every direction except Up. For
        // Up, the null result leaves the choice to the standard focus search, so focus can move
        // out of the browse frame.
        BrowseFrameLayout.OnFocusSearchListener browse = frame.getOnFocusSearchListener();
        frame.setOnFocusSearchListener((focused, direction) -> direction == View.FOCUS_UP ? null : browse.onFocusSearch(focused, direction));
    }

    public final void setupBrowse() {
        // The side header panel is turned off, and Back does not bring it back.
        setHeadersState(HEADERS_DISABLED);
        setHeadersTransitionOnBackEnabled(false);
        //Background and Header
        setBrandColor(getResources().getColor(R.color.brand_color));
        prepareEntranceTransition();
        try {
            setBrowseTransitionListener(new BrowseSupportFragment.BrowseTransitionListener() {
                @Override
                public void onHeadersTransitionStart(boolean withHeaders) {

                }

                @Override
                public void onHeadersTransitionStop(boolean withHeaders) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void populateRows() {
        try {
            if (!movieItems.isEmpty()) {
                // Rows are added in the fixed order movies, channels, series, skipping empty
                // lists, so an adapter position can differ from the header id. With no movies, the
                // channels row sits at position 0 but keeps id 1.
                HeaderItem headerItem = new HeaderItem(0L, getResources().getString(R.string.row_movies));
                ArrayObjectAdapter cardRowAdapter = new ArrayObjectAdapter(episodePresenter);
                for (int i = 0; i < movieItems.size(); i++) {
                    cardRowAdapter.add(movieItems.get(i));
                }
                rowsAdapter.add(new ListRow(headerItem, cardRowAdapter));
            }

            if (!posterItems.isEmpty()) {
                HeaderItem headerItem = new HeaderItem(1L, getResources().getString(R.string.row_channels));
                ArrayObjectAdapter cardRowAdapter = new ArrayObjectAdapter(cardPresenter);
                for (int i = 0; i < posterItems.size(); i++) {
                    cardRowAdapter.add(posterItems.get(i));
                }
                rowsAdapter.add(new ListRow(headerItem, cardRowAdapter));
            }

            if (!showItems.isEmpty()) {
                HeaderItem headerItem = new HeaderItem(2L, getResources().getString(R.string.row_series));
                ArrayObjectAdapter cardRowAdapter = new ArrayObjectAdapter(showPresenter);
                for (int i = 0; i < showItems.size(); i++) {
                    cardRowAdapter.add(showItems.get(i));
                }
                rowsAdapter.add(new ListRow(headerItem, cardRowAdapter));
            }

            // rowsEmpty is true only when all three lists are empty. A null list throws before
            // this point, so rowsEmpty keeps its previous value and startEntranceTransition() is
            // skipped.
            if (movieItems.isEmpty() && posterItems.isEmpty() && showItems.isEmpty()) {
                rowsEmpty = true;
            } else {
                rowsEmpty = false;
            }

            // Starts the transition prepared in setupBrowse. Its end calls
            // onEntranceTransitionEnd.
            startEntranceTransition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the rows fragment's selected row position to its view holder in the vertical grid
     * and unwraps the bridge holder to the row presenter's holder. It then returns the selected
     * column of that row's horizontal grid. It returns 0 when there is no rows fragment, grid or
     * laid-out holder, or on any exception, so 0 stands for both the first card and an unknown
     * position.
     */
    public static int getSelectedPosition(HomeFragment homeFragment) {
        Objects.requireNonNull(homeFragment);
        int selected = 0;
        try {
            if (homeFragment.getRowsSupportFragment() != null) {
                RowsSupportFragment rowsFragment = homeFragment.getRowsSupportFragment();
                int keyPosition = homeFragment.getRowsSupportFragment().getSelectedPosition();
                RecyclerView rowsRecyclerView = rowsFragment.getVerticalGridView();
                RowPresenter.ViewHolder rowHolder = null;
                if (rowsRecyclerView != null) {
                    ItemBridgeAdapter.ViewHolder rowViewHolder =
                            (ItemBridgeAdapter.ViewHolder) rowsRecyclerView.findViewHolderForAdapterPosition(keyPosition);
                    if (rowViewHolder != null) {
                        rowHolder = ((RowPresenter) rowViewHolder.getPresenter()).getRowViewHolder(rowViewHolder.getViewHolder());
                    }
                }
                // Every row built by populateRows uses ListRowPresenter, so this cast holds for
                // those rows.
                ListRowPresenter.ViewHolder gridHolder = (ListRowPresenter.ViewHolder) rowHolder;
                if (gridHolder != null) {
                    selected = gridHolder.getGridView().getSelectedPosition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }

    @Override
    public final void onEntranceTransitionEnd() {
        // dataLoader is notified before the base class finishes the transition.
        dataLoader.onRowsLoaded(rowsEmpty);

        super.onEntranceTransitionEnd();
    }

    /**
     * Runs on each change of the focused card. It first resets the row's padding to a 2 px top
     * padding. When the focused card is the last one of its list, it then swaps that for a 55 px
     * end padding: with four movies, column 3 gives 3 + 1 == 4. Each selection also installs a new
     * key listener for the row's id, built with this listener.
     */
    public final class ItemSelectionListener implements OnItemViewSelectedListener {
        @Override
        public final void onItemSelected(Presenter.ViewHolder viewHolder, Object item,
                            RowPresenter.ViewHolder rowViewHolder, Row row) {
            Row rowItem = row;
            try {
                rowViewHolder.view.setPaddingRelative(0, 2, 0, 0);
                // A row without a header item throws here, and the selection is ignored after the
                // padding reset.
                long id = rowItem.getHeaderItem().getId();
                if (id == 0) {
                    try {
                        if (getSelectedPosition(HomeFragment.this) + 1 == HomeFragment.this.movieItems.size()) {
                            rowViewHolder.view.setPaddingRelative(0, 0, 55, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        MovieRowKeyListener selectionListener = new MovieRowKeyListener(this);
                        rowViewHolder.setOnKeyListener(selectionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == 1) {
                    try {
                        if (getSelectedPosition(HomeFragment.this) + 1 == HomeFragment.this.posterItems.size()) {
                            rowViewHolder.view.setPaddingRelative(0, 0, 55, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        CardRowKeyListener selectionListener = new CardRowKeyListener(this);
                        rowViewHolder.setOnKeyListener(selectionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == 2) {
                    try {
                        if (getSelectedPosition(HomeFragment.this) + 1 == HomeFragment.this.showItems.size()) {
                            rowViewHolder.view.setPaddingRelative(0, 0, 55, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The series row alone reports every focus change to showSelectListener
                        // with the focused column, before its key listener is replaced.
                        int selected = getSelectedPosition(HomeFragment.this);
                        HomeFragment.this.showSelectListener.onShowSelected(selected);
                        ShowRowKeyListener selectionListener = new ShowRowKeyListener(this);
                        rowViewHolder.setOnKeyListener(selectionListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes a click by item class rather than by row id.
     */
    public final class ItemClickListener implements OnItemViewClickedListener {
        @Override
        public final void onItemClicked(Presenter.ViewHolder viewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            try {
                // MovieItem and ShowItem are checked before CardItem. Any other item type is
                // ignored.
                if (item instanceof MovieItem) {
                    MovieItem cardItem = (MovieItem) item;
                    if (cardItem != null) {
                        // The column of the clicked card in the selected row is passed on, not the
                        // item itself.
                        int selected = getSelectedPosition(HomeFragment.this);
                        movieSelectListener.onMovieSelected(selected);
                    }
                } else if (item instanceof ShowItem) {
                    // the series selected in the show row (onShowSelected) opens its details
                    startActivity(new Intent(getActivity(), PM3uSeriesDetailActivity.class));
                } else if (item instanceof CardItem) {
                    CardItem clickedCard = (CardItem) item;
                    if (clickedCard != null) {
                        ItemClickHandler handler = itemClickHandler;
                        // The handler gets no information about which card was clicked.
                        handler.onItemClicked();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
