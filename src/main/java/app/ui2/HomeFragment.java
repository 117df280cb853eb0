package app.ui2;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

/**
 * Browse screen with up to three rows: movies, posters and shows. A row is added only when its
 * list is non-empty.
 */
public class HomeFragment extends androidx.leanback.app.f_2 {

    public List<ShowItem> showItems;
    public List<CardItem> posterItems;
    public List<MovieItem> movieItems;

    public ShowSelectListener showSelectListener;
    public MovieSelectListener movieSelectListener;
    public ItemClickHandler itemClickHandler;

    public DataLoader dataLoader;

    public androidx.leanback.widget.n0_2 rowPresenter;
    public androidx.leanback.widget.c_2 rowsAdapter;


    public CardPresenter cardPresenter;
    public CardPresenter2 showPresenter;

    public EpisodePresenter episodePresenter;

    public NavigationController navigationController;

    public boolean rowsEmpty = false;

    /**
     * Row contents are copied from the lists in populateRows, but the list sizes are read again on
     * every selection.
     */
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
    /**
     * With this constructor every list and listener stays null, so populateRows throws on the
     * first list and adds no rows.
     */
    public HomeFragment() {
    }

    /**
     * Order matters here. The three presenters must exist before populateRows gives them to the
     * row adapters, and rowsAdapter must exist before rows are added to it. Any exception skips
     * every later step, including both listeners.
     */
    @Override
    public final void E(Bundle bundle) {
        super.E(bundle);
        try {
            // isTv comes from a boolean resource. The presenters also get the UI mode manager and
            // the densities, and choose their layouts with both.
            boolean isTv = x().getBoolean(2131034114);
            UiModeManager uiModeManager = (UiModeManager) k().getSystemService(Context.UI_MODE_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Metrics come from the default display once, so the presenters keep these densities
            // for their lifetime.
            k().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            episodePresenter = new EpisodePresenter(n(), uiModeManager,
                    displayMetrics.densityDpi, isTv, displayMetrics.density);
            cardPresenter = new CardPresenter(n(), uiModeManager,
                    displayMetrics.densityDpi, isTv, displayMetrics.density);
            showPresenter = new CardPresenter2(n(), uiModeManager,
                    displayMetrics.densityDpi, isTv, displayMetrics.density);
            setupBrowse();
            rowPresenter = new androidx.leanback.widget.n0_2(0);
            rowPresenter.g = false;
            rowPresenter.c = false;
            rowPresenter.b = new ActionPresenter(uiModeManager,
                    displayMetrics.densityDpi, isTv);
            rowsAdapter = new androidx.leanback.widget.c_2(rowPresenter);
            G0(rowsAdapter);
            populateRows();
            HomeFragment.ItemClickListener itemClickListener = new HomeFragment.ItemClickListener();
            O0 = itemClickListener;
            // hand the click listener on to the rows fragment as well
            androidx.leanback.app.f_2.u mainFragmentRowsAdapter = this.x0;
            if (mainFragmentRowsAdapter != null) {
                ((androidx.leanback.app.p.c_2) mainFragmentRowsAdapter).a.v0(itemClickListener);
            }
            N0 = new HomeFragment.ItemSelectionListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View F(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.F(layoutInflater, viewGroup, bundle);
    }

    public final void setupBrowse() {
        I0(3);
        G0 = false;
        //Background and Header
        C0 = x().getColor(2131100065);
        D0 = true;
        // When the view already exists the color is applied to it now; otherwise only the stored
        // color is set.
        androidx.leanback.app.m w0 = this.w0;
        if (w0 != null) {
            w0.f0 = C0;
            w0.g0 = true;
            View view = w0.U;
            if (view != null) {
                view.setBackgroundColor(C0);
                w0.s0(w0.f0);
            }
        }
        u0();
        try {
            Z0 = new androidx.leanback.app.f_2.g_2() {
                @Override
                public void b() {

                }

                @Override
                public void c() {

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are added in the order movies, posters, shows, with header ids 0, 1 and 2.
     * ItemSelectionListener matches on these ids, so both places must change together.
     */
    public final void populateRows() {
        try {
            if (!movieItems.isEmpty()) {
                androidx.leanback.widget.d0_2 headerItem = new androidx.leanback.widget.d0_2(0L, x().getString(2131886747));
                androidx.leanback.widget.c_2 cardRowAdapter = new androidx.leanback.widget.c_2(episodePresenter);
                for (int i = 0; i < movieItems.size(); i++) {
                    cardRowAdapter.f(movieItems.get(i));
                }
                rowsAdapter.f(new androidx.leanback.widget.m0_2(headerItem, cardRowAdapter));
            }

            if (!posterItems.isEmpty()) {
                androidx.leanback.widget.d0_2 headerItem = new androidx.leanback.widget.d0_2(1L, x().getString(2131886197));
                androidx.leanback.widget.c_2 cardRowAdapter = new androidx.leanback.widget.c_2(cardPresenter);
                for (int i = 0; i < posterItems.size(); i++) {
                    cardRowAdapter.f(posterItems.get(i));
                }
                rowsAdapter.f(new androidx.leanback.widget.m0_2(headerItem, cardRowAdapter));
            }

            if (!showItems.isEmpty()) {
                androidx.leanback.widget.d0_2 headerItem = new androidx.leanback.widget.d0_2(2L, x().getString(2131886498));
                androidx.leanback.widget.c_2 cardRowAdapter = new androidx.leanback.widget.c_2(showPresenter);
                for (int i = 0; i < showItems.size(); i++) {
                    cardRowAdapter.f(showItems.get(i));
                }
                rowsAdapter.f(new androidx.leanback.widget.m0_2(headerItem, cardRowAdapter));
            }

            // rowsEmpty is true only when all three lists are empty. A null list throws before
            // this point, so rowsEmpty keeps its previous value and w0() is skipped.
            if (movieItems.isEmpty() && posterItems.isEmpty() && showItems.isEmpty()) {
                rowsEmpty = true;
            } else {
                rowsEmpty = false;
            }

            w0();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null homeFragment throws before the try. On any other failure, or when a holder along the
     * way is missing, the result is 0, the same as a real selection of the first card.
     */
    public static int getSelectedPosition(HomeFragment homeFragment) {
        Objects.requireNonNull(homeFragment);
        int selected = 0;
        try {
            if (homeFragment.A0() != null) {
                androidx.leanback.app.a_2 rowsFragment = homeFragment.A0();
                int keyPosition = homeFragment.A0().X;
                RecyclerView rowsRecyclerView = rowsFragment.U;
                androidx.leanback.widget.f1_2.b_2 rowHolder = null;
                if (rowsRecyclerView != null) {
                    androidx.leanback.widget.k0_2.d rowViewHolder =
                            (androidx.leanback.widget.k0_2.d) rowsRecyclerView.G(keyPosition);
                    if (rowViewHolder != null) {
                        rowHolder = ((androidx.leanback.widget.f1_2) rowViewHolder.u).k(rowViewHolder.v);
                    }
                }
                androidx.leanback.widget.n0_2.d gridHolder = (androidx.leanback.widget.n0_2.d) rowHolder;
                if (gridHolder != null) {
                    selected = gridHolder.o.getSelectedPosition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }

    @Override
    public final void r0() {
        // Reports rowsEmpty as populateRows last computed it.
        dataLoader.onRowsLoaded(rowsEmpty);

        androidx.leanback.app.f_2.q_2 mainFragmentAdapter = u0;
        if (mainFragmentAdapter != null) {
            mainFragmentAdapter.b();
        }

        androidx.leanback.app.m w0 = this.w0;
        if (w0 != null) {
            w0.l0();
        }
    }

    public final class ItemSelectionListener implements androidx.leanback.widget.v0_2 {
        @Override
        public final void e(androidx.leanback.widget.z0_2.a_2 viewHolder, Object item,
                            androidx.leanback.widget.f1_2.b_2 rowViewHolder, Object row) {
            // This cast is outside the try, so a row of another type throws out of the listener.
            androidx.leanback.widget.c1_2 rowItem = (androidx.leanback.widget.c1_2) row;
            try {
                // Each selection resets padding to top 2. When the selected card is the last in
                // its row, this is replaced by end 55 and top 0, in pixels. For example, with 4
                // movies and index 3 selected, 3 + 1 == 4.
                rowViewHolder.a.setPaddingRelative(0, 2, 0, 0);
                long id = rowItem.a.a;
                // Ids 0, 1 and 2 are the header ids from populateRows. Any other id only gets the
                // padding reset.
                if (id == 0) {
                    try {
                        if (getSelectedPosition(HomeFragment.this) + 1 == HomeFragment.this.movieItems.size()) {
                            rowViewHolder.a.setPaddingRelative(0, 0, 55, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The row's key listener is replaced on every selection in the row.
                        MovieRowKeyListener selectionListener = new MovieRowKeyListener(this);
                        rowViewHolder.l = selectionListener;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == 1) {
                    try {
                        if (getSelectedPosition(HomeFragment.this) + 1 == HomeFragment.this.posterItems.size()) {
                            rowViewHolder.a.setPaddingRelative(0, 0, 55, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        CardRowKeyListener selectionListener = new CardRowKeyListener(this);
                        rowViewHolder.l = selectionListener;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (id == 2) {
                    try {
                        if (getSelectedPosition(HomeFragment.this) + 1 == HomeFragment.this.showItems.size()) {
                            rowViewHolder.a.setPaddingRelative(0, 0, 55, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Only the show row reports selection changes. The movie row reports only
                        // on click.
                        int selected = getSelectedPosition(HomeFragment.this);
                        HomeFragment.this.showSelectListener.onShowSelected(selected);
                        ShowRowKeyListener selectionListener = new ShowRowKeyListener(this);
                        rowViewHolder.l = selectionListener;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final class ItemClickListener implements androidx.leanback.widget.u0_2 {
        @Override
        public final void g(Object item, Object row) {
            try {
                // MovieItem is checked before CardItem. Any other item type, ShowItem included, is
                // ignored.
                if (item instanceof MovieItem) {
                    MovieItem cardItem = (MovieItem) item;
                    if (cardItem != null) {
                        // The listener gets the index from getSelectedPosition, not the clicked
                        // item, so a failed lookup reports 0.
                        int selected = getSelectedPosition(HomeFragment.this);
                        movieSelectListener.onMovieSelected(selected);
                    }
                } else if (item instanceof CardItem) {
                    CardItem cardItem2 = (CardItem) item;
                    if (cardItem2 != null) {
                        ItemClickHandler handler = itemClickHandler;
                        // A CardItem click reports neither index nor item.
                        handler.onItemClicked();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
