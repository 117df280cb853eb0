package app.ui2;

import android.view.ViewGroup;

import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

/**
 * The series details row presenter; like the movie one (RowViewHolder) it colours the actions
 * area and the frame of each row it creates.
 */
public final class SeriesItem extends FullWidthDetailsOverviewRowPresenter {
    public final SeriesDetailFragment owner;

    public SeriesItem(SeriesDetailFragment owner, Presenter detailsPresenter) {
        super(detailsPresenter);
        this.owner = owner;
    }

    @Override
    protected final RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        RowPresenter.ViewHolder holder = super.createRowViewHolder(parent);
        holder.view.findViewById(2131427693).setBackgroundColor(owner.getResources().getColor(2131099737));
        holder.view.findViewById(2131427690).setBackgroundColor(owner.getResources().getColor(2131099738));
        return holder;
    }
}
