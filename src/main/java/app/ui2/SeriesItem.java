package app.ui2;

import android.view.ViewGroup;

import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import com.lorvirio.obiproplay.R;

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
        holder.view.findViewById(R.id.details_overview_actions_background).setBackgroundColor(owner.getResources().getColor(R.color.details_actions_background));
        holder.view.findViewById(R.id.details_frame).setBackgroundColor(owner.getResources().getColor(R.color.details_frame_background));
        return holder;
    }
}
