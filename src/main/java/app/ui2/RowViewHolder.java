package app.ui2;

import android.view.ViewGroup;

import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

public final class RowViewHolder extends FullWidthDetailsOverviewRowPresenter {

    public final PM3uMoviesDetailFragment owner;

    public RowViewHolder(PM3uMoviesDetailFragment inThis, Presenter presenter)
    {
        super(presenter);
        owner = inThis;
    }

    /**
     * Recolors two child views of every holder right after the parent creates it, so each new row
     * carries these colors before binding.
     */
    @Override
    protected final RowPresenter.ViewHolder createRowViewHolder(ViewGroup viewGroup)
    {
        RowPresenter.ViewHolder holder = super.createRowViewHolder(viewGroup);

        holder.view.findViewById(2131427693).setBackgroundColor(owner.getResources().getColor(2131099737));

        holder.view.findViewById(2131427690).setBackgroundColor(owner.getResources().getColor(2131099738));

        return holder;
    }
}
